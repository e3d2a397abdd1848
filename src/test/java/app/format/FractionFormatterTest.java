/*
 * Unit tests of FractionFormatter. They cover parsing text into android.util.Rational, building
 * signed LaTeX terms, formatting values for the screen, and fraction arithmetic. Robolectric runs
 * them so that Rational works off a device.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Rational;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class FractionFormatterTest {
    private final FractionFormatter formatter = new FractionFormatter();

    @Test
    public void parsesFractionsDecimalsAndWholeNumbers() {
        // Spaces around the text are trimmed. Decimals come back reduced: 0.25 becomes 1/4 and
        // -2.5 becomes -5/2. A trailing dot gives a whole number, and empty text throws
        // NoSuchElementException.
        assertEquals(new Rational(3, 4), formatter.parseFraction("3/4"));
        assertEquals(new Rational(3, 4), formatter.parseFraction(" 3/4 "));
        assertEquals(new Rational(1, 4), formatter.parseFraction("0.25"));
        assertEquals(new Rational(-5, 2), formatter.parseFraction("-2.5"));
        assertEquals(new Rational(2, 1), formatter.parseFraction("2."));
        assertEquals(new Rational(7, 1), formatter.parseFraction(" 7 "));
        assertThrows(NoSuchElementException.class, () -> formatter.parseFraction(""));
    }

    @Test
    public void signedFractionTerms() {
        // A negative value gets a "- " sign and a \frac, and a whole number prints plain. With the
        // third argument true, a value of 1 leaves only the sign. Zero prints nothing unless the
        // fourth argument is true, which gives "+ 0".
        assertEquals("- \\frac{3}{4}", formatter.formatFraction(new Rational(-3, 4), "+", false, false));
        assertEquals("+ 5", formatter.formatFraction(new Rational(5, 1), "+", false, false));
        assertEquals("+", formatter.formatFraction(new Rational(1, 1), "+", true, false));
        assertEquals("", formatter.formatFraction(new Rational(0, 1), "+", false, false));
        assertEquals("+ 0", formatter.formatFraction(new Rational(0, 1), "+", false, true));
        // With a null sign the term starts with a space and carries no sign.
        assertEquals(" \\frac{1}{2}",
                FractionFormatter.formatFractionWithDefaults(formatter, new Rational(1, 2), null, false, 14));
    }

    @Test
    public void termsOfTheEquations() {
        // A coefficient of -1 keeps only its sign and positives get "+ ". Other negatives keep
        // their own minus after a space, and zero gives a single space.
        assertEquals("- y", formatter.formatLinearTerm(-1f, "-1"));
        assertEquals("+ 4 y", formatter.formatLinearTerm(4f, "4"));
        assertEquals(" -4 y", formatter.formatLinearTerm(-4f, "-4"));
        assertEquals(" ", formatter.formatLinearTerm(0f, "0"));
        // formatSignedValue drops a coefficient of 1 and writes -1 as "- ". formatSignedTerm ends
        // its term with a space.
        assertEquals("x", formatter.formatSignedValue(1f, "1", "x"));
        assertEquals("- x", formatter.formatSignedValue(-1f, "-1", "x"));
        assertEquals("+ 5 ", FractionFormatter.formatSignedTerm(formatter, 5f, "5"));
        assertEquals(" -5 ", FractionFormatter.formatSignedTerm(formatter, -5f, "-5"));
    }

    @Test
    public void valuesAsTheScreenShowsThem() {
        // Whole values print as integers; other values print as their fraction.
        assertEquals("3", formatter.formatValue(3f, new Rational(3, 1)));
        assertEquals("3/4", formatter.formatValue(0.75f, new Rational(3, 4)));
        assertEquals("0", formatter.formatValue(0f, new Rational(0, 1)));
        assertEquals("-1", formatter.formatValue(-1f, new Rational(-1, 1)));
    }

    @Test
    public void fractionArithmetic() {
        // 1/2 + 1/3 = 5/6, 1/2 - 1/3 = 1/6, 2/3 · 3/4 = 1/2 and 2/3 ÷ 3/4 = 8/9. 1.5 converts to
        // 3/2, and toRational(0, 7) gives 0/1.
        assertEquals(new Rational(5, 6), formatter.addOrSubtract(new Rational(1, 2), new Rational(1, 3), "+"));
        assertEquals(new Rational(1, 6), formatter.addOrSubtract(new Rational(1, 2), new Rational(1, 3), "-"));
        assertEquals(new Rational(1, 2), formatter.multiply(new Rational(2, 3), new Rational(3, 4)));
        assertEquals(new Rational(8, 9), formatter.divide(new Rational(2, 3), new Rational(3, 4)));
        assertEquals(new Rational(3, 2), formatter.floatToRational(1.5f));
        assertEquals(new Rational(0, 1), formatter.toRational(0f, 7f));
    }
}
