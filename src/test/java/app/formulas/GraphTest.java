/*
 * Opens the graph from the line results and checks the chart's points, its title and label, and
 * the axis limit lines. It also covers a vertical line, a horizontal line, and two equal points
 * that cannot be drawn.
 */
package app.formulas;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.mozama.lineaRecta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /** The chart's points as "(x,y)" pairs, rounded to hundredths. */
    static String points(AppDriver app) {
        ILineDataSet set = ((LineChart) app.view(R.id.grafica)).getData().getDataSets().get(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Locale.US keeps the decimal separator a dot whatever the default locale is.
            text.append(String.format(java.util.Locale.US, "(%.2f,%.2f)",
                    set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY()));
        }
        return text.toString();
    }

    @Test
    public void graphOfTheLineAndBack() {
        AppDriver app = EquationsTest.twoPoints("1", "2", "3", "8").click(R.id.btnGrafica);
        assertEquals(GraphFragment.class, app.shown().getClass());
        // The title shows the general form, while the data set's label shows the ordinary form.
        assertEquals("3x-y-1=0", app.title().replaceAll("\\s+", ""));
        LineChart chart = app.view(R.id.grafica);
        assertEquals(1, chart.getData().getDataSets().size());
        assertEquals("y=3x-1", chart.getData().getDataSets().get(0).getLabel().replaceAll("\\s+", ""));
        // These are points of y = 3x - 1: x = -2/3 gives y = -3, x = 0 gives -1, x = 1/3 gives 0,
        // and x = 7/3 gives 6.
        assertEquals("(-0.67,-3.00)(0.00,-1.00)(0.33,0.00)(2.33,6.00)", points(app));
        // The limit line on the x axis is labelled y and the one on the left axis is labelled x,
        // so each names the axis it draws.
        assertEquals("y", chart.getXAxis().getLimitLines().get(0).getLabel());
        assertEquals("x", chart.getAxisLeft().getLimitLines().get(0).getLabel());

        app.back();
        assertEquals(LineEquationFragment.class, app.shown().getClass());
        assertEquals("3", app.compact(R.id.txtEPendiente));
    }

    @Test
    public void verticalHorizontalAndUndrawableLines() {
        // With x1 = x2 = 2 the line is vertical: every point has x = 2, and y runs from -10 to 10.
        AppDriver app = EquationsTest.twoPoints("2", "1", "2", "5").click(R.id.btnGrafica);
        assertEquals("(2.00,-10.00)(2.00,0.00)(2.00,10.00)", points(app));

        // Setting y2 to 1 makes both points (2,1). The graph does not open; an error toast shows
        // and the equation screen stays.
        app.back().type(R.id.txtY2, "1").click(R.id.btnCalcularE).click(R.id.btnGrafica);
        assertEquals(LineEquationFragment.class, app.shown().getClass());
        assertEquals(app.string(R.string.error_grafica), ShadowToast.getTextOfLatestToast());

        app.back().click(R.id.cardMrdinaria).type(R.id.txtEPendienteIn, "0").type(R.id.txtEOrdenada, "4")
                .click(R.id.btnCalcularE).click(R.id.btnGrafica);
        // With m = 0 and b = 4 the line is horizontal: y = 4, with x running from -10 to 10.
        assertEquals("(-10.00,4.00)(0.00,4.00)(10.00,4.00)", points(app));
    }
}
