/*
 * Click handler that makes its LineEquationFragment call openProcedure with the case string
 * "ANGULO".
 */
package app.formulas;

import android.view.View;

public final class AnguloClickListener implements View.OnClickListener {

    public final LineEquationFragment owner;

    public AnguloClickListener(LineEquationFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openProcedure("ANGULO");
    }
}
