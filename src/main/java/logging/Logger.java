/*
 * Writes errors and warnings, each with its throwable, to the Android log under one shared tag.
 */
package logging;

import android.util.Log;

public final class Logger {
    private static final String TAG = "LineaRecta";

    private Logger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
