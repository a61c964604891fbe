/*
 * Starts the recorder service once the app may draw over other apps. When it may not, the user is
 * sent to the system overlay permission screen.
 */
package app.screenrecorder.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

public class OverlayPermissionClickListener implements View.OnClickListener {

    public final SRMainActivity activity;

    public OverlayPermissionClickListener(SRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before Android 6.0 the overlay permission is granted at install time, so the service
        // restarts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.restartRecorderService();
        } else {
            if (!Settings.canDrawOverlays(activity)) {
                // The package: URI opens the settings page for this app alone, and 1234 is the
                // request code returned to the activity's result handler.
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                // If no activity can handle the intent, the click does nothing.
                if (myIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(myIntent, 1234);
                }
            } else {
                activity.restartRecorderService();
            }
        }
    }

}
