/*
 * On any focus change, gained or lost, calls hideKeyboard on the owning LineEquationFragment,
 * passing the fragment itself.
 */
package app.formulas;

import android.view.View;

public final class SlopeFocusListener implements View.OnFocusChangeListener {
    public final LineEquationFragment owner;

    public SlopeFocusListener(LineEquationFragment i) {
        owner = i;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        owner.hideKeyboard(owner);
    }
}
