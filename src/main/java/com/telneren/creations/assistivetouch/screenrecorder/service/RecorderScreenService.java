/*
 * Keeps a draggable floating panel of recording controls on screen for as long as the service
 * lives. onCreate inflates the panel, places it at the saved offsets and wires its buttons to
 * listeners. It also publishes mHandler and audioListener in static fields of other classes, so
 * they can show, hide or stop this service and refresh the audio icon. onDestroy removes the view
 * and clears those fields again. Snapping moves the panel to the left or right screen edge and
 * saves the new offsets, and onConfigurationChanged reuses it to keep the panel on screen after
 * rotation.
 */
package com.telneren.creations.assistivetouch.screenrecorder.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecordScreenActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecorderService;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;

import app.prefs.AudioPrefs;
import app.listeners.ActionListener;
import app.overlay.AudioToggleListener;
import app.overlay.DragTouchListener;
import app.overlay.OpenRecordScreenListener;
import app.overlay.OpenSettingsListener;
import app.overlay.StartNotificationListener;
import app.overlay.StopServiceListener;
import app.prefs.RecordPrefs;
import app.util.AppUtils;

public class RecorderScreenService extends Service {
    /**
     * The x offset of the left edge; snapToLeft writes it and onConfigurationChanged treats a
     * panel at this x as already snapped.
     */
    public static final int ZERO = 0;
    public WindowManager windowManager;
    public View overlayView;
    public RecordPrefs prefs;
    public AudioPrefs audioHelper;
    public ImageView audioButton;
    /**
     * Current display size in pixels, read in onCreate and again on each configuration change.
     */
    public Point screenSize = new Point();

    /**
     * Converts 25 dp to pixels and rounds up, e.g. density 2.625 gives 65.625 and so 66 px.
     */
    public final int getSnapMarginPx() {
        final float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) Math.ceil(25 * density);

    }

    /**
     * Both snap methods change only x, then save x and y so onCreate restores the panel at this
     * spot next time.
     */
    public final void snapToLeft() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
        params.x = ZERO;
        windowManager.updateViewLayout(overlayView, params);
        prefs.setPosX(params.x);
        prefs.setPosY(params.y);
    }

    public final void snapToRight() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
        // Right edge: screen width minus panel width, e.g. 1080 - 200 = 880.
        params.x = screenSize.x - overlayView.getWidth();
        windowManager.updateViewLayout(overlayView, params);
        prefs.setPosX(params.x);
        prefs.setPosY(params.y);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(screenSize);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // If the panel's bottom plus the margin falls below the screen, the panel is
                // lifted so its bottom sits one margin above the edge. For example, with height
                // 1080, panel 200, margin 50 and y 900, the sum is 1150 > 1080, so y becomes 830.
                if (params.y + overlayView.getHeight() + getSnapMarginPx() > screenSize.y) {
                    params.y = screenSize.y - (overlayView.getHeight() + getSnapMarginPx());
                    windowManager.updateViewLayout(overlayView, params);
                }
                // A panel at x 0 is left alone; otherwise it goes to the nearer edge, e.g. with
                // width 2340, x 1000 goes left and x 1500 goes right.
                if (params.x != ZERO &&
                        params.x < screenSize.x) {
                    if (params.x <= screenSize.x / 2) {
                        snapToLeft();
                    } else {
                        snapToRight();
                    }
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the panel is moved only if its x lies past the new screen width.
                if (params.x > screenSize.x) {
                    if (params.x <= screenSize.x / 2) {
                        snapToLeft();
                    } else {
                        snapToRight();
                    }
                }
            }
        }
    }

    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(getPackageName() + ".stopNotification")) {
                stopSelf();
            }
        }
    };

    // 1: show the overlay, 5: hide it, 2: stop the service
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removes the foreground notification before the panel is shown again.
                    stopForeground(true);
                    overlayView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    if (overlayView != null)
                        overlayView.setVisibility(View.GONE);
                    break;
                case 2:
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = RecordPrefs.getInstance(this);

        // Other screens post 1, 2 or 5 to this handler to drive the panel.
        ScreenShotActivity.serviceHandler = mHandler;
        RecorderService.replyHandler = mHandler;
        RecordScreenActivity.serviceHandler = mHandler;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(this);
        overlayView = inflater.inflate(R.layout.pan_dialog_1, null);

        // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android O on; older versions use
        // TYPE_PHONE.
        int LAYOUT_FLAG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        Display display = windowManager.getDefaultDisplay();
        display.getSize(screenSize);

        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath; the window wraps the panel's
        // content.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.LEFT; //Initially view will be added to top-left corner

        // Restores the offsets the snap methods saved, measured from the top-left corner set by
        // gravity.
        params.x = Integer.parseInt(prefs.getPosX());
        params.y = Integer.parseInt(prefs.getPosY());

        // If adding the window fails, the error is only printed and the buttons below are still
        // wired on the unattached view; onDestroy's removeView then catches the resulting
        // IllegalArgumentException.
        try {
            windowManager.addView(overlayView, params);
            overlayView.setOnTouchListener(new DragTouchListener(this,params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        audioHelper = new AudioPrefs(this);

        overlayView.findViewById(R.id.btnRecScreen).setOnClickListener(new OpenRecordScreenListener(this));
        overlayView.findViewById(R.id.btnScreenShot).setOnClickListener(new StartNotificationListener(this));
        overlayView.findViewById(R.id.btnSetting).setOnClickListener(new OpenSettingsListener(this));

        audioButton = overlayView.findViewById(R.id.btnAudio);
        // The icon starts from the saved audio setting; audioListener redraws it after later
        // changes.
        if(audioHelper.isEnabled())
            audioButton.setImageResource(R.drawable.ic_audio_on);
        else
            audioButton.setImageResource(R.drawable.ic_audio_off);
        audioButton.setOnClickListener(new AudioToggleListener(this));

        overlayView.findViewById(R.id.btnClose).setOnClickListener(new StopServiceListener(this));

        // Lets other code ask this panel to refresh its audio icon.
        AppUtils.bubbleAudioListener = audioListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayView != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the panel's.
            mNotificationManager.cancelAll();
        }
        // The static hooks would otherwise keep this destroyed service and its removed view alive.
        if (ScreenShotActivity.serviceHandler == mHandler) ScreenShotActivity.serviceHandler = null;
        // Each hook is cleared only while it still points at this instance, so a handler set by a
        // newer instance stays in place.
        if (RecorderService.replyHandler == mHandler) RecorderService.replyHandler = null;
        if (RecordScreenActivity.serviceHandler == mHandler) RecordScreenActivity.serviceHandler = null;
        if (AppUtils.bubbleAudioListener == audioListener) AppUtils.bubbleAudioListener = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    public ActionListener audioListener = new ActionListener() {
        @Override
        public void onAction() {
            // Does nothing while the helpers are unset.
            if (audioHelper != null && audioButton != null)
            {
                if (audioHelper.isEnabled())
                    audioButton.setImageResource(R.drawable.ic_audio_on);
                else
                    audioButton.setImageResource(R.drawable.ic_audio_off);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
