/*
 * A click opens a new DistanceFragment with an empty argument bundle, and passes it with the
 * distance title from the owner's resources to MainFragment.showFragment.
 */
package app.formulas;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mozama.lineaRecta.R;

public final class DistanceClickListener implements View.OnClickListener {

    public final MainFragment owner;

    public DistanceClickListener(MainFragment owner) {
        this.owner = owner;
    }

    /**
     * Called when a view has been clicked.
     */
    @Override
    public void onClick(final View view) {
    	final Fragment fragment = new DistanceFragment();
        fragment.setArguments(new Bundle());
        // Read at click time, so the owner must be attached to a context then.
        final String title = owner.getResources().getString(R.string.distancia);
        owner.showFragment(fragment, title);
    }

}
