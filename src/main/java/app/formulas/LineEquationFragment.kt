/*
 * Shows a form for one of four ways of defining a straight line (two points, point and slope,
 * slope and intercept, or general coefficients), computes the line with a shared LineCalculator
 * and writes its slope, angle, equations and axis crossings into output fields. onCreate reads the
 * mode string from the arguments. onViewCreated binds the views, shows the matching input layout,
 * wires the buttons, and only then registers one shared TextWatcher, which reads every input
 * field. Each calculate method validates its inputs, records a mode number in selectedMode, fills
 * straightLine, runs its chain of calls and ends in showResults, which re-enables every result
 * button. Editing a watched input clears the results and disables those buttons again, and
 * openProcedure passes straightLine's fractions and selectedMode to a ProcedimientosFragment, with
 * an interstitial ad possibly shown on every fourth opening.
 */
package app.formulas

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.Rational
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.mozama.lineaRecta.R
import app.geometry.FloatingButtonScrollListener
import app.geometry.LineCalculator
import app.geometry.PointForm
import app.util.ArgChecks
import app.format.FractionFormatter
import java.text.DecimalFormat

/**
 * Keeps its working state in straightLine and two counters. The view fields are lateinit and are
 * only valid from onViewCreated onward, so any method that touches them must run after it.
 */
class LineEquationFragment : Fragment() {
    /**
     * Holds the mode string read from the "datosIngreso" argument in onCreate. onViewCreated
     * compares it with the four mode constants below, and any other value, null included, leaves
     * every layout at its inflated visibility.
     */
    @JvmField var inputData: String? = null
    /**
     * Counts openProcedure calls against adInterval: an interstitial starts loading on the third
     * call and may be shown on the fourth, after which the count returns to 0.
     */
    private var adCounter = 0
    /**
     * Records which calculate method last passed validation: 1 for two points, 2 for point and
     * slope, 3 for slope and intercept, 4 for general, and 0 before any of them. It is sent to the
     * procedure screen as OPCION_MENU.
     */
    private var selectedMode = 0

    // UI: layouts
    private lateinit var twoPointsLayout: LinearLayout
    private lateinit var slopePointLayout: LinearLayout
    private lateinit var ordinaryLayout: LinearLayout
    private lateinit var generalLayout: LinearLayout
    private lateinit var resultsLayout: LinearLayout
    private lateinit var ordinaryTitle: TextView
    private lateinit var ordinaryEquationTitle: TextView
    private lateinit var interceptFieldLayout: LinearLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var calculateButton: ExtendedFloatingActionButton

    // UI: inputs
    private lateinit var twoPointsInput: PointForm
    private lateinit var pointXField: TextInputEditText
    private lateinit var pointYField: TextInputEditText
    private lateinit var slopeInputField: TextInputEditText
    private lateinit var interceptInputField: TextInputEditText
    private lateinit var coefficientAField: TextInputEditText
    private lateinit var coefficientBField: TextInputEditText
    private lateinit var coefficientCField: TextInputEditText

    // UI: result fields
    private lateinit var slopeEquationField: TextInputEditText
    private lateinit var angleEquationField: TextInputEditText
    private lateinit var ordinaryEquationField: TextInputEditText
    private lateinit var generalEquationField: TextInputEditText
    private lateinit var interceptEquationField: TextInputEditText

    // UI: calculate buttons
    private lateinit var slopeButton: ImageButton
    private lateinit var angleButton: ImageButton
    private lateinit var ordinaryButton: ImageButton
    private lateinit var generalButton: ImageButton
    private lateinit var interceptButton: ImageButton

    private lateinit var x1Field: TextInputEditText
    private lateinit var y1Field: TextInputEditText
    private lateinit var x2Field: TextInputEditText
    private lateinit var y2Field: TextInputEditText
    private lateinit var adView: AdView

    /**
     * Holds every input and derived value. It is created in onViewCreated, filled by whichever
     * calculate method ran last, and read by showResults and openProcedure. The same instance is
     * reused across modes, and nothing in this fragment resets it between calculations.
     */
    lateinit var straightLine: LineCalculator

