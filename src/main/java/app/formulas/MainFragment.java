/*
 * Inflates the main menu and gives each of its four buttons a listener. Each listener builds the
 * target fragment and calls showFragment with a title from resources. showFragment then hides this
 * menu and adds the new screen to the same container, in one transaction.
 */
package app.formulas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mozama.lineaRecta.R;

/**
 * Main menu: equations, formulas, midpoint and distance.
 */
public final class MainFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each listener holds this fragment, so it can reach both showFragment and getResources.
        view.findViewById(R.id.btnEcuaciones).setOnClickListener(new EquationsClickListener(this));
        view.findViewById(R.id.btnFormulas).setOnClickListener(new FormulasClickListener(this));
        view.findViewById(R.id.btnPuntoMedio).setOnClickListener(new MidpointClickListener(this));
        view.findViewById(R.id.btnDistancia).setOnClickListener(new DistanceClickListener(this));
    }

    /**
     * Hides the menu and adds fragment under title as its tag, by which its back handler finds it.
     */
    public final void showFragment(Fragment fragment, String title) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Hiding rather than replacing keeps the menu's view and state, so they are still there
        // when the menu is shown again.
        transaction.hide(this);
        transaction.add(R.id.container_main, fragment, title);
        // commit runs the transaction later on the main thread, not before this method returns.
        transaction.commit();
    }
}
