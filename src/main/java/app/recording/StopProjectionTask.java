/*
 * Shared Runnable that stops ServiceM.mediaProjection if one exists. It leaves the field set;
 * ProjectionRestartTask and RecordToggleTask clear the field themselves when they stop a
 * projection.
 */
package app.recording;

import android.media.projection.MediaProjection;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

public final class StopProjectionTask implements Runnable {

    public static final StopProjectionTask INSTANCE = new StopProjectionTask();

    @Override
    public final void run() {
        MediaProjection projection = ServiceM.mediaProjection;
        if (projection != null) {
            projection.stop();
        }
    }
}
