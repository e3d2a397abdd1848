/*
 * Shows a worked, step-by-step solution for one straight-line calculation, such as distance,
 * midpoint, slope, angle, ordinary form, general form or axis intersection, as LaTeX in three
 * MathViews plus a plain-text explanation. onCreate reads the arguments bundle (procedure key, tag
 * of the previous fragment, data array, menu option) and the stored review-prompt preferences, and
 * installs a back handler. onViewCreated first fills the shared LineCalculator through
 * cargarDatosLR when a menu option was given, then branches on the procedure key to build the
 * data, formula and calculation strings and passes them to setProcedimientos. Each view creation
 * also updates a persisted event counter that decides when back press launches the in-app review
 * flow instead of removing this fragment.
 */
package app.formulas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mozama.lineaRecta.R;

import app.format.FractionFormatter;
import app.geometry.LineCalculator;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import katex.hourglass.in.mathlib.MathView;

/**
 * Holds all its state in public fields filled in onCreate and onViewCreated, so any code that
 * reads recta or the text views must run after those callbacks.
 */
public final class ProcedimientosFragment extends Fragment {
    /**
     * Procedure keys compared with the CASO argument in onViewCreated; an unmatched key builds no
     * procedure text but still loads the ad and counts the event.
     */
    public final String MED_KEY = "P_MEDIO";
    public final String MD_KEY = "DISTANCIA";
    public final String PEND_KEY = "PENDIENTE";
    public final String PG_KEY = "PENDIENTE_GRAL";
    public final String ANG_KEY = "ANGULO";
    public final String ORD_KEY = "ORDINARIA";
    public final String OG_KEY = "ORDINARIA_GRAL";
    public final String GPG_KEY = "GENERAL";
    public final String INT_KEY = "INTERSECCION";

    /**
     * Values of the OPCION_MENU argument that pick how cargarDatosLR fills recta; 0, which
     * Bundle.getInt returns when the key is absent, matches none and skips preloading.
     */
    private final int MENU_PUNTOS_MD = 1;
    private final int MENU_PUNTO_PENDIENTE = 2;
    private final int MENU_ORDINARIA_M_B = 3;
    private final int MENU_GENERAL = 4;
    /**
     * Raw input strings from the DATOS argument, indexed by the slot constants below; point and
     * slope slots must parse as android.util.Rational.
     */
    public String[] arrayDatos = {};
    /**
     * Slot indices into arrayDatos: 0–3 are x1, y1, x2, y2, 4 the slope, 5 the intercept and 6–8
     * the three general-form coefficients.
     */
    private final int pX1 = 0;
    public final int pY1 = 1;
    public final int pX2 = 2;
    public final int pY2 = 3;
    public final int pM = 4;
    public final int pB = 5;
    public final int pH = 6;
    public final int pI = 7;
    public final int pJ = 8;
    /**
     * LaTeX targets: mathViewData gets the given values, mathViewForm the formula and mathViewCalc
     * the worked steps, all written together by setProcedimientos.
     */
    public MathView mathViewCalc, mathViewForm, mathViewData;
    public TextView textExplicacion;
    public LineCalculator recta;
    /**
     * Procedure key read from the CASO argument; it selects the branch in onViewCreated.
     */
    public String procedimiento;
    /**
     * Read from the TAG_ANTERIOR argument; it is both the tag popProcedureFragment shows again
     * and, in the slope branch, compared with the ecuaciones string to pick the two-point case.
     */
    public String caso;
    public int opcionMenu;
    public AdView mAdView;

    /**
     * Null when the fragment has no activity in onCreate; the back handler and the event counter
     * both write through it.
     */
    public SharedPreferences sharedPref;
    public final String OPINION_KEY = "OPINION";
    public final String N_EVENTOS_KEY = "N_EVENTOS";
    public final String MOSTRO_REVISION_KEY = "MOSTRO";
    /**
     * Número máximo de eventos para mostrar la ventana de opinión
     */
    public final int MAX_EVENTOS = 16;
    /**
     * Persisted count of procedure views; once it exceeds MAX_EVENTOS the next view sets opinion
     * in memory, and back press stores it.
     */
    public int nEventos;
    /**
     * Whether the review prompt is due; mostro records that the request was already made.
     */
    public boolean opinion;
    public boolean mostro;

    /**
     * Fragments are recreated through this no-argument constructor, so all input must arrive via
     * setArguments rather than constructor parameters.
     */
    public ProcedimientosFragment() {
        // Required empty public constructor
    }

