/*
 * Checks the procedure screen that each result button of the line equation screen opens. It covers
 * the title, the LaTeX data, formula and steps, and that back returns with the result kept. It
 * walks the two-points, slope-and-point, slope-intercept and general modes. It also follows the
 * N_EVENTOS counter and the OPINION and MOSTRO flags in SharedPreferences that decide when the
 * review prompt appears.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProceduresTest {

    /**
     * Calculation steps as compacted by AppDriver, shared by the assertions below.
     */
    static String calc(AppDriver app) {
        return app.compact(R.id.mvCalculos);
    }

    @Test
    public void slopeProcedureFromTwoPointsAndBack() {
        // Points (1,2) and (3,8) give m = (8-2)/(3-1) = 6/2 = 3, and the steps show both fractions
        // before the result.
        AppDriver app = EquationsTest.twoPoints("1", "2", "3", "8").click(R.id.btnEPendiente);
        assertEquals("Procedimiento pendiente", app.title());
        String data = app.compact(R.id.mvData);
        assertTrue(data.contains("m=?") && data.contains("P_{1}(1,2)") && data.contains("P_{2}(3,8)"));
        assertTrue(app.text(R.id.mvForm).contains("\\frac{y_{2} - y_{1}}{x_{2} - x_{1}}"));
        assertTrue(calc(app).contains("m=\\frac{8-2}{3-1}") && calc(app).contains("m=\\frac{6}{2}")
                && calc(app).endsWith("m=3$$$$$$"));

        app.back();
        assertEquals(LineEquationFragment.class, app.shown().getClass());
        assertEquals("3", app.compact(R.id.txtEPendiente));
    }

    @Test
    public void everyResultOfEveryModeOpensItsProcedure() {
        AppDriver app = EquationsTest.twoPoints("1", "2", "3", "8");
        // atan(3) ≈ 71.5651°, and the ordinary form follows from y-2 = 3(x-1), so y = 3x-1.
        assertTrue(open(app, R.id.btnEAngulo).contains("θ=71.5651°"));
        String ordinary = open(app, R.id.btnEOrdinaria);
        assertTrue(ordinary.contains("y-2=3(x-1)") && ordinary.endsWith("y=3x-1$$$$$$"));
        assertTrue(open(app, R.id.btnEGeneral).endsWith("3x-y-1=0$$$$$$"));
        String intersection = open(app, R.id.btnEInterseccion);
        // From 0 = 3x-1 the x-intercept is 1/3, and b = -1 gives the point (0,-1).
        assertTrue(intersection.contains("x=\\frac{1}{3}") && intersection.contains("(0,b)=(0,-1)"));

        // Slope 3/4 through (1,2): b = 2 - 3/4 = 5/4, and multiplying by 4 gives 3x-4y+5=0.
        app.back().click(R.id.cardMPendiente).type(R.id.txtEPendienteIn, "3/4").type(R.id.txtEXPunto, "1")
                .type(R.id.txtEYPunto, "2").click(R.id.btnCalcularE);
        assertTrue(open(app, R.id.btnEOrdinaria).endsWith("y=\\frac{3}{4}x+\\frac{5}{4}$$$$$$"));
        assertTrue(open(app, R.id.btnEGeneral).endsWith("3x-4y+5=0$$$$$$"));

        // Slope -2 with b = 4 gives 2x+y-4=0, whose x-intercept is 4/2 = 2.
        app.back().click(R.id.cardMrdinaria).type(R.id.txtEPendienteIn, "-2").type(R.id.txtEOrdenada, "4")
                .click(R.id.btnCalcularE);
        assertTrue(open(app, R.id.btnEGeneral).endsWith("2x+y-4=0$$$$$$"));
        assertTrue(open(app, R.id.btnEInterseccion).contains("x=2"));

        // From 2x-4y+6=0: m = -A/B = 2/4 = 1/2 and b = -C/B = 6/4 = 3/2.
        app.back().click(R.id.cardMGeneral).type(R.id.txtA, "2").type(R.id.txtB, "-4").type(R.id.txtC, "6")
                .click(R.id.btnCalcularE);
        assertTrue(open(app, R.id.btnEPendiente).endsWith("m=\\frac{1}{2}$$$$$$"));
        String b = open(app, R.id.btnEOrdinaria);
        assertTrue(b.contains("b=\\frac{3}{2}") && b.endsWith("y=\\frac{1}{2}x+\\frac{3}{2}$$$$$$"));
        assertTrue(open(app, R.id.btnEInterseccion).contains("(0,b)=(0,\\frac{3}{2})"));
    }

    /**
     * Reads the steps before going back, so calls can be chained from the same results screen.
     */
    private static String open(AppDriver app, int button) {
        app.click(button);
        String text = calc(app);
        app.back();
        return text;
    }

    @Test
    public void reviewIsAskedOnceAfterMoreThanSixteenProcedures() {
        AppDriver app = EquationsTest.twoPoints("1", "2", "3", "8");
        SharedPreferences prefs = app.activity.getSharedPreferences(
                app.string(R.string.preference_file_key), Context.MODE_PRIVATE);

        // Each procedure opened adds one to N_EVENTOS.
        app.click(R.id.btnEAngulo).back();
        assertEquals(1, prefs.getInt("N_EVENTOS", 0));

        // At 17 the counter is expected to stay at 17, and leaving that procedure sets both
        // OPINION and MOSTRO.
        prefs.edit().putInt("N_EVENTOS", 17).commit();
        app.click(R.id.btnEAngulo);
        assertEquals(17, prefs.getInt("N_EVENTOS", 0));
        app.back();
        assertTrue(prefs.getBoolean("OPINION", false));
        assertTrue(prefs.getBoolean("MOSTRO", false));
        // The return to the equation screen after the prompt is not immediate, so the main looper
        // is advanced in 100 ms steps, at most 200 times, until that screen is shown.
        for (int i = 0; i < 200 && !(app.shown() instanceof LineEquationFragment); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(LineEquationFragment.class, app.shown().getClass());

        app.click(R.id.btnEAngulo);
        // Once the prompt has been shown, a new procedure must not have opinion set while mostro
        // is clear, so the prompt is not asked again.
        assertFalse(((ProcedimientosFragment) app.shown()).opinion && !((ProcedimientosFragment) app.shown()).mostro);
        app.back();
        assertEquals(LineEquationFragment.class, app.shown().getClass());
    }
}
