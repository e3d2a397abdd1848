/*
 * Opens the slope formula on every click by passing the fixed key PENDIENTE, whichever view was
 * clicked.
 */
package app.formulas;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener{
    public final FormulasFragment fragment;

    public MenuClickListener(FormulasFragment f){
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.openFormula("PENDIENTE");
    }
}
