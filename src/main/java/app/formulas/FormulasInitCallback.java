package app.formulas;

import f3.b_2;

//Singleton
public final class FormulasInitCallback implements b_2{

    /**
     * Stateless, so one shared instance serves every caller; a() has no effect.
     */
    public static final FormulasInitCallback INSTANCE = new FormulasInitCallback();

    @Override
    public final void a(){ // Intentionally empty.

    }
}
