package app.formulas;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Shared singleton; onInitializationComplete has an empty body, same as NoOpCallback.
 */
public final class NoOpRunnable implements OnInitializationCompleteListener {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
