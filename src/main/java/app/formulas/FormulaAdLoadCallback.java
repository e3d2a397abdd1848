package app.formulas;

import android.util.Log;

import androidx.activity.result.c_2;

import a3.j_2;

import j3.a_2;

/**
 * Writes owner.interstitialAd, which openFormula reads once navigationCount reaches adThreshold.
 */
public final class FormulaAdLoadCallback extends c_2{

    public final FormulasFragment owner;

    public FormulaAdLoadCallback(FormulasFragment f){owner = f;}

    @Override
    public final void h(Object impObject){
        Log.d("ADS***","Ad was loaded.");
        // The cast throws ClassCastException unless the object is an a_2.
        owner.interstitialAd = (a_2) impObject;
    }

    @Override
    public final void g(j_2 adError){
        Log.d("ADS***",adError.b);
        // Cleared on error so openFormula takes its "Ad wasn't loaded." branch.
        owner.interstitialAd = null;
    }
}
