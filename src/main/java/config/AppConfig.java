package config;

import java.util.function.Supplier;

/**
 * The app's configuration; it holds no settings yet.
 */
public final class AppConfig {
    public static final Supplier<AppConfig> SUPPLIER = AppConfig::new;

    public Object value() {
        return null;
    }
}
