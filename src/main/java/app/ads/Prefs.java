/*
 * Wraps one SharedPreferences file in a static field set by init. write stores a string with
 * apply, and read returns it.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad settings kept between runs (the ad unit ids read from the database), in the SharedPreferences
 * file "ads_prefs". init must run before read and write.
 */
public class Prefs {

    /**
     * Null until init runs, so a read or write before then throws a NullPointerException.
     */
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE);
    }

    public static void write(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** An unset key reads as "". */
    public static String read(String key) {
        return preferences.getString(key, "");
    }
}
