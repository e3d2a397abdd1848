package app.formulas;

import android.view.View;

/**
 * Hides the keyboard on every focus change of the result field.
 */
public final class ResultFocusListener implements View.OnFocusChangeListener {

    public final MidpointFragment owner;

    public ResultFocusListener(MidpointFragment fragment){owner = fragment;}

    @Override
    public final void onFocusChange(View v,boolean hasFocus){
        owner.hideKeyboard(owner);
    }
}
