/*
 * Click handler that asks its LineEquationFragment to open the procedure identified by the key
 * ORDINARIA.
 */
package app.formulas;

import android.view.View;

public final class OrdinariaClickListener2 implements View.OnClickListener {

    public final LineEquationFragment owner;

    public OrdinariaClickListener2(LineEquationFragment owner) {
        this.owner = owner;
    }

    /**
     * Called when a view has been clicked.
     */
    @Override
    public void onClick(final View v) {
    	owner.openProcedure("ORDINARIA");
    }

}
