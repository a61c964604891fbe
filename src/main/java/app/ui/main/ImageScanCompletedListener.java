/*
 * Writes the path and the resulting content URI of each finished media scan to the log; the URI is
 * null when the scan failed.
 */
package app.ui.main;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ImageScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":" + uri);
    }
}
