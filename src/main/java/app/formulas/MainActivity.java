/*
 * Creates the activity's single window from activity_main and puts the main menu into its
 * container, but only when there is no saved state.
 */
package app.formulas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mozama.lineaRecta.R;

/**
 * Holds every screen in R.id.container_main; it starts with the main menu under R.string.main.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the menu itself, so adding it again here
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            setTitle(R.string.app_name);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_main, new MainFragment(), getString(R.string.main))
                    .commit();
        }
    }
}
