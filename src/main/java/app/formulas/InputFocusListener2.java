/*
 * Focus listener that calls hideKeyboard on its LineEquationFragment on any focus change, ignoring
 * whether the view gained or lost focus.
 */
package app.formulas;

import android.view.View;

public final class InputFocusListener2 implements View.OnFocusChangeListener {

    public final LineEquationFragment owner;

    public InputFocusListener2(LineEquationFragment fragment){owner = fragment;}

    @Override
    public final void onFocusChange(View v,boolean hasFocus){
        owner.hideKeyboard(owner);
    }
}
