/*
 * Handles the keyboard action button for a MidpointFragment input, running its midpoint
 * calculation and moving focus to its midpointInput field.
 */
package app.formulas;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class MidpointEditorActionListener implements TextView.OnEditorActionListener {
    public final MidpointFragment owner;

    public MidpointEditorActionListener(MidpointFragment i) {
        owner = i;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO triggers the calculation. Focus is requested for every action.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            owner.calculateMidpoint();
        }

        var focus = owner.midpointInput;

        // Whether focus was taken becomes the handled flag; false lets the system apply its
        // default action.
        return focus.requestFocus();
    }
}
