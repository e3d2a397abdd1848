/*
 * A contract for handing a service object of any type to dispatch.
 */
package internal;

public interface Dispatcher {
    void dispatch(Object service);
}
