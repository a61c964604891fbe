/*
 * Rebuilds the shared screen projection before a screenshot capture. Any existing
 * ServiceM.mediaProjection is stopped first. A new one is then made from a clone of the saved
 * projectionData with RESULT_OK; if none results, the session's launchCapture runs, otherwise its
 * startCapture runs. Any RuntimeException along the way also falls back to launchCapture.
 */
package app.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

public class ProjectionRestartTask implements Runnable {

    public final ControlCallback binder;

    public ProjectionRestartTask(ControlCallback binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        CaptureSession session = binder.service.screenshotter;
        try {
            if (ServiceM.mediaProjection != null) {
                ServiceM.mediaProjection.stop();
                ServiceM.mediaProjection = null;
            }
            if (ServiceM.projectionData != null) {
                MediaProjectionManager manager = (MediaProjectionManager) session.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                ServiceM.mediaProjection = manager.getMediaProjection(Activity.RESULT_OK,
                        (Intent) ServiceM.projectionData.clone());
            }
            // Null here means either there was no saved projectionData or the manager returned no
            // projection.
            if (ServiceM.mediaProjection == null) {
                session.launchCapture();
            } else {
                session.startCapture();
            }
        } catch(RuntimeException re) {
            session.launchCapture();
        }
    }
}
