/*
 * Shows the details of one straight-line formula, chosen by a key passed in the fragment
 * arguments: a title, one or two rendered formulas, plain-text descriptions and a banner ad.
 * onCreate stores the key, registers a back-press callback and starts the Mobile Ads SDK.
 * onViewCreated then binds the views and fills them in one branch per key, with every text taken
 * from string resources and joined with blank lines. Back navigation removes the fragment tagged
 * with the R.string.d_formulas text and shows the one tagged with R.string.formulas.
 */
package app.formulas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mozama.lineaRecta.R;

import java.util.Objects;

import katex.hourglass.in.mathlib.MathView;

public final class FormulaDetailFragment extends Fragment {
    public final static int defaultValue = 0;

    public AdView adView;
    /**
     * Key read from the T_FORMULA argument; it stays null when the fragment has no arguments, and
     * then no branch in onViewCreated fills the views.
     */
    public String formulaType;

    public TextView titleView;
    public TextView descriptionView;
    public MathView formulaView;
    public MathView formulaView2;
    public TextView descriptionView2;

    /**
     * These values are matched against formulaType in onViewCreated; MenuClickListener passes the
     * literal PENDIENTE, which matches pendienteKey.
     */
    public final String pendienteKey = "PENDIENTE";
    public final String pPendienteKey = "P_PENDIENTE";
    public final String ordinariaKey = "ORDINARIA";
    public final String generalKey = "GENERAL";
    public final String distanciaKey = "DISTANCIA";
    public final String pMedioKey = "P_MEDIO";

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent.
            formulaType = bundle.getString("T_FORMULA");
        }

        var activity1 = getActivity();
        if (activity1 != null) {
            var dispatcher = activity1.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // Bound to this fragment's lifecycle, the callback handles back presses while the
                // fragment is started and is removed when it is destroyed.
                dispatcher.addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        String formulas = getResources().getString(R.string.formulas);
                        String backFragment = getResources().getString(R.string.d_formulas);

                        Fragment from = getParentFragmentManager().findFragmentByTag(backFragment);
                        Fragment mainMenu = getParentFragmentManager().findFragmentByTag(formulas);

                        // Throws NullPointerException when no fragment has the formulas tag,
                        // before the detail is removed.
                        Objects.requireNonNull(mainMenu);

                        // If nothing has the d_formulas tag, the press is still consumed and
                        // nothing changes.
                        if (from != null) {
                            var transition = getParentFragmentManager().beginTransaction();
                            transition.remove(from);
                            transition.show(mainMenu);
                            transition.commit();
                        }
                    }
                });
            }
        }
        // Starts the ads SDK with a listener that ignores the result; requireContext throws
        // IllegalStateException if the fragment is not attached.
        MobileAds.initialize(this.requireContext(), NoOpCallback.instance);
    }

    @Nullable
    @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_formula_detalle, container, false);
        }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        var titleHolder = view.findViewById(R.id.txtTitulo);
        // Each cast assumes the layout declares the matching view type: a different type throws
        // ClassCastException, and a missing id gives null and a NullPointerException on first use.
        titleView = (TextView) titleHolder;

        var typeHolder = view.findViewById(R.id.mvFormula);
        formulaView = (MathView) typeHolder;

        var descriptionHolder = view.findViewById(R.id.txtDescripcion);
        descriptionView = (TextView) descriptionHolder;

        var typeHolder2 = view.findViewById(R.id.mvFormula2);
        formulaView2 = (MathView) typeHolder2;

        var descriptionHolder2 = view.findViewById(R.id.txtDescripcion2);
        descriptionView2 = (TextView) descriptionHolder2;

        // Objects.equals is null-safe, so a null or unknown key falls through every branch and
        // leaves the views as the layout defines them; the ad below is still loaded.
        if (Objects.equals(formulaType, pendienteKey)) {
            titleView.setText(getResources().getString(R.string.pendiente));
            formulaView.setDisplayText(getResources().getString(R.string.f_pendiente));

            String x1 = getResources().getString(R.string.x1_c);
            String y1 = getResources().getString(R.string.y1_c);
            String x2 = getResources().getString(R.string.x2_c);
            String y2 = getResources().getString(R.string.y2_c);
            String def = getResources().getString(R.string.def_pendiente);
            String mText = "m = " + getResources().getString(R.string.pendiente);
            // The description becomes the definition, then the m line, then the four coordinate
            // labels, each as its own paragraph, for example def, blank line, m line, blank line,
            // x1 label and so on.
            def = def + "\n\n"
                    + mText + " \n\n"
                    + x1 + " \n\n" + y1 + " \n\n" + x2 + " \n\n" + y2;
            descriptionView.setText(def);

            formulaView2.setDisplayText(getResources().getString(R.string.f_m_angulo));
            // mText is extended rather than rebuilt, so the second description repeats the m line
            // and adds the θ line beneath it.
            mText = mText + " \n\nθ = " + getResources().getString(R.string.angulo_inclinacion);
            descriptionView2.setText(mText);

        } else if (Objects.equals(formulaType, pPendienteKey)) {

            titleView.setText(getResources().getString(R.string.p_pendiente));
            formulaView.setDisplayText(getResources().getString(R.string.f_punto_pendiente));

            String x1 = getResources().getString(R.string.x1_c);
            String y1 = getResources().getString(R.string.y1_c);

            String def = getResources().getString(R.string.def_punto_pendiente);
            String mText = "m = " + getResources().getString(R.string.pendiente);
            def = def + "\n\n"
                    + mText + " \n\n"
                    + x1 + " \n\n" + y1;

            descriptionView.setText(def);
            // Segunda formula no visible para esta formula
            descriptionView2.setVisibility(View.GONE);
            // GONE removes both views from the layout instead of leaving blank space; only the
            // slope and general keys keep the second formula visible.
            formulaView2.setVisibility(View.GONE);

        } else if (Objects.equals(formulaType, ordinariaKey)) {

            titleView.setText(getResources().getString(R.string.ec_ordinaria));
            formulaView.setDisplayText(getResources().getString(R.string.f_ordinaria));

            String def = getResources().getString(R.string.def_ordinaria);
            // Two lines, explaining m and b, separated by a blank line and appended after the
            // definition.
            String mText = "m = " + getResources().getString(R.string.pendiente) + ".\n\n"
                    + "b = " + getResources().getString(R.string.def_o_origen);
            def = def + " \n\n" + mText;
            descriptionView.setText(def);
            // Segunda formula no visible para esta formula
            descriptionView2.setVisibility(View.GONE);
            formulaView2.setVisibility(View.GONE);

        } else if (Objects.equals(formulaType, generalKey)) {

            titleView.setText(getResources().getString(R.string.ec_general));
            formulaView.setDisplayText(getResources().getString(R.string.f_general));

            String def = getResources().getString(R.string.def_general);
            String fCGeneral = getResources().getString(R.string.f_c_general);
            def = def + " \n\n" + fCGeneral;
            descriptionView.setText(def);

            // def is reused: after the first description is set, it holds each second-formula
            // string in turn and then the text for the second description.
            def = getResources().getString(R.string.f_pendiente_gral);
            String fPendiente = def + " \n\n";

            def = getResources().getString(R.string.f_ordinaria_gral);
            String fOrdinaria = def + " \n\n";
            // Both formula strings end with a blank-line separator, so the second formula view
            // gets them as one text, one formula per paragraph.
            String fTexts = fPendiente + fOrdinaria;

            String mText = "m = " + getResources().getString(R.string.pendiente);
            // Explains m and d for the second formula.
            def = mText + "\n\nd = " + getResources().getString(R.string.ordenada_origen);

            formulaView2.setDisplayText(fTexts);
            descriptionView2.setText(def);

        } else if (Objects.equals(formulaType, distanciaKey)) {

            titleView.setText(getResources().getString(R.string.distancia));
            formulaView.setDisplayText(getResources().getString(R.string.f_distancia));

            //texto fijo para la descripcion
            String x1 = getResources().getString(R.string.x1_c);
            String y1 = getResources().getString(R.string.y1_c);
            String x2 = getResources().getString(R.string.x2_c);
            String y2 = getResources().getString(R.string.y2_c);
            // The distance text serves both as title and as the meaning of d in the description.
            String def = getResources().getString(R.string.distancia);
            String mText = "d = " + def;
            def = mText + " \n\n" + x1 + " \n\n" + y1 + " \n\n" + x2 + " \n\n" + y2;
            descriptionView.setText(def);
            // Segunda formula no visible para esta formula
            descriptionView2.setVisibility(View.GONE);
            formulaView2.setVisibility(View.GONE);

        } else if (Objects.equals(formulaType, pMedioKey)) {

            titleView.setText(getResources().getString(R.string.punto_medio));
            formulaView.setDisplayText(getResources().getString(R.string.f_medio));

            //texto fijo para la descripcion
            String x1 = getResources().getString(R.string.x1_c);
            String y1 = getResources().getString(R.string.y1_c);
            String x2 = getResources().getString(R.string.x2_c);
            String y2 = getResources().getString(R.string.y2_c);
            String def = getResources().getString(R.string.punto_medio);
            // M is described with the same text used as the title, followed by the four coordinate
            // labels.
            String mText = "M = " + def;
            def = mText +   " \n\n" + x1 + " \n\n" + y1 + " \n\n" + x2 + " \n\n" + y2;
            descriptionView.setText(def);

            descriptionView2.setVisibility(View.GONE);
            formulaView2.setVisibility(View.GONE);

        }

        // Runs for every key, including unknown ones; this cast has the same layout assumption as
        // the views above.
        var adHolder = view.findViewById(R.id.adViewDetalleFormula);
        adView = (AdView) adHolder;
        var builder = new AdRequest.Builder();
        var request = builder.build();
        // A fresh default request is built on each view creation.
        adView.loadAd(request);
    }
}
