/*
 * Click handler that hides the floating overlay and opens RecordScreenActivity from the service
 * with a "screen" extra of 100.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecordScreenActivity;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

public class OpenRecordScreenListener implements View.OnClickListener {

    public final RecorderScreenService service;

    public OpenRecordScreenListener(RecorderScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.overlayView.setVisibility(View.GONE);

        Intent intent = new Intent(service, RecordScreenActivity.class);
        intent.putExtra("screen", 100);
        // A service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
