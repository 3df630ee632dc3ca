/*
 * Sends every message to logcat under one fixed tag, so a single filter shows them all.
 */
package logging.util;

import android.util.Log;

/**
 * Logs the app's errors at error level.
 */
public final class ErrorLogger {
    private static final String TAG = "Dorrolor";

    private ErrorLogger() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
