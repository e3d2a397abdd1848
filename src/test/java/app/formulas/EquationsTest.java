/*
 * Drives the line-equation screen through each of its four input modes. Each test starts at the
 * main menu, picks a mode card, types into the fields and presses calculate. The slope, angle,
 * ordinary, general and intercept results are read with their spaces removed. Other tests cover an
 * empty field, a decimal comma, the keyboard's go key, editing after a result, the delete menu
 * item, and the back path through the menus.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquationsTest {

    /**
     * Types the fields in the order x1, y1, x2, y2 and returns the driver still on the equation
     * screen, so callers can read results or click on.
     */
    static AppDriver twoPoints(String x1, String y1, String x2, String y2) {
        return new AppDriver().click(R.id.btnEcuaciones).click(R.id.cardM2Puntos)
                .type(R.id.txtX1, x1).type(R.id.txtY1, y1).type(R.id.txtX2, x2).type(R.id.txtY2, y2)
                .click(R.id.btnCalcularE);
    }

    static void assertResults(AppDriver app, String slope, String angle, String ordinary, String general,
                              String intercepts) {
        assertEquals(slope, app.compact(R.id.txtEPendiente));
        assertEquals(angle, app.compact(R.id.txtEAngulo));
        assertEquals(ordinary, app.compact(R.id.txtEOrdinaria));
        assertEquals(general, app.compact(R.id.txtEGeneral));
        assertEquals(intercepts, app.compact(R.id.txtEInterseccion));
    }

    /**
     * The angle and intercept buttons are expected on in every mode; only the slope, ordinary and
     * general buttons vary.
     */
    static void assertEnabled(AppDriver app, boolean slope, boolean ordinary, boolean general) {
        assertEquals(slope, app.view(R.id.btnEPendiente).isEnabled());
        assertTrue(app.view(R.id.btnEAngulo).isEnabled());
        assertEquals(ordinary, app.view(R.id.btnEOrdinaria).isEnabled());
        assertEquals(general, app.view(R.id.btnEGeneral).isEnabled());
        assertTrue(app.view(R.id.btnEInterseccion).isEnabled());
    }

    @Test
    public void lineFromTwoPoints() {
        AppDriver app = twoPoints("1", "2", "3", "8");
        assertEquals(View.GONE, app.view(R.id.lyInOrdinaria).getVisibility());
        assertEquals(View.GONE, app.view(R.id.lyInGeneral).getVisibility());
        // For (1,2) and (3,8), m = (8-2)/(3-1) = 3 and the angle is atan 3 ≈ 71.5651°. Then b = 2
        // - 3·1 = -1, so y = 3x - 1, and y = 0 gives the x-intercept 1/3.
        assertResults(app, "3", "71.5651", "y=3x-1", "3x-y-1=0", "(1/3,0)(0,-1)");
        assertEnabled(app, true, true, true);
    }

    @Test
    public void lineFromPointAndSlope() {
        AppDriver app = new AppDriver().click(R.id.btnEcuaciones).click(R.id.cardMPendiente);
        assertEquals(View.GONE, app.view(R.id.lyE2Puntos).getVisibility());
        assertEquals(View.GONE, app.view(R.id.fielEOrdenada).getVisibility());
        assertEquals(app.string(R.string.m_punto), app.text(R.id.txtTitOrdinaria));
        app.type(R.id.txtEPendienteIn, "3/4").type(R.id.txtEXPunto, "1").type(R.id.txtEYPunto, "2")
                .click(R.id.btnCalcularE);
        // With m = 3/4 through (1,2), b = 2 - 3/4 = 5/4. Multiplying by 4 gives 3x - 4y + 5 = 0,
        // and y = 0 gives x = -5/3.
        assertResults(app, "3/4", "36.8699", "y=3/4x+5/4", "3x-4y+5=0", "(-5/3,0)(0,5/4)");
        // The buttons for the forms the user typed in are expected off: here only the slope
        // button.
        assertEnabled(app, false, true, true);
    }

    @Test
    public void lineFromSlopeAndIntercept() {
        AppDriver app = new AppDriver().click(R.id.btnEcuaciones).click(R.id.cardMrdinaria);
        assertEquals(View.GONE, app.view(R.id.lyPendientePunto).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.fielEOrdenada).getVisibility());
        app.type(R.id.txtEPendienteIn, "-2").type(R.id.txtEOrdenada, "4").click(R.id.btnCalcularE);
        // With m = -2 and b = 4, the angle is 180° - atan 2 ≈ 116.5651°, and y = 0 gives the
        // x-intercept 2.
        assertResults(app, "-2", "116.5651", "y=-2x+4", "2x+y-4=0", "(2,0)(0,4)");
        assertEnabled(app, false, false, true);
    }

    @Test
    public void lineFromGeneralForm() {
        AppDriver app = new AppDriver().click(R.id.btnEcuaciones).click(R.id.cardMGeneral);
        assertEquals(View.GONE, app.view(R.id.lyInOrdinaria).getVisibility());
        assertEquals(View.GONE, app.view(R.id.lyE2Puntos).getVisibility());
        app.type(R.id.txtA, "2").type(R.id.txtB, "-4").type(R.id.txtC, "6").click(R.id.btnCalcularE);
        // For 2x - 4y + 6 = 0: m = -A/B = 1/2, b = -C/B = 3/2, and the x-intercept is -C/A = -3.
        assertResults(app, "1/2", "26.5651", "y=1/2x+3/2", "2x-4y+6=0", "(-3,0)(0,3/2)");
        assertEnabled(app, true, true, false);
    }

    @Test
    public void emptyFieldShowsErrorAndComputesNothing() {
        // Leaving y1 empty marks that field with an error and keeps the results layout gone.
        AppDriver app = twoPoints("1", "", "3", "8");
        assertNotNull(((TextView) app.view(R.id.txtY1)).getError());
        assertEquals(View.GONE, app.view(R.id.lyResultados).getVisibility());

        app.type(R.id.txtY1, "2");
        // Typing into the field afterwards clears its error.
        assertNull(((TextView) app.view(R.id.txtY1)).getError());
    }

    @Test
    public void decimalCommaGoKeyEditAndDelete() {
        // The text 1,5 is read as 1.5, so m = 1.5/2 = 3/4.
        AppDriver app = twoPoints("0", "0", "2", "1,5");
        assertEquals("3/4", app.compact(R.id.txtEPendiente));

        app.type(R.id.txtY2, "4");
        // Editing a field after a result blanks that result and turns the angle button off until
        // the next calculation.
        assertEquals("", app.text(R.id.txtEPendiente));
        assertFalse(app.view(R.id.btnEAngulo).isEnabled());

        ((TextView) app.view(R.id.txtY2)).onEditorAction(EditorInfo.IME_ACTION_GO);
        AppDriver.idle();
        assertEquals("2", app.compact(R.id.txtEPendiente));

        app.menuDelete();
        assertEquals("", app.text(R.id.txtX1));
        assertEquals("", app.text(R.id.txtY2));
        // Delete empties every field and leaves the results layout invisible rather than gone.
        assertEquals(View.INVISIBLE, app.view(R.id.lyResultados).getVisibility());
    }

    @Test
    public void backReturnsToTheModeMenuThenTheMainMenu() {
        // Back from the results returns to the mode menu, shown again under its own title; a
        // second back reaches the main menu.
        AppDriver app = twoPoints("1", "2", "3", "8").back();
        assertEquals(EquationMenuFragment.class, app.shown().getClass());
        assertTrue(app.shown().requireView().isShown());
        assertEquals(app.string(R.string.from), app.title());
        app.back();
        assertEquals(MainFragment.class, app.shown().getClass());
    }
}
