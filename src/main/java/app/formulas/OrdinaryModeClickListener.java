package app.formulas;

import android.view.View;

/**
 * Click opens the equation screen in the "ORDINARIA" input mode.
 */
public final class OrdinaryModeClickListener implements View.OnClickListener {

    public final EquationMenuFragment owner;

    public OrdinaryModeClickListener(EquationMenuFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openEquationInput("ORDINARIA");
    }
}
