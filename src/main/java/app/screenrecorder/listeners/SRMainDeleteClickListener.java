/*
 * Opens a yes/no confirmation dialog for the main screen's delete bar. "Yes" goes to
 * SRMainDeleteConfirmListener for the bulk delete, and "No" goes to SRMainDeleteCancelListener,
 * which only dismisses.
 */
package app.screenrecorder.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

public class SRMainDeleteClickListener implements View.OnClickListener {

    public final SRMainActivity activity;

    public SRMainDeleteClickListener(SRMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses the platform AlertDialog, while the image and video viewers build theirs with the
        // AppCompat builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure,You want to delete this item?");
        builder.setPositiveButton("Yes", new SRMainDeleteConfirmListener(activity));
        builder.setNegativeButton("No", new SRMainDeleteCancelListener(activity));
        AlertDialog alert = builder.create();
        alert.show();
    }

}
