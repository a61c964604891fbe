/*
 * Writes every message, with its throwable's stack trace, to the Android error log under one fixed
 * tag.
 */
package app.util;

import android.util.Log;

/**
 * Log for the helpers in app.util.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public enum LogLevel { ERROR }

    public static void log(LogLevel level, String message, Throwable throwable) {
        // ERROR is the only level in use.
        Log.e(TAG, message, throwable);
    }
}
