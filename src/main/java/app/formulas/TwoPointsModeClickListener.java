package app.formulas;

import android.view.View;

/**
 * Click opens the equation screen in the "DOS_PUNTOS" input mode.
 */
public final class TwoPointsModeClickListener implements View.OnClickListener {

    public final EquationMenuFragment owner;

    public TwoPointsModeClickListener(EquationMenuFragment f){owner = f;}

    @Override
    public final void onClick(View v){
        owner.openEquationInput("DOS_PUNTOS");
    }
}
