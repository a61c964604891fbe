/*
 * Runs as a foreground service that shows a draggable floating icon in an overlay window and turns
 * gestures on it into actions. onCreate posts the ongoing notification, builds the quick-menu
 * dialog, inflates the icon layout, adds it to the window manager at the right edge and schedules
 * a fade to the saved transparency. TouchListener and GestureListener feed taps, double taps and
 * long presses into performAction, which calls into the dialog or the accessibility service.
 * Opening the panel removes the icon window; the dialog's dismiss listener adds it back and
 * restarts the fade.
 */
package com.telneren.creations.assistivetouch.receivers.services;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.BoostActivity;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.PermissionSettingActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;

import app.overlay2.QuickMenuDialog;
import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;

public class AssistiveTouchService extends Service {

    /**
     * Handler that schedules hideIconRunnable; callers remove the pending fade before raising the
     * alpha and post a new one two seconds out.
     */
    public Handler handler = new Handler();
    public final IBinder binder = new ServiceBinder();
    /**
     * Drag state written by TouchListener: the window position and raw finger position captured at
     * touch-down, used to compute each move.
     */
    public int startX,startY, touchDownRawX, touchDownRawY;
    public RelativeLayout rootLayout;
    /**
     * Static so TouchListener reaches the icon through the class rather than the service instance;
     * assigned from rootLayout in onCreate.
     */
    public static ImageView assistiveIcon, premiumIcon, gifIcon;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public QuickMenuDialog menuDialog;
    /**
     * Display size in pixels, refreshed on configuration changes and used by TouchListener to pick
     * the nearest edge.
     */
    public int screenHeight;
    public int screenWidth;

    public GestureDetector gestureDetector;

