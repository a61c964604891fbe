/*
 * Starts the floating-touch service after the device finishes booting, but only when the saved
 * preference says the service is enabled. On Android 8.0 and newer it uses a foreground-service
 * start, which fits the startForeground call in the service's onCreate; older versions use a plain
 * startService.
 */
package com.telneren.creations.assistivetouch.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

import app.prefs.AppPrefs;

public class BootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action delivered here is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if(AppPrefs.isServiceEnabled(context)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(context, AssistiveTouchService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(context, serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                }else{
                    Intent intent_start = new Intent(context, AssistiveTouchService.class);
                    context.startService(intent_start);
                }

            }
        }
    }
}
