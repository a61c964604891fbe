/*
 * Static helpers over one private SharedPreferences file, opened again on each call from whatever
 * Context is passed, so every activity or service reads the same values. Readers fall back to
 * false, 0, an empty string or a colour when a key is absent. Writers use apply, so the in-memory
 * value changes at once and the disk write happens later. The getXPref and saveBoolean methods
 * only forward to the plain getters and setters, so both names read and write the same keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The quick menu's look, in the SharedPreferences file "remote_control_shared_prefs": background colour
 * ("BgColor"), "chooseimage" / "galleryImage" / "imagepath", icon tint ("iconColor" with "default"),
 * the opening "animation" (1..7) and purchase flags.
 */
public class AppPrefs2 {

    public static final String FILE = "remote_control_shared_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBoolPref(Context context, String key) {
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A colour: "BgColor" defaults to a dark grey panel, others (the icon tint) to white. */
    public static int getColor(Context context, String key) {
        // Example: a never-saved "BgColor" yields the parsed panel colour, while a never-saved
        // "iconColor" yields Color.WHITE; a stored int always wins over either default.
        return prefs(context).getInt(key, "BgColor".equals(key) ? Color.parseColor("#CC37474F") : Color.WHITE);
    }

    public static int getColorPref(Context context, String key) {
        return getColor(context, key);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getStringPref(Context context, String key) {
        return getString(context, key);
    }
}
