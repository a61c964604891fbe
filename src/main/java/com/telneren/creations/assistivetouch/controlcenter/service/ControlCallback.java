package com.telneren.creations.assistivetouch.controlcenter.service;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.R;

import app.touch.view.OverlayListener;
import app.controlcenter.panel.MediaPanel;
import app.recording.MusicPlayer;
import app.recording.ProjectionRestartTask;
import app.recording.RecordToggleTask;
import app.recording.ServiceRefreshTask;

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
     * value is a 0..100 percentage written as 0..255: 50 gives 127. Id 820 refreshes the
     * getBrightnessSlider slider, and any other id refreshes getBrightnessPanel. Without the
     * WRITE_SETTINGS grant nothing is written or refreshed.
     */
    public void setBrightness(int id, int value) {
        try {
            Settings.System.putInt(service.getContentResolver(), "screen_brightness", value * 255 / 100);
        } catch (SecurityException e) {
            return;
        }
        if (id == 820) {
            service.controlCenter.getControlPanel().getBrightnessSlider().setValue(value);
        } else {
            service.controlCenter.getBrightnessPanel().setValue(value);
        }
    }

    public void togglePlayback() {
        if (service.musicPlayer.isPlaying()) {
            MusicPlayer player = service.musicPlayer;
            // Progress updates stop before the pause. The play state shown is read back from
            // isPlaying after pausing.
            player.handler.removeCallbacks(player.progressTicker);
            MediaPlayer mediaPlayer = player.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                // Relies on the player's listener being this ServiceM, as onCreate constructs it.
                ServiceM listener = (ServiceM) player.service;
                listener.controlCenter.getControlPanel().getMusicTile().setPlaybackState(true, listener.musicPlayer.isPlaying());
                MediaPanel panel = listener.controlCenter.getMusicPanel();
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
        service.controlCenter.setPanelShown(false);
    }


    @SuppressLint("ResourceType")
    public void setVolume(int value, int stream, View view) {
        // A percentage of the stream maximum, rounded down: a maximum of 15 at 50 gives 7.
        service.audioManager.setStreamVolume(stream, service.audioManager.getStreamMaxVolume(stream) * value / 100, 0);
        if (view instanceof SeekBar) {
            service.controlCenter.getControlPanel().getVolumeSlider().setValue(value);
            return;
        }
        if (view.getId() == 223) {
            service.controlCenter.getControlPanel().getVolumeSlider().setValue(value);
        }
        // Only the music stream is mirrored to the media panel's volume bar.
        if (stream == AudioManager.STREAM_MUSIC) {
            service.controlCenter.getMusicPanel().setVolume(value);
        }
    }

    public void toggleWifi() {
        // From API 29 apps cannot switch Wi-Fi, so the request is stored for launchPendingSettings
        // and the panel is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.pendingAction = "wif";
            service.controlCenter.setPanelShown(false);
        } else {
            service.wifiManager.setWifiEnabled(!service.wifiManager.isWifiEnabled());
        }
    }

    public void nextTrack() {
        service.musicPlayer.playNext();
    }

    public void previousTrack() {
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

    /**
     * Airplane mode cannot be switched by apps, so its settings screen opens once the panel has
     * gone.
     */
    public void launchAirplaneSettings() {
        service.pendingAction = "air";
        hidePanel();
    }

    public void launchDataUsageSettings() {
        service.pendingAction = "dat";
        hidePanel();
    }

    public void showHot() {
        service.pendingAction = "hot";
        hidePanel();
    }

    public void toggleSync() {
        boolean sync = !ContentResolver.getMasterSyncAutomatically();
        ContentResolver.setMasterSyncAutomatically(sync);
        service.controlCenter.getConnectionPanel().setSync(sync);
    }

    /**
     * Switches screen_brightness_mode between 1 (automatic) and 0 (manual).
     */
    public void toggleBrightness() {
        int mode = Settings.System.getInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        try {
            Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode == 1 ? 0 : 1);
        } catch (SecurityException e) {
            // Without the WRITE_SETTINGS grant the mode stays as it is.
        }
    }

    /**
     * The tile shows locked while auto-rotate is off.
     */
    public void toggleRotationLock() {
        boolean locked = Settings.System.getInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        try {
            Settings.System.putInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, locked ? 0 : 1);
        } catch (SecurityException e) {
            // Without the WRITE_SETTINGS grant the tile keeps its state.
            return;
        }
        service.controlCenter.getControlPanel().getRotationLock().setLockState(locked, true);
    }

    public void toggleSilentMode() {
        boolean silent = service.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
        service.audioManager.setRingerMode(silent ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
        service.controlCenter.getControlPanel().getSilentToggle().setSilent(silent, true);
    }

    public void processPendingIntent(String packageName) {
        Intent intent = service.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
        hidePanel();
    }

    /**
     * Starts or stops the screen recording once the panel has faded out, so it is not recorded.
     */
    public void startDelayedAction() {
        hidePanel();
        new Handler().postDelayed(new RecordToggleTask(this), 500);
    }

    /**
     * Takes the screenshot once the panel has faded out, so it is not captured.
     */
    public void initiateCapture() {
        hidePanel();
        new Handler().postDelayed(new ProjectionRestartTask(this), 500);
    }

    /**
     * The torch is lit through the service's camera, which stays open while it is on.
     */
    public void toggleFlashlight() {
        try {
            if (service.camera == null) {
                service.camera = Camera.open();
                Camera.Parameters parameters = service.camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                service.camera.setParameters(parameters);
                service.camera.startPreview();
            } else {
                service.camera.stopPreview();
                service.camera.release();
                service.camera = null;
            }
        } catch (RuntimeException e) {
            Toast.makeText(service, "Device not support", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted, so the overlay is removed after the fade-out callback has returned.
     */
    public void refreshService() {
        new Handler().post(new ServiceRefreshTask(this));
    }
}
