/*
 * A contract for a service whose single method, handle, takes no arguments.
 */
package internal;

public interface RemoteService {
    void handle();
}
