/*
 * Click handler for a formula card that makes its FormulasFragment call openFormula with the case
 * "DISTANCIA".
 */
package app.formulas;

import android.view.View;

public final class DistanciaFormulaClickListener implements View.OnClickListener{

    public final FormulasFragment owner;

    public DistanciaFormulaClickListener(FormulasFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openFormula("DISTANCIA");
    }
}
