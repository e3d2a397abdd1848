/*
 * Reads two points from four input fields and shows the distance between them in a read-only
 * result field. PointForm validates the fields and turns them into Rational values, LineCalculator
 * computes the distance, and DecimalFormat rounds it. Every user edit goes through the shared
 * textWatcher, which runs ArgChecks and calls clearResult. clearResult empties the result,
 * disables the procedure button and sets modo back to 0, so the floating button computes once per
 * set of inputs. onViewCreated must run before any listener fires, because it assigns every
 * lateinit view and helper the listeners use.
 */
package app.formulas

import app.geometry.FloatingButtonScrollListener
import app.geometry.LineCalculator
import app.geometry.PointForm
import app.util.ArgChecks
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Rational
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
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
import java.text.DecimalFormat

class DistanceFragment : Fragment() {
	companion object {
		/**
		 * Process a user edit of an input field and clear the now stale result
		 */
		private fun saveInput(context: DistanceFragment, input: TextInputEditText) {
			ArgChecks().recalculate(input, context.systemTag, context.userTag)
			// Clearing here means a result never stays on screen after its inputs change, and
			// resetting modo lets the next floating button press compute again.
			context.clearResult()
		}

		/**
		 * Used as the result field's inputType; zero sets no text input class on that field.
		 */
		private const val NO_FLAGS = 0x00000000
	}

	private lateinit var adView: AdView
	private var mInterstitialAd: InterstitialAd? = null
	private lateinit var txtX1: TextInputEditText
	private lateinit var txtY1: TextInputEditText
	private lateinit var txtX2: TextInputEditText
	private lateinit var txtY2: TextInputEditText
	private lateinit var result: EditText
	private lateinit var calcbtn: ImageButton
	private lateinit var scrollview: NestedScrollView
	private lateinit var fabCalcular: ExtendedFloatingActionButton
	private lateinit var form: PointForm
	private lateinit var line: LineCalculator
	/**
	 * Holds the last computed points and is unset until calculateDistance succeeds. The procedure
	 * button reads these values, but it is only enabled after a successful calculation, so they
	 * are set whenever it can be clicked.
	 */
	private lateinit var x1: Rational
	private lateinit var y1: Rational
	private lateinit var x2: Rational
	private lateinit var y2: Rational
	/**
	 * 0 means a calculation is allowed; 1 means the current inputs were already calculated by the
	 * floating button.
	 */
	private var modo = 0
	private val precision = 4
	/**
	 * textWatcher only processes fields whose tag equals userTag; ArgChecks receives both tags.
	 */
	private val systemTag = "system"
	private val userTag = "user"

	/**
	 * Click listener for the procedure button: opens the procedure of the distance shown
	 */
	private class ProcedureClickListener(val f: DistanceFragment) : View.OnClickListener {
		override fun onClick(view: View?) {
			f.hideKeyboard(f)
			val args = Bundle()
			args.putString("CASO", "DISTANCIA")
			args.putString("TAG_ANTERIOR", f.resources.getString(R.string.distancia))
			// Coordinates are passed as Rational strings in the fixed order x1, y1, x2, y2.
			args.putStringArray("DATOS", arrayOf(f.x1.toString(), f.y1.toString(), f.x2.toString(), f.y2.toString()))
			val procedure = ProcedimientosFragment()
			procedure.arguments = args
			// Hiding instead of replacing keeps this fragment and its typed inputs alive
			// underneath the procedure screen.
			f.parentFragmentManager.beginTransaction().hide(f)
				.add(R.id.container_main, procedure, f.resources.getString(R.string.procedimiento))
				.commit()
		}
	}

	/**
	 * Click listener for the action button: calculates once for each set of inputs, since
	 * clearResult sets modo back to 0 when they change
	 */
	private class ActionClickListener(val f: DistanceFragment) : View.OnClickListener {
		override fun onClick(view: View?) {
			// Only this path sets modo; EditorActionListener calculates without touching it.
			if (f.modo == 0) {
				f.calculateDistance()
				f.modo = 1
			} else {
				// Repeated presses show this toast until an input edit calls clearResult.
				Toast.makeText(f.requireContext(),
					f.resources.getString(R.string.msj_value),
					Toast.LENGTH_SHORT).show()
			}
		}
	}

