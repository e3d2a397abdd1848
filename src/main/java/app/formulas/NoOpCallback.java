package app.formulas;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Shared singleton whose onInitializationComplete does nothing; use instance instead of new objects.
 */
public final class NoOpCallback implements OnInitializationCompleteListener {
    public static final NoOpCallback instance = new NoOpCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // No operation - intentionally empty to satisfy the callback interface
    }
}
