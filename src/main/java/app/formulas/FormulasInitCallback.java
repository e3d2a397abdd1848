package app.formulas;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

//Singleton
public final class FormulasInitCallback implements OnInitializationCompleteListener{

    /**
     * Stateless, so one shared instance serves every caller; onInitializationComplete has no effect.
     */
    public static final FormulasInitCallback INSTANCE = new FormulasInitCallback();

    @Override
    public final void onInitializationComplete(InitializationStatus status){ // Intentionally empty.

    }
}
