/*
 * A contract for exposing a configuration object of unspecified type.
 */
package metrics;

public interface Formatter {
    Object getConfig();
}
