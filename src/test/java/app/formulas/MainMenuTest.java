/*
 * Checks, under Robolectric, that the main menu shows its four entries with their Spanish labels.
 * Each entry must open its own fragment with its own title, and back must return to MainFragment
 * with the app name as the title.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        AppDriver app = new AppDriver();
        assertEquals(app.string(R.string.app_name), app.title());
        assertEquals("Ecuaciones", app.text(R.id.btnEcuaciones));
        assertEquals("Fórmulas", app.text(R.id.btnFormulas));
        assertEquals("Punto medio", app.text(R.id.btnPuntoMedio));
        assertEquals("Distancia", app.text(R.id.btnDistancia));

        // These three arrays run in parallel: index i pairs a menu button with the title string
        // and fragment class it should lead to, so a new entry needs a slot at the same index in
        // all three.
        int[] entries = {R.id.btnEcuaciones, R.id.btnFormulas, R.id.btnPuntoMedio, R.id.btnDistancia};
        int[] titles = {R.string.from, R.string.formulas, R.string.punto_medio, R.string.distancia_2};
        Class<?>[] screens = {EquationMenuFragment.class, FormulasFragment.class, MidpointFragment.class,
                DistanceFragment.class};
        for (int i = 0; i < entries.length; i++) {
            app.click(entries[i]);
            assertEquals(screens[i], app.shown().getClass());
            assertEquals(app.string(titles[i]), app.title());
            // Going back inside the loop means the next entry is clicked from the main menu, not
            // from the screen the last entry opened.
            app.back();
            assertEquals(MainFragment.class, app.shown().getClass());
            assertEquals(app.string(R.string.app_name), app.title());
        }
    }
}
