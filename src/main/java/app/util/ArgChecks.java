package app.util;

import android.content.Context;
import android.widget.EditText;

import com.mozama.lineaRecta.R;

/**
 * Checks and clears the error of an input field.
 */
public final class ArgChecks {

    /**
     * An empty field fails: it shows an error that names it, e.g. "x1".
     */
    public boolean validate(EditText field, Context context, String name) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(context.getString(R.string.campo_vacio, name));
            return false;
        }
        return true;
    }

    public void clearField(EditText field) {
        field.setError(null);
    }

    /**
     * The field carries systemTag while its error is cleared, then userTag again.
     */
    public void recalculate(EditText field, String systemTag, String userTag) {
        field.setTag(systemTag);
        clearField(field);
        field.setTag(userTag);
    }
}
