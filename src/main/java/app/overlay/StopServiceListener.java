/*
 * Click handler that asks the recorder service to stop itself through stopSelf.
 */
package app.overlay;

import android.view.View;

import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

public class StopServiceListener implements View.OnClickListener {

    public final RecorderScreenService service;

    public StopServiceListener(RecorderScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.stopSelf();
    }
}
