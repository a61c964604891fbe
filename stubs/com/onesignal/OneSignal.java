// Stand-in for com.onesignal.OneSignal (OneSignal push SDK: its served builds are support-library based
// and need Firebase Messaging). Keeps the app id and context the app gives it and logs at the level set;
// with no push server there is nothing to register with.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    private static final String TAG = "OneSignal";

    /** Log levels, least to most detailed. */
    public enum LOG_LEVEL { NONE, VERBOSE }

    private static LOG_LEVEL logCatLevel = LOG_LEVEL.NONE;
    private static Context appContext;
    private static String appId;

    /** Sets how much is written to logcat; the stand-in shows no on-screen log (visual). */
    public static void setLogLevel(LOG_LEVEL logCat, LOG_LEVEL visual) {
        logCatLevel = logCat;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        log("initWithContext: " + appContext.getPackageName());
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        log("setAppId: " + appId);
    }

    private static void log(String message) {
        // Logs only at VERBOSE, because this stub's enum has just two levels, while the OneSignal
        // enum also has FATAL, ERROR, WARN, INFO and DEBUG.
        if (logCatLevel.compareTo(LOG_LEVEL.VERBOSE) >= 0) {
            Log.v(TAG, message);
        }
    }
}