    @SuppressLint("WrongConstant")
    public final void createNotificationChannel() {
        try {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("my_channel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        try {
            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both pending intents use request code 0 but target different activities, so the
            // system keeps them as separate intents; a tap on the main area opens the home screen
            // and one on the boost area opens the boost screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            Intent notificationIntent2 = new Intent(this, BoostActivity.class);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0,
                    notificationIntent2, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            // The launcher bitmap is scaled to 52x52 pixels without filtering for the large icon.
            builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_icon), 52, 52, false));
            builder.setOngoing(true);
            builder.setContentTitle("Assistive Touch is running");
            builder.setTicker("Notification keeps app always run properly");
            // The custom layout replaces the standard content; its two containers are the click
            // targets wired below.
            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            remoteView.setOnClickPendingIntent(R.id.notification_layout_boost_container, pendingIntent2);
            remoteView.setOnClickPendingIntent(R.id.notification_layout_main_container, pendingIntent);
            remoteView.setTextViewText(R.id.notification_layout_tv_first, getResources().getString(R.string.app_name));
            remoteView.setTextViewText(R.id.notification_layout_tv_second, "Touch to open");
            // post notification to run foreground
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                createNotificationChannel();
                builder.setChannelId("my_channel");
            }
            builder.setContent(remoteView);
            // Promotes the service to the foreground with notification id 101, which a start
            // through startForegroundService on Android 8.0+ requires; a failure here is swallowed
            // so the overlay is still set up.
            startForeground(101, builder.build());
        } catch (Exception e) {
        }

        // Builds the quick menu at start so actions such as flashlight, back or home have a dialog
        // to call even if the panel was never opened.
        setupMenuDialog();

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.assistive_layout, null);
            gestureDetector = new GestureDetector(this, new GestureListener());
            assistiveIcon = rootLayout.findViewById(R.id.assistive_image);

            String icString = AppPrefs.getIconName(this);
            Log.e("icon", "onCreate:1 " + icString);
            // Names containing "gif" are looked up as raw resources and animated with Glide; other
            // names are looked up as drawables.
            if (icString.contains("gif")) {
                try {
                    Glide.with(getApplicationContext()).load(getResources().getIdentifier(icString, "raw", getPackageName())).into(assistiveIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SERVICE_EXCEPTIOn", "onCreate: " + e.getLocalizedMessage());
                    Log.e("SERVICE_EXCEPTIOn", "onCreate: " + e.getMessage());
                }
            } else {
                assistiveIcon.setImageResource(getResources().getIdentifier(icString, "drawable", getPackageName()));
            }

            premiumIcon = rootLayout.findViewById(R.id.ll_premium);
            gifIcon = rootLayout.findViewById(R.id.gif);

            // setAssistiveIcon, called next, sets both badge views to GONE.
            Glide.with(this).load(R.raw.ic_premium).into(gifIcon);

            // setAssistiveIcon repeats the icon load, restores full opacity and schedules the
            // fade; resizeAssistiveIcon then applies the saved square size.
            setAssistiveIcon();
            resizeAssistiveIcon();



            rootLayout.setOnTouchListener(touchListener);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            try {
                // Wrap-content window above other apps: TYPE_PHONE before Android 8.0 and
                // TYPE_APPLICATION_OVERLAY from 8.0, the overlay type those versions allow.
                // FLAG_NOT_FOCUSABLE leaves key input and the keyboard with the app underneath.
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY),
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left
                // corner, which the drag and edge-snap math in TouchListener assumes.
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                try {
                    windowManager.addView(rootLayout, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The icon fades two seconds after it appears, even if adding the view failed.
                handler.postDelayed(hideIconRunnable, 2000L);
            } catch (Exception e) {
            }

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;


            // Starting position is the right edge, a quarter of the way down; on a 1080x2340
            // display that is x 1080, y 585.
            layoutParams.x = screenWidth;
            layoutParams.y = screenHeight / 4;
            windowManager.updateViewLayout(rootLayout, layoutParams);
        } catch (Exception e) {
            Log.e("icon", "onCreate: " + e.getMessage());
        }
    }


    @Override
    public void onDestroy() {
        // Detaches the dialog and the overlay window before the service goes; removing a view that
        // is not attached, as while the panel is open, throws and is caught.
        try {
            if (menuDialog != null) {
                // Closed without its listener, which would add the icon back after it is removed
                // below.
                menuDialog.setOnDismissListener(null);
                menuDialog.dismiss();
            }
            if (windowManager != null) {
                try {
                    windowManager.removeView(rootLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Creates a fresh quick-menu dialog on each call, replacing the previous one in menuDialog.
     * Its dismiss listener re-adds the floating icon that opening the panel removed and restarts
     * the fade; the window is an overlay type so a service can show it, with a transparent
     * background and no dimming.
     */
    public final void setupMenuDialog() {
        try {
            menuDialog = new QuickMenuDialog(this);
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface viewIn) {
                    try {
                            // Adding throws if the icon window is already attached; the exception
                            // is only printed and the fade is still scheduled.
                            windowManager.addView(rootLayout, layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.postDelayed(hideIconRunnable, 2000L);
                }
            });
            menuDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
            menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuDialog.getWindow().setDimAmount(0);


            // Saved animation values 1 to 7 each pick a window animation style; any other value
            // leaves the dialog's default animation.
            if (AppPrefs2.getInt(this, "animation") == 1) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimZoom;
            } else if (AppPrefs2.getInt(this, "animation") == 2) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimRotate;
            } else if (AppPrefs2.getInt(this, "animation") == 3) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimFade;
            } else if (AppPrefs2.getInt(this, "animation") == 4) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeftRight;
            } else if (AppPrefs2.getInt(this, "animation") == 5) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimRightLeft;
            } else if (AppPrefs2.getInt(this, "animation") == 6) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimUpBottom;
            } else if (AppPrefs2.getInt(this, "animation") == 7) {
                menuDialog.getWindow().getAttributes().windowAnimations = R.style.AnimBottomUp;
            }
        } catch (Exception f) {

        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get ServiceBinder, whose getService hands back this instance.
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Refreshes the screen size after rotation or other configuration changes so edge snapping
        // uses the current width and height; the icon itself is not moved here.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
        }
    }

    /**
     * Returning true from the tap callbacks makes the detector report single and double taps to
     * TouchListener, which does its own single and double counting.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press runs the action saved for gesture slot 3, cut at the first dot.
            performAction(AppPrefs.getGestureAction(AssistiveTouchService.this, 3).split("[.]")[0]);
            super.onLongPress(e);
        }
    }

    /**
     * Created in the field initializer, before onCreate attaches it to rootLayout.
     */
    public View.OnTouchListener touchListener = new TouchListener(this);

    public Runnable hideIconRunnable = new Runnable() {
        @Override
        public void run() {
            // Fades the icon to the saved transparency; posted two seconds after the icon is
            // shown, moved or tapped.
            applyIconTransparency();
        }
    };

    /**
     * Maps a stored action name to its effect; unknown names and "clean_anim_list" do nothing, and
     * any exception is swallowed. Recents and power use the accessibility service's static
     * instance; when that is null the call throws and the dialog's back-permission screen opens
     * instead.
     */
    public final void performAction(String iconString) {
        try{
            switch (iconString) {
                case "clean_anim_list":
                    break;
                case "ic_flash_on_white":
                    menuDialog.toggleFlashlight();
                    break;
                case "ic_recent_white":
                    try {
                        menuDialog.dismiss();
                        NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    } catch (Exception e) {
                        menuDialog.openBackPermission();
                        e.printStackTrace();
                    }
                    break;
                case "ic_action_back":
                    menuDialog.performBack();
                    break;
                case "ic_screen_lock_portrait_white":
                    menuDialog.lockScreen();
                    break;
                case "ic_home_white":
                    menuDialog.goHome();
                    break;
                case "ic_open_panel":
                    // Needs the write-settings permission from Android 6.0 on; without it the
                    // permission screen is started, with NEW_TASK because the start comes from a
                    // service context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M? Settings.System.canWrite(this):true) {
                        // A new dialog picks up the current animation setting; the icon window is
                        // removed while the panel shows and the dismiss listener adds it back.
                        setupMenuDialog();
                        try {
                            if (windowManager != null) {
                                try {
                                    windowManager.removeView(rootLayout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                        }
                        menuDialog.show();
                    } else {
                        try {
                            Log.e("intent", "openAndroidPermissionsMenu: ");
                            Intent intent = new Intent(this, PermissionSettingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_FROM_BACKGROUND);
                            startActivity(intent);
                        } catch (Exception e) {
                        }

                    }
                    break;
                case "ic_action_screenshot":
                    try {
                        // Screenshots go through an activity started in a new task from the
                        // service.
                        Intent intent = new Intent(this, ScreenShotActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_FROM_BACKGROUND);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                case "ic_action_power":
                    try {
                        menuDialog.dismiss();
                        NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    } catch (Exception e) {
                        e.printStackTrace();
                        menuDialog.openBackPermission();
                    }
                    break;
            }
        }catch (Exception e){

        }

    }
    public void resizeAssistiveIcon() {
        try {
            // The saved size is applied to both width and height, so the icon is square.
            ViewGroup.LayoutParams aLayoutParams = assistiveIcon.getLayoutParams();
            int size = AppPrefs.getIconSize(this);
            Log.e("size", "resizeAssistiveIcon: size ======> " + size);
            aLayoutParams.height = size;
            aLayoutParams.width = size;
            assistiveIcon.setLayoutParams(aLayoutParams);

        } catch (Exception e) {
            Log.e("size", "resizeAssistiveIcon: exception ==> " + e.getMessage());
        }
    }

    public void applyIconTransparency() {
        try {
            if (assistiveIcon != null) {
                // The saved percentage under "icon_transparent" becomes the alpha: the default 50
                // gives 0.5, and 30 gives 0.3.
                float transparency = getSharedPreferences("myapp", Context.MODE_PRIVATE).getInt("icon_transparent",50) / 100f;
                assistiveIcon.setAlpha(transparency);
            }
        } catch (Exception e) {
        }
    }
    public void setAssistiveIcon() {
        try {
            // Cancels any pending fade and shows the icon fully opaque before reloading it, then
            // schedules a new fade two seconds out.
            handler.removeCallbacks(hideIconRunnable);
            assistiveIcon.setAlpha(1.0f);
            String icString = AppPrefs.getIconName(this);
            Log.e("icon", "onCreate:2 " + icString);
            if (icString.contains("gif")) {
                try {
                    // The listener only logs failures; returning false lets Glide carry on with
                    // its normal handling of the result.
                    Glide.with(getApplicationContext()).load(getApplicationContext().getResources().getIdentifier(icString, "raw", getPackageName())).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.e("EXCEPTION", "onLoadFailed: " + e.getMessage());
                            Log.e("EXCEPTION", "onLoadFailed: " + e.getLocalizedMessage());
                            return false;
                        }
                    }).into(assistiveIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("SERVICE_EXCEPTIOn", "onCreate: " + e.getLocalizedMessage());
                    Log.e("SERVICE_EXCEPTIOn", "onCreate: " + e.getMessage());
                }
            } else {
                premiumIcon.setVisibility(View.GONE);
                gifIcon.setVisibility(View.GONE);
                assistiveIcon.setImageResource(getResources().getIdentifier(AppPrefs.getIconName(this), "drawable", getPackageName()));
            }

            // Both badge views end hidden whichever branch ran.
            premiumIcon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            handler.postDelayed(hideIconRunnable, 2000L);
        } catch (Exception e) {
            Log.e("EXCEPTUION", "setAssistiveIcon: " + e.getMessage());
            Log.e("EXCEPTUION", "setAssistiveIcon: " + e.getLocalizedMessage());
        }
    }

    public class ServiceBinder extends Binder {
        /**
         * Gives a bound client direct access to this running service.
         */
        public AssistiveTouchService getService() {
            return AssistiveTouchService.this;
        }
    }
}
