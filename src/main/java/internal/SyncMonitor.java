package internal;

/**
 * An object to synchronize on.
 */
public final class SyncMonitor {
}
