package internal;

import java.util.Locale;

public final class StringFormatter {
    private StringFormatter() {
    }

    /**
     * Formats with a fixed locale, so the text does not change with the device's language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
