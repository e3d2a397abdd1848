/*
 * Draws a straight line on a chart and shows a banner ad. The line arrives as its slope and two
 * intercepts, each a numerator/denominator pair, plus two equation strings. onCreate rebuilds
 * these as Rationals from the arguments, sets the title and registers a back handler that removes
 * this fragment and reshows the equations fragment. onViewCreated then turns those fields into
 * chart points, so the arguments must be set before creation. A zero slope gives three points in a
 * horizontal row and an infinite or NaN slope three in a vertical column. Any other slope gives
 * four points built from intercepts shifted by roundToNiceMultiple and sorted by x with
 * PointComparator.
 */
package app.formulas;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Rational;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mozama.lineaRecta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Class extends Fragment.
 */
public final class GraphFragment extends Fragment {

    //Constants
    public static final int DEFAULT_INDEX = 0;

    //General vars
    public String ordinaryEquation;
    /**
     * Used as the activity title in onCreate; stays null if no arguments were given.
     */
    public String generalEquation;
    /**
     * A zero denominator in the bundle yields an infinite or NaN Rational, which onViewCreated
     * draws as a vertical line.
     */
    public Rational slope;
    /**
     * The x where the line crosses y = 0; plotted as (xIntercept, 0), and used as the x of a
     * vertical line.
     */
    public Rational xIntercept;
    /**
     * The b of y = mx + b; plotted as (0, yIntercept), and used as the height of a horizontal
     * line.
     */
    public Rational yIntercept;

    //View elements
    public AdView adView;
    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    public LineChart chart;

    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get the variables from bundle
        final Bundle bundle = getArguments();
        // Without arguments all of these fields stay null, and onViewCreated dereferences slope,
        // so arguments are a precondition.
        if (bundle != null) {
            ordinaryEquation = bundle.getString("ordinaria");
            generalEquation = bundle.getString("general");

            // Keys match those GraphClickListener writes; a missing key reads as 0, so a missing
            // denominator turns the Rational into NaN or infinity.
            final int nPendiente = bundle.getInt("nPendiente");
            final int dPendiente = bundle.getInt("dPendiente");
            final int nX = bundle.getInt("nX");
            final int dX = bundle.getInt("dX");
            final int nB = bundle.getInt("nB");
            final int dB = bundle.getInt("dB");
            // Example: nPendiente 2 and dPendiente 1 give slope 2, while 0/0 gives NaN.
            slope = new Rational(nPendiente, dPendiente);
            xIntercept = new Rational(nX, dX);
            yIntercept = new Rational(nB, dB);
        }

