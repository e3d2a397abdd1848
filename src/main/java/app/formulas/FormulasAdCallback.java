package app.formulas;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import a3.i_2;

/**
 * Each handler ends with completion.c(), so the transaction held back by openFormula is passed on
 * whether the ad shows, closes or fails.
 */
public final class FormulasAdCallback extends i_2{

    public final FormulasFragment owner;
    public final FragmentTransaction completion;

    public FormulasAdCallback(FormulasFragment f,FragmentTransaction c){
        owner = f;
        completion = c;
    }

    @Override
    public final void c(){
        Log.d("ADS***","Ad showed fullscreen content.");
        completion.c();
    }

    @Override
    public final void a(){
        Log.d("ADS***","Ad was dismissed.");
        // Cleared on dismiss and failure so a later round does not reuse this object.
        owner.interstitialAd = null;
        completion.c();
    }

    @Override
    public final void b(){
        Log.d("ADS***","Ad failed to show.");
        owner.interstitialAd = null;
        completion.c();
    }
}
