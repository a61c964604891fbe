/*
 * Records the screen to a .mp4-named file under the public Movies/RecordScreen directory, using a
 * MediaRecorder fed by a VirtualDisplay of the shared ServiceM.mediaProjection. startRecording
 * configures the recorder from AppUtils.loadRecordSettings, prepares it, mirrors the display onto
 * its surface and starts it. recording, recorder, virtualDisplay and outputPath are then left for
 * RecordToggleTask to stop, release and scan. launchRecordActivity opens ActivityRecordScreen when
 * no projection is available.
 */
package app.recording;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.controlcenter.ActivityRecordScreen;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import app.model.RecordSettings;
import app.util.AppUtils;

import java.io.File;

public class ScreenRecorder {

    public final Context context;
    /**
     * Display metrics are read once, at construction; only densityDpi is used, for the virtual
     * display.
     */
    public final DisplayMetrics metrics;

    public MediaRecorder recorder;
    public VirtualDisplay virtualDisplay;
    public String outputPath;
    public boolean recording;

    public ScreenRecorder(Context context) {
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
    }

    public final void launchRecordActivity() {
        Intent intent = new Intent(context, ActivityRecordScreen.class);
        intent.setAction("action_record");
        // NEW_TASK lets the activity start from a context outside an activity task, such as a
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Requires ServiceM.mediaProjection to be non-null, because it is read unchecked once the
     * recorder is prepared. On any setup failure a toast is shown, the recorder is released and
     * cleared, and recording stays false.
     */
    public void startRecording() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        AppUtils.vibrateShort(vibrator);

        recorder = new MediaRecorder();
        boolean prepared = false;

        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + "RecordScreen";

        //check if external storage is mounted
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(context, "Failed to get External Storage",
                    Toast.LENGTH_SHORT).show();
        } else {
            //get existing Recordings folder
            File folder = new File(dirPath);
            boolean success = true;
            // mkdirs also creates the Movies directory when it does not exist yet.
            if (!folder.exists())
                success = folder.mkdirs();

            if (!success) {
                Toast.makeText(context, "Failed to create Recordings directory",
                        Toast.LENGTH_SHORT).show();
            } else {
                // The file is named by the current time in milliseconds; a time of 1000 would give
                // video_1000.mp4 inside the RecordScreen folder.
                outputPath = dirPath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";

                // get width and height
                int[] size = AppUtils.getScreenSize(context);

                RecordSettings settings = AppUtils.loadRecordSettings(context);
                // With useProfile false, bitrate and frame rate come from a CamcorderProfile for
                // the stored quality, with 3GPP output and AMR-NB audio. With it true, the stored
                // explicit values are used with MPEG-4 output and AAC audio.
                if (!settings.useProfile) {
                    CamcorderProfile rec;
                    try {
                        // An unsupported quality level makes get throw, so QUALITY_HIGH is used
                        // instead.
                        rec = CamcorderProfile.get(settings.quality);
                    } catch (RuntimeException re) {
                        // Fallback
                        rec = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                    }

                    // MediaRecorder needs its sources set before the output format and its
                    // encoders set after it. That is why the audio source and the audio encoder
                    // are split around the format call.
                    if (settings.recordAudio) {
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    }
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                    if (settings.recordAudio) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    }
                    recorder.setVideoEncodingBitRate(rec.videoBitRate);
                    recorder.setVideoFrameRate(rec.videoFrameRate);

                    recorder.setVideoFrameRate(rec.videoFrameRate);
                } else {
                    if (settings.recordAudio) {
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setAudioChannels(settings.audioChannels);
                    }
                    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                    recorder.setVideoEncodingBitRate(settings.videoBitRate);
                    recorder.setVideoFrameRate(settings.frameRate);

                    if (settings.recordAudio) {
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setAudioEncodingBitRate(settings.audioBitRate);
                        recorder.setAudioSamplingRate(settings.audioSamplingRate);
                    }
                }

                // Orientation, size and output file must all be set before prepare. The video size
                // is the full screen size from AppUtils.getScreenSize.
                recorder.setOrientationHint(settings.orientation);
                recorder.setVideoSize(size[0], size[1]);
                recorder.setOutputFile(outputPath);

                try {
                    recorder.prepare();
                    prepared = true;
                } catch (Exception e) {
                    Toast.makeText(context, "Failed to prepare the recorder",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Each failure above has shown its toast; an unprepared recorder has no surface to record.
        if (!prepared) {
            recorder.release();
            recorder = null;
            return;
        }
        int density = metrics.densityDpi;
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
        int[] size = AppUtils.getScreenSize(context);
        // The virtual display uses the same screen size as the recorder's video. It mirrors the
        // screen onto the recorder's input surface, which exists only after prepare.
        virtualDisplay = ServiceM.mediaProjection.createVirtualDisplay(ScreenRecorder.class.getSimpleName(), size[0], size[1], density, flags,
                recorder.getSurface(), null, null);
        recorder.start();
        // recording becomes true only after start succeeds; RecordToggleTask reads it to choose
        // between starting and stopping.
        recording = true;
    }
}
