package app.formulas

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Rational
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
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
import app.util.ArgChecks
import app.geometry.FloatingButtonScrollListener
import app.geometry.LineCalculator
import app.geometry.PointForm

/**
 * Screen that reads two points from four text fields and shows their midpoint in a read-only
 * field. Editing any point field clears the shown result and disables midpointButton until the
 * next successful calculation.
 */
class MidpointFragment : Fragment() {
    /**
     * The input views are lateinit and are only assigned in onViewCreated, so any method that
     * reads them must run after the view exists.
     */
    lateinit var x1Input: TextInputEditText
    lateinit var y1Input: TextInputEditText
    lateinit var x2Input: TextInputEditText
    lateinit var y2Input: TextInputEditText
    lateinit var midpointInput: TextInputEditText
    lateinit var scrollView: NestedScrollView
    lateinit var calculateButton: ExtendedFloatingActionButton
    lateinit var pointsInput: PointForm
    lateinit var line: LineCalculator
    /**
     * These hold the parsed coordinates and are assigned only by a successful calculateMidpoint;
     * reading them before that throws UninitializedPropertyAccessException.
     */
    lateinit var x1Value: Rational
    lateinit var y1Value: Rational
    lateinit var x2Value: Rational
    lateinit var y2Value: Rational
    @JvmField val adInterval = 4
    /**
     * The point fields carry one of these two tags, and the text watcher reacts only while a
     * field's tag equals userTag.
     */
    private val systemTag = "system"
    private val userTag = "user"
    private val textWatcher = MidpointTextWatcher()
    private lateinit var midpointButton: ImageButton
    lateinit var adView: AdView
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var counter = 0

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Sets the title again each time the fragment starts, not only once in onCreate.
     */
    override fun onStart() {
        super.onStart()
        activity?.setTitle(R.string.punto_medio)
    }

    /**
     * Order matters here: the four point fields must be looked up before PointForm is built from
     * them. midpointButton and midpointInput must also be assigned before clearResult runs,
     * because it touches both lateinit properties.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        x1Input = view.findViewById(R.id.txtX1)
        y1Input = view.findViewById(R.id.txtY1)
        x2Input = view.findViewById(R.id.txtX2)
        y2Input = view.findViewById(R.id.txtY2)
        midpointInput = view.findViewById(R.id.txtPuntoMedio)
        scrollView = view.findViewById(R.id.scrollPendiente)
        pointsInput = PointForm(requireContext(), x1Input, y1Input, x2Input, y2Input)
        line = LineCalculator()
        midpointButton = view.findViewById(R.id.btnMedio)
        calculateButton = view.findViewById(R.id.btnCalcularP)
        calculateButton.setOnClickListener(FragmentClickListener(this, 1))

        // Tags are set before the watchers are attached, so the first edit is already treated as a
        // user edit.
        x1Input.tag = userTag
        y1Input.tag = userTag
        x2Input.tag = userTag
        y2Input.tag = userTag
        x1Input.addTextChangedListener(textWatcher)
        y1Input.addTextChangedListener(textWatcher)
        x2Input.addTextChangedListener(textWatcher)
        y2Input.addTextChangedListener(textWatcher)
        y2Input.setOnEditorActionListener(MidpointEditorActionListener(this))
        scrollView.setOnScrollChangeListener(
            FloatingButtonScrollListener(
                calculateButton,
                scrollView
            )
        )

        // Starts the screen with an empty result and a disabled midpointButton.
        clearResult()
        midpointButton.setOnClickListener(DualModeClickListener(this, 1))
        // TYPE_NULL stops the keyboard from editing the result field; it is filled only through
        // setText.
        midpointInput.inputType = InputType.TYPE_NULL
        midpointInput.onFocusChangeListener = ResultFocusListener(this)

        adView = view.findViewById(R.id.adViewMedio)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_punto_medio, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.setTitle(R.string.punto_medio)
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // let ignores its receiver here, so mainTag is just the string resource.
                val mainTag: String = DEFAULT_FLAG.let { resources.getString(R.string.main) }
                val subTag = resources.getString(R.string.punto_medio)
                var subFrag = parentFragmentManager.findFragmentByTag(subTag)
                // The !! throws NullPointerException if no fragment with the main tag is in the
                // parent manager.
                val mainFrag = parentFragmentManager.findFragmentByTag(mainTag)!!
                // If this fragment is not found under its tag, the back press is consumed and
                // nothing happens.
                if (subFrag != null) {
                    parentFragmentManager.beginTransaction()
                        .remove(subFrag)
                        .show(mainFrag)
                        .commit()
                    activity?.setTitle(R.string.app_name)
                }
            }
        })
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
        MobileAds.initialize(requireContext()) {}
    }

    /**
     * Does nothing if validation fails, so any earlier result and button state stay as they were.
     */
    fun calculateMidpoint() {
        hideKeyboard(this)
        if (pointsInput.validate()) {
            val points = pointsInput.getPoints()
            // The !! throws if getPoints lacks any of the four keys, even after validate has
            // returned true.
            x1Value = points["x1"]!!
            y1Value = points["y1"]!!
            x2Value = points["x2"]!!
            y2Value = points["y2"]!!
            line.setPointValues(x1Value, y1Value, x2Value, y2Value)
            line.computeMidpoint()
            midpointInput.setText(line.pointText)
            midpointButton.setImageResource(R.drawable.ic_calculate)
            midpointButton.isEnabled = true
            // Moving focus to the result field fires the ResultFocusListener set in onViewCreated.
            midpointInput.requestFocus()
        }
    }

    /**
     * Called after every user edit, so a midpoint is never shown next to points it was not
     * computed from.
     */
    fun clearResult() {
        midpointInput.setText("")
        midpointButton.setImageResource(R.drawable.ic_calculate_inactive)
        midpointButton.isEnabled = false
    }

    inner class MidpointTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * One watcher is shared by all four fields, so it finds the source by comparing hash codes
         * and checking the userTag. The checks are independent ifs, so more than one branch can
         * run for a single change.
         */
        override fun afterTextChanged(s: Editable) {
            if (x1Input.text.hashCode() == s.hashCode() && x1Input.tag == userTag)
                recalculateFor(x1Input)
            if (y1Input.text.hashCode() == s.hashCode() && y1Input.tag == userTag)
                recalculateFor(y1Input)
            if (x2Input.text.hashCode() == s.hashCode() && x2Input.tag == userTag)
                recalculateFor(x2Input)
            if (y2Input.text.hashCode() == s.hashCode() && y2Input.tag == userTag)
                recalculateFor(y2Input)
        }
    }

    /**
     * Passes both tags to ArgChecks, then clears the stale result.
     */
    private fun recalculateFor(target: TextInputEditText) {
        ArgChecks().recalculate(target, systemTag, userTag)
        clearResult()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
    }

    /**
     * Returning true consumes the delete item; other items return false so they can be handled
     * elsewhere.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_delete -> {
                pointsInput.clear()
                true
            }
            else -> false
        }
    }

    /**
     * Has no effect unless the host is an AppCompatActivity. The keyboard is hidden only when some
     * view has focus, but the window is always set to keep the keyboard hidden.
     */
    fun hideKeyboard(fragment: Fragment) {
        val activity = fragment.activity
        if (activity is AppCompatActivity) {
            val view: View? = activity.currentFocus
            if (view != null) {
                val imm: InputMethodManager =
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
            activity.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            )
        }
    }
}
