/*
 * Shows a menu of four cards for choosing how a line equation is entered, and opens the input
 * screen for the chosen mode. onViewCreated gives each card its own listener holding this
 * fragment. openEquationInput hides the fragment tagged with the R.string.from text and adds a
 * LineEquationFragment in its place. A back-press callback registered in onCreate undoes that by
 * removing the fragment with that same tag and showing the one tagged with R.string.main. Both
 * paths look fragments up by tag in the parent fragment manager, so the tags used when these
 * fragments are added must equal those resource strings.
 */
package app.formulas;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mozama.lineaRecta.R;

import java.util.Objects;

public final class EquationMenuFragment extends Fragment {

    public final static int defaultValue = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.from);
        }

        // Created enabled, so once registered it takes every back press while this fragment is at
        // least started; when no fragment has the expected tag, the press is consumed and nothing
        // changes.
        final var callback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                //Esto debe nombrarse igual que el tag con el que se crea el fragmento
                String mainTag = getResources().getString(R.string.main);
                String backFragment = getResources().getString(R.string.from);

                Fragment from = getParentFragmentManager().findFragmentByTag(backFragment);
                Fragment main = getParentFragmentManager().findFragmentByTag(mainTag);

                // Throws NullPointerException if no fragment carries the main tag, before anything
                // is removed.
                Objects.requireNonNull(main);

                if (from != null) {
                    var transition = getParentFragmentManager().beginTransaction();
                    transition.remove(from);
                    transition.show(main);
                    transition.commit();

                    // The app name is restored as title only after a fragment was actually
                    // removed.
                    var activity = getActivity();
                    if (activity != null)
                        activity.setTitle(R.string.app_name);

                }
            }
        };

        var activity2 = getActivity();
        if (activity2 != null) {
            var callbacker = activity2.getOnBackPressedDispatcher();
            if (callbacker != null) {
                // Passing this fragment as lifecycle owner ties the callback to it, so the
                // callback is dropped when the fragment is destroyed.
                callbacker.addCallback(this, callback);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the title again on every resume, since onCreate runs only once per instance.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.from);
        }
    }

    public final void openEquationInput(String from) {
        String ecuaciones = getResources().getString(R.string.ecuaciones);
        String backTag = getResources().getString(R.string.from);

        Fragment equationFragment = new LineEquationFragment();
        Bundle arguments = new Bundle();
        // The chosen mode goes into the new fragment's arguments under the key datosIngreso.
        arguments.putString("datosIngreso", from);
        equationFragment.setArguments(arguments);

        var back = getParentFragmentManager().findFragmentByTag(backTag);


        var transition = getParentFragmentManager().beginTransaction();
        // Throws NullPointerException when the tagged menu is missing; the transaction has been
        // begun but is never committed in that case.
        Objects.requireNonNull(back);
        transition.hide(back);
        // Added rather than replaced, so the hidden menu stays in the fragment manager and can be
        // shown again; the new fragment is tagged with the R.string.ecuaciones text.
        transition.add(R.id.container_main, equationFragment, ecuaciones);
        transition.commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var v = inflater.inflate(R.layout.fragment_ecuaciones_menu, container, false);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        var pointsMode = view.findViewById(R.id.cardM2Puntos);
        // Each card gets a distinct listener class and a reference to this fragment.
        pointsMode.setOnClickListener(new TwoPointsModeClickListener(this));

        var slopeMode = view.findViewById(R.id.cardMPendiente);
        slopeMode.setOnClickListener(new SlopeModeClickListener(this));

        var ordinaryMode = view.findViewById(R.id.cardMrdinaria);
        ordinaryMode.setOnClickListener(new OrdinaryModeClickListener(this));

        var generalMode = view.findViewById(R.id.cardMGeneral);
        generalMode.setOnClickListener(new GeneralModeClickListener(this));
    }
}
