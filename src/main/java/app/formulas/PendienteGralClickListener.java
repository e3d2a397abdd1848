/*
 * Click handler that makes its LineEquationFragment call openProcedure with the case string
 * "PENDIENTE_GRAL".
 */
package app.formulas;

import android.view.View;

public final class PendienteGralClickListener implements View.OnClickListener {

    public final LineEquationFragment owner;

    public PendienteGralClickListener(LineEquationFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openProcedure("PENDIENTE_GRAL");
    }
}
