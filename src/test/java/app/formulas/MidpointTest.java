/*
 * Drives the midpoint screen end to end. It computes a midpoint and opens its LaTeX procedure. It
 * then checks that editing a field clears the result and disables the procedure button, that
 * negative and fractional inputs work, and that the delete menu item empties the fields so
 * calculating shows a field error.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MidpointTest {

    @Test
    public void midpointAndItsProcedure() {
        AppDriver app = new AppDriver().click(R.id.btnPuntoMedio)
                .type(R.id.txtX1, "1").type(R.id.txtY1, "2").type(R.id.txtX2, "3").type(R.id.txtY2, "5")
                .click(R.id.btnCalcularP);
        // Worked case: x = (1+3)/2 = 2 and y = (2+5)/2 = 3.5; a whole result prints without a
        // decimal point.
        assertEquals("( 2 , 3.5 )", app.text(R.id.txtPuntoMedio));
        assertTrue(app.view(R.id.btnMedio).isEnabled());

        MidpointFragment midpoint = (MidpointFragment) app.shown();
        // Putting counter one short of adInterval and planting a ClosedAd steers the next
        // procedure click into the interstitial path; the test then expects the fragment to have
        // dropped its ad reference.
        midpoint.counter = midpoint.adInterval - 1;
        midpoint.interstitialAd = new AppDriver.ClosedAd();
        app.click(R.id.btnMedio);
        assertNull(midpoint.interstitialAd);
        String calc = app.compact(R.id.mvCalculos);
        assertTrue(app.compact(R.id.mvData).contains("P_{1}(1,2)"));
        // The steps keep the sums as \frac until the last line, which must end the text with the
        // decimal form M=(2,3.5).
        assertTrue(calc.contains("\\frac{1+3}{2},\\frac{2+5}{2}") && calc.contains("\\frac{4}{2},\\frac{7}{2}")
                && calc.contains("M=\\Big(2,\\frac{7}{2}\\Big)") && calc.endsWith("M=(2,3.5)$$$$$$"));
        app.back();
        assertEquals(MidpointFragment.class, app.shown().getClass());

        app.type(R.id.txtX1, "-1");
        // Editing any input is expected to blank the shown midpoint and disable the procedure
        // button until the next calculation.
        assertEquals("", app.text(R.id.txtPuntoMedio));
        assertFalse(app.view(R.id.btnMedio).isEnabled());
        app.type(R.id.txtY1, "4").type(R.id.txtX2, "3").type(R.id.txtY2, "-2").click(R.id.btnCalcularP);
        assertEquals("( 1 , 1 )", app.text(R.id.txtPuntoMedio));
        app.type(R.id.txtX2, "1/2").click(R.id.btnCalcularP);
        // "1/2" is read as a fraction: x = (-1 + 0.5)/2 = -0.25 and y = (4 + -2)/2 = 1.
        assertEquals("( -0.25 , 1 )", app.text(R.id.txtPuntoMedio));

        app.menuDelete();
        assertEquals("", app.text(R.id.txtX1));
        app.click(R.id.btnCalcularP);
        // With the fields emptied, calculating puts an error on the first field and leaves the
        // result blank.
        assertNotNull(((TextView) app.view(R.id.txtX1)).getError());
        assertEquals("", app.text(R.id.txtPuntoMedio));
        app.back();
        assertEquals(MainFragment.class, app.shown().getClass());
    }
}
