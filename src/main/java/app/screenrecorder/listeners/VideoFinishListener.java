/*
 * Finishes the video viewer activity it was built with whenever the clicked view is tapped, and
 * does nothing else.
 */
package app.screenrecorder.listeners;

import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

public class VideoFinishListener implements View.OnClickListener {

    public final VideoActivity activity;

    public VideoFinishListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
