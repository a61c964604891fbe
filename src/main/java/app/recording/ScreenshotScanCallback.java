/*
 * Runs after the media scanner indexes a saved screenshot and posts a notification that opens the
 * image's content URI when tapped. Below Android O the notification is built without a channel.
 * From O on, the service's createNotificationChannel runs first and the builder uses the "i
 * channel" id. If building or posting throws, a toast shows the saved path from the target
 * session's directory and file name instead.
 */
package app.recording;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

public class ScreenshotScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {

    public final CaptureSession.CaptureTarget target;
    public final ServiceM service;

    public ScreenshotScanCallback(CaptureSession.CaptureTarget target, ServiceM service) {
        this.target = target;
        this.service = service;
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setDataAndType replaces the data set by the constructor and adds the image MIME
            // type, so image viewers match the intent.
            intent.setDataAndType(uri, "image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
            NotificationManager manager = ((NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                Notification notification = new Notification.Builder(service)
                        .setContentTitle(service.getString(R.string.screenshot))
                        .setContentText(service.getString(R.string.open_image))
                        .setSmallIcon(R.drawable.icon144)
                        .setContentIntent(pendingIntent)
                        .build();
                // FLAG_AUTO_CANCEL removes the notification once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                if (manager != null) {
                    // Both branches post under the same fixed id, so a newer screenshot's
                    // notification replaces the previous one.
                    manager.notify(20193010, notification);
                }
            } else {
                // Posting on O and later needs an existing channel, so the channel is created
                // before the builder uses its id.
                service.createNotificationChannel();

                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "i channel");
                builder.setContentTitle(service.getString(R.string.screenshot));
                builder.setContentText(service.getString(R.string.open_image));
                builder.setSmallIcon(R.drawable.icon144);
                builder.setContentIntent(pendingIntent);

                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                if (manager != null) {
                    manager.notify(20193010, notification);
                }
            }
        } catch(Exception e) {
            Toast.makeText(service, "Saved in " + target.session.directory + target.session.fileName,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
