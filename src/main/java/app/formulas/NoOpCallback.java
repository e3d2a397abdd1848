package app.formulas;

/**
 * Shared singleton whose a() does nothing; use instance instead of new objects.
 */
public final class NoOpCallback implements f3.b_2 {
    public static final NoOpCallback instance = new NoOpCallback();

    @Override
    public final void a() {
        // No operation - intentionally empty to satisfy the callback interface
    }
}
