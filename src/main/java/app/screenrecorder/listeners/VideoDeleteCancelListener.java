/*
 * Handles the "No" button of the video delete dialog by only closing the dialog; the activity
 * given to the constructor is not kept.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

public class VideoDeleteCancelListener implements DialogInterface.OnClickListener {

    public VideoDeleteCancelListener(VideoActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
