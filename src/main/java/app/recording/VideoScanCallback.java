/*
 * Opens a finished recording in a video viewer as a new task once the media scanner has indexed
 * it. If starting the viewer throws, for example when no app handles the URI, a toast shows the
 * recorder's outputPath instead.
 */
package app.recording;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

public class VideoScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {

    public final ScreenRecorder owner;

    public VideoScanCallback(ScreenRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setDataAndType replaces the constructor's data and adds the video MIME type, so
            // video players match the intent.
            intent.setDataAndType(uri, "video/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        } catch(Exception e) {
            Toast.makeText(owner.context, "Saved in " + owner.outputPath,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
