package state;

/**
 * A holder of a value that may be null.
 */
public final class NullHolder implements Holder {
    public final Object value;

    public NullHolder(Object value) {
        this.value = value;
    }
}
