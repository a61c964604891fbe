/*
 * Keeps display values in static fields shared by every caller. updateDisplaySize reads the
 * density, fills displayMetrics and displaySize from the default display, then corrects the pixel
 * size from the configuration's dp size. dpToPx converts dp to pixels with the cached density, so
 * its result matches the device only after updateDisplaySize has run.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Stays 1 until updateDisplaySize succeeds; while it is 1, dpToPx falls back to densityDpi.
     */
    public static float density = 1;
    public static Point displaySize = new Point();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    public static void updateDisplaySize(Context context, Configuration config) {
        try {
            density = context.getResources().getDisplayMetrics().density;

            Configuration configuration = context.getResources().getConfiguration();

            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(displaySize);
                }
            }

            // Prefer the configuration's dp size when it differs noticeably from the display's
            if (configuration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                // Rounds dp times density up. For example, 360 dp at density 3.0 gives 1080: a
                // display width of 1200 is replaced, while 1082 is kept because the gap is within
                // 3 px.
                int newSize = (int) Math.ceil(configuration.screenWidthDp * density);
                if (Math.abs(displaySize.x - newSize) > 3) {
                    displaySize.x = newSize;
                }
            }
            if (configuration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenHeightDp * density);
                if (Math.abs(displaySize.y - newSize) > 3) {
                    displaySize.y = newSize;
                }
            }

            Log.w("display size = ", displaySize.x + " " + displaySize.y + " " + displayMetrics.xdpi + "x" + displayMetrics.ydpi);

        } catch (Exception e) {
            // Any failure is only logged, and the fields keep whatever values they already held.
            Log.e("checkdisplay", e.getMessage());
        }
    }

    public static int dpToPx(Context context, float dp) {
        if (dp == 0)
            return 0;

        // For example, density 2.75 and 10 dp give 27.5, which rounds up to 28.
        if (density != 1)
            return (int) Math.ceil(density * dp);

        return (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * dp);
    }

}
