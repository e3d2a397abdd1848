/*
 * Derives a straight line's properties from two points or from the coefficients of Ax + By + C =
 * 0: slope, y-intercept, x-intersection, the other equation form, angle, distance and midpoint.
 * Each quantity is kept as a float and as an exact android.util.Rational, and each method also
 * leaves display strings and maps of step texts in public fields. Methods share data only through
 * these fields, so order matters: for points, setPointValues, then computeFactorSums, then
 * computeIntercept before anything that reads the intercept. For coefficients, fill the texts,
 * then call parseInputs, computeNegativeSlope and buildGeneralForm. The fraction getters throw
 * when a step was skipped.
 */
package app.geometry;

import android.util.Rational;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;

import app.format.FractionFormatter;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LineCalculator {
    /**
     * Coefficients A, B and C of Ax + By + C = 0 as floats; buildInterceptForm overwrites them
     * with the form it derives from slope and intercept.
     */
    public float aValue;
    public float bValue;
    public float cValue;
    /**
     * Slope as a float; positive or negative infinity for a vertical line through two points,
     * because it comes from an exact fraction with a zero denominator.
     */
    public float slope;
    public float intersectionX;
    public float interceptY;
    public Rational intersectionXFraction;
    public float x1Value;
    public float y1Value;
    public float x2Value;
    public float y2Value;

    public Rational aFraction;
    /**
     * Exact coefficient B of the general form, distinct from bFraction below, which holds the
     * y-intercept b of y = mx + b set by computeIntercept or buildGeneralForm.
     */
    public Rational bGFraction;
    public Rational cGFraction;
    public Rational slopeFraction;
    public Rational bFraction;
    public Rational x1Fraction;
    public Rational y1Fraction;
    public Rational x2Fraction;
    public Rational y2Fraction;

    /**
     * Coefficient texts are both input and output: parseInputs reads them as typed, while
     * setStrings replaces them with formatted versions of the current fractions.
     */
    public String aText;
    public String bText;
    public String cText;
    public String slopeText;
    public String intersectionText;
    public String interceptText;
    public String pointText;
    public String equationSummary;
    public String equationText;


    /**
     * Maps of step texts for display, keyed by fixed strings; each stays null until the method
     * that builds it has run.
     */
    public Map<String, String> sumMap;
    public Map<String, String> processMap;
    public Map<String, String> deltaMap;
    public Map<String, String> pointMap;
    public Map<String, String> aNegativeMap;
    public Map<String, String> factorMap;
    public Map<String, String> generalFormMap;
    public Map<String, String> inverseMap;
    public Map<String, String> angleMap;
    public float distance;
    public double angleDegrees;

    /**
     * Points start at 0/1 so point methods never meet null fractions; coefficient, slope and
     * intercept fractions stay null, so their getters throw until a computing method fills them.
     * parseInputs on the empty texts fails in Float.parseFloat with NumberFormatException.
     */
    public LineCalculator () {
        x1Fraction = Rational.parseRational("0/1");
        y1Fraction = Rational.parseRational("0/1");
        x2Fraction = Rational.parseRational("0/1");
        y2Fraction = Rational.parseRational("0/1");

        pointText = "";
        slopeText = "";
        interceptText = "";
        equationSummary = "";
        aText = "";
        bText = "";
        cText = "";
        equationText = "";
        intersectionText = "";
    }

    /**
     * Keeps each coordinate as its exact fraction, used for all arithmetic, and as a float, used
     * where a plain number is shown, such as x = x1 for a vertical line.
     */
    public final void setPointValues(Rational vX1, Rational vY1, Rational vX2, Rational vY2) {
        this.x1Value = vX1.floatValue();
        this.y1Value = vY1.floatValue();
        this.x2Value = vX2.floatValue();
        this.y2Value = vY2.floatValue();
        this.x1Fraction = vX1;
        this.y1Fraction = vY1;
        this.x2Fraction = vX2;
        this.y2Fraction = vY2;
    }

    /**
     * Sets a single point and puts the second at the origin, so later two-point methods treat the
     * line as passing through (0, 0).
     */
    public static void setFromFractions2 (LineCalculator calculator, Rational vX1, Rational vY1) {
        calculator.setPointValues(vX1, vY1, new Rational(0, 1), new Rational(0, 1));
    }

    /**
     * Joins the formatted A, B and C terms from the current values and texts into a string ending
     * in " = 0"; run setStrings or parseInputs first so the texts match the values.
     */
    public final void buildEquationText() {
        var formatter = new FractionFormatter();
        String aText = formatter.formatSignedValue(this.aValue, this.aText, "x");
        String bText = formatter.formatLinearTerm(this.bValue, this.bText);
        String cText = FractionFormatter.formatSignedTerm(formatter, this.cValue, this.cText);
        this.equationText = aText + " " + bText + " " + cText + " = 0";
    }

    /**
     * Like the other fraction getters below, throws Kotlin's UninitializedPropertyAccessException
     * naming the property while the field is null; the following throw null is never reached.
     */
    public final Map<String, String> getProcessMap() {
        Map<String, String> mp = this.processMap;
        if (mp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapProcesoOrdinario");
            throw null;
        }

        return mp;
    }

    public final Rational getSlopeFraction() {
        Rational pf = this.slopeFraction;
        if (pf == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pendienteFraccion");
            throw null;
        }

        return pf;
    }

    public final Rational getAFraction() {
        Rational af = this.aFraction;
        if (af == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aGFraccion");
            throw null;
        }

        return af;
    }

    public final Rational getCGFraction() {
        Rational cf = this.cGFraction;
        if (cf == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cGFraccion");
            throw null;
        }

        return cf;
    }

    public final Rational getIntersectionXFraction() {
        Rational ixf = this.intersectionXFraction;
        if (ixf == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interseccionXFraccion");
            throw null;
        }

        return ixf;
    }

    public final Rational getBGFraction() {
        Rational bgf = this.bGFraction;
        if (bgf == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bGFraccion");
            throw null;
        }

        return bgf;
    }

    public final Rational getBFraction() {
        Rational bf = this.bFraction;
        if (bf == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bFraccion");
            throw null;
        }

        return bf;
    }

    /**
     * Multiplies numerators and denominators; the Rational constructor reduces the result, e.g.
     * slope 2/3 times 3/4 gives 6/12, stored as 1/2.
     */
    public final Rational multiplySlope(Rational factor) {
        Rational slope = this.getSlopeFraction();
        int aN = slope.getNumerator();
        int aD = slope.getDenominator();
        int bN = factor.getNumerator();
        int bD = factor.getDenominator();
        Rational product = new Rational(aN * bN, aD * bD);
        return product;
    }

    /**
     * Multiplies by -1/1, e.g. 3/4 becomes -3/4.
     */
    public final Rational negate(Rational factor) {
        Rational forzado = new Rational(-1, 1);

        int aN = factor.getNumerator();
        int aD = factor.getDenominator();
        int bN = forzado.getNumerator();
        int bD = forzado.getDenominator();
        Rational product = new Rational(aN * bN, aD * bD);
        return product;
    }

    public final void setStrings(FractionFormatter formatter) {
        this.aText = formatter.formatValue(this.aValue, getAFraction());
        this.bText = formatter.formatValue(this.bValue, getBGFraction());
        this.cText = formatter.formatValue(this.cValue, getCGFraction());
    }

    /**
     * Math.atan gives degrees in (-90, 90), so negative results get 180 added for an inclination
     * in [0, 180), e.g. slope -1 gives -45 and then 135. The "atan" map entry is formatted from
     * degrees before that shift, with at most four decimals and the default locale's separator.
     */
    public final void computeAngle() {
        var radians = Math.atan(this.slope);
        var degrees = Math.toDegrees(radians);
        this.angleDegrees = degrees;
        if (degrees < 0.0) {
            this.angleDegrees = degrees + 180;
        }

        var formatter = new DecimalFormat("#########.####");
        String valorFormateado = formatter.format(degrees);

        this.angleMap = Collections.singletonMap("atan", valorFormateado);
    }

    /**
     * Commas become dots so "1,5" parses as 1.5. Text with a slash is parsed exactly by
     * Rational.parseRational, e.g. "3/4" gives 3/4 and 0.75; other text is parsed as a float and
     * converted by floatToRational. Text that parses as neither throws NumberFormatException.
     */
    public final void parseInputs() {
        FractionFormatter fractionFormatter = new FractionFormatter();
        String aString = this.aText.replace(",", ".");
        if (aString.contains("/")) {
            this.aFraction = Rational.parseRational(aString);
            this.aValue = this.getAFraction().floatValue();
        } else {
            this.aValue = Float.parseFloat(aString);
            this.aFraction = fractionFormatter.floatToRational(this.aValue);
        }

        String bString = this.bText.replace(",", ".");
        if (bString.contains("/")) {
            this.bGFraction = Rational.parseRational(bString);
            this.bValue = this.getBGFraction().floatValue();
        } else {
            this.bValue = Float.parseFloat(bString);
            this.bGFraction = fractionFormatter.floatToRational(this.bValue);
        }

        String cString = this.cText.replace(",", ".");
        if (cString.contains("/")) {
            this.cGFraction = Rational.parseRational(cString);
            this.cValue = this.getCGFraction().floatValue();
        } else {
            this.cValue = Float.parseFloat(cString);
            this.cGFraction = fractionFormatter.floatToRational(this.cValue);
        }
    }

    /**
     * Turns y = mx + b into Ax + By + C = 0 with A never negative: a positive slope gives mx - y +
     * b, a negative one -mx + y - b, a zero slope y - b. If A is then a fraction, all three
     * coefficients are multiplied by A's denominator. Example: m = -2/3, b = 4 gives 2/3 x + y -
     * 4, then factor 3 gives 2x + 3y - 12. Needs slopeFraction and bFraction.
     */
    public final void buildInterceptForm() {
        FractionFormatter formatter = new FractionFormatter();

        // Obtener partes actuales
        int aN = this.getSlopeFraction().getNumerator();
        int aD = this.getSlopeFraction().getDenominator();
        int cN = this.getBFraction().getNumerator();
        int cD = this.getBFraction().getDenominator();

        // Si la pendiente es negativa...
        if (this.slope < 0) {
            // invierto el signo de la pendiente
            aN *= -1;
            // se fuerza GB = 1
            this.bValue = 1.0f;
            // aseguro el signo de la intersección
            cN *= -1;
        } else if (this.slope != 0.0f) {
            // se fuerza GB = -1
            this.bValue = -1.0f;
        } else {
            // pendiente cero: se fuerza GB = 1
            this.bValue = 1.0f;
            // aseguro el signo de la intersección
            cN *= -1;
        }

        // Re-asignar los nuevos numeradores
        this.aFraction = new Rational(aN, aD);
        this.bGFraction = formatter.toRational(this.bValue, this.bValue);
        this.cGFraction = new Rational(cN, cD);


        // Actualizar valores
        this.aValue = this.getAFraction().floatValue();
        this.cValue = this.getCGFraction().floatValue();
        this.setStrings(formatter);

        String aStr = FractionFormatter.formatFractionWithDefaults(formatter, this.getAFraction(), null, false, 14);
        String bStr = formatter.formatLinearTerm(this.bValue, this.bText);
        String cStr = FractionFormatter.formatFractionWithDefaults(formatter, this.getCGFraction(), "+", false, 12);
        // Stays "0" when no scaling happens; aStr, bStr and cStr keep the unscaled terms for the
        // "aP", "bP" and "cP" entries.
        String factorStr = "0";

        // si a es fracción...
        String aStr2 = aStr;
        String bStr2;
        String cStr2;
        if (formatter.isFraction(this.aValue)) {
            // multiplico las fracciones “a”, “b” y “c” por el denominador de “a”, esto elimina la fracción de “a”
            int aD2 = this.getAFraction().getDenominator();
            Rational factor = new Rational(aD2, 1);
            this.aFraction = formatter.multiply(factor, this.getAFraction());
            this.bGFraction = formatter.multiply(factor, this.getBGFraction());
            this.cGFraction = formatter.multiply(factor, this.getCGFraction());

            // Actualizar valores
            this.aValue = this.getAFraction().floatValue();
            this.bValue = this.getBGFraction().floatValue();
            this.cValue = this.getCGFraction().floatValue();
            this.setStrings(formatter);

            aStr2 = FractionFormatter.formatFractionWithDefaults(formatter, this.getAFraction(), null, false, 14);
            bStr2 = FractionFormatter.formatFractionWithDefaults(formatter, this.getBGFraction(), null, false, 14);
            cStr2 = FractionFormatter.formatFractionWithDefaults(formatter, this.getCGFraction(), null, false, 14);
            factorStr = FractionFormatter.formatFractionWithDefaults(formatter, factor, null, false, 14);
        } else {
            bStr2 = FractionFormatter.formatFractionWithDefaults(formatter, this.getBGFraction(), null, false, 14);
            cStr2 = FractionFormatter.formatFractionWithDefaults(formatter, this.getCGFraction(), null, false, 14);
        }

        String aText = formatter.formatSignedValue(this.aValue, this.aText, "x");

        // With a zero slope the x term is 0, so the y term uses formatSignedValue with "y", the
        // same call that formats the leading x term.
        String bText = this.slope != 0.0f ? formatter.formatLinearTerm(this.bValue, this.bText) : formatter.formatSignedValue(this.bValue, this.bText, "y");
        String cText = FractionFormatter.formatSignedTerm(formatter, this.cValue, this.cText);
        // A slope that is not finite (vertical line, or NaN from identical points) gives "x="
        // followed by x1's float, e.g. "x=2.0".
        this.equationText = this.getSlopeFraction().isFinite() ? aText + " " + bText + " " + cText + " = 0" : new StringBuilder("x=").append(this.x1Value).toString();

        this.factorMap = MapsKt.mapOf(
                new Pair<>("aP", aStr + " x")
                , new Pair<>("bP", bStr)
                , new Pair<>("cP", cStr)
                , new Pair<>("factor", factorStr)
                , new Pair<>("a", aStr2)
                , new Pair<>("b", bStr2)
                , new Pair<>("c", cStr2)
        );
    }

    /**
     * Computes the x-intersection -b/m as -b times 1/m, inverting m by swapping its numerator and
     * denominator. Example: b = 4, m = -2/3 gives -4 · -3/2 = 6. A vertical line uses x1 instead,
     * and its inverted slope, 0/1, still goes into the map. Needs bFraction and slopeFraction.
     */
    public final void computeIntersectionX() {
        FractionFormatter formatter = new FractionFormatter();

        // intersección con el eje x: -b · (1/m)
        int bN = this.getBFraction().getNumerator();
        int bD = this.getBFraction().getDenominator();
        Rational negB = new Rational(bN * -1, bD);
        int mN = this.getSlopeFraction().getNumerator();
        int mD = this.getSlopeFraction().getDenominator();
        Rational inverseSlope = new Rational(mD, mN);

        String intersection;
        if (this.getSlopeFraction().isInfinite()) {
            this.intersectionX = this.x1Value;
            this.intersectionXFraction = new FractionFormatter().floatToRational(this.intersectionX);
            var formatter2 = new DecimalFormat("#########.####");
            intersection = formatter2.format(this.intersectionX);
        } else {
            this.intersectionXFraction = formatter.multiply(negB, inverseSlope);
            this.intersectionX = this.getIntersectionXFraction().floatValue();
            intersection = formatter.formatValue(this.intersectionX, this.getIntersectionXFraction());
        }
        this.intersectionText = intersection;

        String negBText = formatter.formatFraction(negB, "", false, true);
        String inverseSlopeText = FractionFormatter.formatFractionWithDefaults(formatter, inverseSlope, null, false, 14);

        this.inverseMap = MapsKt.mapOf(
                new Pair<>("bNeg", negBText)
                , new Pair<>("mInv", inverseSlopeText)
        );
    }

    /**
     * Computes the y-intercept b = -C/B from the general-form fractions, e.g. 2x + 3y - 12 = 0
     * gives -C = 12 and b = 12/3 = 4. The map holds C, B and -C. Needs cGFraction and bGFraction
     * from parseInputs.
     */
    public final void buildGeneralForm() {
        FractionFormatter formatter = new FractionFormatter();

        Rational forzado = formatter.floatToRational(-1.0F);
        Rational cP = formatter.multiply(this.getCGFraction(), forzado);
        this.bFraction = formatter.divide(cP, this.getBGFraction());

        this.interceptY = this.getBFraction().floatValue();
        this.interceptText = formatter.formatValue(this.interceptY, this.getBFraction());

        // formateo textos
        String aNegP = formatter.formatFraction(this.getCGFraction(), "", false, true);
        String mNegP = formatter.formatFraction(this.getBGFraction(), "", false, true);
        String bNegP = formatter.formatFraction(cP, "", false, true);

        this.generalFormMap = MapsKt.mapOf(
                new Pair<>("C", aNegP)
                , new Pair<>("B", mNegP)
                , new Pair<>("cNegativo", bNegP)
        );
    }

    /**
     * Needs slopeFraction; e.g. m = 3 through (1, 2) gives b = -3 + 2 = -1.
     */
    public final void computeIntercept() {
        FractionFormatter formatter = new FractionFormatter();
        // b = -(m · x1) + y1
        this.bFraction = formatter.addOrSubtract(this.negate(this.multiplySlope(this.x1Fraction)), this.y1Fraction, "+");
        this.interceptY = this.getBFraction().floatValue();
        this.interceptText = formatter.formatValue(this.interceptY, this.getBFraction());
    }

    /**
     * Squares the exact differences and converts only their sum to float before the square root;
     * e.g. (1, 2) and (4, 6) give Δx = 3, Δy = 4, sum 25 and distance 5.
     */
    public final void computeDistance() {
        FractionFormatter formatter = new FractionFormatter();
        Rational deltaX = formatter.addOrSubtract(this.x2Fraction, this.x1Fraction, "-");
        Rational deltaY = formatter.addOrSubtract(this.y2Fraction, this.y1Fraction, "-");
        String deltaXText = formatter.formatFraction(deltaX, "", false, true);
        String deltaYText = formatter.formatFraction(deltaY, "", false, true);
        Rational squareX = formatter.multiply(deltaX, deltaX);
        String squareXText = formatter.formatFraction(squareX, "", false, true);
        Rational squareY = formatter.multiply(deltaY, deltaY);
        String squareYText = formatter.formatFraction(squareY, "", false, true);

        float sumOfSquares = formatter.addOrSubtract(squareX, squareY, "+").floatValue();
        this.distance = (float) Math.sqrt(sumOfSquares);

        var formatter2 = new DecimalFormat("#########.####");
        String sumOfSquaresText = formatter2.format(sumOfSquares);

        this.deltaMap = MapsKt.mapOf(
                new Pair<>("deltaX", deltaXText)
                , new Pair<>("deltaY", deltaYText)
                , new Pair<>("cuadradoX", squareXText)
                , new Pair<>("cuadradoY", squareYText)
                , new Pair<>("sumaCuadrados", sumOfSquaresText)
        );
    }

    /**
     * Builds the step texts for b = y1 - m·x1 and the summary "y = mx + b" from the current slope,
     * intercept and their texts, so a slope method and computeIntercept or buildGeneralForm must
     * run first, otherwise a getter throws.
     */
    public final void buildOrdinaryProcess() {
        FractionFormatter formatter = new FractionFormatter();
        Rational negY1 = this.negate(this.y1Fraction);
        Rational negMX1 = this.negate(this.multiplySlope(this.x1Fraction));
        String interceptStr = FractionFormatter.formatFractionWithDefaults(formatter, this.getBFraction(), "+", false, 12);
        String negYStr = FractionFormatter.formatFractionWithDefaults(formatter, negY1, "+", false, 12);
        String ySumMostrarStr = FractionFormatter.formatFractionWithDefaults(formatter, this.y1Fraction, "+", false, 12);
        String interceptTextFmt = FractionFormatter.formatSignedTerm(formatter, this.interceptY, this.interceptText);

        // capturo textos fraccionarios de ecuación
        String mStrProceso = FractionFormatter.formatFractionWithDefaults(formatter, this.getSlopeFraction(), "", true, 8);
        String mTextProceso = formatter.formatFraction(this.getSlopeFraction(), "", false, true);
        String x1 = formatter.formatFraction(this.x1Fraction, "", false, true);
        String y1 = formatter.formatFraction(this.y1Fraction, "", true, true);
        String negMX1Text = formatter.formatFraction(negMX1, "+", false, false);

        // Ajustar texto de disposición final
        String slopeFinal = formatter.formatSignedValue(this.slope, this.slopeText, "x");
        this.equationSummary = "y = " + slopeFinal + " " + interceptTextFmt;

        // guardo valores
        this.processMap = MapsKt.mapOf(
                new Pair<>("m", mStrProceso)
                , new Pair<>("mProceso", mTextProceso)
                , new Pair<>("x1", x1)
                , new Pair<>("y1", y1)
                , new Pair<>("mx1Neg", negMX1Text)
                , new Pair<>("yNeg", negYStr)
                , new Pair<>("ySumaMostrar", ySumMostrarStr)
                , new Pair<>("b", interceptStr)
        );
    }

    /**
     * The branches test the field slope while the fraction is built from the argument, so slope
     * must already equal the argument. Whole numbers become n/1 by an int cast, e.g. 2.0 gives
     * 2/1; others go through floatToRational.
     */
    public final void setSlopeFromValue(float pendiente) {
        if (this.slope == 0.0F) {
            this.slopeFraction = new Rational(0, 1);
        } else if (this.slope % 1 == 0) {
            this.slopeFraction = new Rational((int) pendiente, 1);
        } else {
            this.slopeFraction = new FractionFormatter().floatToRational(pendiente);
        }

        this.slopeText = new FractionFormatter().formatValue(this.slope, this.getSlopeFraction());
    }

    /**
     * Computes slope Δy/Δx exactly: each difference is cross-multiplied over the product of
     * denominators, then Δy is divided by Δx by swapping Δx's parts. Example: (1, 2) and (4, 6)
     * give Δx = 3, Δy = 4, slope 4/3. Equal x values make the slope infinite and the
     * x-intersection x1; identical points give NaN, which is not infinite, so that branch is
     * skipped.
     */
    public final void computeFactorSums() {
        Rational factor1 = this.x2Fraction;
        Rational factor2 = this.x1Fraction;

        int aN = factor1.getNumerator();
        int aD = factor1.getDenominator();
        int bN = factor2.getNumerator();
        int bD = factor2.getDenominator();

        int commonDenom = aD * bD;
        int adjA = aN * bD;
        int adjB = bN * aD;
        int op = adjA - adjB;
        Rational deltaX = new Rational(op, commonDenom);

        int numeratorY = (this.y2Fraction.getNumerator() * this.y1Fraction.getDenominator()) - (this.y1Fraction.getNumerator() * this.y2Fraction.getDenominator());
        int denominatorY = this.y2Fraction.getDenominator() * this.y1Fraction.getDenominator();
        Rational deltaY = new Rational(numeratorY, denominatorY);

        var formatter = new FractionFormatter();
        var difX = FractionFormatter.formatFractionWithDefaults(formatter, deltaX, null, false, 14);
        var difY = FractionFormatter.formatFractionWithDefaults(formatter, deltaY, null, false, 14);

        this.slopeFraction = new Rational(deltaY.getNumerator() * deltaX.getDenominator(), deltaY.getDenominator() * deltaX.getNumerator());

        this.slope = this.getSlopeFraction().floatValue();
        this.slopeText = new FractionFormatter().formatValue(this.slope, this.getSlopeFraction());

        if (this.getSlopeFraction().isInfinite()) {
            this.intersectionX = this.x1Value;
            var formatter2 = new DecimalFormat("#########.####");
            this.intersectionText = formatter2.format(this.intersectionX);
        }

        this.pointMap = MapsKt.mapOf(
                new Pair<>("deltaX", difX)
                , new Pair<>("deltaY", difY)
        );
    }

    /**
     * Computes m = -A/B from the parsed coefficients, e.g. 2x + 3y - 12 = 0 gives -2/3. When B is
     * 0 the line is vertical and its x-intersection is -C/A as a float, e.g. 2x - 6 = 0 gives 3.
     */
    public final void computeNegativeSlope() {
        FractionFormatter formatter = new FractionFormatter();
        Rational forzado = formatter.floatToRational(-1.0F);
        Rational aP = formatter.multiply(this.getAFraction(), forzado);
        this.slopeFraction = formatter.divide(aP, this.getBGFraction());
        this.slope = this.getSlopeFraction().floatValue();
        this.slopeText = formatter.formatValue(this.slope, this.getSlopeFraction());
        if (this.bValue == 0.0F) {
            this.intersectionX = this.cValue * -1 / this.aValue;
            var formatter2 = new DecimalFormat("#########.####");
            this.intersectionText = formatter2.format(this.intersectionX);
        }

        // guardo textos
        String aNegP = formatter.formatFraction(this.getAFraction(), "", false, true);
        String mNegP = formatter.formatFraction(this.getBGFraction(), "", false, true);
        String bNegP = formatter.formatFraction(aP, "", false, true);

        this.aNegativeMap = MapsKt.mapOf(
                new Pair<>("A", aNegP)
                , new Pair<>("B", mNegP)
                , new Pair<>("aNegativo", bNegP)
        );
    }

    /**
     * Adds coordinates exactly and halves them: (1, 2) and (4, 6) give sums 5 and 8 and midpoint
     * 5/2, 4. "divXF" and "divYF" use Rational.toString, e.g. "5/2", while pointText uses up to
     * four decimals, e.g. "( 2.5 , 4 )".
     */
    public final void computeMidpoint() {
        // capturo valores
        FractionFormatter formatter = new FractionFormatter();
        Rational xSum = formatter.addOrSubtract(this.x2Fraction, this.x1Fraction, "+");
        Rational ySum = formatter.addOrSubtract(this.y2Fraction, this.y1Fraction, "+");
        String xSumText = formatter.formatFraction(xSum, "", false, true);
        String ySumText = formatter.formatFraction(ySum, "", false, true);

        // divido entre 2
        Rational divider = Rational.parseRational("2/1");
        Rational midPointX = formatter.divide(xSum, divider);
        Rational midPointY = formatter.divide(ySum, divider);
        String midPointString02 = formatter.formatFraction(midPointX, "", false, true);
        String midPointString03 = formatter.formatFraction(midPointY, "", false, true);
        var formatter2 = new DecimalFormat("#########.####");
        String xText3 = formatter2.format(midPointX.floatValue());
        String yText3 = formatter2.format(midPointY.floatValue());

        this.pointText = "( " + xText3 + " , " + yText3 + " )";
        this.sumMap = MapsKt.mapOf(
                new Pair<>("sumaX", xSumText)
                , new Pair<>("sumaY", ySumText)
                , new Pair<>("divX", midPointString02)
                , new Pair<>("divY", midPointString03)
                , new Pair<>("divXF", midPointX.toString())
                , new Pair<>("divYF", midPointY.toString())
                , new Pair<>("x", xText3)
                , new Pair<>("y", yText3)
        );
    }
}
