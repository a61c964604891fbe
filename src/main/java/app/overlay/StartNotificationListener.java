/*
 * Click handler that hides the overlay, puts the recorder service in the foreground with a custom
 * notification carrying a stop button, then opens ScreenShotActivity. On API 26 and later it
 * registers the service's stopReceiver for a package-prefixed "stopNotification" action, creates a
 * minimum-importance channel, and wires the notification's stop view to broadcast that same
 * action. Below API 26 no receiver or notification is set up, and only the activity starts.
 */
package app.overlay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

public class StartNotificationListener implements View.OnClickListener {

    public final RecorderScreenService service;

    public StartNotificationListener(RecorderScreenService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.overlayView.setVisibility(View.GONE);

        // Notification channels exist only from API 26, so the whole foreground setup is skipped
        // on older versions.
        if (Build.VERSION.SDK_INT >= 26) {
            IntentFilter intentFilter = new IntentFilter();
            // The broadcast built below must carry this exact package-prefixed string, or the
            // receiver never fires.
            intentFilter.addAction(this.service.getPackageName() + ".stopNotification");
            service.registerReceiver(service.stopReceiver, intentFilter);
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel("8181", "Recorder is running", NotificationManager.IMPORTANCE_MIN));
            RemoteViews customNotificationLayout = new RemoteViews(service.getPackageName(), R.layout.custom_notification_1);
            Intent stopIntent = new Intent();
            stopIntent.setAction(service.getPackageName() + ".stopNotification");
            // Request code 1212 with FLAG_UPDATE_CURRENT makes repeated clicks update one
            // PendingIntent instead of creating new ones.
            customNotificationLayout.setOnClickPendingIntent(R.id.stop_notification, PendingIntent.getBroadcast(service, 1212, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // The channel id "8181" must match the channel created above for the notification to
            // show on API 26 and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "8181");
            builder.setSmallIcon(R.drawable.appicon_2);
            builder.setContent(customNotificationLayout);
            // The chronometer shows elapsed time counting up from the notification's timestamp.
            builder.setUsesChronometer(true);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            service.startForeground(2, notification);
        }
        // This runs on every API level, whether or not the foreground block ran; CLEAR_TOP drops
        // any activities above an existing ScreenShotActivity.
        Intent screenshotIntent = new Intent(service, ScreenShotActivity.class);
        screenshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        service.startActivity(screenshotIntent);
    }
}
