/*
 * Checks the distance screen: its results for several point pairs, the procedure screen with its
 * LaTeX steps, back navigation, the error on an empty field and the delete menu item.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceTest {

    /**
     * Types all four coordinates and presses calculate; chained calls go on using the same screen.
     */
    static AppDriver measure(AppDriver app, String x1, String y1, String x2, String y2) {
        return app.type(R.id.txtX1, x1).type(R.id.txtY1, y1).type(R.id.txtX2, x2).type(R.id.txtY2, y2)
                .click(R.id.btnCalcularD);
    }

    @Test
    public void distanceEveryTimeAndItsProcedure() {
        // (0,0) to (3,4) gives sqrt(9 + 16) = 5, and (1,1) to (4,5) has the same differences 3 and
        // 4. (0,0) to (1,1) gives sqrt 2, shown to four decimals as 1.4142.
        AppDriver app = measure(new AppDriver().click(R.id.btnDistancia), "0", "0", "3", "4");
        assertEquals("5", app.text(R.id.txtDistancia));
        assertEquals("5", measure(app, "1", "1", "4", "5").text(R.id.txtDistancia));
        assertEquals("1.4142", measure(app, "0", "0", "1", "1").text(R.id.txtDistancia));

        // Pressing btnDistancia on the distance screen after a result opens the procedure screen.
        measure(app, "0", "0", "3", "4").click(R.id.btnDistancia);
        assertEquals(ProcedimientosFragment.class, app.shown().getClass());
        String calc = app.compact(R.id.mvCalculos);
        assertTrue(app.compact(R.id.mvData).contains("P_{2}(3,4)"));
        assertTrue(calc.contains("d=\\sqrt{(3-0)^{2}+(4-0)^{2}}") && calc.contains("\\sqrt{(3)^{2}+(4)^{2}}")
                && calc.contains("\\sqrt{9+16}") && calc.contains("\\sqrt{25}") && calc.endsWith("d=5$$$$$$"));
        // Back leaves the procedure screen and finds the distance screen with its result still
        // there.
        app.back();
        assertEquals(DistanceFragment.class, app.shown().getClass());
        assertEquals("5", app.text(R.id.txtDistancia));

        // Clearing x1 blanks the result, and calculating then marks x1 with an error and leaves
        // the result empty.
        app.type(R.id.txtX1, "");
        assertEquals("", app.text(R.id.txtDistancia));
        app.click(R.id.btnCalcularD);
        assertNotNull(((TextView) app.view(R.id.txtX1)).getError());
        assertEquals("", app.text(R.id.txtDistancia));
        app.menuDelete();
        assertEquals("", app.text(R.id.txtY2));
        app.back();
        assertEquals(MainFragment.class, app.shown().getClass());
    }
}
