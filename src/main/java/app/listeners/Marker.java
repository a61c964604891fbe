package app.listeners;

/**
 * Told when the recording state changes (the quick settings tile).
 */
public interface Marker {
    void trackerChanged(boolean isRecording, boolean isPaused);
}
