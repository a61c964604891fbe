/*
 * Gets screen-capture consent and starts RecorderService with it, either at once or after an
 * on-screen countdown. On Android M and later, onCreate first asks for storage and audio
 * permission; otherwise, or once permission is granted, it shows the system capture consent screen
 * unless the service is already running. onActivityResult keeps the consent result in fields and
 * then either starts the service directly or runs a CountdownTextController whose finish callback
 * starts it. A denied permission or a cancelled consent sends message code 1 through mMessenger to
 * serviceHandler and closes the activity.
 */
package com.telneren.creations.assistivetouch.screenrecorder.screenrecorder;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.telneren.creations.assistivetouch.R;

import app.ui.recorder.CountdownTextController;
import app.prefs.CountdownPrefs;

public class RecordScreenActivity extends Activity implements CountdownTextController.OnCountdownFinishedListener {

    /**
     * Built in onCreate from the shared serviceHandler; while it stays null, sendMessage drops
     * every message.
     */
    public Messenger  mMessenger = null;
    /**
     * Static, so one handler is shared by every instance; when it is null no messages are sent.
     * RecorderScreenService sets it to its bubble handler.
     */
    public static Handler serviceHandler;
    public MediaProjectionManager projectionManager;
    public CountdownTextController countdown;
    public CountdownPrefs countdownSource;
    public int resultCode;
    public Intent projectionIntent;
    public TextView countdownText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_recorder);

        countdownText = findViewById(R.id.textView);

        // The messenger exists only if serviceHandler was set before this activity was created.
        if (mMessenger == null && serviceHandler != null){
            mMessenger = new Messenger(serviceHandler);
        }
        // Sent on every creation, before any permission or consent step, and silently skipped when
        // there is no messenger.
        sendMessage(5,"");

        countdownSource = new CountdownPrefs(this);

        projectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        Bundle bundle = this.getIntent().getExtras();
        // With no extras this becomes -1; extras without a "screen" key give 0 from getInt. Only
        // 100 stops a running recording and asks again.
        int screenExtra = 0;
        if (bundle != null){
            screenExtra = bundle.getInt("screen");
        }
        else{
             screenExtra = -1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the storage permission is checked here. The request below asks for storage and
            // audio together, and onRequestPermissionsResult looks only at the first entry, which
            // is storage.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Code 101 is the one onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO}, 101);
            } else if (!isServiceRunning(RecorderService.class)) {
                // Code 1003 is the one onActivityResult checks for a cancelled consent.
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
            } else if (isServiceRunning(RecorderService.class)) {
                if (screenExtra == 100) {
                    // The running service is stopped before consent is asked again, so the new
                    // recording replaces the old one.
                    stopService(new Intent(this, RecorderService.class));
                    startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
                }
                else Toast.makeText(this, getResources().getString(R.string.screen_recording_recording_toast), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!isServiceRunning(RecorderService.class)) {
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
            } else if (isServiceRunning(RecorderService.class)) {
                if(screenExtra == 100){
                    Intent intent = new Intent(this, RecorderService.class);
                    stopService(intent);

                    startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
                }
               else  Toast.makeText(this, getResources().getString(R.string.screen_recording_recording_toast), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Message.obtain takes a message from the shared pool. A RemoteException is only printed, so
     * the caller carries on either way.
     */
    public void sendMessage(int key, String message){
        Message msg = Message.obtain();
        msg.what = key;
        msg.obj = message;
        try {
            if(mMessenger != null){
                mMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        // Only a cancel on request 1003 aborts. Any other combination goes on and stores data as
        // given.
        if (resultCode == RESULT_CANCELED && requestCode == 1003){
            sendMessage(1,"");
            finish();
            return;
        }
        // Kept in fields because onCountdownFinished runs later and must start the service with
        // the same consent.
        projectionIntent = data;
        this.resultCode = resultCode;
        countdown = new CountdownTextController(countdownText, countdownSource.getValueAdd());
        countdown.listener = this;
        // A preference value of 0 means no countdown, so the service starts at once with the same
        // action and extras as onCountdownFinished.
        if(countdownSource.getValueAdd() == 0){
            Intent intent = new Intent(this, RecorderService.class);
            intent.setAction("com.orpheusdroid.screenrecorder.services.action.startrecording");
            intent.putExtra("recorder_intent_data", projectionIntent);
            intent.putExtra("recorder_intent_result", this.resultCode);
            // From Android O on, a service started from the background must be a foreground
            // service, hence startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(intent);
            else
                startService(intent);
            finish();
            return;
        }
        // Shrinks to nothing around the label's centre while fading out. AnimationSet(false) lets
        // each child keep its own interpolator.
        Animation scaleDown = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        Animation fadeout = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleDown);
        set.addAnimation(fadeout);
        countdown.fadeAnimation = set;
        // Neither child animation sets a duration, so the set reports 0 and gets 1000 ms here, one
        // second per tick.
        if(countdown.fadeAnimation.getDuration() == 0){
            countdown.fadeAnimation.setDuration(1000);
        }
        countdown.duration = countdownSource.getValueAdd();
        // Clears ticks still pending from an earlier run before new ones are posted.
        countdown.handler.removeCallbacks(countdown.tickRunnable);
        countdown.label.setText("" + countdown.duration);
        countdown.label.setVisibility(View.VISIBLE);
        countdown.remainingSeconds = countdown.duration;
        // The immediate post plus the loop below give duration + 1 runs. For a value of 3,
        // tickRunnable runs at 0, 1000, 2000 and 3000 ms.
        countdown.handler.post(countdown.tickRunnable);

        // One tick per second until the countdown reaches zero
        for(int i = 1; i <= countdown.duration; i++){
            countdown.handler.postDelayed(countdown.tickRunnable, (i * 1000));
        }
    }

    @Override
    public void onCountdownFinished(CountdownTextController controller) {
        Intent intent = new Intent(this, RecorderService.class);
        intent.setAction("com.orpheusdroid.screenrecorder.services.action.startrecording");
        intent.putExtra("recorder_intent_data", projectionIntent);
        intent.putExtra("recorder_intent_result", resultCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(intent);
        else
            startService(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request 101 from onCreate is handled; any other code is ignored.
        switch (requestCode) {
            case 101: {
                // grantResults follows the order of the request, so index 0 is the storage
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!isServiceRunning(RecorderService.class))
                        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1003);
                    else if (isServiceRunning(RecorderService.class))
                        Toast.makeText(this, getResources().getString(R.string.screen_recording_recording_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // An empty or denied result notifies the handler with code 1 and closes the
                    // activity without asking for consent.
                    sendMessage(1,"");
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Compares the class name with every entry from getRunningServices. On newer Android versions
     * that call lists only the calling app's own services, which still covers RecorderService in
     * this package.
     */
    public final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
