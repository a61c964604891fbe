/*
 * Click handler that launches SRMainActivity from the recorder service with a "setting" extra of
 * 101; unlike the record-screen handler, it leaves the overlay visible.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

public class OpenSettingsListener implements View.OnClickListener {

    public final RecorderScreenService service;

    public OpenSettingsListener(RecorderScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service, SRMainActivity.class);
        intent.putExtra("setting", 101);
        // Needed because the activity is started from a service context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
