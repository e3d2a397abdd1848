/*
 * Routes a button click to a calculation on its fragment, chosen by the type given at
 * construction. Type 0 treats the fragment as a LineEquationFragment and picks one of four
 * calculations by comparing its inputData with its four mode fields. Any other type treats the
 * fragment as a MidpointFragment.
 */
package app.formulas;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public final class FragmentClickListener implements View.OnClickListener{

    public final int type;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int type){
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (type){
            case 0:
                // The cast throws ClassCastException if type 0 is paired with another fragment
                // class; an inputData matching no mode, including null, runs no calculation.
                LineEquationFragment f = (LineEquationFragment) fragment;
                if (Objects.equals(f.inputData, f.twoPointsMode)) {
                    f.calculateFromTwoPoints();
                } else if (Objects.equals(f.inputData, f.slopePointMode)) {
                    f.calculateFromPointAndSlope();
                } else if (Objects.equals(f.inputData, f.ordinaryMode)) {
                    f.calculateFromSlopeIntercept();
                } else if (Objects.equals(f.inputData, f.generalMode)) {
                    f.calculateGeneral();
                }
                break;
            default:
                ((MidpointFragment)fragment).calculateMidpoint();
                break;
        }
    }
}
