/*
 * Removes a saved screenshot or video when started with its file path. It cancels the matching
 * notification, closes the notification shade, deletes the file through the app's FileProvider and
 * then directly, asks the media scanner to rescan the path, and stops itself; all work happens in
 * onStartCommand.
 */
package com.telneren.creations.assistivetouch.screenrecorder.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class DeleteService extends Service {

    @Override
    public void onCreate() {
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String path = intent.getStringExtra("path");
        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // a screenshot's notification has id 10, a saved video's 111
        manager.cancel(path.endsWith(".png") ? 10 : 111);

        // Closes open system dialogs such as the notification shade.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        File delete = new File(path);

        Uri uri = FileProvider.getUriForFile(this,
                getPackageName() + ".provider", delete);

        // The provider URI is deleted first, then forceDelete removes the file itself; a failure
        // of forceDelete is only printed, and the scan below still runs.
        getContentResolver().delete(uri, null, null);
        try
        {
            FileUtils.forceDelete(delete);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Rescanning the path after deletion lets the media store drop its entry; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[] {delete.getPath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

        // stopSelf(startId) stops the service only if no later start request has arrived.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
