/*
 * Runnable that stops the capture session held in ScreenShotActivity's static mediaProjection
 * field, doing nothing when that field is null; the constructor keeps no reference to its activity
 * argument.
 */
package app.screenshot;

import android.media.projection.MediaProjection;

import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;

public class StopProjectionTask implements Runnable {
    public StopProjectionTask(ScreenShotActivity screenShotActivity) {
    }

    public void run() {
        MediaProjection mediaProjection = ScreenShotActivity.mediaProjection;
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }
}
