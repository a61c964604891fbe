/*
 * Finishes the image viewer activity it was built with whenever the clicked view is tapped, and
 * does nothing else.
 */
package app.screenrecorder.listeners;

import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

public class ImageFinishListener implements View.OnClickListener {

    public final ImageActivity activity;

    public ImageFinishListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