	/**
	 * Focus listener for the result input field
	 */
	private class FocusListener(val f: DistanceFragment) : View.OnFocusChangeListener {
		override fun onFocusChange(v: View?, hasFocus: Boolean) {
			// Runs on both gaining and losing focus, but clears only when at least one coordinate
			// is empty.
			if (f.txtX1.text.toString() == "" || f.txtY1.text.toString() == "" ||
				f.txtX2.text.toString() == "" || f.txtY2.text.toString() == "") {
				f.clearResult()
			}
		}
	}

	/**
	 * Editor action listener for the last input field, when the enter is clicked,
	 * perform the corresponding calculation
	 */
	private class EditorActionListener(val f: DistanceFragment) :
		TextView.OnEditorActionListener {
		override fun onEditorAction(
			v: TextView?,
			actionId: Int,
			event: KeyEvent?
		): Boolean {
			// Only IME_NULL triggers a calculation; any other action id is ignored.
			if (when (actionId) {
					EditorInfo.IME_NULL -> true
					else -> false
				}) {
				f.calculateDistance()
			}
			// Returning true consumes every editor action, including the ones that did not
			// calculate.
			return true
		}
	}

	/**
	 * TextWatcher for all input fields
	 */
	private val textWatcher: TextWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
		}

		override fun afterTextChanged(s: Editable) {
			// One watcher serves all four fields, so each line compares the hash of a field's
			// current text with s to find the field that changed. Only a field tagged userTag is
			// passed to saveInput.
			if (txtX1.text.hashCode() == s.hashCode()) if (txtX1.tag == userTag) saveInput(this@DistanceFragment, txtX1)
			if (txtY1.text.hashCode() == s.hashCode()) if (txtY1.tag == userTag) saveInput(this@DistanceFragment, txtY1)
			if (txtX2.text.hashCode() == s.hashCode()) if (txtX2.tag == userTag) saveInput(this@DistanceFragment, txtX2)
			if (txtY2.text.hashCode() == s.hashCode()) if (txtY2.tag == userTag) saveInput(this@DistanceFragment, txtY2)
		}
	}

	/**
	 * Call the result action by pressing the corresponding button
	 * Call the PointForm class to verify text
	 * Get the rational numbers from input and transfer to LineCalculator
	 * Calculate
	 * Round and enable result in result EditText
	 */
	private fun calculateDistance() {
		// The keyboard is hidden even when validation fails.
		hideKeyboard(this)
		// On failed validation the result, button state and stored points are left unchanged.
		if (form.validate()) {
			val map: Map<String, Rational> = form.getPoints()
			// Throws if getPoints lacks one of the four keys.
			x1 = map["x1"]!!
			y1 = map["y1"]!!
			x2 = map["x2"]!!
			y2 = map["y2"]!!
			line.setPointValues(x1, y1, x2, y2)
			line.computeDistance()
			// At most four fraction digits, with trailing zeros dropped: a distance of 1.41421356
			// shows as 1.4142, and 5.0 shows as 5.
			val f = DecimalFormat("#########.####")
			result.setText(f.format(line.distance))
			// The procedure button is enabled only here, after x1 to y2 have been assigned.
			calcbtn.setImageResource(R.drawable.ic_calculate)
			calcbtn.isEnabled = true
			// Focusing the result fires FocusListener, which finds all fields filled and keeps the
			// result.
			result.requestFocus()
			scrollview.smoothScrollTo(0, 0)
			// Shrinking the floating button leaves the result at the top of the scroll view
			// unobstructed.
			fabCalcular.shrink()
		}
	}

	/*
	 * Clear the result edit text
	 */
	private fun clearResult() {
		result.setText("")
		calcbtn.setImageResource(R.drawable.ic_calculate_inactive)
		calcbtn.isEnabled = false
		modo = 0
	}

	/*
	 * Inflate the options menu
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.menu, menu)
	}

	/*
	 * Clear all input EditText when the delete (R.id.menu_delete) option is clicked
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Any item other than menu_delete returns false, so it is left to other handlers.
		var result = false
		if (item.itemId == R.id.menu_delete) {
			hideKeyboard(this)
			form.clear()
			result = true
		}
		return result
	}

	/**
	 * Layout instance for variables,
	 * components declaration, buttons, scrollListener, input restrictions and listeners,
	 * Initialize banner ad
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		txtX1 = view.findViewById(R.id.txtX1)
		txtY1 = view.findViewById(R.id.txtY1)
		txtX2 = view.findViewById(R.id.txtX2)
		txtY2 = view.findViewById(R.id.txtY2)
		result = view.findViewById(R.id.txtDistancia)
		calcbtn = view.findViewById(R.id.btnDistancia)
		scrollview = view.findViewById(R.id.scrollDistancia)
		// PointForm is given all four fields here and reads them later in calculateDistance.
		form = PointForm(requireContext(), txtX1, txtY1, txtX2, txtY2)
		line = LineCalculator()
		fabCalcular = view.findViewById(R.id.btnCalcularD)
		fabCalcular.setOnClickListener(ActionClickListener(this))
		scrollview.setOnScrollChangeListener(FloatingButtonScrollListener(fabCalcular, scrollview))
		calcbtn.setOnClickListener(ProcedureClickListener(this))
		// With no input class set, the result field shows the distance instead of taking typed
		// input.
		result.inputType = NO_FLAGS
		result.onFocusChangeListener = FocusListener(this)
		// Starts from an empty result, a disabled procedure button and modo 0, before any watcher
		// is attached.
		clearResult()
		// Tags are set before the watchers are added, so the first edit is already recognised as a
		// user edit.
		txtX1.tag = userTag
		txtY1.tag = userTag
		txtX2.tag = userTag
		txtY2.tag = userTag
		txtX1.addTextChangedListener(textWatcher)
		txtY1.addTextChangedListener(textWatcher)
		txtX2.addTextChangedListener(textWatcher)
		txtY2.addTextChangedListener(textWatcher)
		// Only the last field, txtY2, calculates on Enter.
		txtY2.setOnEditorActionListener(EditorActionListener(this))
		adView = view.findViewById(R.id.adViewDistancia)
		val adRequest = AdRequest
			.Builder().build()
		adView.loadAd(adRequest)
	}

	/**
	 * Hide soft keyboard
	 */
	private fun hideKeyboard(activity: Fragment) {
		// The parameter is a Fragment; the keyboard is hidden through its host activity.
		val hostActivity = activity.activity
		// Nothing happens unless the host is an AppCompatActivity.
		if (hostActivity is AppCompatActivity) {
			val view = hostActivity.currentFocus
			if (view != null) {
				val imm = hostActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(view.windowToken, 0)
			}
			// Applied even when no view has focus, so the keyboard also stays hidden when the
			// window regains focus.
			hostActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
		}
	}

	/*
	 * The layout for the fragment is inflated here
	 */
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_distancia, container, false)
	}

	/* Tasks and functionality initialized here */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activity?.setTitle(R.string.distancia_2)
		val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				val main = resources.getString(R.string.main)
				val distancia = resources.getString(R.string.distancia)
				val distanciaF: Fragment? = parentFragmentManager.findFragmentByTag(distancia)
				// Throws if no fragment is registered under the main tag.
				val mainF: Fragment = parentFragmentManager.findFragmentByTag(main)!!
				// If this fragment is not found under its tag, the back press is still consumed
				// and nothing changes.
				if (distanciaF != null) {
					parentFragmentManager.beginTransaction().remove(distanciaF)
							.show(mainF)
							.commit()
					activity?.setTitle(R.string.app_name)
				}
			}
		}
		// Tied to this fragment's lifecycle, so the callback is active only while the fragment is
		// at least started.
		activity?.onBackPressedDispatcher?.addCallback(this, callback)
		setHasOptionsMenu(true)
		// The completion callback is empty, and ad loading in onViewCreated does not wait for it.
		MobileAds.initialize(requireContext()) { }
	}

	override fun onStart() {
		super.onStart()
		// Sets the title again each time the fragment starts, as well as in onCreate.
		activity?.setTitle(R.string.distancia_2)
	}
}
