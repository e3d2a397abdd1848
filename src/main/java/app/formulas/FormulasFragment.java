/*
 * Menu screen of formula cards. In onViewCreated each card gets a listener that calls openFormula
 * with a case string, and openFormula hides this fragment, adds a FormulaDetailFragment on top,
 * and uses navigationCount to decide whether to request an interstitial, show one or skip it.
 * navigationCount, adThreshold and interstitialAd are shared with FormulaAdLoadCallback and
 * FormulasAdCallback, which write interstitialAd back. A back-press callback registered in
 * onCreate removes this fragment and shows the main fragment again.
 */
package app.formulas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mozama.lineaRecta.R;

import java.util.Objects;

public final class FormulasFragment extends Fragment{

    public AdView adView;
    /**
     * Counts openFormula calls since the last reset, so it ranges from 0 up to adThreshold before
     * it is set back to 0.
     */
    public int navigationCount;
    /**
     * At navigationCount 2 an ad is requested and at 3 it is shown if it has loaded, which gives
     * at most one ad per three openings.
     */
    public final int adThreshold = 3;
    /**
     * Set by FormulaAdLoadCallback and cleared by both ad callbacks; null means no ad is ready to
     * show.
     */
    public InterstitialAd interstitialAd;

    public FormulasFragment(){}

    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_formulas,container,false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if(activity != null) activity.setTitle(R.string.formulas);
        ComponentActivity componentActivity = getActivity();
        if(componentActivity != null){
            OnBackPressedDispatcher onBackPressedDispatcher = componentActivity.getOnBackPressedDispatcher();
            if(onBackPressedDispatcher != null){
                // Passing this fragment as the lifecycle owner ties the callback to its lifecycle,
                // so it stops receiving back presses once the fragment is destroyed.
                onBackPressedDispatcher.addCallback(this,new OnBackPressedCallback(true){
                    @Override
                    public final void handleOnBackPressed(){
                        String main_tag = getResources().getString(R.string.main);
                        String form_tag = getResources().getString(R.string.formulas);
                        Fragment formulas = getParentFragmentManager().findFragmentByTag(form_tag);
                        Fragment main = getParentFragmentManager().findFragmentByTag(main_tag);
                        // The main fragment must be registered under the main tag, or this throws
                        // even when no formulas fragment is found.
                        Objects.requireNonNull(main);
                        // If nothing is found under the formulas tag, the back press is still
                        // consumed and nothing changes.
                        if(formulas != null){
                            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                            transaction.remove(formulas);
                            transaction.show(main);
                            transaction.commit();
                            Activity a = getActivity();
                            if(a != null) a.setTitle(R.string.app_name);
                        }
                    }
                });
            }
        }
        // Starts the ads SDK with a completion callback that does nothing.
        MobileAds.initialize(requireContext(),FormulasInitCallback.INSTANCE);
    }

    @Override
    public final void onViewCreated(View view,Bundle savedInstanceState){
        // Each card id must exist in fragment_formulas, because a null from findViewById would
        // make setOnClickListener throw.
        View cardView = view.findViewById(R.id.cardFPendiente);
        cardView.setOnClickListener(new MenuClickListener(this));

        cardView = view.findViewById(R.id.cardFPuntoPendiente);
        cardView.setOnClickListener(new PuntoPendienteFormulaClickListener(this));

        cardView = view.findViewById(R.id.cardFOrdinaria);
        cardView.setOnClickListener(new OrdinariaFormulaClickListener(this));

        cardView = view.findViewById(R.id.cardFGeneral);
        cardView.setOnClickListener(new GeneralFormulaClickListener(this));

        cardView = view.findViewById(R.id.cardFDistancia);
        cardView.setOnClickListener(new DistanciaFormulaClickListener(this));

        cardView = view.findViewById(R.id.cardFPuntoMedio);
        cardView.setOnClickListener(new PuntoMedioFormulaClickListener(this));

        adView = view.findViewById(R.id.adViewFormulas);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Opens FormulaDetailFragment with caso under "T_FORMULA"; every branch ends with
     * transaction.commit(), here or from FormulasAdCallback.
     */
    public final void openFormula(String caso){
        // The count is incremented first, so the branches below see a value that includes this
        // opening.
        ++navigationCount;
        String formula_tag = getResources().getString(R.string.d_formulas);
        String form_tag = getResources().getString(R.string.formulas);
        Fragment detail = new FormulaDetailFragment();
        Bundle args = new Bundle();
        args.putString("T_FORMULA",caso);
        detail.setArguments(args);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // This fragment must be findable under the formulas tag, or requireNonNull throws before
        // the detail screen is added.
        Fragment formulas = getParentFragmentManager().findFragmentByTag(form_tag);
        Objects.requireNonNull(formulas);
        transaction.hide(formulas);
        transaction.add(R.id.container_main,detail,formula_tag);
        // Example: navigationCount 1 commits directly; 2 starts the request too; 3 takes the
        // next branch.
        if(navigationCount == adThreshold - 1){
            AdRequest request = new AdRequest.Builder().build();
            String adUnitId = getResources().getString(R.string.ads_inter_formula);
            InterstitialAd.load(requireContext(),adUnitId,request,new FormulaAdLoadCallback(this));
            transaction.commit();
        } else if(navigationCount >= adThreshold){
            if(interstitialAd != null){
                // transaction.commit() is left to this callback instead of being called here.
                FormulasAdCallback completion = new FormulasAdCallback(this,transaction);
                interstitialAd.setFullScreenContentCallback(completion);
                if(interstitialAd != null) interstitialAd.show(requireActivity());
            } else{
                // With no loaded ad the detail screen opens at once, and the count still resets
                // below.
                Log.d("ADS***","Ad wasn't loaded.");
                transaction.commit();
            }
            // Reached from both sub-branches, so the cycle always restarts, with counts going 1,
            // 2, 3 and then 0.
            navigationCount = 0;
        } else{
            transaction.commit();
        }
    }
}
