/*
 * A marker interface with no methods; implementations carry only the type.
 */
package internal;

public interface Extension {
}
