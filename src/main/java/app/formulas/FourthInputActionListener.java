/*
 * Editor action listener that calls the owning LineEquationFragment's calculateGeneral when the
 * keyboard's Go action fires.
 */
package app.formulas;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FourthInputActionListener implements TextView.OnEditorActionListener {

    public final LineEquationFragment owner;

    public FourthInputActionListener(LineEquationFragment fragment){owner = fragment;}

    @Override
    public final boolean onEditorAction(TextView v,int actionId,KeyEvent event){
        // Only IME_ACTION_GO returns true to mark the event consumed, and other actions fall
        // through with false.
        boolean handled = false;
        if(actionId == EditorInfo.IME_ACTION_GO) {
            owner.calculateGeneral();
            handled = true;
        }
        return handled;
    }
}
