/*
 * Calls the owning LineEquationFragment's hideKeyboard with the fragment itself on every focus
 * change, whether focus is gained or lost.
 */
package app.formulas;

import android.view.View;

public final class InputFocusListener implements View.OnFocusChangeListener{
    public final LineEquationFragment owner;

    public InputFocusListener(LineEquationFragment i){
        owner = i;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        owner.hideKeyboard(owner);
    }
}
