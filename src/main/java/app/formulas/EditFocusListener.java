/*
 * Focus listener that calls hideKeyboard on its LineEquationFragment on every focus change,
 * whether the view gains or loses focus, since hasFocus is ignored.
 */
package app.formulas;

import android.view.View;

public final class EditFocusListener implements View.OnFocusChangeListener {

    public final LineEquationFragment owner;

    public EditFocusListener(LineEquationFragment fragment){owner = fragment;}

    @Override
    public final void onFocusChange(View v,boolean hasFocus){
        owner.hideKeyboard(owner);
    }
}
