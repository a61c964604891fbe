/*
 * Handles the "No" button of the main screen's delete dialog by only closing the dialog; the
 * activity given to the constructor is not kept.
 */
package app.screenrecorder.listeners;

import android.content.DialogInterface;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;

public class SRMainDeleteCancelListener implements DialogInterface.OnClickListener {

    public SRMainDeleteCancelListener(SRMainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
