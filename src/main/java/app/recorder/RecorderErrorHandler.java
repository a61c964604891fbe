/*
 * MediaRecorder error callback whose constructor ignores its RecorderService argument and whose
 * onError takes no action for any error reported.
 */
package app.recorder;

import android.media.MediaRecorder;

import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecorderService;

public class RecorderErrorHandler implements MediaRecorder.OnErrorListener {
    public RecorderErrorHandler(RecorderService recorderService) {
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i2) {
    }
}
