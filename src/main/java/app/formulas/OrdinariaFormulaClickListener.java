/*
 * Click handler for a formula card that makes its FormulasFragment call openFormula with the case
 * "ORDINARIA".
 */
package app.formulas;

import android.view.View;

public final class OrdinariaFormulaClickListener implements View.OnClickListener{

    public final FormulasFragment owner;

    public OrdinariaFormulaClickListener(FormulasFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openFormula("ORDINARIA");
    }
}
