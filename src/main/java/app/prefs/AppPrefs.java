/*
 * Static accessors over one SharedPreferences file. Each read falls back to a built-in default, so
 * a fresh install sees the stock menu until something is saved. Several getters are aliases that
 * delegate to one primary getter per key, so a key or default changes in one place. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main settings, in the SharedPreferences file "myapp": the floating button (service flag,
 * icon, size, gestures), the quick-menu slots and the last boost time.
 * Menu values are "drawableKey.Title" strings (split on '.'); app slots are "key-anhlt-package-anhlt-title".
 */
public class AppPrefs {

    public static final String FILE = "myapp";
    /**
     * Marker for an empty app slot, and the default for every app_item key.
     */
    public static final String NEW_APP = "ic_action_new";

    /**
     * Defaults for main_page1 to main_page9, indexed by slot - 1.
     */
    private static final String[] MAIN_PAGE = {
            "ic_recent_white.Recents", "ic_action_name.Notifications", "ic_screen_lock_portrait_white.Lock Screen",
            "ic_settings_applications_white.Settings", "ic_home_white.Home", "ic_star_white.Favorites",
            "ic_action_back.Back", "clean_anim_list.Boost", "ic_action_screenshot.Screenshot"};
    /**
     * Defaults for setting_page1 to setting_page9, indexed by slot - 1.
     */
    private static final String[] SETTING_PAGE = {
            "ic_signal_wifi_on_white.Wifi", "ic_bluetooth_white.Bluetooth", "ic_airplanemode_on_white.Airplane",
            "ic_location_on_white.Location", "ic_back_new.Back", "ic_screen_rotation_white.Rotation",
            "ic_flash_on_white.Flashlight", "ic_brightness_white.Brightness", "ic_volume_off_white.Sound"};
    /**
     * One default per gesture, in the same order as GESTURE_KEYS.
     */
    private static final String[] GESTURES = {
            "ic_open_panel.Open Menu", "ic_home_white.Home", "ic_screen_lock_portrait_white.Lock Screen"};
    private static final String[] GESTURE_KEYS = {"gestures_one_click", "gestures_double_click", "gestures_long_click"};

    /**
     * Each call asks the Context for the file again; the platform caches the instance, so no file
     * is reread.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Same as saveString; the caller supplies the full key, such as main_page3.
     */
    public static void saveTask(Context context, String key, String task) {
        saveString(context, key, task);
    }

    public static boolean isServiceEnabled(Context context) {
        return prefs(context).getBoolean("service_enabled", false);
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("service_enabled", enabled).apply();
    }

    /** The floating button's icon: a drawable name, or a raw GIF's name when it contains "gif". */
    public static String getIconName(Context context) {
        return prefs(context).getString("icon_name", "ic_assistive_1");
    }

    public static int getIconSize(Context context) {
        return prefs(context).getInt("icon_size", 100);
    }

    public static int getMinSize(Context context) {
        return prefs(context).getInt("min_size", 60);
    }

    /** 0 fast, 1 normal, 2 slow. */
    public static int getPageSpeed(Context context) {
        return prefs(context).getInt("page_change_speed", 1);
    }

    /**
     * The animation speed and the page speed are one setting.
     */
    public static int getAnimationSpeed(Context context) {
        return getPageSpeed(context);
    }

    /** The bundled quick-menu background drawable's name. */
    public static String getBackgroundName(Context context) {
        return prefs(context).getString("bg_name", "bg_1");
    }

    public static String getBackgroundImage(Context context) {
        return getBackgroundName(context);
    }

    public static String getBackgroundImageName(Context context) {
        return getBackgroundName(context);
    }

    /** Gesture 1 single tap, 2 double tap, 3 long press: "actionKey.Label". */
    public static String getGestureAction(Context context, int gesture) {
        // Example: gesture 2 reads gestures_double_click and defaults to ic_home_white.Home. A
        // gesture outside 1 to 3 throws ArrayIndexOutOfBoundsException.
        return prefs(context).getString(GESTURE_KEYS[gesture - 1], GESTURES[gesture - 1]);
    }

    public static String getGestureName(Context context, int gesture) {
        return getGestureAction(context, gesture);
    }

    public static String getGestureValue(Context context, int gesture) {
        return getGestureAction(context, gesture);
    }

    /** Main grid slot 1..9. */
    public static String getMainTask(Context context, int slot) {
        // Example: slot 8 reads main_page8 and defaults to clean_anim_list.Boost. Slot 0 or 10
        // throws ArrayIndexOutOfBoundsException.
        return prefs(context).getString("main_page" + slot, MAIN_PAGE[slot - 1]);
    }

    public static String getTaskData(Context context, int slot) {
        return getMainTask(context, slot);
    }

    public static String getMainPageValue(Context context, int slot) {
        return getMainTask(context, slot);
    }

    /** Settings grid slot 1..9. */
    public static String getSettingTask(Context context, int slot) {
        // Example: slot 1 reads setting_page1 and defaults to ic_signal_wifi_on_white.Wifi, which
        // splits on '.' into the drawable name and the title Wifi.
        return prefs(context).getString("setting_page" + slot, SETTING_PAGE[slot - 1]);
    }

    public static String getTaskSettingData(Context context, int slot) {
        return getSettingTask(context, slot);
    }

    public static String getSettingPageValue(Context context, int slot) {
        return getSettingTask(context, slot);
    }

    /** App grid slot 1..9. */
    public static String getPanelItem(Context context, int slot) {
        // No array is indexed here, so any slot number works; an unset slot reads as NEW_APP.
        return prefs(context).getString("app_item" + slot, NEW_APP);
    }

    public static String getAppItemData(Context context, int slot) {
        return getPanelItem(context, slot);
    }

    public static void setPanelItem(Context context, String item, int slot) {
        saveString(context, "app_item" + slot, item);
    }

    public static void setAppItem(Context context, String item, int slot) {
        setPanelItem(context, item, slot);
    }

    public static long getLastBoostTime(Context context) {
        // 0 when no boost time has been stored.
        return prefs(context).getLong("time_boost", 0);
    }
}
