/*
 * Click handler whose integer mode picks one of two actions: mode 0 makes a LineEquationFragment
 * open the "PENDIENTE" procedure, and any other value builds a procedure screen from a
 * MidpointFragment's four values and shows it over that fragment. The midpoint path shares the
 * fragment's counter, adInterval and interstitialAd with MidpointAdLoadCallback and
 * ResultAdCallback, so the screen change may have to wait for an interstitial ad.
 */
package app.formulas;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.mozama.lineaRecta.R;

import java.util.Objects;

public final class DualModeClickListener implements View.OnClickListener{

    /**
     * Mode 0 selects the slope path and every other value selects the midpoint path, so fragment
     * must then be a MidpointFragment or the cast throws.
     */
    public final int mode;
    public final Fragment fragment;

    public DualModeClickListener(Fragment f,int i){
        mode = i;fragment = f;
    }

    @Override
    public final void onClick(View v){
        switch (mode){
            case 0:
                LineEquationFragment f1 = (LineEquationFragment)fragment;
                f1.openProcedure("PENDIENTE");
                break;
            default:
                MidpointFragment f = (MidpointFragment)fragment;
                f.hideKeyboard(f);
                ++f.counter;
                // The values are stored under "DATOS" in the order x1, y1, x2, y2, and each is
                // turned into text with toString.
                String[] var = new String[]{f.x1Value.toString(),f.y1Value.toString(),f.x2Value.toString(),f.y2Value.toString()};
                String proceso = f.getResources().getString(R.string.procedimiento);
                String tag_anterior = f.getResources().getString(R.string.punto_medio);
                Fragment pr = new ProcedimientosFragment();
                Bundle args = new Bundle();
                args.putString("CASO","P_MEDIO");
                args.putString("TAG_ANTERIOR",tag_anterior);
                args.putStringArray("DATOS",var);
                args.putInt("OPCION_MENU",0);
                pr.setArguments(args);
                FragmentTransaction transaction = f.getParentFragmentManager().beginTransaction();
                // The midpoint fragment must be registered under the punto_medio tag, or
                // requireNonNull throws before anything is hidden or added.
                Fragment main = f.getParentFragmentManager().findFragmentByTag(tag_anterior);
                Objects.requireNonNull(main);
                transaction.hide(main);
                // Nothing is applied until commit runs, which happens either below or later from
                // ResultAdCallback.
                transaction.add(R.id.container_main,pr,proceso);
                // Same cycle as openFormula, keyed on counter and adInterval: one step early a request
                // starts; at or past adInterval interstitialAd is used and counter resets.
                if(f.counter == f.adInterval - 1){
                    AdRequest request = new AdRequest.Builder().build();
                    String adUnitId = f.getResources().getString(R.string.ads_inter_formula);
                    InterstitialAd.load(f.requireContext(),adUnitId,request,new MidpointAdLoadCallback(f));
                    transaction.commit();
                } else if(f.counter >= f.adInterval){
                    if(f.interstitialAd != null){
                        ResultAdCallback completion = new ResultAdCallback(f,transaction);
                        f.interstitialAd.setFullScreenContentCallback(completion);
                        // Re-checked because ResultAdCallback sets interstitialAd to null.
                        if(f.interstitialAd != null) f.interstitialAd.show(f.requireActivity());
                    } else{
                        Log.d("ADS***","Ad wasn't loaded.");
                        transaction.commit();
                    }
                    // The counter resets whether or not an ad was shown, so a failed load does not
                    // carry the ad over to the next click.
                    f.counter = 0;
                } else{
                    transaction.commit();
                }
        }
    }
}
