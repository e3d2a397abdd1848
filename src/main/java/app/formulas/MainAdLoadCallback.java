/*
 * Receives the outcome of an interstitial load, stores it in the owning fragment and logs both
 * success and failure.
 */
package app.formulas;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Writes owner's interstitialAd, which openProcedure reads once adCounter reaches adInterval.
 */
public final class MainAdLoadCallback extends InterstitialAdLoadCallback{

    public final LineEquationFragment owner;

    public MainAdLoadCallback(LineEquationFragment f){owner = f;}

    @Override
    public final void onAdLoaded(InterstitialAd impObject){
        Log.d("ADS***","Ad was loaded.");
        owner.setInterstitialAd(impObject);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError){
        Log.d("ADS***",adError.getMessage());
        // A failed load stores null, replacing any ad that was stored from an earlier load.
        owner.setInterstitialAd(null);
    }
}
