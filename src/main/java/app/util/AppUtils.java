/*
 * Static helpers that build a rounded-rectangle Path, format durations and byte counts, map
 * setting codes to labels, read the Wi-Fi SSID, trigger a short vibration, and read or write
 * settings kept in SharedPreferences. Most settings live in the private file "preference" under
 * fixed keys, and a default is returned or built whenever a key is absent. The whitelist alone
 * lives in "MyPreferences". List and record settings are stored as Gson JSON strings. The public
 * static fields are shared slots for listeners, a hook and folder paths that this class never
 * reads or writes itself.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Path;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.TextView;

import app.listeners.ActionListener;
import app.listeners.Hook;
import app.listeners.Marker;
import app.listeners.Tag;
import app.model.ListEntry;
import app.model.RecordSettings;
import app.types.ProcessListType;
import app.types.ProcessType;

import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppUtils {
    public static ActionListener bubbleAudioListener;
    public static ActionListener settingsAudioListener;
    public static Tag savedVideoListener;
    public static String screenshotFolder;
    public static String videoFolder;
    public static Marker quickTileListener;
    public static Hook screenshotHook;

    /**
     * Builds a closed path that starts on the right edge just below the top-right corner and runs
     * counterclockwise. Each corner flag picks either a quadratic curve with its control point at
     * the corner or two straight segments meeting at the corner. Radii are clamped to between 0
     * and half the width or height, so opposite corners never overlap. Example: bounds 0,0,100,40
     * with rx = ry = 30 clamp ry to 20, giving straight top and bottom runs of 40 and straight
     * side runs of 0.
     */
    public static Path createRoundedRectPath(float left, float top, float right, float bottom, float rx, float ry,
                                             boolean tl, boolean tr, boolean br, boolean bl) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - 2 * rx);
        float heightMinusCorners = (height - 2 * ry);

        // top right corner
        path.moveTo(right, top + ry);
        if (tr) {
            // The relative control point (0, -ry) is the corner itself, and the end point lands rx
            // left of the right edge on the top edge.
            path.rQuadTo(0, -ry, -rx, -ry);
        } else {
            path.rLineTo(0, -ry);
            path.rLineTo(-rx, 0);
        }
        path.rLineTo(-widthMinusCorners, 0);

        // top left corner
        if (tl) {
            path.rQuadTo(-rx, 0, -rx, ry);
        } else {
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);

        // bottom left corner
        if (bl) {
            path.rQuadTo(0, ry, rx, ry);
        } else {
            path.rLineTo(0, ry);
            path.rLineTo(rx, 0);
        }
        path.rLineTo(widthMinusCorners, 0);

        // bottom right corner
        if (br) {
            path.rQuadTo(rx, 0, rx, -ry);
        } else {
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }
        path.rLineTo(0, -heightMinusCorners);
        path.close();
        return path;
    }

    /**
     * True when at least one receiver matches the intent; flags 0 requests no extra resolve
     * options.
     */
    public static boolean hasBroadcastReceiver(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
        return (list != null && list.size() > 0);
    }

    /**
     * Reads the whitelist as a JSON string array and scans it for an exact, case-sensitive match;
     * a missing key returns false without parsing.
     */
    public static boolean isInWhitelist(Context context, String pack) {
        SharedPreferences preference = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        ArrayList<String> arrCheckedLastTime = null;
        if (preference.contains("whitelist")) {
            Gson gson = new Gson();
            String json = preference.getString("whitelist", null);
            String[] checkedLastTimeArray = gson.fromJson(json, String[].class);
            arrCheckedLastTime = new ArrayList<>(Arrays.asList(checkedLastTimeArray));
        }
        if (arrCheckedLastTime == null) return false;
        for (String p : arrCheckedLastTime) {
            if (p.equals(pack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hours appear only from 3600 seconds up and are not padded; minutes and seconds are always
     * two digits. Example: 3725 gives "1:02:05" and 65 gives "01:05".
     */
    public static String formatDuration(long second) {
        String time = "";
        if (second / 3600 > 0) {
            time += (second / 3600 + ":");
        }
        if (second / 60 % 60 > 9) {
            time += (second / 60 % 60 + ":");
        } else {
            time += ("0" + second / 60 % 60 + ":");
        }
        if (second % 60 > 9) {
            time += (second % 60);
        } else {
            time += ("0" + second % 60);
        }
        return time;
    }

    /**
     * The unit index is the floor of log base 1024 of the size; the size is divided by that power
     * and shown with at most one decimal and thousands grouping. Example: 1536 gives a log ratio
     * of about 1.06, so index 1 and "1.5 KB". Zero or negative sizes return "0 MB" before any
     * logarithm is taken.
     */
    public static String formatFileSize(long file) {
        if (file <= 0) return "0 MB";
        int digitGroups = (int) (Math.log10(file) / Math.log10(1024));
        DecimalFormat dec = new DecimalFormat("#,##0.#");
        return dec.format(file / Math.pow(1024, digitGroups)) + " " +
                new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }

    /**
     * Default 60 when no alpha has been stored.
     */
    public static int getAlpha(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return mPreference.getInt("alpha", 60);
    }

    /**
     * A missing or empty entry yields a fresh list of eight built-in shortcuts, each with null as
     * its first argument. This default is not written back, so every call builds a new one until
     * something saves the key. Stored JSON is decoded with the type supplied by ProcessListType.
     */
    public static ArrayList<ListEntry> loadAppList(Context c) {
        SharedPreferences mPreference = c.getSharedPreferences("preference", Context.MODE_PRIVATE);
        String json = mPreference.getString("arr_app", "");
        ArrayList<ListEntry> arrRecord;
        if (json.isEmpty()) {
            arrRecord = new ArrayList<>();
            arrRecord.add(new ListEntry(null, "Flash light", R.drawable.ic_flash));
            arrRecord.add(new ListEntry(null, "Clock", R.drawable.ic_time));
            arrRecord.add(new ListEntry(null, "Calculator", R.drawable.ic_cal));
            arrRecord.add(new ListEntry(null, "Camera", R.drawable.ic_cam));
            arrRecord.add(new ListEntry(null, "Screenshot", R.drawable.ic_screenshot));
            arrRecord.add(new ListEntry(null, "Screen Recording", R.drawable.ic_record_while));
            arrRecord.add(new ListEntry(null, "Setting", R.drawable.ic_settings));
            arrRecord.add(new ListEntry(null, "Recorder", R.drawable.ic_recor));
        } else {
            arrRecord = new Gson().fromJson(json, new ProcessListType().getType());
        }
        return arrRecord;
    }

    public static int getColor(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return mPreference.getInt("color", Color.BLUE);
    }

    /**
     * Code 0 maps to portrait; 1 and every other value fall through to landscape.
     */
    public static String getOrientationLabel(Context context, int orientation) {
        String label;
        switch (orientation) {
            case 0:
                label = context.getString(R.string.portrait);
                break;
            case 1:
            default:
                label = context.getString(R.string.landscape);
                break;
        }
        return label;
    }

    /**
     * Codes 4 to 8 map to fixed size strings, which are not in size order; any other code shows
     * the localized recommend label.
     */
    public static String getResolutionLabel(Context context, int resolution) {
        String label;
        switch (resolution) {
            case 4:
                label = "720x480";
                break;
            case 5:
                label = "1280x720";
                break;
            case 6:
                label = "1920x1080";
                break;
            case 7:
                label = "320x240";
                break;
            case 8:
                label = "3840x2160";
                break;
            default:
                label = context.getString(R.string.recommend);
                break;
        }
        return label;
    }

    /**
     * With no stored JSON, a default RecordSettings is built from in-code constants and not saved;
     * otherwise Gson decodes it with ProcessType's type.
     */
    public static RecordSettings loadRecordSettings(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        String json = mPreference.getString("record", "");
        RecordSettings settings;
        if (json.isEmpty()) {
            settings = new RecordSettings(false, 1,
                    true, 2500000, 30,
                    0, 1, 16000, 160000);
        } else {
            settings = new Gson().fromJson(json, new ProcessType().getType());
        }
        return settings;
    }

    public static int getSize(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return mPreference.getInt("size", 30);
    }

    /**
     * Stored under key vt, with a default of 30, the same as getSize.
     */
    public static int getHandlePosition(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        return mPreference.getInt("vt", 30);
    }

    /**
     * Integer arithmetic truncates: volume 7 of 15 gives 700 / 15 = 46. A maximum of 0 would make
     * the division throw ArithmeticException.
     */
    public static int getVolumePercent(AudioManager audioManager, int tpStream) {
        int currentVolume = audioManager.getStreamVolume(tpStream);
        int maxVolume = audioManager.getStreamMaxVolume(tpStream);
        return (currentVolume * 100) / maxVolume;
    }

    /**
     * Stored width and height take priority; each falls back on its own to the current display
     * metrics.
     */
    public static int[] getScreenSize(Context c) {
        int width = c.getSharedPreferences("preference", Context.MODE_PRIVATE)
                .getInt("width", c.getResources().getDisplayMetrics().widthPixels);
        int height = c.getSharedPreferences("preference", Context.MODE_PRIVATE)
                .getInt("height", c.getResources().getDisplayMetrics().heightPixels);
        return new int[]{width, height};
    }

    /**
     * Returns the SSID only when Wi-Fi is enabled and the supplicant state maps to CONNECTED or
     * OBTAINING_IPADDR. In every other case, including any exception, it returns the on string
     * instead.
     */
    public static String getWifiName(Context context) {
        try {
            WifiManager wifi_service = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi_service.isWifiEnabled()) {
                WifiInfo connectionInfo = wifi_service.getConnectionInfo();
                if (connectionInfo != null) {
                    NetworkInfo.DetailedState state = WifiInfo
                            .getDetailedStateOf(connectionInfo.getSupplicantState());
                    if (state == NetworkInfo.DetailedState.CONNECTED ||
                            state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        return connectionInfo.getSSID();
                    }
                }
            }
        } catch (Exception e) {
            return context.getString(R.string.on);
        }
        return context.getString(R.string.on);
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("enable", false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public static void saveLocation(Context mContext, int loc) {
        mContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("loc", loc).apply();
    }

    public static void saveBackground(Context mContext, int pos) {
        mContext.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("background", pos).apply();
    }

    /**
     * Uses the same unit choice as formatFileSize, but the number and unit go to separate views; a
     * non-positive size shows 0.0 and MB.
     */
    public static void showFileSize(long file, TextView tvSize, TextView tvUnit) {
        if (file <= 0) {
            tvSize.setText(String.valueOf(0.0));
            tvUnit.setText("MB");
        } else {
            int digitGroups = (int) (Math.log10(file) / Math.log10(1024));
            DecimalFormat dec = new DecimalFormat("#,##0.#");
            tvSize.setText(String.valueOf(dec.format(file / Math.pow(1024, digitGroups))));
            tvUnit.setText(new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups]);
        }
    }

    /**
     * Vibrates for 90 ms: API 26 and later use a one-shot VibrationEffect at default amplitude,
     * and older releases use the plain duration overload. A null vibrator does nothing.
     */
    public static void vibrateShort(Vibrator vib) {
        if (vib != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(90, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vib.vibrate(90);
            }
        }
    }

}
