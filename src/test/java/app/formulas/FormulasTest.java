/*
 * Checks the formulas section. Each card opens a detail screen with a title and its LaTeX
 * formulas, and back returns through the list to the main menu and the app-name title. Opening a
 * detail works even when an interstitial is shown first.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulasTest {

    @Test
    public void formulaDetailOpensAndBackReturns() {
        AppDriver app = new AppDriver().click(R.id.btnFormulas);
        assertEquals("Fórmulas", app.title());

        app.click(R.id.cardFPendiente);
        assertEquals("Pendiente", app.text(R.id.txtTitulo));
        assertTrue(app.text(R.id.mvFormula).contains("m = \\frac{y_{2} - y_{1}}{x_{2} - x_{1}}"));
        // The slope card fills both formula views; the distance card below leaves the second one
        // gone.
        assertTrue(app.text(R.id.mvFormula2).contains("m = \\tan \\theta"));
        app.back();
        assertEquals(FormulasFragment.class, app.shown().getClass());

        app.click(R.id.cardFDistancia);
        assertEquals("Distancia", app.text(R.id.txtTitulo));
        assertTrue(app.text(R.id.mvFormula).contains("d = \\sqrt{(x_{2} - x_{1})^{2} + (y_{2} - y_{1})^{2}}"));
        assertEquals(View.GONE, app.view(R.id.mvFormula2).getVisibility());
        // The first back goes from the detail to the list, the second to the main menu, whose
        // title returns to the app name.
        app.back().back();
        assertEquals(MainFragment.class, app.shown().getClass());
        assertEquals(app.string(R.string.app_name), app.title());
    }

    @Test
    public void everyThirdOpeningAsksForAnAdAndStillOpens() {
        AppDriver app = new AppDriver().click(R.id.btnFormulas);
        int[] cards = {R.id.cardFPuntoPendiente, R.id.cardFOrdinaria, R.id.cardFGeneral, R.id.cardFPuntoMedio};
        String[] titles = {"Ecuación punto-pendiente", "Ecuación ordinaria", "Ecuación general", "Punto medio"};
        for (int i = 0; i < cards.length; i++) {
            app.click(cards[i]);
            assertEquals(titles[i], app.text(R.id.txtTitulo));
            app.back();
        }
        FormulasFragment formulas = (FormulasFragment) app.shown();
        // After these four openings navigationCount is expected to be 1.
        assertEquals(1, formulas.navigationCount);

        // One step short of adThreshold and with a ready ad, the next opening shows that ad.
        // ClosedAd dismisses it at once; the detail must still open and the ad reference must be
        // cleared.
        formulas.navigationCount = formulas.adThreshold - 1;
        formulas.interstitialAd = new AppDriver.ClosedAd();
        app.click(R.id.cardFPendiente);
        assertEquals(FormulaDetailFragment.class, app.shown().getClass());
        assertNull(formulas.interstitialAd);
    }
}
