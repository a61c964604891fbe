package app.recording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Vibrator;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;

import app.util.AppUtils;

/**
 * Starts recording when recorder.recording is false; otherwise stops it, releases its resources
 * and scans the file.
 */
public class RecordToggleTask implements Runnable {

    public final ControlCallback binder;

    public RecordToggleTask(ControlCallback binder) {
        this.binder = binder;
    }

    @Override
    public final void run() {
        ScreenRecorder recorder = binder.service.recorder;
        if (!recorder.recording) {
            try {
                // Same rebuild as ProjectionRestartTask: drop the old projection, make a new one
                // from a clone of the saved intent.
                if (ServiceM.mediaProjection != null) {
                    ServiceM.mediaProjection.stop();
                    ServiceM.mediaProjection = null;
                }
                if (ServiceM.projectionData != null) {
                    MediaProjectionManager manager = (MediaProjectionManager)recorder.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    ServiceM.mediaProjection = manager.getMediaProjection(Activity.RESULT_OK,
                            (Intent)ServiceM.projectionData.clone());
                }
                if (ServiceM.mediaProjection == null) {
                    recorder.launchRecordActivity();
                } else {
                    recorder.startRecording();
                }
            } catch(RuntimeException re) {
                // A start that failed part way leaves its recorder and display to release.
                if (recorder.recorder != null) {
                    recorder.recorder.release();
                    recorder.recorder = null;
                }
                if (recorder.virtualDisplay != null) {
                    recorder.virtualDisplay.release();
                }
                recorder.launchRecordActivity();
            }
        } else {
            // Cleared first, so the next toggle tries to start even if stopping below throws.
            recorder.recording = false;
            // False when stop finds nothing recorded: the file is not valid, so it is not scanned.
            boolean saved = true;
            if (recorder.recorder != null) {
                // stop throws when no data was recorded yet; the recorder is released either way,
                // and the field is cleared so startRecording builds a new MediaRecorder.
                try {
                    recorder.recorder.stop();
                } catch (RuntimeException re) {
                    saved = false;
                }
                recorder.recorder.reset();
                recorder.recorder.release();
                recorder.recorder = null;
            }
            if (recorder.virtualDisplay != null) {
                recorder.virtualDisplay.release();
            }
            // The projection stops after the display is released; the next start makes a fresh one
            // from projectionData.
            if (ServiceM.mediaProjection != null) {
                ServiceM.mediaProjection.stop();
                ServiceM.mediaProjection = null;
            }
            Vibrator vibrator = (Vibrator) recorder.context.getSystemService(Context.VIBRATOR_SERVICE);
            AppUtils.vibrateShort(vibrator);
            // The scan adds the file to the media store, then VideoScanCallback opens it.
            if (saved) {
                MediaScannerConnection.scanFile(recorder.context, new String[]{ recorder.outputPath }, null,
                        new VideoScanCallback(recorder));
            }
        }
    }
}
