/*
 * Declares seventeen callbacks, all returning void; fourteen take no arguments, while
 * processPendingIntent takes a package name, setVolume a value, stream and view, and setBrightness
 * an id and a value.
 */
package app.touch.view;

import android.view.View;

/**
 * Actions the control center panels ask of the service that owns them.
 */
public interface  OverlayListener {
    void launchAirplaneSettings();
    void launchDataUsageSettings();
    void toggleWifi();
    void toggleBluetooth();
    void toggleRotationLock();
    void toggleSilentMode();
    void togglePlayback();
    void nextTrack();
    void previousTrack();
    void processPendingIntent(String packageName);
    void startDelayedAction();
    void hidePanel();
    void toggleFlashlight();
    void initiateCapture();
    void setVolume(int value, int stream, View view);
    void setBrightness(int id, int value);
    void refreshService();
}
