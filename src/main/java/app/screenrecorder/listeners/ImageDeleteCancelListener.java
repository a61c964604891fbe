/*
 * Handles the "No" button of the image delete dialog by only closing the dialog; the activity
 * given to the constructor is not kept.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

public class ImageDeleteCancelListener implements DialogInterface.OnClickListener {

    public ImageDeleteCancelListener(ImageActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