        //Set title and button
        requireActivity().setTitle(generalEquation);
        // getActivity can be null when the fragment is not attached, so registration is skipped
        // then.
        final ComponentActivity hostActivity = getActivity();
        if (hostActivity != null) {
            final OnBackPressedDispatcher dispatcher = hostActivity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // Passing this fragment as lifecycle owner removes the callback when the fragment
                // is destroyed, so it only intercepts back while the graph exists.
                dispatcher.addCallback(
                    this,
                    new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            // Same string tags GraphClickListener used when adding this fragment
                            // and hiding the equations fragment.
                            final var currentFragmentTag = getResources().getString(R.string.grafica);
                            final var descriptionFragmentTag = getResources().getString(R.string.ecuaciones);
                            final Fragment currentFragment = getParentFragmentManager()
                                    .findFragmentByTag(currentFragmentTag);
                            final Fragment descriptionFragment = getParentFragmentManager()
                                    .findFragmentByTag(descriptionFragmentTag);
                            Objects.requireNonNull(descriptionFragment);

                            // Null when the graph is no longer in the manager; the press is then
                            // swallowed without effect.
                            if (currentFragment != null) {
                                //Current is visible: remove current and show last.
                                final FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                                // Removing and showing in one transaction swaps the screens in a
                                // single commit.
                                ft.remove(currentFragment);
                                ft.show(descriptionFragment);
                                ft.commit();
                                // Restores the app title, since onCreate replaced it with the
                                // general equation.
                                Activity activity = getActivity();
                                if (activity != null)
                                    activity.setTitle(R.string.linea_recta);
                            }
                        }
                    });
            }
        }

        //Initialize admob
        MobileAds.initialize(requireContext(), MainMenuInitCallback.INSTANCE);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grafica, container, false);
    }

    /**
     * Runs after onCreate, so the equation fields are already set; builds the points, styles the
     * data set, axes and legend, starts the animation and loads the ad.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        //Initialize components
        chart = view.findViewById(R.id.grafica);

        //Obtener el color de fondo y el color secundario variante
        final var typedValue = new TypedValue();
        // typedValue is reused, so each resolved data value is copied out before the next
        // resolveAttribute overwrites it.
        final Resources.Theme theme = requireContext().getTheme();
        theme.resolveAttribute(R.attr.colorOnPrimary, typedValue, true);
        // Used below as the chart background.
        final var colorFondo = typedValue.data;
        theme.resolveAttribute(R.attr.colorSecondaryVariant, typedValue, true);
        final var colorPrimarioVariante = typedValue.data;

        //Calculate coordinates
        final ArrayList<Entry> data = new ArrayList<>();
        // Zero slope means horizontal; infinite or NaN slope (zero denominator) is drawn as
        // vertical, since the general branch divides by the slope.
        if (slope.isZero()
                || slope.isInfinite()
                || slope.isNaN()) {
            //Horizontal or vertical lines
            if (slope.isZero()) {
                //Horizontal line
                //Left border
                final var y = yIntercept.floatValue();
                // Spans x from -10 to 10 at height b; for b = 3 the entries are (-10,3), (0,3),
                // (10,3).
                data.add(new Entry(-10, y));
                //Center
                final var y2 = yIntercept.floatValue();
                data.add(new Entry(0, y2));
                //Right border
                final var y3 = yIntercept.floatValue();
                data.add(new Entry(10, y3));
            } else {
                //Vertical line
                //Bottom border
                final var x = xIntercept.floatValue();
                // Spans y from -10 to 10 at x = xIntercept; for xIntercept 4 the entries are
                // (4,-10), (4,0), (4,10).
                data.add(new Entry(x, -10));
                //Center
                final var x2 = xIntercept.floatValue();
                data.add(new Entry(x2,0));
                //Upper border
                final var x3 = xIntercept.floatValue();
                data.add(new Entry(x3, 10));
            }
        } else {
            //Others lines
            final Rational xNice = roundToNiceMultiple(xIntercept);
            //y = m * xNice + b
            final Rational xNiceMultiplicado = new Rational(
                    xNice.getNumerator() * slope.getNumerator(),
                    xNice.getDenominator() * slope.getDenominator());
            // Adds b by cross-multiplying, (p/q)+(r/s) = (p*s + r*q)/(q*s). Example for y = 2x + 4
            // with xIntercept -2: xNice is -7, times 2 is -14, plus 4 gives -10.
            final Rational yEnXNice = new Rational(
                    xNiceMultiplicado.getNumerator() * yIntercept.getDenominator()
                            + yIntercept.getNumerator() * xNiceMultiplicado.getDenominator(),
                    xNiceMultiplicado.getDenominator() * yIntercept.getDenominator());
            //x = (yNice - b) / m
            final Rational yNice = roundToNiceMultiple(yIntercept);
            // Multiplying by -1/1 makes tempX1 equal to -b.
            final Rational tempX0 = new Rational(-1, 1);
            final Rational tempX1 = new Rational(
                    tempX0.getNumerator() * yIntercept.getNumerator(),
                    tempX0.getDenominator() * yIntercept.getDenominator());
            // tempY1 = yNice - b; in the example yNice is 9 and b is 4, so this is 5.
            final Rational tempY1 = new Rational(
                    tempX1.getNumerator() * yNice.getDenominator()
                            + yNice.getNumerator() * tempX1.getDenominator(),
                    tempX1.getDenominator() * yNice.getDenominator());
            // Division by the slope swaps its numerator and denominator: 5 divided by 2/1 is 5/2,
            // so the fourth point is (2.5, 9).
            final Rational xSlope = new Rational(
                    slope.getDenominator() * tempY1.getNumerator(),
                    tempY1.getDenominator() * slope.getNumerator());
            // A point at the shifted x, both intercepts, and a point at the shifted y; the example
            // gives (-7,-10), (-2,0), (0,4), (2.5,9).
            final var coordinates = new Point[] {
                new Point(xNice.floatValue(), yEnXNice.floatValue()),
                new Point(xIntercept.floatValue(), 0),
                new Point(0, yIntercept.floatValue()),
                new Point(xSlope.floatValue(), yNice.floatValue())
            };

            //Sort array
            final var comparator = new PointComparator<>(this);
            // MPAndroidChart line data expects entries in ascending x order, so the four points
            // are sorted by x first.
            Arrays.sort(coordinates, comparator);

            //Create data entries
            for (int i = 0; i < 4; i++) {
                // Four entries, one per point in the sorted array.
                final Point coord = coordinates[i];
                data.add(new Entry(coord.xCoord, coord.yCoord));
            }
        }

        //Create and configure data set
        final var dataSet = new LineDataSet(data, ordinaryEquation);
        final int primaryColor = ContextCompat.getColor(requireContext(), R.color.primaryColor);
        dataSet.setColor(primaryColor);
        // A thick stroke in the primary color; value labels at each point use the variant color.
        dataSet.setLineWidth(3.5F);
        dataSet.setValueTextColor(colorPrimarioVariante);

        //Get axes
        final XAxis xAxis = chart.getXAxis();
        // The left axis is the only y axis styled here.
        final YAxis yAxis = chart.getAxisLeft();

        //Set colors
        xAxis.setTextColor(colorPrimarioVariante);
        yAxis.setTextColor(colorPrimarioVariante);

        //Set text size
        xAxis.setTextSize(11f);
        yAxis.setTextSize(11f);

        //Set axis lines with their labels
        final var labelEjeX = new LimitLine("y");
        // Each label line is drawn solid in the same color and size as the axis text.
        labelEjeX.disableDashedLine();
        labelEjeX.setLineColor(colorPrimarioVariante);
        labelEjeX.setTextColor(colorPrimarioVariante);
        labelEjeX.setTextSize(11f);
        final var labelEjeY = new LimitLine("x");
        labelEjeY.disableDashedLine();
        labelEjeY.setLineColor(colorPrimarioVariante);
        labelEjeY.setTextColor(colorPrimarioVariante);
        labelEjeY.setTextSize(11f);
        // The line added to the x axis is labeled "y", and the one on the y axis "x".
        xAxis.addLimitLine(labelEjeX);
        yAxis.addLimitLine(labelEjeY);

        //Config and turn on chart
        final var dataSets = new ILineDataSet[] { dataSet };
        // A single data set, so the legend shows one entry labeled with ordinaryEquation.
        final var lineData = new LineData(dataSets);
        chart.setData(lineData);
        // Hides the description text; the legend is enlarged to 18 and recolored for the theme.
        chart.getDescription().setEnabled(false);
        chart.getLegend().setTextColor(colorPrimarioVariante);
        chart.getLegend().setTextSize(18f);
        chart.setBackgroundColor(colorFondo);
        // Animation durations are in milliseconds: 1000 along x, 500 along y.
        chart.animateXY(1000, 500);

        //Initialize ads
        adView = view.findViewById(R.id.adViewGrafica);
        // MobileAds was initialized in onCreate, before this request is made.
        final var adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Shifts x by a step that depends on its magnitude and sign.
     * @param x <code>Rational</code> to be shifted
     * @return the shifted <code>Rational</code>
     */
    public final Rational roundToNiceMultiple(final Rational x) {
        // xBonito is an offset that moves x further from zero by 2, 5, 10 or 100, chosen by the
        // range x falls in.
        int xBonito;
        final var xDecimal = x.floatValue();
        // Example: x = 3/2 is 1.5, which lands in the second range, so 5 is added and the result
        // is 13/2.
        if (xDecimal >= 0 && xDecimal < 1) {
            xBonito = 2;
        } else if (xDecimal >= 1 && xDecimal < 10) {
            xBonito = 5;
        } else if (xDecimal >= 10 && xDecimal < 100) {
            xBonito = 10;
        } else if (xDecimal >= 100) {
            xBonito = 100;
        } else if (xDecimal < 0 && xDecimal >= -1) {
            xBonito = -2;
        } else if (xDecimal < -1 && xDecimal >= -10) {
            xBonito = -5;
        } else if (xDecimal < -10 && xDecimal >= -100) {
            xBonito = -10;
        } else if (xDecimal < -100) {
            xBonito = -100;
        } else {
            // Every finite or infinite float matches a range above, so only NaN reaches this
            // branch and is left unshifted.
            xBonito = 0;
        }
        final var offset = new Rational(xBonito, 1);
        // Adds offset/1 by cross-multiplication; for x = -1/2 the offset is -2, giving (-1 - 4)/2
        // = -5/2.
        return new Rational(
                x.getNumerator() * offset.getDenominator() + offset.getNumerator() * x.getDenominator(),
                x.getDenominator() * offset.getDenominator());
    }

    /**
     * Class to hold points.
     */
    public static final class Point {
        /**
         * Floats so the coordinates feed Entry directly.
         */
        public final float xCoord;
        public final float yCoord;

        /**
         * Instance of <code>Point</code> with custom parameters.
         * @param xCoord X coordinate of the point.
         * @param yCoord Y coordinate of the point.
         */
        public Point(final float xCoord, final float yCoord) {
            this.xCoord = xCoord;
            this.yCoord = yCoord;
        }

        @NonNull
        @Override
        public String toString() {
            return "Coordenadas(x="
                    + xCoord
                    + ", y="
                    + yCoord
                    + ')';
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Point)) {
                return false;
            } else {
                final var otherPoint = (Point) other;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // matches the floatToIntBits values used in hashCode.
                if (Float.compare(this.xCoord, otherPoint.xCoord) != 0)
                    return false;
                else if (Float.compare(this.yCoord, otherPoint.yCoord) != 0)
                    return false;
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines both coordinates' bit patterns as 31 * xBits + yBits, so equal points hash
            // alike.
            int result = Float.floatToIntBits(xCoord);
            result = 31 * result;
            result += Float.floatToIntBits(yCoord);
            return result;
        }
    }
}
