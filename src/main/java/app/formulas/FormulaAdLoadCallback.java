/*
 * Load callback for the interstitial that FormulasFragment.openFormula requests one step before
 * its threshold. It stores the loaded ad in the fragment's interstitialAd, or clears that field on
 * failure, so the next opening at the threshold either shows the ad or commits at once.
 */
package app.formulas;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class FormulaAdLoadCallback extends InterstitialAdLoadCallback{

    public final FormulasFragment owner;

    public FormulaAdLoadCallback(FormulasFragment f){owner = f;}

    @Override
    public final void onAdLoaded(InterstitialAd impObject){
        Log.d("ADS***","Ad was loaded.");
        owner.interstitialAd = impObject;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError){
        Log.d("ADS***",adError.getMessage());
        owner.interstitialAd = null;
    }
}
