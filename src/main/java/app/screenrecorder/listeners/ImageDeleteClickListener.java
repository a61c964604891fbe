/*
 * Opens a yes/no confirmation dialog when its view is clicked. "Yes" goes to
 * ImageDeleteConfirmListener, which does the deletion, and "No" goes to ImageDeleteCancelListener,
 * which only dismisses.
 */
package app.screenrecorder.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

public class ImageDeleteClickListener implements View.OnClickListener {

    public final ImageActivity activity;

    public ImageDeleteClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure,You want to delete this item?");
        // Each click builds new listener objects, and both use the same activity reference.
        builder.setPositiveButton("Yes", new ImageDeleteConfirmListener(activity));
        builder.setNegativeButton("No", new ImageDeleteCancelListener(activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
