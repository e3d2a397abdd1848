/*
 * Click handler for a formula card that makes its FormulasFragment call openFormula with the case
 * "P_PENDIENTE".
 */
package app.formulas;

import android.view.View;

public final class PuntoPendienteFormulaClickListener implements View.OnClickListener{

    public final FormulasFragment owner;

    public PuntoPendienteFormulaClickListener(FormulasFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openFormula("P_PENDIENTE");
    }
}
