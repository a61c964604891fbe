package com.telneren.creations.assistivetouch.controlcenter.service;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.telneren.creations.assistivetouch.R;

import app.touch.view.OverlayListener;
import app.controlcenter.panel.MediaPanel;
import app.recording.MusicPlayer;

/**
 * Routes control center input back into the owning service, reading its fields directly.
 */
public class ControlCallback implements OverlayListener {
    public final ServiceM service;
    public ControlCallback(ServiceM serviceM) {
        service=serviceM;
    }

    /**
     * The toggle is asynchronous; tiles update when the state-changed broadcast reaches
     * actionReceiver.
     */
    public void toggleBluetooth() {
        if (service.bluetoothAdapter.isEnabled()) {
            service.bluetoothAdapter.disable();
        } else {
            service.bluetoothAdapter.enable();
        }
    }

    /**
     * value is a 0..100 percentage written as 0..255: 50 gives 127. Id 820 refreshes the getvB
     * slider, and any other id refreshes getBigBri.
     */
    public void setBrightness(int id, int value) {
        Settings.System.putInt(service.getContentResolver(), "screen_brightness", value * 255 / 100);
        if (id == 820) {
            service.controlCenter.getvControl().getvB().setValue(value);
        } else {
            service.controlCenter.getBigBri().setValue(value);
        }
    }

    public void togglePlayback() {
        if (service.musicPlayer.isPlaying()) {
            MusicPlayer player = service.musicPlayer;
            // Progress updates stop before the pause. The play state shown is read back from
            // isPlaying after pausing.
            player.handler.removeCallbacks(player.progressTask);
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // Relies on the player's listener being this ServiceM, as onCreate constructs it.
                ServiceM listener = (ServiceM) player.listener;
                listener.controlCenter.getvControl().getvMusic().updatePlayState(true, listener.musicPlayer.isPlaying());
                MediaPanel panel = listener.controlCenter.getbMusic();
                if (listener.musicPlayer.isPlaying()) {
                    panel.playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    panel.playButton.setImageResource(R.drawable.ic_play);
                }
            }
        } else {
            service.musicPlayer.resume();
        }
    }

    public void hidePanel() {
        service.controlCenter.show2(false);
    }


    @SuppressLint("ResourceType")
    public void setVolume2(int value, int i, View view) {
        // A percentage of the stream maximum, rounded down: a maximum of 15 at 50 gives 7.
        service.audioManager.setStreamVolume(i, service.audioManager.getStreamMaxVolume(i) * value / 100, 0);
        if (view instanceof SeekBar) {
            service.controlCenter.getvControl().getvV().setValue(value);
            return;
        }
        if (view.getId() == 223) {
            service.controlCenter.getvControl().getvV().setValue(value);
        }
        service.controlCenter.getbMusic().setVolume(value);
    }

    public void toggleWifi() {
        // From API 29 apps cannot switch Wi-Fi, so the request is stored for launchPendingSettings
        // and the panel is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.pendingAction = "wif";
            service.controlCenter.show2(false);
        } else {
            service.wifiManager.setWifiEnabled(!service.wifiManager.isWifiEnabled());
        }
    }

    public void nextTrack() {
        MusicPlayer player = service.musicPlayer;
        // Without this guard, an empty list would wrap to size - 1 == -1.
        if (player.hasTracks()) {
            // step back one track, wrapping to the end of the list
            if (--player.currentIndex < 0) {
                player.currentIndex = player.tracks.size() - 1;
            }
            player.playCurrent();
        }
    }
}
