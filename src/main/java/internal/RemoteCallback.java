/*
 * A contract for receiving one value of any type through call.
 */
package internal;

public interface RemoteCallback {
    void call(Object value);
}
