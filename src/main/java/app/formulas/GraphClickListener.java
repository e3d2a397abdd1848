package app.formulas;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mozama.lineaRecta.R;

import java.util.Objects;

/**
 * Listener that opens the graph of the line in {@link LineEquationFragment}.
 */
public final class GraphClickListener implements View.OnClickListener {

    public final LineEquationFragment owner;

    public GraphClickListener(LineEquationFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the graph of the current line, or shows an error if it can't be drawn.
     */
    @Override
    public void onClick(final View v) {
        //Hide de keyboard if it's opened
    	owner.hideKeyboard(owner);

        //Get the equations
        final var recta = owner.straightLine;
        // Only a NaN slope is refused. Zero and infinite slopes are graphed as horizontal and
        // vertical lines.
        if (!recta.getSlopeFraction().isNaN()) {
            //Open the new fragment and hide the actual
            final var currentFragmentTag = owner.getResources().getString(R.string.grafica);
            final var descriptionFragmentTag = owner.getResources().getString(R.string.ecuaciones);

            //Add data to pass to new fragment
            final int nPendiente = recta.getSlopeFraction().getNumerator();
            final int dPendiente = recta.getSlopeFraction().getDenominator();
            final int nX = recta.getIntersectionXFraction().getNumerator();
            final int dX = recta.getIntersectionXFraction().getDenominator();
            final int nB = recta.getBFraction().getNumerator();
            final int dB = recta.getBFraction().getDenominator();
            final String ecGeneral = recta.equationText;
            final String ecOrdinaria = recta.equationSummary;
            final Fragment grafica = new GraphFragment();
            final Bundle bundle = new Bundle();
            // "ordinaria" becomes the chart's legend label and "general" the screen title.
            bundle.putString("ordinaria", ecOrdinaria);
            bundle.putString("general", ecGeneral);
            bundle.putInt("nPendiente", nPendiente);
            bundle.putInt("dPendiente", dPendiente);
            bundle.putInt("nX", nX);
            bundle.putInt("dX", dX);
            bundle.putInt("nB", nB);
            bundle.putInt("dB", dB);
            grafica.setArguments(bundle);
            final FragmentTransaction ft = owner.getParentFragmentManager().beginTransaction();

            //Hide current fragment and add new one.
            final Fragment descriptionFragment = owner.getParentFragmentManager()
                    .findFragmentByTag(descriptionFragmentTag);
            // Throws before anything is committed if no fragment has the description tag.
            Objects.requireNonNull(descriptionFragment);
            // Hidden rather than removed, so the graph's back handler can show it again. It finds
            // the graph through currentFragmentTag, so both tags must stay the same resources.
            ft.hide(descriptionFragment);
            ft.add(R.id.container_main, grafica, currentFragmentTag);
            ft.commit();
        } else {
            final String error = owner.getResources().getString(R.string.error_grafica);
            Toast.makeText(owner.getContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
