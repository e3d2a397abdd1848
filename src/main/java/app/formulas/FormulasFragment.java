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
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.mozama.lineaRecta.R;

import java.util.Objects;

import a3.d_2;
import a3.l_2;

import j3.a_2;

/**
 * Counts formula openings in navigationCount and ties that count to the interstitial cycle set by
 * adThreshold.
 */
public final class FormulasFragment extends Fragment{

    public AdView adView;
    public int navigationCount;
    /**
     * With 3, the second openFormula call starts a request, the third uses interstitialAd, then
     * navigationCount returns to 0.
     */
    public final int adThreshold = 3;
    public a_2 interstitialAd;

    public FormulasFragment(){}

    @Override
    public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_formulas,container,false);
    }

    @Override
    public final void A(Bundle savedInstanceState){
        super.A(savedInstanceState);
        Activity activity = g();
        if(activity != null) activity.setTitle(R.string.formulas);
        ComponentActivity componentActivity = g();
        if(componentActivity != null){
            OnBackPressedDispatcher onBackPressedDispatcher = componentActivity.v;
            if(onBackPressedDispatcher != null){
                // Registered with this fragment as lifecycle owner, so it is active only while the
                // fragment's lifecycle allows.
                onBackPressedDispatcher.addCallback(this,new OnBackPressedCallback(true){
                    @Override
                    public final void a(){
                        String main_tag = t().getString(R.string.main);
                        String form_tag = t().getString(R.string.formulas);
                        Fragment formulas = o().F(form_tag);
                        Fragment main = o().F(main_tag);
                        // Throws NullPointerException when no fragment is found under the main
                        // tag.
                        Objects.requireNonNull(main);
                        // If the formulas tag finds nothing, the enabled callback still consumes
                        // the back press and nothing changes.
                        if(formulas != null){
                            BackStackRecord transaction = new BackStackRecord(o());
                            transaction.l(formulas);
                            transaction.d(main);
                            transaction.c();
                            Activity a = g();
                            if(a != null) a.setTitle(R.string.app_name);
                        }
                    }
                });
            }
        }
        l_2.a(V(),FormulasInitCallback.INSTANCE);
    }

    @Override
    public final void M(View view){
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
        d_2 adRequest = new d_2(new d_2.a_2());
        adView.a(adRequest);
    }

    /**
     * Opens FormulaDetailFragment with caso under "T_FORMULA"; every branch ends with
     * transaction.c(), here or from FormulasAdCallback.
     */
    public final void openFormula(String caso){
        ++navigationCount;
        String formula_tag = t().getString(R.string.d_formulas);
        String form_tag = t().getString(R.string.formulas);
        Fragment phe = new FormulaDetailFragment();
        Bundle args = new Bundle();
        args.putString("T_FORMULA",caso);
        phe.Z(args);
        BackStackRecord transaction = new BackStackRecord(o());
        Fragment formulas = o().F(form_tag);
        // Throws NullPointerException when no fragment is found under the formulas tag.
        Objects.requireNonNull(formulas);
        transaction.k(formulas);
        transaction.doAddOp(R.id.container_main,phe,formula_tag,1);
        // Example: navigationCount 1 calls c() directly; 2 starts the request too; 3 takes the
        // next branch.
        if(navigationCount == adThreshold - 1){
            d_2 request = new d_2(new d_2.a_2());
            String adUnitId = t().getString(R.string.ads_inter_formula);
            a_2.a(V(),adUnitId,request,new FormulaAdLoadCallback(this));
            transaction.c();
        } else if(navigationCount >= adThreshold){
            if(interstitialAd != null){
                // transaction.c() is left to this callback instead of being called here.
                FormulasAdCallback completion = new FormulasAdCallback(this,transaction);
                interstitialAd.b(completion);
                // Re-checked because FormulasAdCallback sets interstitialAd to null.
                if(interstitialAd != null) interstitialAd.d(U());
            } else{
                Log.d("ADS***","Ad wasn't loaded.");
                transaction.c();
            }
            // Reset happens even when no ad was loaded, so the cycle restarts.
            navigationCount = 0;
        } else{
            transaction.c();
        }
    }
}
