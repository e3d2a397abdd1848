package app.formulas;

import android.view.View;

/**
 * Click opens the equation screen in the "PENDIENTE_PUNTO" input mode.
 */
public final class SlopeModeClickListener implements View.OnClickListener {

    public final EquationMenuFragment owner;

    public SlopeModeClickListener(EquationMenuFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openEquationInput("PENDIENTE_PUNTO");
    }
}
