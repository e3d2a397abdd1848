/*
 * Click handler that makes its LineEquationFragment call openProcedure with the case string
 * "ORDINARIA_GRAL".
 */
package app.formulas;

import android.view.View;

public final class OrdinariaGralClickListener implements View.OnClickListener {

    public final LineEquationFragment owner;

    public OrdinariaGralClickListener(LineEquationFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openProcedure("ORDINARIA_GRAL");
    }
}
