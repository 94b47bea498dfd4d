/*
 * Writes error, warning and info messages to the Android log, all under one shared tag.
 */
package garteto;

import android.util.Log;

public final class AdLogger {
    private static final String TAG = "Ads";

    public static void logException(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
