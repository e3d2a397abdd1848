package app.formulas;

import android.util.Log;

/**
 * Callback para carga de anuncios intersticiales
 */
public final class MidpointAdLoadCallback extends androidx.activity.result.c_2 {
    public final MidpointFragment owner;

    public MidpointAdLoadCallback(MidpointFragment i) {
        owner = i;
    }

    @Override
    public final void g(a3.j_2 errorDuringLoad) {
        Log.d("ADS***", errorDuringLoad.b);
        owner.helper = null;
    }

    @Override
    public final void h(Object object) {
        // Throws ClassCastException if object is not a j3.a_2.
        j3.a_2 interstitialAd = (j3.a_2) object;
        Log.d("ADS***", "Ad was loaded.");
        owner.helper = interstitialAd;
    }
}
