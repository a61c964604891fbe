/*
 * MediaRecorder info callback whose constructor ignores its RecorderService argument and whose
 * onInfo takes no action for any event reported.
 */
package app.recorder;

import android.media.MediaRecorder;

import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecorderService;

public class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public RecorderInfoListener(RecorderService recorderService) {
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i2) {
    }
}
