package app.formulas;

/**
 * Shared singleton; a() has an empty body, same as NoOpCallback.
 */
public final class NoOpRunnable implements f3.b_2 {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void a() {
    }
}
