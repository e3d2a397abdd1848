/*
 * A marker interface for holders; it declares no methods of its own.
 */
package state;

public interface Holder {
}