    /**
     * Reads arguments before anything else because the back handler and onViewCreated depend on
     * procedimiento, caso and opcionMenu.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Obtener los argumentos del Fragment:
         * 1. Datos
         * 2. Caso (o nombre del procedimiento)
         * */
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            // Note the pairing: CASO feeds procedimiento and TAG_ANTERIOR feeds caso.
            procedimiento = bundle.getString("CASO");
            caso = bundle.getString("TAG_ANTERIOR");
            arrayDatos = bundle.getStringArray("DATOS");
            // Fails fast with a NullPointerException when the bundle exists but carries no DATOS
            // array, instead of later inside a parse.
            Objects.requireNonNull(arrayDatos);
            // Yields 0 if the key is missing, which makes onViewCreated skip cargarDatosLR.
            opcionMenu = bundle.getInt("OPCION_MENU");
        }

        MobileAds.initialize(requireContext(), InputInitCallback.INSTANCE);

        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.procedimiento);
        }

        /* Configurar el botón atrás
         *
         * Si es la primera vez de muestra el mensaje de revisión
         * */
        ComponentActivity activity1 = this.getActivity();
        if (activity1 != null) {
            OnBackPressedDispatcher onBackPressedDispatcher = activity1.getOnBackPressedDispatcher();
            if (onBackPressedDispatcher != null) {
                // Enabled from the start and registered with this fragment as lifecycle owner, so
                // it only intercepts back presses while the fragment is at least started and is
                // removed when it is destroyed.
                OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                    @Override
                    public final void handleOnBackPressed() {
                        // Código para ejecutar cuando se presiona el botón atrás
                        if (opinion && !mostro) {
                            // The review branch does not pop the fragment here; it persists
                            // opinion and sets MOSTRO to true before requesting, so later fragment
                            // instances, which load mostro from preferences, take the pop branch.
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean(OPINION_KEY, opinion);
                            editor.putBoolean(MOSTRO_REVISION_KEY, true);
                            editor.apply();

                            // The listener receives both the manager and this fragment, so
                            // whatever it does after the request completes can reach back into the
                            // fragment.
                            ReviewManager manager = ReviewManagerFactory.create(requireContext());

                            // Solicitar el flujo de revisión dentro de la app
                            manager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(manager, ProcedimientosFragment.this));
                        } else {
                            // Normal back behaviour: remove this fragment and reveal the previous
                            // one instead of letting the activity handle back.
                            popProcedureFragment();
                        }


                    }
                };

                // Agregar el callback al despachador
                onBackPressedDispatcher.addCallback(this, callback);
            }
        }


        // A fresh LineCalculator is created on each creation and filled in when the view is set up.
        recta = new LineCalculator();

        Context context = getActivity();
        // Mode 0 is MODE_PRIVATE; the file name comes from a string resource shared with the rest
        // of the app.
        sharedPref = context != null ? context.getSharedPreferences(getString(R.string.preference_file_key), 0) : null;
        // Defaults give a first run opinion false, mostro false and zero events.
        if (sharedPref != null) {
            opinion = sharedPref.getBoolean(OPINION_KEY, false);
            mostro = sharedPref.getBoolean(MOSTRO_REVISION_KEY, false);
            nEventos = sharedPref.getInt(N_EVENTOS_KEY, 0);

        }
    }

    /**
     * Only inflates; view lookups and all content happen in onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_procedimientos, container, false);
    }

    /**
     * Order matters: views are bound first, then recta is filled by cargarDatosLR, then the
     * procedure branch reads recta's fields and maps.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        mathViewCalc = view.findViewById(R.id.mvCalculos);
        mathViewForm = view.findViewById(R.id.mvForm);
        mathViewData = view.findViewById(R.id.mvData);
        textExplicacion = view.findViewById(R.id.textExplicacion);

        // With opcionMenu 0 recta stays empty, so only the distance and midpoint branches, which
        // set their own points, have data to show.
        if (opcionMenu != 0) {
            cargarDatosLR();
        }


        // Objects.equals keeps a null procedimiento from throwing; it simply matches no branch.
        if (Objects.equals(procedimiento, MD_KEY)) { //DISTANCIA
            String title = getResources().getString(R.string.distancia_2);
            setActionBarTitle(title);

            // Re-parses the four point slots directly, so this branch works even without
            // cargarDatosLR; a malformed entry throws NumberFormatException from parseRational.
            recta.setPointValues(
                    Rational.parseRational(arrayDatos[0]),
                    Rational.parseRational(arrayDatos[1]),
                    Rational.parseRational(arrayDatos[2]),
                    Rational.parseRational(arrayDatos[3]));
            recta.computeDistance();

            String x1 = new FractionFormatter().formatFraction(recta.x1Fraction, "", false, true);
            String y1 = new FractionFormatter().formatFraction(recta.y1Fraction, "", false, true);
            float x1Val = recta.x1Value;
            float y1Val = recta.y1Value;
            String x2 = new FractionFormatter().formatFraction(recta.x2Fraction, "", false, true);
            String y2 = new FractionFormatter().formatFraction(recta.y2Fraction, "", false, true);


            Map<String, String> mapaProcesoDistancia2P = recta.deltaMap;
            String deltaX = mapaProcesoDistancia2P.get("deltaX");
            String deltaY = mapaProcesoDistancia2P.get("deltaY");
            String xCuadrado = mapaProcesoDistancia2P.get("cuadradoX");
            String yCuadrado = mapaProcesoDistancia2P.get("cuadradoY");
            String sumaCuadrados = mapaProcesoDistancia2P.get("sumaCuadrados");

            float dist = recta.distance;
            // Up to nine integer and four fraction digits with no trailing zeros and the default
            // locale's separator; for example 5.0 prints as "5" and 2.2360680 as "2.2361".
            DecimalFormat formato = new DecimalFormat("#########.####");
            String resultado = formato.format(dist);

            CharSequence explicacion = getResources().getText(R.string.ex_distancia);

            String ptos = calcDatosPtos1y2(x1, y1, x2, y2, "d");
            //FORMULA
            String form = getResources().getString(R.string.f_distancia);
            // Negative coordinates are wrapped so the subtraction reads correctly; if x1 formats
            // as -3 and x2 as 4, the first step shows "(4 - (-3))" rather than "4 - -3".
            String y1Format = y1;
            if (y1Val < 0)
                y1Format = "(" + y1 + ")";
            String x1Format = x1;
            if (x1Val < 0)
                x1Format = "(" + x1 + ")";
            //CALCULOS
            String calc = "$$ \\sf  d = \\sqrt{ (" + x2 + " - " + x1Format + ")^{2} + (" + y2 + " - " + y1Format + ")^{2}  } $$ $$ $$"
                    + "$$ \\sf d = \\sqrt{ (" + deltaX + ")^{2} + (" + deltaY + ")^{2}  }$$ $$ $$"
                    + "$$ \\sf d = \\sqrt{ " + xCuadrado + " + " + yCuadrado + "  }$$ $$ $$"
                    + "$$ \\sf d = \\sqrt{ " + sumaCuadrados + "  }$$ $$ $$"
                    + "$$ \\sf d = " + resultado + " $$ $$ $$";

            setProcedimientos(ptos, form, calc, explicacion.toString());

        } else if (Objects.equals(procedimiento, MED_KEY)) { //PUNTO MEDIO

            String title = getResources().getString(R.string.punto_medio);
            setActionBarTitle(title);

            recta.setPointValues(
                    Rational.parseRational(arrayDatos[0]),
                    Rational.parseRational(arrayDatos[1]),
                    Rational.parseRational(arrayDatos[2]),
                    Rational.parseRational(arrayDatos[3]));
            recta.computeMidpoint();

            String x1 = new FractionFormatter().formatFraction(recta.x1Fraction, "", false, true);
            String y1 = new FractionFormatter().formatFraction(recta.y1Fraction, "", false, true);
            float x2Val = recta.x2Value;
            float y2Val = recta.y2Value;
            String x2 = new FractionFormatter().formatFraction(recta.x2Fraction, "", false, true);
            String y2 = new FractionFormatter().formatFraction(recta.y2Fraction, "", false, true);


            // Intermediate strings come precomputed from recta's midpoint map; divXF and divYF
            // must be parseable Rationals or parseRational throws.
            Map<String, String> mapaProcesoPMedio = recta.sumMap;
            String sumaX = mapaProcesoPMedio.get("sumaX");
            String sumaY = mapaProcesoPMedio.get("sumaY");
            String divX = mapaProcesoPMedio.get("divX");
            String divY = mapaProcesoPMedio.get("divY");
            Rational divXFra = Rational.parseRational(mapaProcesoPMedio.get("divXF"));
            Rational divYFra = Rational.parseRational(mapaProcesoPMedio.get("divYF"));
            String xMedio = mapaProcesoPMedio.get("x");
            String yMedio = mapaProcesoPMedio.get("y");

            CharSequence explicacion = getResources().getString(R.string.ex_punto_medio);

            String ptos = calcDatosPtos1y2(x1, y1, x2, y2, "M");
            //FORMULA
            String form = getResources().getString(R.string.f_medio);
            String y2Format = y2;
            if (y2Val < 0)
                y2Format = "(" + y2 + ")";
            String x2Format = x2;
            if (x2Val < 0)
                x2Format = "(" + x2 + ")";
            //CALCULOS
            String calc = "$$ \\sf M = \\Big( " +
                    "\\frac{ " + x1 + " + " + x2Format + "}{2} , \\frac{" + y1 + " + " + y2Format + "}{2}\\Big) $$ $$ $$"
                    + "$$ \\sf M = \\Big( " +
                    "\\frac{ " + sumaX + "}{2} , \\frac{" + sumaY + "}{2}\\Big) $$ $$ $$";
            String display = "";

            // The divided pair is shown only when at least one coordinate is not a whole number;
            // quotients 5/2 and 3 give 2.5 % 1 = 0.5, so the line appears, while 2 and 3 skip it
            // as redundant with the final line.
            if (!((divXFra.floatValue()%1 == 0) && (divYFra.floatValue()%1 == 0))) {
                display = "$$ \\sf M = \\Big( " + divX + " , " + divY + "\\Big) $$ $$ $$";
            }

            calc +=  display
                    + "$$ \\sf M = ( " + xMedio + " , " + yMedio + " ) $$ $$ $$";

            setProcedimientos(ptos, form, calc, explicacion.toString());

        } else if (Objects.equals(procedimiento, PEND_KEY)) { //PENDIENTE

            String title = getResources().getString(R.string.pendiente);
            setActionBarTitle(title);

            //RECTA -> m = auto
            String calc, form, explanation, ptos;
            // The two-point case applies when the previous screen's tag equals the ecuaciones
            // string; any other tag uses the general-form slope from the A and B coefficients.
            if (Objects.equals(caso, getResources().getString(R.string.ecuaciones))) {
                String x1 = new FractionFormatter().formatFraction(recta.x1Fraction, "", false, true);
                String y1 = new FractionFormatter().formatFraction(recta.y1Fraction, "", false, true);
                float x1Val = recta.x1Value;
                float y1Val = recta.y1Value;
                String x2 = new FractionFormatter().formatFraction(recta.x2Fraction, "", false, true);
                String y2 = new FractionFormatter().formatFraction(recta.y2Fraction, "", false, true);

                String displayM = "";
                // The extra fraction line appears only for a non-integer slope; 3/2 gives 1.5 % 1
                // = 0.5, so "m = 3/2" is shown before the decimal result, while slope 2 goes
                // straight to "m = 2".
                if (recta.getSlopeFraction().floatValue() % 1 != 0) {
                    FractionFormatter fractionFormatter = new FractionFormatter();
                    String displayA = FractionFormatter.formatFractionWithDefaults(fractionFormatter, recta.getSlopeFraction(), null, false, 14);
                    displayM = "$$ \\sf m =  " + displayA + " $$ $$ $$";
                }

                Map<String, String> mapaProcesoPendiente2P = recta.pointMap;
                String deltaX = mapaProcesoPendiente2P.get("deltaX");
                String deltaY = mapaProcesoPendiente2P.get("deltaY");

                float pend = recta.slope;
                DecimalFormat formato = new DecimalFormat("#########.####");
                String resultado = formato.format(pend);

                explanation = getResources().getString(R.string.ex_pendiente);

                ptos = calcDatosPtos1y2(x1, y1, x2, y2, "m");
                //FORMULA
                form = getResources().getString(R.string.f_pendiente);
                String y1Format = y1;
                if (y1Val < 0)
                    y1Format = "(" + y1 + ")";
                String x1Format = x1;
                if (x1Val < 0)
                    x1Format = "(" + x1 + ")";
                //CALCULOS
                calc = "$$ \\sf  m = \\frac{ " + y2 + " - " + y1Format + " }{ " + x2 + " - " + x1Format + "} $$ $$ $$"
                        + "$$ \\sf  m = \\frac{ " + deltaY + " }{ " + deltaX + "} $$ $$ $$" + displayM
                        + "$$ \\sf m = " + resultado + " $$ $$ $$";
            } else {
                //GENERAL
                Map<String, String> mapaProcesoMDG = recta.aNegativeMap;
                String a = mapaProcesoMDG.get("A");
                String b = mapaProcesoMDG.get("B");
                String aNeg = mapaProcesoMDG.get("aNegativo");

                explanation = getResources().getString(R.string.ex_pendiente_gral);

                ptos = "$$ \\sf  m = ?  $$ $$ $$"
                        + "$$ \\sf  A = " + a + "   $$ $$ $$" + "$$ \\sf  B = " + b + "   $$ $$ $$";
                //FORMULA
                form = "$$ \\sf  m = \\frac{-A}{B}   $$ $$ $$";
                //CALCULOS
                String displayM = "";
                FractionFormatter fractionFormatter = new FractionFormatter();
                String displayA = FractionFormatter.formatFractionWithDefaults(fractionFormatter, recta.getSlopeFraction(), null, false, 14);

                // For negative A the negation is written out first, e.g. A = -5 first shows
                // "-(-5)" over B before the simplified -A over B.
                if (recta.aValue < 0) {
                    displayM = "$$ \\sf m = \\frac{-(" + a + ")}{" + b + "} $$ $$ $$"; //-(5)
                }

                displayM += "$$ \\sf m = \\frac{" + aNeg + "}{" + b + "} $$ $$ $$" +
                        "$$ \\sf m = " + displayA + " $$ $$ $$";
                calc = displayM;
            }

            setProcedimientos(ptos, form, calc, explanation);

        } else if (Objects.equals(procedimiento, PG_KEY)) { //PENDIENTE DE FORMA GENERAL

            String title = getResources().getString(R.string.pendiente);
            setActionBarTitle(title);

            //GENERAL
            Map<String, String> mapaProcesoMDG = recta.aNegativeMap;
            String a = mapaProcesoMDG.get("A");
            String b = mapaProcesoMDG.get("B");
            String aNeg = mapaProcesoMDG.get("aNegativo");
            String explanation = getResources().getString(R.string.ex_pendiente_gral);

            //RESULTADO
            FractionFormatter fractionFormatter = new FractionFormatter();

            // The final m line uses the plain fraction formatter, unlike the slope branch above,
            // which formats with a width of 14 through formatFractionWithDefaults.
            String x1 = fractionFormatter.formatFraction(recta.getSlopeFraction(), "", false, true);
            String ptos = "$$ \\sf  m = ?   $$ $$ $$" +
                    "$$ \\sf  A = " + a + "   $$ $$ $$" + "$$ \\sf  B = " + b + "   $$ $$ $$";
            //FORMULA
            String form = getResources().getString(R.string.f_pendiente_gral);
            //CALCULOS
            String displayM = "";
            // Same rule as the general slope case: only a negative A gets the explicit "-(A)"
            // step.
            if (recta.aValue < 0) {
                displayM = "$$ \\sf m = \\frac{-(" + a + ")}{" + b + "} $$ $$ $$"; //-(5)
            }
            String calc = displayM + "$$ \\sf m = \\frac{" + aNeg + "}{" + b + "} $$ $$ $$" +
                    "$$ \\sf m = " + x1 + " $$ $$ $$";

            setProcedimientos(ptos, form, calc, explanation);

        } else if (Objects.equals(procedimiento, ANG_KEY)) { //ANGULO

            String title = getResources().getString(R.string.angulo_inclinacion_t);
            setActionBarTitle(title);

            //ANGULO
            Map<String, String> mapa = recta.angleMap;
            // The raw text is kept for display, while a dot-separated copy is needed because
            // Float.parseFloat does not accept a comma as the decimal separator; both throw if the
            // map lacks "atan".
            String atan = Objects.requireNonNull(mapa.get("atan"));
            String atanString = Objects.requireNonNull(mapa.get("atan")).replace(',', '.');
            // Used only for its sign, which decides whether the 180° correction steps are shown.
            float atanGr = Float.parseFloat(atanString);

            double ang = recta.angleDegrees;

            DecimalFormat formato = new DecimalFormat("#########.####");
            String resultado = formato.format(ang);

            float pend = recta.slope;
            String xPend = new DecimalFormat("#########.####").format(pend);

            CharSequence explicacion = getResources().getText(R.string.ex_angulo);

            String ptos = "$$ \\sf  \u03B8 = ?  $$ $$ $$" + "$$ \\sf  m = " + xPend + "   $$ $$ $$";
            //FORMULA
            String form = getResources().getString(R.string.f_m_angulo) + "$$ \\sf  \u03B8 = tan^{-1} ( m )   $$ $$ $$";
            //CALCULOS
            String displayTheta = "";
            // A negative arctangent gets two extra lines, first θ equal to that value and then
            // 180° followed by it; for "-45" the second reads "θ = 180° -45" before the final
            // angle from recta.angleDegrees.
            if (atanGr < 0)
                displayTheta = "$$ \\sf   \u03B8 = " + atan + "  $$ $$ $$ " +
                        "$$ \\sf   \u03B8 = 180\u00B0 " + atan + "   $$ $$ $$";

            String calc = "$$ \\sf   \u03B8 = tan^{-1} ( " + xPend + " )  $$ $$ $$" + displayTheta + "$$ \\sf \u03B8 = " + resultado + "\u00B0 $$ $$ $$";

            setProcedimientos(ptos, form, calc, explicacion.toString());

        } else if (Objects.equals(procedimiento, ORD_KEY)) { //ORDINARIA

            String title = getResources().getString(R.string.ec_ordinaria);
            setActionBarTitle(title);

            // Relies on cargarDatosLR having run buildOrdinaryProcess; its keys m, mProceso,
            // mx1Neg, yNeg, ySumaMostrar and b supply each step of the point-slope derivation.
            Map<String, String> mapa = recta.getProcessMap();

            String xP1 = new FractionFormatter().formatFraction(recta.x1Fraction, "", false, true);
            String yP1 = new FractionFormatter().formatFraction(recta.y1Fraction, "", false, true);

            String xM = mapa.get("m");
            String mostrarM = mapa.get("mProceso");

            CharSequence explicacion = getResources().getText(R.string.ex_punto_pendiente);
            CharSequence explicacion2 = getResources().getText(R.string.ex_ordinaria_pp);
            String explanation = "1. " + explicacion + "\n" + "2. " + explicacion2;

            String ptos = "$$ \\sf  m = " + mostrarM + " $$ $$ $$"
                    + "$$\\begin{matrix}" + "  \\sf  P_{1} ( " + xP1 + ",  " + yP1 + ") &" +
                    " \\sf x_{1} = " + xP1 + " \\\\  & " +
                    " \\sf  y_{1} = " + yP1 + " \\end{matrix}$$ $$ $$";
            //FORMULA
            String displayForm1 = getResources().getString(R.string.f_punto_pendiente);
            String displayForm2 = getResources().getString(R.string.f_ordinaria);
            String form = displayForm1 + displayForm2;
            //CALCULOS
            String y1Format = yP1;
            // Sign checks use the point's Rational values rather than the formatted text.
            if (recta.y1Fraction.floatValue() < 0)
                y1Format = "(" + yP1 + ")";
            String x1Format = xP1;
            if (recta.x1Fraction.floatValue() < 0)
                x1Format = "(" + xP1 + ")";

            String mx1analizado = mapa.get("mx1Neg");
            String yNegativo = mapa.get("yNeg");
            String ySumaAnalizado = mapa.get("ySumaMostrar");
            String b = mapa.get("b");

            // Two variants for a zero slope: the middle steps keep "0" so the equation is not left
            // empty, while the final line drops the mx term entirely, e.g. "y = 0 + 3" in the
            // steps becomes "y = 3" at the end.
            String mxDisplay = "0";
            if (recta.slope != 0)
                mxDisplay = xM + " x";

            String mxDisplayNonZero = "";
            if (recta.slope != 0)
                mxDisplayNonZero = xM + " x";

            //ecuacion punto-pendiente
            String calc = "$$ \\sf  y - "+ y1Format + "  = " + mostrarM + "(x - " + x1Format + ") $$ $$ $$" +
                    //eliminar paréntesis
                    "$$ \\sf   y " + yNegativo + "  = (" + mostrarM + ") (x) -(" + mostrarM + ")(" + xP1 + ") $$ $$ $$" +
                    //y - ... = ...
                    "$$ \\sf   y " + yNegativo + "  = " +  mxDisplay + " " + mx1analizado + " $$ $$ $$" +
                    //ecuacion ordinaria
                    "$$ \\sf   y = " + mxDisplay + " " + mx1analizado + " " + ySumaAnalizado + "  $$ $$ $$" +

                    "$$ \\sf  y = " + mxDisplayNonZero + " " + b + "  $$ $$ $$";

            setProcedimientos(ptos, form, calc, explanation);

        } else if (Objects.equals(procedimiento, GPG_KEY)) { //GENERAL

            String title = getResources().getString(R.string.ec_general);
            setActionBarTitle(title);

            FractionFormatter fractionFormatter = new FractionFormatter();

            Map<String, String> mapa = recta.getProcessMap();

            String b = mapa.get("b");
            // The intercept shown on the rearranged line only when the slope is negative.
            String displayBAn = FractionFormatter.formatFractionWithDefaults(fractionFormatter, recta.getBFraction(), null, false, 14);

            String mAn = Objects.requireNonNull(mapa.get("m"));

            // Builds the signed "mx" term of y = mx + b from the slope's sign and its display
            // text.
            String displayMAn = fractionFormatter.formatSignedValue(recta.slope, mAn, "x");


            String ptos = "$$ \\sf  y = " + displayMAn + " " + b + "  $$ $$ $$";
            //FORMULA
            String displayForm1 = getResources().getString(R.string.f_general);
            String form = displayForm1;
            //CALCULOS
            Map<String, String> mapaProcesoGPG = recta.factorMap;

            String aN = Objects.requireNonNull(mapaProcesoGPG.get("a"));
            String bN = Objects.requireNonNull(mapaProcesoGPG.get("b"));
            String cN = Objects.requireNonNull(mapaProcesoGPG.get("c"));
            String aP = Objects.requireNonNull(mapaProcesoGPG.get("aP"));
            String bP = Objects.requireNonNull(mapaProcesoGPG.get("bP"));
            String cP = Objects.requireNonNull(mapaProcesoGPG.get("cP"));

            float a = recta.aValue;
            float bResult = recta.bValue;
            float cResult = recta.cValue;

            CharSequence explicacion = getResources().getText(R.string.ex_general);

            String aTermStr = fractionFormatter.formatSignedValue(a, aN, "x");

            String bTermStr;
            // A nonzero slope formats the y coefficient as a linear term; with slope "0" the A
            // term vanishes, so B is formatted as the leading signed y term instead.
            if (!mAn.equals("0")) {
                bTermStr = fractionFormatter.formatLinearTerm(bResult, bN);
            } else {
                bTermStr = fractionFormatter.formatSignedValue(bResult, bN, "y");
            }

            // Uses recta's parsed coefficients for sign and the factor map's text for display, so
            // all three terms come from the same calculation.
            String cTermStr = FractionFormatter.formatSignedTerm(fractionFormatter, cResult, cN);

            String displayPendiente = "";

            // Only a negative slope gets the intermediate rearranged line before the general
            // equation.
            if (recta.slope < 0) {
                displayPendiente = "$$ \\sf " + aP + " " + bP + " =  " + displayBAn + "  $$ $$ $$";
            }

            // Obtener los valores necesarios
            String factor = Objects.requireNonNull(mapaProcesoGPG.get("factor"));

            String displayResultado = "";

            // A factor of "0" means no multiplication step; otherwise both sides are shown
            // multiplied by the factor, e.g. "(3)(terms) = (0)(3)".
            if (!factor.equals("0")) {
                StringBuilder displayResultadoBuilder = new StringBuilder();
                displayResultadoBuilder.append("$$ \\sf ")
                        .append(aP).append(" ")
                        .append(bP).append(" ")
                        .append(cP).append(" = 0 $$ $$ $$")
                        .append("$$ \\sf(").append(factor).append(") (")
                        .append(aP).append(" ")
                        .append(bP).append(" ")
                        .append(cP).append(") = (0)(")
                        .append(factor).append(")$$ $$ $$");
                displayResultado = displayResultadoBuilder.toString();
            }

            // Crear el StringBuilder para construir los cálculos
            StringBuilder calcBuilder = new StringBuilder();

            // Añadir la ecuación y el término principal
            calcBuilder.append("$$ \\sf  y = ")
                    .append(displayMAn).append(" ")
                    .append(b).append("  $$ $$ $$");

            // Añadir información adicional según las condiciones
            calcBuilder.append(displayPendiente);
            calcBuilder.append(displayResultado);

            // Añadir la ecuación general con sus tres términos
            calcBuilder.append("$$ \\sf ")
                    .append(aTermStr).append(" ")
                    .append(bTermStr).append("  ")
                    .append(cTermStr).append(" = 0 $$ $$ $$");

            // Convertir el StringBuilder a String
            String calc = calcBuilder.toString();

            setProcedimientos(ptos, form, calc, explicacion.toString());

        } else if (Objects.equals(procedimiento, INT_KEY)) {
            // Intersection and ordinary-from-general are built in their own methods but follow the
            // same title, build and setProcedimientos pattern.
            showIntersectionProcedure();
        } else if (Objects.equals(procedimiento, OG_KEY)) {
            showOrdinaryGeneralProcedure();
        }

        //ANUNCIO
        mAdView = view.findViewById(R.id.adViewProcesos);
        // Loaded after the procedure content so a procedure exception surfaces before any ad
        // request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        /*
        * Contar los eventos hasta mostrar la ventana de revisión
        * */
        if (!opinion) {
            // Trace from zero: views 1 through 17 raise the stored count to 17; the 18th view
            // finds 17 > 16 and sets opinion, after which the count stops changing because this
            // block is skipped once opinion is true.
            if (nEventos > MAX_EVENTOS) {
                opinion = true;
            } else {
                nEventos += 1;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(N_EVENTOS_KEY, nEventos);
                editor.apply();
            }

        }

    }

    /**
     * Renders the unknown as "variable = ?" followed by two aligned matrices listing P1 and P2
     * with their separate coordinates; callers pass d, M or m.
     */
    public final String calcDatosPtos1y2(String x1, String y1, String x2, String y2, String variable) {
        return "$$ \\sf " + variable + " = ? $$ $$ $$"
                + "$$\\begin{matrix}  \\sf  P_{1} ( " + x1 + ",  " + y1 + ") & \\sf x_{1} = " + x1
                + " \\\\  &  \\sf  y_{1} = " + y1 + " \\end{matrix}$$ $$ $$"
                + "$$\\begin{matrix}  \\sf  P_{2} ( " + x2 + ",  " + y2 + ") & \\sf x_{2} = " + x2
                + " \\\\  &  \\sf  y_{2} = " + y2 + " \\end{matrix}$$ $$ $$";
    }

    /**
     * Expects onViewCreated to have bound all four views first; every procedure ends here so the
     * views are updated together.
     */
    public final void setProcedimientos(String data, String form, String calc, String explanation) {
        textExplicacion.setText(explanation);
        mathViewData.setDisplayText(data);
        mathViewForm.setDisplayText(form);
        mathViewCalc.setDisplayText(calc);
    }

    /**
     * Prefixes the procedure string and lower-cases the given title with the default locale; a
     * title of "Slope" becomes the procedure string, a space, then "slope".
     */
    public final void setActionBarTitle(String tittle) {
        String tittleProcedimiento = getResources().getString(R.string.procedimiento);
        String minusTittle = tittle.toLowerCase(Locale.getDefault());
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(tittleProcedimiento + " " + minusTittle);
        }
    }

    /**
     * Fills recta according to the input screen, each case running a fixed order of LineCalculator
     * steps because later ones read fields set by earlier ones; the angle is computed after the
     * slope is known and the intersection is always last.
     */
    public final void cargarDatosLR() {
        switch (opcionMenu) {
            case MENU_PUNTOS_MD:
                recta.setPointValues(
                        Rational.parseRational(arrayDatos[pX1]),
                        Rational.parseRational(arrayDatos[pY1]),
                        Rational.parseRational(arrayDatos[pX2]),
                        Rational.parseRational(arrayDatos[pY2]));
                recta.computeFactorSums();
                recta.computeAngle();
                recta.computeIntercept();
                recta.buildOrdinaryProcess();
                recta.buildInterceptForm();
                recta.computeIntersectionX();
                break;
            case MENU_PUNTO_PENDIENTE:
                // Point-slope input only sets the first point; the slope comes from slot 4 and is
                // stored as Rational, float and formatted text together so all three stay in step.
                LineCalculator.setFromFractions2(recta, Rational.parseRational(arrayDatos[pX1]), Rational.parseRational(arrayDatos[pY1]));
                recta.slopeFraction = Rational.parseRational(arrayDatos[pM]);
                recta.slope = recta.getSlopeFraction().floatValue();
                recta.slopeText = new FractionFormatter().formatValue(recta.slope, recta.getSlopeFraction());
                recta.computeAngle();
                recta.computeIntercept();
                recta.buildOrdinaryProcess();
                recta.buildInterceptForm();
                recta.computeIntersectionX();
                break;
            case MENU_ORDINARIA_M_B:
                recta.slopeFraction = Rational.parseRational(arrayDatos[pM]);
                recta.slope = recta.getSlopeFraction().floatValue();
                // Here the slope and intercept texts use Rational.toString instead of
                // FractionFormatter, and no computeIntercept runs because b is given directly in
                // slot 5.
                recta.slopeText = recta.getSlopeFraction().toString();
                recta.bFraction = Rational.parseRational(arrayDatos[pB]);
                recta.interceptY = recta.getBFraction().floatValue();
                recta.interceptText = recta.getBFraction().toString();
                recta.computeAngle();
                recta.buildOrdinaryProcess();
                recta.buildInterceptForm();
                recta.computeIntersectionX();
                break;
            case MENU_GENERAL:
                // The general-form coefficients go in as raw text from slots 6–8. This case runs
                // buildEquationText instead of buildInterceptForm.
                recta.aText = arrayDatos[pH];
                recta.bText = arrayDatos[pI];
                recta.cText = arrayDatos[pJ];
                recta.parseInputs();
                recta.computeNegativeSlope();
                recta.buildGeneralForm();
                recta.computeAngle();
                recta.buildOrdinaryProcess();
                recta.buildEquationText();
                recta.computeIntersectionX();
                break;
        }
    }

    /**
     * Undoes the navigation into this screen: removes the fragment tagged with the procedure
     * string and shows the one tagged with caso.
     */
    public final void popProcedureFragment() {
        String tag = getResources().getString(R.string.procedimiento);

        Fragment procedimientos = getParentFragmentManager().findFragmentByTag(tag);
        Fragment anterior = getParentFragmentManager().findFragmentByTag(caso);
        // Throws if no fragment carries the caso tag, before the transaction starts.
        Objects.requireNonNull(anterior);

        if (procedimientos != null) {
            FragmentManager manager = getParentFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(procedimientos);
            transaction.show(anterior);
            // commitAllowingStateLoss lets the back press complete even after the activity saved
            // its state, at the cost of losing this change if the state is restored.
            transaction.commitAllowingStateLoss();
            Activity activity = getActivity();
            if (activity != null) {
                activity.setTitle(R.string.linea_recta);
            }

        }
    }

    public final void showIntersectionProcedure() {
        String title = getResources().getString(R.string.interseccion);
        setActionBarTitle(title);

        FractionFormatter fractionFormatter = new FractionFormatter();

        // The m text comes from the ordinary-form map, while bNeg and mInv for the solving steps
        // come from the inverse map filled by computeIntersectionX.
        Map<String, String> mapaProcesoPMedio = recta.getProcessMap();
        Map<String, String> mapaProcesoInterseccionX = recta.inverseMap;

        String b = mapaProcesoInterseccionX.get("bNeg");
        String m = mapaProcesoInterseccionX.get("mInv");

        //FRASES
        String explicacionX = getResources().getString(R.string.ex_interseccion_x);
        String explicacionY = getResources().getString(R.string.ex_interseccion_y);
        String explanation = explicacionX + "\n\n" + explicacionY;

        //m mostrar
        String mAn = Objects.requireNonNull(mapaProcesoPMedio.get("m"));
        // The same intercept formatted two ways: with a "+" prefix for use inside y = mx + b and
        // without it for the b value and the y-intersection point.
        String bPositiveString = fractionFormatter.formatFraction(recta.getBFraction(), "+", false, true);
        String bNegativeString = fractionFormatter.formatFraction(recta.getBFraction(), "", false, true);

        //y = mx + b
        String displayMAn = fractionFormatter.formatSignedValue(recta.slope, mAn, "x");

        String ptos = "$$ \\sf  y = " + displayMAn + " " + bPositiveString + "  $$ $$ $$" +
                "$$ \\sf b = " + bNegativeString + " $$ $$ $$";
        //FORMULA
        String displayForm1 = getResources().getString(R.string.f_ordinaria);
        String form = displayForm1 + "$$ \\sf  0 = mx + b   $$ $$ $$" +
                "$$ \\sf  -b = mx    $$ $$ $$" +
                "$$ \\sf  \\frac{-b}{m} = x    $$ $$ $$";
        //CALCULOS
        String displayPf = getResources().getString(R.string.f_interseccion_x);
        String displayPy = getResources().getString(R.string.f_interseccion_y);
        Rational xFraction = recta.getIntersectionXFraction();
        String displayStep;
        String xPoint;
        // An infinite Rational, a nonzero numerator over zero, means no x-intercept; the solving
        // steps are replaced by a stored text and the point shows "indefinido", while the
        // y-intersection (0, b) is always shown.
        if (!xFraction.isInfinite()) {
            String xValue = fractionFormatter.formatFraction(xFraction, "", false, true);
            displayStep = "$$ \\sf 0 = " + displayMAn + " " + bPositiveString + "  $$ $$ $$" +
                    "$$ \\sf " + b + " = " + displayMAn + "  $$ $$ $$" +
                    "$$ \\sf (" + m + ") (" + b + ") = x  $$ $$ $$" +
                    "$$ \\sf x = " + xValue + " $$ $$ $$";
            xPoint = "( " + xValue + " , 0 ) ";
        } else {
            // No division steps are shown in this case, since -b/m would have no finite value.
            displayStep = getResources().getString(R.string.f_ex_indefinido);
            xPoint = "indefinido";
        }

        String calc = "$$ \\sf   y = " + displayMAn + " " + bPositiveString + "   $$ $$ $$" +
                displayStep + "$$ \\sf " + displayPf + "   $$ $$ $$" +
                "$$ \\sf ( x , 0 ) = " + xPoint + "  $$ $$ $$" +
                "$$ \\sf " + displayPy + " $$ $$ $$" +
                "$$ \\sf ( 0 , b ) = ( 0 , " + bNegativeString + " ) $$ $$ $$";

        setProcedimientos(ptos, form, calc, explanation);
    }

    /**
     * Derives b = -C/B from general-form coefficients and then writes the ordinary form y = mx +
     * b, reading C, B and cNegativo from recta's general-form map.
     */
    public final void showOrdinaryGeneralProcedure() {
        String title = getResources().getString(R.string.ec_ordinaria);
        setActionBarTitle(title);

        Map<String, String> mapaDY = recta.generalFormMap;
        //Método
        String c = mapaDY.get("C");
        String b = mapaDY.get("B");
        String cNeg = mapaDY.get("cNegativo");
        String explanation = getResources().getString(R.string.ex_b_gral);

        //Datos 2
        FractionFormatter fractionFormatter = new FractionFormatter();
        // Two formattings of the same slope: m with width 8 is for the final equation, displayY
        // with width 14 is for the given data.
        String m = FractionFormatter.formatFractionWithDefaults(fractionFormatter, recta.getSlopeFraction(), "", true, 8);

        FractionFormatter fractionFormatter1 = new FractionFormatter();
        String displayY = FractionFormatter.formatFractionWithDefaults(fractionFormatter1, recta.getSlopeFraction(), null, false, 14);
        String x = "x";                    //y = mx + b

        String ptos = "$$ \\sf  m = " + displayY + "   $$ $$ $$" +
                "$$ \\sf  C = " + c + "   $$ $$ $$" +
                "$$ \\sf  B = " + b + "   $$ $$ $$";
        //FORMULA
        String displayForm1Dos = getResources().getString(R.string.f_ordinaria_gral);
        String displayForm1Uno = getResources().getString(R.string.f_ordinaria);
        String form = displayForm1Dos + displayForm1Uno;
        //CALCULOS
        FractionFormatter fractionFormatter2 = new FractionFormatter();
        String bPositive = fractionFormatter2.formatFraction(recta.getBFraction(), "", false, true);

        FractionFormatter fractionFormatter3 = new FractionFormatter();
        // Formatted with a "+" prefix so it can follow the mx term directly in the final equation.
        String bNegativeString = FractionFormatter.formatFractionWithDefaults(fractionFormatter3, recta.getBFraction(), "+", false, 12);

        String displayResultado = "";

        // A negative C first shows the "-(C)" step, matching the slope procedures' rule for a
        // negative A.
        if (recta.cValue < 0) {
            displayResultado = "$$ \\sf b = \\frac{-(" + c + ")}{" + b + "} $$ $$ $$"; //-(5)
        }
        // A zero slope drops the x so the final line does not show a bare coefficient multiplied
        // by x.
        if (recta.slope == 0)
            x = "";

        String calc = displayResultado + "$$ \\sf b = \\frac{" + cNeg + "}{" + b + "} $$ $$ $$" +
                "$$ \\sf b = " + bPositive + "  $$ $$ $$" +
                "$$ \\sf y = " + m + x + "  " + bNegativeString + "$$ $$ $$";

        setProcedimientos(ptos, form, calc, explanation);
    }
}
