/*
 * Wraps four text fields holding the coordinates of two points. getPoints turns a decimal comma
 * into a dot and parses each field with FractionFormatter.parseFraction, returning exact fractions
 * keyed "x1", "y1", "x2", "y2" that match the arguments of LineCalculator.setPointValues. validate
 * checks the fields with ArgChecks in that order, and clear empties all four.
 */
package app.geometry;

import android.content.Context;
import android.util.Rational;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Map;

import app.format.FractionFormatter;
import app.util.ArgChecks;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PointForm {
    public final Context context;
    public TextInputEditText x1Input;
    public TextInputEditText y1Input;
    public TextInputEditText x2Input;
    public TextInputEditText y2Input;

    /**
     * String.valueOf turns a null Editable into the text "null" rather than failing.
     */
    public final Map<String, Rational> getPoints() {
        String x1Input = String.valueOf(this.x1Input.getText()).replace(",", ".");
        String y1Input = String.valueOf(this.y1Input.getText()).replace(",", ".");
        String x2Input = String.valueOf(this.x2Input.getText()).replace(",", ".");
        String y2Input = String.valueOf(this.y2Input.getText()).replace(",", ".");
        Rational x1 = new FractionFormatter().parseFraction(x1Input);
        Rational y1 = new FractionFormatter().parseFraction(y1Input);
        Rational x2 = new FractionFormatter().parseFraction(x2Input);
        Rational y2 = new FractionFormatter().parseFraction(y2Input);
        return MapsKt.mapOf(new Pair<>("x1", x1), new Pair<>("y1", y1), new Pair<>("x2", x2), new Pair<>("y2", y2));
    }

    public PointForm(Context context, final TextInputEditText x1Input, final TextInputEditText y1Input, final TextInputEditText x2Input, final TextInputEditText y2Input) {
        super();
        this.context = context;
        this.x1Input = x1Input;
        this.y1Input = y1Input;
        this.x2Input = x2Input;
        this.y2Input = y2Input;
    }

    public final void clear() {
        this.x1Input.setText("");
        this.y1Input.setText("");
        this.x2Input.setText("");
        this.y2Input.setText("");
    }

    /**
     * Stops at the first field that fails, so later fields are not checked and only that field's
     * name is passed to ArgChecks.
     */
    public final boolean validate() {
        if (!new ArgChecks().validate(this.x1Input, this.context, "x1")) {
            return false;
        } else if (!new ArgChecks().validate(this.y1Input, this.context, "y1")) {
            return false;
        } else if (!new ArgChecks().validate(this.x2Input, this.context, "x2")) {
            return false;
        } else {
            return new ArgChecks().validate(this.y2Input, this.context, "y2");
        }
    }
}
