/*
 * Click handler that flips the recorder service's audio setting and swaps the audio button icon to
 * match. It reads the current state from service.audioHelper, shows the opposite icon, stores the
 * opposite value, then notifies AppUtils.settingsAudioListener when one is set.
 */
package app.overlay;

import android.view.View;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

import app.util.AppUtils;

public class AudioToggleListener implements View.OnClickListener {

    public final RecorderScreenService service;

    public AudioToggleListener(RecorderScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        if (service.audioHelper.isEnabled()) {
            service.audioButton.setImageResource(R.drawable.ic_audio_off);
            service.audioHelper.setEnabled(false);
        } else {
            service.audioButton.setImageResource(R.drawable.ic_audio_on);
            service.audioHelper.setEnabled(true);
        }

        // The static listener may be null; when present it is told only after the new value has
        // been stored.
        if (AppUtils.settingsAudioListener != null)
            AppUtils.settingsAudioListener.onAction();
    }
}
