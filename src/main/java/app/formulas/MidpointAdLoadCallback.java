/*
 * Stores the result of an interstitial ad load in the owning MidpointFragment's interstitialAd
 * field: the loaded ad on success, null on failure.
 */
package app.formulas;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Callback para carga de anuncios intersticiales
 */
public final class MidpointAdLoadCallback extends InterstitialAdLoadCallback {
    public final MidpointFragment owner;

    public MidpointAdLoadCallback(MidpointFragment i) {
        owner = i;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError errorDuringLoad) {
        // The error message is only logged; clearing the field also drops any ad stored earlier.
        Log.d("ADS***", errorDuringLoad.getMessage());
        owner.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d("ADS***", "Ad was loaded.");
        owner.interstitialAd = interstitialAd;
    }
}
