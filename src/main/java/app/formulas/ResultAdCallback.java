package app.formulas;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import a3.i_2;

/**
 * Each of the three handlers ends with completion.c(), so the transaction DualModeClickListener
 * held back is passed on whether the ad shows, closes or fails.
 */
public final class ResultAdCallback extends i_2{

    public final MidpointFragment owner;
    public final FragmentTransaction completion;

    public ResultAdCallback(MidpointFragment f,FragmentTransaction c){
        owner = f;completion = c;
    }

    @Override
    public final void c(){
        Log.d("ADS***", "Ad showed fullscreen content.");
        completion.c();
    }

    @Override
    public final void a(){
        Log.d("ADS***", "Ad was dismissed.");
        // Cleared on dismiss and failure so a later click does not reuse this object.
        owner.helper = null;
        completion.c();
    }

    @Override
    public final void b(){
        Log.d("ADS***", "Ad failed to show.");
        owner.helper = null;
        completion.c();
    }
}
