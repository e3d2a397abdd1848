package app.formulas;

import android.view.View;

/**
 * Click opens the equation screen in the "GENERAL" input mode.
 */
public final class GeneralModeClickListener implements View.OnClickListener {

    public final EquationMenuFragment owner;

    public GeneralModeClickListener(EquationMenuFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openEquationInput("GENERAL");
    }
}
