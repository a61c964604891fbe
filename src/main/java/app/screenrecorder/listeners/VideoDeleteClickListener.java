/*
 * Opens a yes/no confirmation dialog in the video viewer. "Yes" goes to
 * VideoDeleteConfirmListener, which does the deletion, and "No" goes to VideoDeleteCancelListener,
 * which only dismisses.
 */
package app.screenrecorder.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

public class VideoDeleteClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public VideoDeleteClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure,You want to delete this item?");
        // Each click builds new listener objects, and both use the same activity reference.
        builder.setPositiveButton("Yes", new VideoDeleteConfirmListener(activity));
        builder.setNegativeButton("No", new VideoDeleteCancelListener(activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
