/*
 * Holds the recording options that ScreenRecorder.startRecording reads after
 * AppUtils.loadRecordSettings. When useProfile is false, only quality (a CamcorderProfile quality
 * level), recordAudio and orientation are used. When it is true, the explicit video bitrate, frame
 * rate, audio channels, sampling rate and audio bitrate are applied as well.
 */
package app.model;

public class RecordSettings {
    public boolean useProfile;
    public int quality;
    public boolean recordAudio;
    public int videoBitRate;
    public int frameRate;
    public int orientation;
    public int audioChannels;
    public int audioSamplingRate;
    public int audioBitRate;

    public RecordSettings(boolean useProfile, int quality, boolean recordAudio, int videoBitRate, int frameRate, int orientation, int audioChannels, int audioSamplingRate, int audioBitRate) {
        this.useProfile = useProfile;
        this.quality = quality;
        this.recordAudio = recordAudio;
        this.videoBitRate = videoBitRate;
        this.frameRate = frameRate;
        this.orientation = orientation;
        this.audioChannels = audioChannels;
        this.audioSamplingRate = audioSamplingRate;
        this.audioBitRate = audioBitRate;
    }
}
