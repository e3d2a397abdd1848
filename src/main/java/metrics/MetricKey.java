/*
 * Ties a metric name to its value type T at compile time.
 */
package metrics;

public final class MetricKey<T> {
    public final String name;

    public MetricKey(String name) {
        this.name = name;
    }
}
