package app.formulas;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The close and failure handlers end with completion.commit(), so the transaction DualModeClickListener
 * held back is passed on once, after the ad closes or fails to show.
 */
public final class ResultAdCallback extends FullScreenContentCallback{

    public final MidpointFragment owner;
    public final FragmentTransaction completion;

    public ResultAdCallback(MidpointFragment f,FragmentTransaction c){
        owner = f;completion = c;
    }

    @Override
    public final void onAdShowedFullScreenContent(){
        Log.d("ADS***", "Ad showed fullscreen content.");
    }

    @Override
    public final void onAdDismissedFullScreenContent(){
        Log.d("ADS***", "Ad was dismissed.");
        // Cleared on dismiss and failure so a later click does not reuse this object.
        owner.interstitialAd = null;
        completion.commit();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError){
        Log.d("ADS***", "Ad failed to show.");
        owner.interstitialAd = null;
        completion.commit();
    }
}
