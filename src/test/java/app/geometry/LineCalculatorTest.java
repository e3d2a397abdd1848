/*
 * Tests LineCalculator directly, without any screen. Each test fills inputs through setPointValues
 * with whole-number Rationals or by assigning fields. It then calls the compute and build steps it
 * needs in order and checks the resulting Rationals, floats and the text maps the procedure screen
 * reads. It covers slopes, including vertical and undefined ones, the angle, the intercepts, the
 * general form, equation text, distance and midpoint.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Rational;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineCalculatorTest {

    /**
     * Tests that need only one point pass 0,0 as the second.
     */
    private static LineCalculator points(int x1, int y1, int x2, int y2) {
        LineCalculator line = new LineCalculator();
        line.setPointValues(new Rational(x1, 1), new Rational(y1, 1), new Rational(x2, 1), new Rational(y2, 1));
        return line;
    }

    /**
     * Strips all whitespace so equation text is compared without its spacing.
     */
    private static String compact(String text) {
        return text.replaceAll("\\s+", "");
    }

    @Test
    public void slopeOfTwoPointsSlopedVerticalAndUndefined() {
        LineCalculator line = points(1, 2, 3, 6);
        line.computeFactorSums();
        assertEquals(new Rational(2, 1), line.getSlopeFraction());

        // Equal x values make the slope 4/0, an infinite Rational; intersectionText then holds the
        // vertical line's x.
        LineCalculator vertical = points(2, 1, 2, 5);
        vertical.computeFactorSums();
        assertTrue(vertical.getSlopeFraction().isInfinite());
        assertEquals("2", vertical.intersectionText);

        // Two equal points give 0/0, so the slope is NaN.
        LineCalculator same = points(2, 1, 2, 1);
        same.computeFactorSums();
        assertTrue(same.getSlopeFraction().isNaN());
    }

    @Test
    public void angleIsShiftedIntoZeroTo180() {
        LineCalculator line = new LineCalculator();
        // atan(-1) = -45°, shifted by 180 to 135; angleMap keeps the unshifted -45 for the steps,
        // and an infinite slope yields exactly 90.
        line.slope = -1f;
        line.computeAngle();
        assertEquals(135.0, line.angleDegrees, 1e-9);
        assertEquals("-45", line.angleMap.get("atan"));
        line.slope = Float.POSITIVE_INFINITY;
        line.computeAngle();
        assertEquals(90.0, line.angleDegrees, 1e-9);
    }

    @Test
    public void interceptsFromSlopeAndPoint() {
        // b = y1 - m·x1 = 5 - 2·1 = 3; then with b forced to -4, the x-intercept -b/m = 4/2 = 2.
        LineCalculator line = points(1, 5, 0, 0);
        line.slopeFraction = new Rational(2, 1);
        line.slope = 2f;
        line.computeIntercept();
        assertEquals(new Rational(3, 1), line.getBFraction());
        line.bFraction = new Rational(-4, 1);
        line.computeIntersectionX();
        assertEquals(new Rational(2, 1), line.getIntersectionXFraction());
        assertEquals("2", line.intersectionText);
    }

    @Test
    public void generalFormGivesSlopeAndIntercept() {
        // 2x+3y-6=0 gives m = -A/B = -2/3 and b = -C/B = 6/3 = 2.
        LineCalculator line = new LineCalculator();
        line.aText = "2";
        line.bText = "3";
        line.cText = "-6";
        line.parseInputs();
        line.computeNegativeSlope();
        line.buildGeneralForm();
        assertEquals(new Rational(-2, 3), line.getSlopeFraction());
        assertEquals(new Rational(2, 1), line.getBFraction());

        // The comma decimal "1,5" parses as 3/2; with B = 0 the line is vertical at x = -C/A =
        // 3/1.5 = 2.
        line.aText = "1,5";
        line.bText = "0";
        line.cText = "-3";
        line.parseInputs();
        line.computeNegativeSlope();
        assertEquals(new Rational(3, 2), line.getAFraction());
        assertEquals("2", line.intersectionText);
    }

    @Test
    public void ordinaryAndGeneralEquationsClearFractionsAndKeepAPositive() {
        LineCalculator line = points(1, 2, 0, 0);
        line.slopeFraction = new Rational(3, 4);
        line.slope = 0.75f;
        line.slopeText = "3/4";
        // b = 2 - 3/4·1 = 5/4; clearing denominators by 4 gives 3x-4y+5=0, and factorMap stores
        // the factor with a leading space.
        line.computeIntercept();
        line.buildOrdinaryProcess();
        line.buildInterceptForm();
        assertEquals("y=3/4x+5/4", compact(line.equationSummary));
        assertEquals("3x-4y+5=0", compact(line.equationText));
        assertEquals(" 4", line.factorMap.get("factor"));

        // Slope -2 through (0,4) gives y = -2x+4, written as 2x+y-4=0 with A positive.
        LineCalculator falling = points(0, 4, 0, 0);
        falling.slopeFraction = new Rational(-2, 1);
        falling.slope = -2f;
        falling.computeIntercept();
        falling.buildInterceptForm();
        assertEquals("2x+y-4=0", compact(falling.equationText));
    }

    @Test
    public void distanceAndMidpoint() {
        LineCalculator line = points(0, 0, 3, 4);
        // 3² + 4² = 25, whose square root is 5.
        line.computeDistance();
        assertEquals(5f, line.distance, 1e-6f);
        assertEquals("25", line.deltaMap.get("sumaCuadrados"));

        LineCalculator middle = points(1, 2, 3, 5);
        // ((1+3)/2, (2+5)/2) = (2, 3.5), with y also kept as the fraction 7/2.
        middle.computeMidpoint();
        assertEquals("( 2 , 3.5 )", middle.pointText);
        assertEquals("7/2", middle.sumMap.get("divYF"));
    }
}
