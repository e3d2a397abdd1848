package app.formulas;

import java.util.Comparator;

/**
 * Custom point comparator, orders points by their X coordinate.
 */
public final class PointComparator<T> implements Comparator<T> {

    public final GraphFragment graph;

    /**
     * @param graph <code>GraphFragment</code> owner.
     */
    public PointComparator(GraphFragment graph) {
        this.graph = graph;
    }

    /**
     * Comparator method
     * @param o1 {@code GraphFragment.Point}
     * @param o2 {@code GraphFragment.Point}
     * @return the comparison of the X coordinates of both points
     */
    @Override
    public int compare(T o1, T o2) {
        // Anything other than a Point throws ClassCastException. The boxed values come from
        // primitive floats and are never null, and Float order puts NaN last and -0.0 before 0.0.
        final Float a = ((GraphFragment.Point) o1).xCoord;
        final Float b = ((GraphFragment.Point) o2).xCoord;
        return Comparator.nullsLast(Comparator.<Float>naturalOrder()).compare(a, b);
    }

}