    // Constants
    private val systemTag: String = "system"
    /**
     * These tag values mark whether a field is open to user edits; the watcher acts on a field
     * only while it carries userTag.
     */
    private val userTag: String = "user"
    /**
     * With a value of 4, openProcedure loads an interstitial when adCounter reaches 3 and tries to
     * show it when adCounter reaches 4.
     */
    private val adInterval = 4
    /**
     * Each of these strings selects one input layout in onViewCreated when it equals inputData.
     */
    @JvmField val twoPointsMode: String = "DOS_PUNTOS"
    @JvmField val slopePointMode: String = "PENDIENTE_PUNTO"
    @JvmField val ordinaryMode: String = "ORDINARIA"
    @JvmField val generalMode: String = "GENERAL"

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * openProcedure shows this ad only when it is non-null once adCounter reaches adInterval; on
     * the earlier call, openProcedure only starts the load through MainAdLoadCallback.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Runs before the view exists, so it only reads the arguments, registers back handling,
     * enables the options menu and starts the ads SDK.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            inputData = it.getString("datosIngreso")
        }

        activity?.setTitle(R.string.linea_recta)
        (activity as? ComponentActivity)?.apply {
            // The callback uses this fragment's lifecycle as its owner, so it is active only while
            // the fragment is started. Because it is created enabled, it consumes every back press
            // during that time, even when it has nothing to remove.
            onBackPressedDispatcher.addCallback(this@LineEquationFragment, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    val tag: String = this@LineEquationFragment.resources.getString(R.string.from)
                    val ecuaciones: String = this@LineEquationFragment.resources.getString(R.string.ecuaciones)
                    val f1: Fragment?
                    f1 = parentFragmentManager.findFragmentByTag(ecuaciones)
                    // A fragment tagged with the R.string.from text must exist, because the !!
                    // throws otherwise, even when there is nothing to remove.
                    val f: Fragment = parentFragmentManager.findFragmentByTag(tag)!!
                    // The fragment tagged with the ecuaciones string is removed only when present,
                    // and the one tagged with from is shown again. The title switches to from
                    // here, and onResume sets it back when this fragment resumes.
                    if (f1 != null) {
                        val ft = parentFragmentManager.beginTransaction()
                        ft.remove(f1)
                        ft.show(f)
                        ft.commit()
                        activity?.setTitle(R.string.from)
                    }
                }
            })
        }

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are never called.
        setHasOptionsMenu(true)

        // Starts the ads SDK before onViewCreated loads the banner. The completion callback is
        // empty, so nothing waits for initialization to finish.
        MobileAds.initialize(requireContext()) { }
    }

    // Clears a field edited by the user and the shown results; the tag tells user edits from programmatic ones
    private val textWatcher: TextWatcher = object : TextWatcher {
        // Only afterTextChanged does any work; the other two callbacks exist only because the
        // interface requires them.
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        // Finds the field that changed by comparing each field's text hash code with the edited
        // Editable, testing every field in turn. All watched fields must therefore be bound before
        // this runs, which holds because the watcher is attached only in setupEditTextListeners,
        // after onViewCreated binds them.
        override fun afterTextChanged(editable: Editable) {
            if (x1Field.text.hashCode() == editable.hashCode()) {
                // The tag switches to systemTag before clearField, so any text change that
                // clearField makes re-enters this method with the guard false and is not handled a
                // second time. The tag is restored right after, so the next user edit is handled.
                if (x1Field.tag == userTag) {
                    x1Field.tag = systemTag
                    ArgChecks().clearField(x1Field)
                    x1Field.tag = userTag
                    // Any change to an input invalidates the shown results, so they are emptied
                    // and the result buttons stay disabled until the next calculation.
                    clearResults()
                }
            }

            if (y1Field.text.hashCode() == editable.hashCode()) {
                if (y1Field.tag == userTag) {
                    y1Field.tag = systemTag
                    ArgChecks().clearField(y1Field)
                    y1Field.tag = userTag
                    clearResults()
                }
            }

            if (x2Field.text.hashCode() == editable.hashCode()) {
                if (x2Field.tag == userTag) {
                    x2Field.tag = systemTag
                    ArgChecks().clearField(x2Field)
                    x2Field.tag = userTag
                    clearResults()
                }
            }

            if (y2Field.text.hashCode() == editable.hashCode()) {
                if (y2Field.tag == userTag) {
                    y2Field.tag = systemTag
                    ArgChecks().clearField(y2Field)
                    y2Field.tag = userTag
                    clearResults()
                }
            }

            if (pointXField.text.hashCode() == editable.hashCode()) {
                if (pointXField.tag == userTag) {
                    pointXField.tag = systemTag
                    ArgChecks().clearField(pointXField)
                    pointXField.tag = userTag
                    clearResults()
                }
            }

            if (pointYField.text.hashCode() == editable.hashCode()) {
                if (pointYField.tag == userTag) {
                    pointYField.tag = systemTag
                    ArgChecks().clearField(pointYField)
                    pointYField.tag = userTag
                    clearResults()
                }
            }

            if (slopeInputField.text.hashCode() == editable.hashCode()) {
                if (slopeInputField.tag == userTag) {
                    slopeInputField.tag = systemTag
                    ArgChecks().clearField(slopeInputField)
                    slopeInputField.tag = userTag
                    clearResults()
                }
            }

            if (interceptInputField.text.hashCode() == editable.hashCode()) {
                if (interceptInputField.tag == userTag) {
                    interceptInputField.tag = systemTag
                    ArgChecks().clearField(interceptInputField)
                    interceptInputField.tag = userTag
                    clearResults()
                }
            }

            if (coefficientAField.text.hashCode() == editable.hashCode()) {
                if (coefficientAField.tag == userTag) {
                    coefficientAField.tag = systemTag
                    ArgChecks().clearField(coefficientAField)
                    coefficientAField.tag = userTag
                    clearResults()
                }
            }

            if (coefficientBField.text.hashCode() == editable.hashCode()) {
                if (coefficientBField.tag == userTag) {
                    coefficientBField.tag = systemTag
                    ArgChecks().clearField(coefficientBField)
                    coefficientBField.tag = userTag
                    clearResults()
                }
            }

            if (coefficientCField.text.hashCode() == editable.hashCode()) {
                if (coefficientCField.tag == userTag) {
                    coefficientCField.tag = systemTag
                    ArgChecks().clearField(coefficientCField)
                    coefficientCField.tag = userTag
                    clearResults()
                }
            }

            if (angleEquationField.text.hashCode() == editable.hashCode()) {
                clearResults()
            }
        }
    }

    /**
     * Each tag must be set to userTag before its watcher is attached. A field whose tag is still
     * null fails the watcher's tag check, so edits to it would leave old results on screen.
     */
    private fun setupEditTextListeners() {
        x1Field.setTag(userTag)
        y1Field.setTag(userTag)
        x2Field.setTag(userTag)
        y2Field.setTag(userTag)
        x1Field.addTextChangedListener(textWatcher)
        y1Field.addTextChangedListener(textWatcher)
        x2Field.addTextChangedListener(textWatcher)
        y2Field.addTextChangedListener(textWatcher)

        pointXField.setTag(userTag)
        pointYField.setTag(userTag)
        slopeInputField.setTag(userTag)
        pointXField.addTextChangedListener(textWatcher)
        pointYField.addTextChangedListener(textWatcher)
        slopeInputField.addTextChangedListener(textWatcher)

        interceptInputField.setTag(userTag)
        interceptInputField.addTextChangedListener(textWatcher)

        coefficientAField.setTag(userTag)
        coefficientBField.setTag(userTag)
        coefficientCField.setTag(userTag)
        coefficientAField.addTextChangedListener(textWatcher)
        coefficientBField.addTextChangedListener(textWatcher)
        coefficientCField.addTextChangedListener(textWatcher)

        coefficientAField.setTag(userTag)
        coefficientBField.setTag(userTag)
        coefficientCField.setTag(userTag)
        coefficientAField.addTextChangedListener(textWatcher)
        coefficientBField.addTextChangedListener(textWatcher)
        coefficientCField.addTextChangedListener(textWatcher)

    }

    /**
     * Resets the title, which the back handler changes to from when it removes the fragment on
     * top.
     */
    override fun onResume() {
        super.onResume()
        activity?.setTitle(R.string.linea_recta)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ecuaciones, container, false)
    }

    /**
     * Binds every view before anything uses it, since the watcher, the click listeners and the
     * calculate methods all read these lateinit fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adView = view.findViewById(R.id.adViewEcuacion)

        ordinaryLayout = view.findViewById(R.id.lyInOrdinaria)
        generalLayout = view.findViewById(R.id.lyInGeneral)
        twoPointsLayout = view.findViewById(R.id.lyE2Puntos)
        resultsLayout = view.findViewById(R.id.lyResultados)
        slopePointLayout = view.findViewById(R.id.lyPendientePunto)
        ordinaryEquationTitle = view.findViewById(R.id.txtTitEcOrdinaria)
        ordinaryTitle = view.findViewById(R.id.txtTitOrdinaria)

        slopeEquationField = view.findViewById(R.id.txtEPendiente)
        angleEquationField = view.findViewById(R.id.txtEAngulo)
        ordinaryEquationField = view.findViewById(R.id.txtEOrdinaria)
        generalEquationField = view.findViewById(R.id.txtEGeneral)
        interceptEquationField = view.findViewById(R.id.txtEInterseccion)

        coefficientAField = view.findViewById(R.id.txtA)
        coefficientBField = view.findViewById(R.id.txtB)
        coefficientCField = view.findViewById(R.id.txtC)
        slopeInputField = view.findViewById(R.id.txtEPendienteIn)
        interceptInputField = view.findViewById(R.id.txtEOrdenada)
        pointXField = view.findViewById(R.id.txtEXPunto)
        pointYField = view.findViewById(R.id.txtEYPunto)
        x1Field = view.findViewById(R.id.txtX1)
        y1Field = view.findViewById(R.id.txtY1)
        x2Field = view.findViewById(R.id.txtX2)
        y2Field = view.findViewById(R.id.txtY2)

        slopeButton = view.findViewById(R.id.btnEPendiente)
        angleButton = view.findViewById(R.id.btnEAngulo)
        ordinaryButton = view.findViewById(R.id.btnEOrdinaria)
        generalButton = view.findViewById(R.id.btnEGeneral)
        interceptButton = view.findViewById(R.id.btnEInterseccion)

        interceptFieldLayout = view.findViewById(R.id.fielEOrdenada)
        scrollView = view.findViewById(R.id.scrollEcuacion)
        calculateButton = view.findViewById(R.id.btnCalcularE)
        // Passes both the calculate button and the scroll view to FloatingButtonScrollListener;
        // showResults calls extend on the button after scrolling back.
        scrollView.setOnScrollChangeListener(FloatingButtonScrollListener(calculateButton, scrollView))
        // Layout initialization based on input type
        when (inputData) {
            // Each branch changes only the views it lists, and every other view keeps the
            // visibility set in the layout file.
            twoPointsMode -> {
                ordinaryLayout.visibility = View.GONE
                generalLayout.visibility = View.GONE
                twoPointsLayout.visibility = View.VISIBLE
            }

            // Reuses the ordinary layout for point and slope: its title becomes the m_punto
            // string, and its equation title and intercept field are hidden.
            slopePointMode -> {
                ordinaryTitle.text = requireContext().resources.getString(R.string.m_punto)
                ordinaryEquationTitle.visibility = View.GONE
                interceptFieldLayout.visibility = View.GONE
                generalLayout.visibility = View.GONE
                twoPointsLayout.visibility = View.GONE
                ordinaryLayout.visibility = View.VISIBLE
            }

            ordinaryMode -> {
                ordinaryLayout.visibility = View.VISIBLE
                slopePointLayout.visibility = View.GONE
                generalLayout.visibility = View.GONE
                twoPointsLayout.visibility = View.GONE
            }

            generalMode -> {
                ordinaryLayout.visibility = View.GONE
                generalLayout.visibility = View.VISIBLE
                twoPointsLayout.visibility = View.GONE
            }
        }

        // Calculator initialization
        this.straightLine = LineCalculator()
        // PointForm receives the four two-point fields; calculateFromTwoPoints relies on it to
        // validate them and to return their values as Rational.
        this.twoPointsInput = PointForm(requireContext(), x1Field, y1Field, x2Field, y2Field)

        // Click listeners setup
        calculateButton.setOnClickListener(FragmentClickListener(this, 0))
        // The same second argument, 0, goes to FragmentClickListener and DualModeClickListener.
        // calculateGeneral later replaces the slope button's listener and the ordinary button's
        // listener.
        slopeButton.setOnClickListener(DualModeClickListener(this, 0))
        angleButton.setOnClickListener(AnguloClickListener(this))
        ordinaryButton.setOnClickListener(OrdinariaClickListener2(this))
        generalButton.setOnClickListener(GeneralClickListener2(this))
        interceptButton.setOnClickListener(InterseccionClickListener(this))
        view.findViewById<Button>(R.id.btnGrafica).setOnClickListener(GraphClickListener(this))

        // Text watchers for the input fields
        setupEditTextListeners()

        // Editor action listeners
        y2Field.setOnEditorActionListener(FirstInputActionListener(this))

        // The last input field of each form gets its own editor action listener, following the
        // same pattern as y2Field for the two-point form.
        pointYField.setOnEditorActionListener(SecondInputActionListener(this))
        interceptInputField.setOnEditorActionListener(ThirdInputActionListener(this))

        coefficientCField.setOnEditorActionListener(FourthInputActionListener(this))

        // TYPE_NULL stops the soft keyboard from opening on the result fields, while they can
        // still take focus for their focus listeners.
        slopeEquationField.setInputType(InputType.TYPE_NULL)
        slopeEquationField.setOnFocusChangeListener(EditFocusListener(this))
        angleEquationField.setInputType(InputType.TYPE_NULL)
        angleEquationField.setOnFocusChangeListener(SlopeFocusListener(this))
        ordinaryEquationField.setInputType(InputType.TYPE_NULL)
        ordinaryEquationField.setOnFocusChangeListener(InputFocusListener(this))

        generalEquationField.setInputType(InputType.TYPE_NULL)
        generalEquationField.setOnFocusChangeListener(EditFocusListener(this))
        interceptEquationField.setInputType(InputType.TYPE_NULL)
        interceptEquationField.setOnFocusChangeListener(InputFocusListener2(this))

        // The banner loads once per view creation, after onCreate has started
        // MobileAds.initialize.
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * PointForm.validate gates everything. On failure nothing changes, including selectedMode, so
     * a later openProcedure still sends the previous mode.
     */
    fun calculateFromTwoPoints() {
        if (twoPointsInput.validate()) {
            selectedMode = 1
            val pointMap: Map<String, Rational> = twoPointsInput.getPoints()

            val x1: Rational? = pointMap["x1"]
            val y1: Rational? = pointMap["y1"]
            val x2: Rational? = pointMap["x2"]
            val y2: Rational? = pointMap["y2"]

            // The !! throws if getPoints lacks any of the keys x1, y1, x2 or y2.
            straightLine.setPointValues(x1!!, y1!!, x2!!, y2!!)

            // Only this mode calls computeFactorSums. The point-and-slope and slope-and-intercept
            // chains start at computeAngle, and the general chain starts at parseInputs.
            straightLine.computeFactorSums()
            straightLine.computeAngle()
            straightLine.computeIntercept()
            straightLine.buildOrdinaryProcess()
            straightLine.buildInterceptForm()
            straightLine.computeIntersectionX()

            showResults()
        }
    }

    /**
     * Validates the slope, x1 and y1 fields in that order and stops at the first failure because
     * of the short-circuiting &&.
     */
    fun calculateFromPointAndSlope() {
        if (ArgChecks()
                .validate(slopeInputField, requireContext(), "m") && ArgChecks().validate(pointXField, requireContext(), "x1") &&
            ArgChecks().validate(pointYField, requireContext(), "y1")
        ) {
            selectedMode = 2
            // Commas become dots, so "1,5" is parsed as 1.5.
            val sx1: String = pointXField.text.toString().replace(",", ".")
            val sy1: String = pointYField.text.toString().replace(",", ".")

            val x1 = FractionFormatter().parseFraction(sx1)
            val y1 = FractionFormatter().parseFraction(sy1)
            val sm: String = slopeInputField.text.toString().replace(",", ".")

            // A slash marks a fraction: "3/4" becomes Rational 3/4 and a slope of 0.75, and the
            // slope text comes from the stored fraction's toString. Without a slash, "0.75" goes
            // through toFloat and then setSlopeFromValue. Both parsers throw NumberFormatException
            // on malformed text.
            if (sm.contains("/")) {
                val slp: Rational = Rational.parseRational(sm)
                straightLine.slope = slp.toFloat()
                straightLine.slopeFraction = slp
                val sl = straightLine.getSlopeFraction().toString()
                straightLine.slopeText = sl
            } else {
                val sl = sm.toFloat()
                straightLine.slope = sl
                straightLine.setSlopeFromValue(sl)
            }
            // Stores the point once the slope is in place; the following chain matches the
            // two-point chain without computeFactorSums.
            LineCalculator.setFromFractions2(straightLine, x1, y1)

            straightLine.computeAngle()
            straightLine.computeIntercept()
            straightLine.buildOrdinaryProcess()
            straightLine.buildInterceptForm()
            straightLine.computeIntersectionX()

            showResults()
            // Must follow showResults, which re-enables every result button and would undo a
            // disable made before it.
            slopeButton.setImageResource(R.drawable.ic_calculate_inactive)
            slopeButton.isEnabled = false
        }
    }

    fun calculateFromSlopeIntercept() {
        if (ArgChecks().validate(slopeInputField, requireContext(),"m") && ArgChecks().validate(
                interceptInputField, requireContext(), "b"
            )
        ) {
            selectedMode = 3

            val sm: String = slopeInputField.text.toString().replace(",", ".")

            // Unlike the point-and-slope mode, the fraction branch here builds slopeText with
            // formatValue from the float and the fraction, not from getSlopeFraction.
            if (sm.contains("/")) {
                val slp: Rational = Rational.parseRational(sm)
                straightLine.slope = slp.toFloat()
                straightLine.slopeFraction = slp
                straightLine.slopeText = FractionFormatter().formatValue(straightLine.slope, slp)
            } else {
                val sl = sm.toFloat()
                straightLine.slope = sl
                straightLine.setSlopeFromValue(sl)
            }

            val sn: String = interceptInputField.text.toString().replace(",", ".")

            // The intercept gets the same fraction/decimal split. In the decimal branch the shown
            // text is the raw input after comma replacement, so "2,5" shows as "2.5", while
            // bFraction comes from parseFraction.
            if (sn.contains("/")) {
                val ss: Rational = Rational.parseRational(sn)
                straightLine.interceptY = ss.toFloat()
                straightLine.bFraction = ss
                straightLine.interceptText = FractionFormatter().formatValue(straightLine.interceptY, ss)
            } else {
                val ss = sn.toFloat()
                straightLine.interceptY = ss
                straightLine.bFraction = FractionFormatter().parseFraction(sn)
                straightLine.interceptText = sn
            }

            // The intercept comes straight from the input here, so computeIntercept is not part of
            // this chain.
            straightLine.computeAngle()
            straightLine.buildOrdinaryProcess()
            straightLine.buildInterceptForm()
            straightLine.computeIntersectionX()

            showResults()
            // Disabled after showResults for the same reason as in calculateFromPointAndSlope;
            // here both the slope and ordinary buttons are turned off.
            slopeButton.setImageResource(R.drawable.ic_calculate_inactive)
            slopeButton.isEnabled = false
            ordinaryButton.setImageResource(R.drawable.ic_calculate_inactive)
            ordinaryButton.isEnabled = false
        }
    }

    /**
     * Validates A, B and C, then copies their raw texts without comma replacement and leaves the
     * parsing to parseInputs.
     */
    fun calculateGeneral() {
        if (ArgChecks().validate(coefficientAField, requireContext(), "A") && ArgChecks().validate(
                coefficientBField, requireContext(), "B"
            ) && ArgChecks().validate(coefficientCField, requireContext(), "C")
        ) {
            selectedMode = 4
            straightLine.aText = coefficientAField.text.toString()
            straightLine.bText = coefficientBField.text.toString()
            straightLine.cText = coefficientCField.text.toString()

            straightLine.parseInputs()
            straightLine.computeNegativeSlope()
            straightLine.buildGeneralForm()
            straightLine.computeAngle()
            straightLine.buildOrdinaryProcess()
            straightLine.buildEquationText()
            straightLine.computeIntersectionX()
            // Swaps the slope and ordinary button listeners for the general-form variants. Only
            // onViewCreated sets the originals, so the swap stays in place for later calculations
            // in other modes within the same view.
            ordinaryButton.setOnClickListener(OrdinariaGralClickListener(this))
            slopeButton.setOnClickListener(PendienteGralClickListener(this))
            showResults()
            // Disabled after showResults, which would otherwise re-enable the general button.
            generalButton.setImageResource(R.drawable.ic_calculate_inactive)
            generalButton.isEnabled = false
        }
    }

    /**
     * Copies the texts already prepared in straightLine into the result fields, so it must run
     * after one of the calculation chains.
     */
    fun showResults() {
        resultsLayout.visibility = View.VISIBLE
        hideKeyboard(this)
        val pendiente = straightLine.slopeText
        val angulo = straightLine.angleDegrees
        // Shows up to four decimals with no padding, so 45.0 shows as "45" and 26.565051 as
        // "26.5651".
        val decim: DecimalFormat = DecimalFormat("#########.####")
        val formatEAngulo: String = decim.format(angulo)

        val ecOrdinaria = straightLine.equationSummary
        val ecGeneral = straightLine.equationText
        // Formats both axis crossings: an intersectionText of "-2" and an interceptText of "4"
        // give "( -2 , 0 )    ( 0 , 4 )".
        val ecInterseccion = "( " + straightLine.intersectionText + " , 0 )" + "    ( 0 , " + straightLine.interceptText + " )"

        slopeEquationField.setText(pendiente)
        angleEquationField.setText(formatEAngulo)
        ordinaryEquationField.setText(ecOrdinaria)
        generalEquationField.setText(ecGeneral)
        interceptEquationField.setText(ecInterseccion)

        // Scrolling by the negative of the current offsets brings the scroll view back to its
        // origin.
        scrollView.smoothScrollBy(0 - scrollView.scrollX, 0 - scrollView.scrollY)
        // Re-enables every result button, which is why the callers disable specific buttons only
        // after this returns.
        setCalculateButtonsEnabled(true)
        calculateButton.extend()
    }

    /**
     * Opens the procedure screen for the given tag, and every call counts toward the interstitial
     * cycle.
     */
    fun openProcedure(tag: String?) {
        hideKeyboard(this)
        adCounter++

        val values = arrayOfNulls<String>(9)
        // Fills nine fraction strings in a fixed order: x1, y1, x2, y2, the slope, then the B, A,
        // BG and CG fractions as straightLine names them.
        values[0] = straightLine.x1Fraction.toString()
        values[1] = straightLine.y1Fraction.toString()
        values[2] = straightLine.x2Fraction.toString()
        values[3] = straightLine.y2Fraction.toString()
        values[4] = straightLine.getSlopeFraction().toString()
        values[5] = straightLine.getBFraction().toString()
        values[6] = straightLine.getAFraction().toString()
        values[7] = straightLine.getBGFraction().toString()
        values[8] = straightLine.getCGFraction().toString()
        val from = tag

        val to = resources.getString(R.string.procedimiento)
        val from2 = resources.getString(R.string.ecuaciones)
        val menuOption = selectedMode

        val fn: Fragment = ProcedimientosFragment()
        val args = Bundle()
        args.putString("CASO", from)
        args.putString("TAG_ANTERIOR", from2)
        args.putStringArray("DATOS", values)
        args.putInt("OPCION_MENU", menuOption)
        fn.setArguments(args)

        val ft = parentFragmentManager.beginTransaction()
        // The fragment tagged with the ecuaciones string is hidden, not removed, so it stays in
        // the manager. The !! throws if no fragment carries that tag.
        val f1: Fragment = parentFragmentManager.findFragmentByTag(from2)!!
        ft.hide(f1)
        ft.add(R.id.container_main, fn, to)

        // Trace with adInterval 4: calls 1 and 2 commit directly, and call 3 starts loading an
        // interstitial and then commits. Call 4 either shows the ad, handing the uncommitted
        // transaction to MainAdCallback, or commits when no ad is held; either way the counter
        // resets and the cycle restarts.
        if (adCounter == adInterval - 1) {
            val adRequest: AdRequest = AdRequest.Builder().build()
            val adUnitId: String = resources.getString(R.string.ads_inter_ecuacion)
            InterstitialAd.load(
                requireContext(),
                adUnitId,
                adRequest,
                MainAdLoadCallback(this)
            )
        } else if (adCounter >= adInterval) {
            if (interstitialAd != null) {
                // The callback receives ft because this branch returns without committing the
                // transaction when an ad is shown.
                interstitialAd!!.fullScreenContentCallback = MainAdCallback(this, ft)
                if (interstitialAd != null) {
                    interstitialAd!!.show(requireActivity())
                }
            } else {
                Log.d("ADS***", "Ad wasn't loaded.")
                ft.commit()
            }
            adCounter = 0
            return
        }
        ft.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
    }

    /**
     * Delete clears every input. Because the tags are userTag, each setText fires the watcher,
     * which also clears the results and disables the result buttons. Other items return false so
     * other handlers can take them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_delete) {
            hideKeyboard(this)
            coefficientAField.setText("")
            coefficientBField.setText("")
            coefficientCField.setText("")
            slopeInputField.setText("")
            interceptInputField.setText("")
            pointXField.setText("")
            pointYField.setText("")
            x1Field.setText("")
            y1Field.setText("")
            x2Field.setText("")
            y2Field.setText("")
            // INVISIBLE keeps the space of the results in the layout, unlike GONE.
            resultsLayout.visibility = View.INVISIBLE
            val view = generalLayout
            view.requestFocus()
            return true
        }
        return false
    }

    /**
     * Acts only for an AppCompatActivity. With no focused view it skips the input method call but
     * still sets the window mode.
     */
    fun hideKeyboard(fragment: Fragment) {
        val activity = fragment.activity
        if (activity is AppCompatActivity) {
            val view: View? = activity.currentFocus
            if (view != null) {
                val imm = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    view.windowToken, 0
                )
            }
            // The mode is set on the activity window, so it stays in effect there after this call
            // returns, not only for this fragment.
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    /**
     * The watcher calls this on every input edit. It leaves the inputs and straightLine untouched.
     */
    fun clearResults() {
        slopeEquationField.setText("")
        angleEquationField.setText("")
        ordinaryEquationField.setText("")
        generalEquationField.setText("")
        interceptEquationField.setText("")
        setCalculateButtonsEnabled(false)
    }

    /**
     * The icon and the enabled state change together, so a disabled button also looks inactive.
     */
    fun setCalculateButtonsEnabled(enabled: Boolean) {
        slopeButton.setImageResource(if (enabled) R.drawable.ic_calculate else R.drawable.ic_calculate_inactive)
        slopeButton.isEnabled = enabled
        angleButton.setImageResource(if (enabled) R.drawable.ic_calculate else R.drawable.ic_calculate_inactive)
        angleButton.isEnabled = enabled
        ordinaryButton.setImageResource(if (enabled) R.drawable.ic_calculate else R.drawable.ic_calculate_inactive)
        ordinaryButton.isEnabled = enabled
        generalButton.setImageResource(if (enabled) R.drawable.ic_calculate else R.drawable.ic_calculate_inactive)
        generalButton.isEnabled = enabled
        interceptButton.setImageResource(if (enabled) R.drawable.ic_calculate else R.drawable.ic_calculate_inactive)
        interceptButton.isEnabled = enabled

    }
}
