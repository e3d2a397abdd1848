/*
 * Click handler for a formula card that makes its FormulasFragment call openFormula with the case
 * "P_MEDIO".
 */
package app.formulas;

import android.view.View;

public final class PuntoMedioFormulaClickListener implements View.OnClickListener {

    public final FormulasFragment owner;

    public PuntoMedioFormulaClickListener(FormulasFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openFormula("P_MEDIO");
    }
}
