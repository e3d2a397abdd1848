package app.formulas;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Shared singleton; onInitializationComplete has an empty body, same as NoOpCallback.
 */
public final class NoOpRunnable implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
