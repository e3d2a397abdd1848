package internal;

/**
 * A count that starts at the value it is given.
 */
public final class Counter {
    public int value;

    public Counter(int value) {
        this.value = value;
    }
}
