/*
 * Holds the shared metric key named "long", typed for Long values.
 */
package metrics;

public final class Constants {
    public static final MetricKey<Long> LONG_METRIC = new MetricKey<>("long");

    private Constants() {
    }
}
