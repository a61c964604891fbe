/*
 * Shows a floating quick-settings menu as a dialog with four panels in one frame, tracked by
 * layoutState and swapped with a two-step pulse animation: a main action grid, a second action
 * grid, a brightness and timeout panel, and nine app shortcut slots. onCreate fills each slot from
 * stored preferences and builds items so the state listeners can find the Wi-Fi, Bluetooth,
 * location, rotation, flash, ringer and mobile data slots by key. Taps pass a one-second debounce
 * in onClick and go to handleItemClick, which runs the action named by the slot's key. Receivers
 * and observers registered in onCreate keep those icons current until onStop unregisters them.
 */
package app.overlay2;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.PermissionBackActivity;
import com.telneren.creations.assistivetouch.activities.PermissionVolumeActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;
import com.telneren.creations.assistivetouch.receivers.MyAdmin;
import com.telneren.creations.assistivetouch.receivers.services.NavigationService;

import app.model.ActionItem;
import app.model.AppInfo;
import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;
import app.tasks.AppListLoader;
import app.tasks.BackgroundLoadTask;
import app.ui.callback.OverlayCallback;
import app.ui.loading.LoadingAnimationListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class QuickMenuDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, OverlayCallback, View.OnLongClickListener {

    /**
     * Says which panel is showing: 1 is the main grid (taskLayout), 2 is taskLayoutSetting, 3 is
     * brightnessLayout and 4 is appLayoutSetting. handleItemClick sets it right after it starts a
     * swap, before the animation ends, and currentLayout reads it to pick the panel to leave.
     */
    public int layoutState;
    public ImageView taskImage1, taskImage2, taskImage3, taskImage4, taskImage5, taskImage6, taskImage7, taskImage8, taskImage9;
    public TextView taskTitle1, taskTitle2, taskTitle3, taskTitle4, taskTitle5, taskTitle6, taskTitle7, taskTitle8, taskTitle9;
    public ImageView taskImage1Setting, taskImage2Setting, taskImage3Setting, taskImage4Setting, taskImage5Setting, taskImage6Setting, taskImage7Setting, taskImage8Setting, taskImage9Setting;
    public TextView taskTitle1Setting, taskTitle2Setting, taskTitle3Setting, taskTitle4Setting, taskTitle5Setting, taskTitle6Setting, taskTitle7Setting, taskTitle8Setting, taskTitle9Setting;
    public ImageView appImage1Setting, appImage2Setting, appImage3Setting, appImage4Setting, appImage5Setting, appImage6Setting, appImage7Setting, appImage8Setting, appImage9Setting;
    public TextView appTitle1Setting, appTitle2Setting, appTitle3Setting, appTitle4Setting, appTitle5Setting, appTitle6Setting, appTitle7Setting, appTitle8Setting, appTitle9Setting;
    public LinearLayout taskLayout1, taskLayout2, taskLayout3, taskLayout4, taskLayout5, taskLayout6, taskLayout7, taskLayout8, taskLayout9;
    public LinearLayout taskLayout1Setting, taskLayout2Setting, taskLayout3Setting, taskLayout4Setting, taskLayout5Setting, taskLayout6Setting, taskLayout7Setting, taskLayout8Setting, taskLayout9Setting;
    public LinearLayout appLayout1Setting, appLayout2Setting, appLayout3Setting, appLayout4Setting, appLayout5Setting, appLayout6Setting, appLayout7Setting, appLayout8Setting, appLayout9Setting;
    public ImageView backButtonImage, backgroundImage;
    public TextView timeoutText;
    public SeekBar brightnessSeekBar, timeoutSeekBar;
    public TableLayout taskLayoutSetting, appLayoutSetting, brightnessLayout, taskLayout;
    public FrameLayout parentLayout;
    public CheckBox brightnessCheckBox;
    public AudioManager audioManager;
    public WifiManager wifiManager;
    public BluetoothAdapter bluetoothAdapter;
    public LocationManager locationManager;
    // Stored under "flash_light"; true while the torch is off
    public boolean flashOn;
    /**
     * Holds one entry per action slot, pairing its action key with its icon and label views. The
     * update*Icon methods and the receivers scan it by key, so a key placed in several slots
     * updates all of them. It is filled only in onCreate, so scans made before that find nothing.
     */
    public ArrayList<ActionItem> items;
    /**
     * Static and overwritten by every new dialog, so all instances and the swap listeners use the
     * context of the most recently constructed dialog. The receivers and observers are registered
     * on it.
     */
    public static Context appContext;
    /**
     * Below API 23 the torch needs an open legacy Camera. This field is static, so every dialog
     * instance shares it, and it stays open from turnOnFlash until turnOffFlash.
     */
    public static Camera camera;
    public Camera.Parameters cameraParameters;
    /**
     * Holds one row per main grid slot, in slot order. Index 0 is the action key and index 1 is
     * the title, split from the stored entry at its dots. Each row's length follows the split, not
     * the 2 used when the array is created.
     */
    public String[][] taskData;
    /**
     * Holds one row per app slot, split at the -anhlt- separator. Index 0 is the slot's action
     * key. Index 1 serves both as the package to launch and as the name of the private file that
     * holds the slot's icon. Index 2 is the title.
     */
    public String[][] appData;
    public String[][] taskSettingData;
    /**
     * Apps offered when an empty app slot is tapped; while this is null, that tap does nothing.
     */
    public ArrayList<AppInfo> statusItems;
    public Animation rocketAnim;
    public LoadingAnimationListener rocketListener;
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public int sdkVersion;
    /**
     * elapsedRealtime of the last tap that onClick accepted, used for its debounce.
     */
    public long lastClickTime = 0;
    /**
     * Stays true while the device has no camera flash. While it is true, the flash action only
     * shows a toast.
     */
    public boolean isFlashNotSupported = true;
    /**
     * Set when the clean animation starts; while it is true, further clean taps are ignored.
     */
    public boolean isRocketRunning = false;

    /**
     * The app slot views in slot order, so a 1-based slot number n maps to index n-1 here, in
     * appTextViews and in appData.
     */
    public ImageView[] appImageViews;
    public TextView[] appTextViews;

    public DevicePolicyManager mDevicePolicyManager;
    public ComponentName mAdminComponent;

    /**
     * Only acquires services and reads the stored torch state; the views are looked up later in
     * onCreate, so every view field stays null until the dialog is created.
     */
    @SuppressLint({"WrongConstant"})
    public QuickMenuDialog(Context paramContext) {
        super(paramContext);
        appContext = paramContext;
        // Any failure in this block is swallowed and leaves the later fields unset. For example,
        // if loading the animation throws, audioManager and the other managers stay null, and the
        // actions that use them end in their own catch blocks.
        try {

            this.mDevicePolicyManager = (DevicePolicyManager) paramContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            this.mAdminComponent = new ComponentName(paramContext, MyAdmin.class);

            this.rocketAnim = AnimationUtils.loadAnimation(paramContext, R.anim.rocket_anim);

            this.rocketListener = new LoadingAnimationListener();
            // The one animation and listener are reused by every clean tap; startRocketAnimation
            // points the listener at the tapped views each time.
            this.rocketAnim.setAnimationListener(this.rocketListener);

            sdkVersion = Build.VERSION.SDK_INT;
            layoutState = 1;
            items = new ArrayList<>();
            audioManager = (AudioManager) paramContext.getSystemService(Context.AUDIO_SERVICE);
            wifiManager = (WifiManager) paramContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // getDefaultAdapter returns null on devices without Bluetooth. updateBluetoothIcon
            // checks for that; the Bluetooth tap does not, and ends in the outer catch of
            // handleItemClick.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            locationManager = (LocationManager) paramContext.getSystemService(Context.LOCATION_SERVICE);
            // The torch gesture calls toggleFlashlight on a dialog that was never shown
            isFlashNotSupported = !paramContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            // The default of true matches the torch-off state, so a first run treats the torch as
            // off.
            flashOn = paramContext.getSharedPreferences("myapp", Context.MODE_PRIVATE).getBoolean("flash_light", true);
        } catch (Exception localException) {
        }
    }

    /**
     * Closes the menu and sends the accessibility back action 50 ms later. If the accessibility
     * service instance is missing, the call throws inside the posted runnable and the permission
     * screen opens instead. The same fallback runs if anything throws before posting.
     */
    public void performBack() {
        try {
            dismiss();
            // Handler() binds to the looper of the calling thread, so this must run on a thread
            // that has one, as click callbacks do.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openBackPermission();
                    }
                }
            }, 50L);
        } catch (Exception localException) {
            openBackPermission();
            localException.printStackTrace();
        }
    }

    /**
     * Starts the first half of a panel swap: fromLayout plays the pulse animation, then
     * LayoutSwapListener hides it and plays the reverse pulse on toLayout. The method returns at
     * once, so callers update layoutState before the swap has visibly finished.
     */
    public final void switchLayout(TableLayout fromLayout, TableLayout toLayout) {
        try {
            Log.e("service", "changeLayoutAction: ");
            Animation localAnimation = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
            // The duration grows linearly with the animation speed setting: speed 0 gives 100 ms
            // and speed 3 gives 400 ms.
            localAnimation.setDuration(100 * (1 + AppPrefs.getAnimationSpeed(appContext)));
            localAnimation.setAnimationListener(new LayoutSwapListener(this, fromLayout, toLayout));
            fromLayout.startAnimation(localAnimation);
            return;
        } catch (Exception localException) {
        }
    }

    // The grid that layoutState names, so a switch leaves the grid that is actually shown
    public final TableLayout currentLayout() {
        return layoutState == 2 ? taskLayoutSetting : layoutState == 3 ? brightnessLayout : layoutState == 4 ? appLayoutSetting : taskLayout;
    }

    /**
     * Returns whether a volume or ringer action may proceed. Below API 23 it closes the menu and
     * returns false. When notification policy access is missing it opens PermissionVolumeActivity
     * and returns false. A thrown exception gives false.
     */
    @SuppressLint({"WrongConstant"})
    public final boolean checkDoNotDisturbPermission() {
        try {

            if (Build.VERSION.SDK_INT < 23) {
                Log.e("TAG", "checkDisturbPermission: ");
                dismiss();
                return false;
            }

            // isNotificationPolicyAccessGranted exists only from API 23, which the check above
            // guarantees.
            NotificationManager mNotificationManager = (NotificationManager) getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                Log.e("volume", "checkDisturbPermission: permission if");

                Intent mIntent = new Intent(appContext, PermissionVolumeActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(mIntent);
                return false;
            }


            Log.e("volume", "checkDisturbPermission: permission else");
            return true;

        } catch (Exception localException) {
        }

        return false;
    }

    /**
     * Toggles the torch and stores the new state under flash_light before refreshing the icon.
     * From API 23 it uses CameraManager torch mode. Below that it reopens a legacy Camera on each
     * call and drives the flash through the camera's parameters.
     */
    @SuppressLint({"WrongConstant"})
    public void toggleFlashlight() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                Log.e("flash", "flashLightAction: Version up 23");
            } else {
                Log.e("flash", "flashLightAction: Version below 23");
                // Releases any camera left open by an earlier call first, so that Camera.open can
                // get the device again.
                if (camera != null) {
                    try {
                        camera.release();
                        camera = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The camera is still set here only when release threw above; the toggle then
                // stops without touching the torch or the stored state.
                if (camera != null) return;
                camera = Camera.open();
                cameraParameters = camera.getParameters();
                // On devices whose model name contains Nexus, a preview is started on a throwaway
                // SurfaceTexture before the torch is switched.
                if (Build.MODEL.contains("Nexus")) {
                    try {
                        camera.setPreviewTexture(new SurfaceTexture(0));
                    } catch (IOException e) {
                    }
                    camera.startPreview();
                }
            }

            // This branch neither flips flashOn nor writes the preference, so both keep their
            // previous value and the icon refresh below shows the same state.
            if (isFlashNotSupported) {
                Toast.makeText(appContext, appContext.getResources().getString(R.string.device_not_support), Toast.LENGTH_SHORT).show();
            } else if (flashOn) {
                turnOnFlash();
                flashOn = false;
                SharedPreferences.Editor mEditor = appContext.getSharedPreferences("myapp", Context.MODE_PRIVATE).edit();
                mEditor.putBoolean("flash_light", false);
                // commit writes synchronously, so when updateFlashIcon re-reads flash_light it
                // sees the new value.
                mEditor.commit();
            } else {
                turnOffFlash();
                flashOn = true;
                SharedPreferences.Editor localEditor = appContext.getSharedPreferences("myapp", Context.MODE_PRIVATE).edit();
                localEditor.putBoolean("flash_light", true);
                localEditor.commit();
            }

            // Recolors every flash slot from the value just stored.
            updateFlashIcon();
        } catch (Exception localException) {
        }
    }

    // Picks the audio stream to adjust from the current audio mode
    public final int getStreamType() {
        try {
            // In a call the voice call stream; in normal mode with music playing the music stream;
            // otherwise the ring stream. Any exception also gives the voice call stream.
            int i = this.audioManager.getMode();
            int j = AudioManager.STREAM_RING;
            if ((i != AudioManager.MODE_IN_CALL) && (i != AudioManager.MODE_IN_COMMUNICATION)) {
                if ((i == AudioManager.MODE_NORMAL) && (this.audioManager.isMusicActive()))
                    j = AudioManager.STREAM_MUSIC;
                Log.e("XXXXXX", "Mode = " + i + " streamAudio = " + j);
                return j;
            }
            Log.e("XXXXXX", "Mode = " + i + " streamAudio = 0");
        } catch (Exception localException) {
        }
        return AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Reads screen_off_timeout in milliseconds, writes its label into timeoutText and returns the
     * seek bar position for that value. Values that match none of the seven steps fall to position
     * 0. For example, 45000 ms shows 45 sec but returns 0, the 15-second position.
     */
    public final int getTimeoutIndex() {
        int i;
        try {
            // The setting is read by its key string, and the value is in milliseconds.
            i = Settings.System.getInt(appContext.getContentResolver(), "screen_off_timeout");
        } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
            try {
                localSettingNotFoundException.printStackTrace();
            } catch (Exception localException) {
            }
            // A missing setting is treated as 15000 ms, which labels as 15 sec and maps to
            // position 0.
            i = 15000;
        }
        // Labelled as onProgressChanged labels the same position: seconds below 1 min, else minutes.
        this.timeoutText.setText(i < 60000 ? i / 1000 + " " + appContext.getResources().getString(R.string.sec) : i / 60000 + " " + appContext.getResources().getString(R.string.min));
        // Positions 0 to 6 match the millisecond values that onProgressChanged writes, so a round
        // trip gives back the same position: 300000 returns 4, and position 4 writes 300000.
        switch (i) {
            case 30000:
                return 1;
            case 60000:
                return 2;
            case 120000:
                return 3;
            case 300000:
                return 4;
            case 600000:
                return 5;
            case 900000:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Opens PermissionBackActivity in a new task and then closes the menu. A new task is needed
     * because the activity is started from a context that is not an activity. Every accessibility
     * global action falls back to this method when it throws.
     */
    @SuppressLint({"WrongConstant"})
    public void openBackPermission() {
        try {
            Intent pIntent = new Intent(appContext, PermissionBackActivity.class);
            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(pIntent);
            dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Starts the home screen through a MAIN intent with the HOME category, then closes the menu.
     * Starting from appContext needs the new-task flag.
     */
    @SuppressLint({"WrongConstant"})
    public void goHome() {
        try {
            Intent i = new Intent("android.intent.action.MAIN");
            i.addCategory("android.intent.category.HOME");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(i);
            dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Fills one action slot from its key (name) and title. The key ic_action_new hides the slot.
     * clean_anim_list, or any key titled Clean, gets the clean drawable. Any other key is looked
     * up as a drawable resource of the same name. With the default pref set, the icon and title
     * take the iconColor pref; otherwise the icon is tinted white and the title color is left
     * unchanged.
     */
    public final void initItem(LinearLayout layout, ImageView iconView, TextView titleView, String name, String title) {
        try {
            // Read once up front; the same value colors every branch.
            int color = AppPrefs2.getColorPref(appContext, "iconColor");

            // INVISIBLE keeps the slot's place in the grid and stops it from taking taps, so an
            // empty main-grid slot is never clicked.
            if (name.equals("ic_action_new")) {
                layout.setVisibility(View.INVISIBLE);
                return;
            }

            if ((!name.equals("clean_anim_list"))) {

                // A key other than clean_anim_list that has the title Clean is tinted here and
                // then falls through to the clean setup below, so its own drawable is never
                // loaded.
                if (!title.equals("Clean")) {
                    // getIdentifier maps the key to the drawable of the same name in this package;
                    // an unknown name gives 0.
                    iconView.setImageResource(appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName()));
                    if (AppPrefs2.getBoolPref(appContext, "default")) {
                        iconView.setColorFilter(color);
                        titleView.setTextColor(color);
                    } else {
                        iconView.setColorFilter(Color.WHITE);
                    }

                    titleView.setText(title);
                    return;
                } else {
                    if (AppPrefs2.getBoolPref(appContext, "default")) {
                        iconView.setColorFilter(color);
                        titleView.setTextColor(color);
                    } else {
                        iconView.setColorFilter(Color.WHITE);
                    }
                }
            }

            if (AppPrefs2.getBoolPref(appContext, "default")) {
                Log.e("icon", "initLayout: Color ==>  " + AppPrefs2.getColorPref(appContext, "iconColor"));
                titleView.setTextColor(color);
            }
            // Reached for clean_anim_list or a Clean title; the tint is applied again after the
            // image is set.
            iconView.setImageResource(R.drawable.clean_anim_list);
            if (AppPrefs2.getBoolPref(appContext, "default")) {
                iconView.setColorFilter(color);
                titleView.setTextColor(color);
            } else {
                iconView.setColorFilter(Color.WHITE);
            }
            titleView.setText(title);
        } catch (Exception e) {
        }
    }

    /**
     * Fills one app slot, where paramInt is the 0-based index, from its action key. ic_action_new
     * shows the placeholder with no title, ic_back_new shows the back drawable, and app_action
     * shows the bitmap stored under appData[paramInt][1] with the title at index 2. Any other key
     * changes only the background tint.
     */
    public void updateAppItem(ImageView paramImageView, TextView paramTextView, String paramString, int paramInt) {
        try {
            if (paramString.equals("ic_action_new")) {
                paramImageView.setImageResource(appContext.getResources().getIdentifier(paramString, "drawable", appContext.getPackageName()));
                paramTextView.setText("");
            } else if (paramString.equals("ic_back_new")) {
                paramImageView.setImageResource(appContext.getResources().getIdentifier(paramString, "drawable", appContext.getPackageName()));
                paramImageView.setBackgroundColor(0);
            } else if (paramString.equals("app_action")) {
                paramImageView.setBackgroundColor(0);
                try {
                    // Loads the saved icon bitmap from the app's private storage. A missing or
                    // unreadable file leaves localBitmap null, so the image is cleared but the
                    // title is still set.
                    String fileName = appData[paramInt][1];
                    Bitmap localBitmap = null;
                    try {
                        FileInputStream localFileInputStream = appContext.openFileInput(fileName);
                        localBitmap = BitmapFactory.decodeStream(localFileInputStream);
                        localFileInputStream.close();
                    } catch (FileNotFoundException localFileNotFoundException) {
                        localFileNotFoundException.printStackTrace();
                    } catch (IOException localIOException) {
                        localIOException.printStackTrace();
                    }
                    paramImageView.setImageBitmap(localBitmap);
                    paramTextView.setText(appData[paramInt][2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The tint goes on the view's background, which has to be a GradientDrawable; any
            // other background makes the cast throw, and the outer catch ends the method.
            if (AppPrefs2.getBoolPref(appContext, "default")) {
                ((GradientDrawable) paramImageView.getBackground()).setColor(AppPrefs2.getColorPref(appContext, "iconColor"));
            } else {
                ((GradientDrawable) paramImageView.getBackground()).setColor(Color.WHITE);
            }
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Locks the screen through the device policy manager when this app's admin component is
     * active. Otherwise it opens HomeActivity in a fresh task with adminRequired set.
     */
    @SuppressLint({"WrongConstant"})
    public void lockScreen() {
        try {
            if (!this.mDevicePolicyManager.isAdminActive(this.mAdminComponent)) {
                Intent localIntent = new Intent(getContext(), HomeActivity.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                localIntent.putExtra("adminRequired", true);
                getContext().startActivity(localIntent);
                return;
            }
            // lockNow needs the admin component to be active, which the check above ensures.
            this.mDevicePolicyManager.lockNow();
        } catch (Exception localException) {
        }
    }

    /**
     * Runs the action named by a slot's key. v is the tapped slot, used only by the clean
     * animation. paramInt is the 1-based slot number, used by the app slot cases, and is -1 for
     * the back button. An exception that no case catches is swallowed by the outer catch, so that
     * tap has no effect.
     */
    @SuppressLint({"WrongConstant"})
    public final void handleItemClick(View v, String str, final int paramInt) {

        int sdk = Build.VERSION.SDK_INT;

        Log.e("back", "onProcessClick: ");
        Log.e("back", "onProcessClick: String ==> " + str);

        try {

            switch (str) {

                case "ic_home_white":
                    goHome();
                    break;

                case "ic_settings_applications_white":
                    // Each panel switch is skipped when that panel is already showing, so a
                    // repeated tap does not restart the animation. layoutState changes as soon as
                    // the swap starts.
                    if (layoutState != 2) {
                        switchLayout(currentLayout(), taskLayoutSetting);
                        layoutState = 2;
                    }
                    break;

                case "ic_screen_lock_portrait_white":
                    lockScreen();
                    // Closes the menu even when lockScreen only opened HomeActivity to ask for
                    // admin rights.
                    dismiss();
                    break;

                case "ic_star_white":
                    if (layoutState != 4) {
                        switchLayout(currentLayout(), appLayoutSetting);
                        layoutState = 4;
                    }
                    break;

                case "ic_location_on_white":
                    // Location is not toggled: the location source settings screen opens and the
                    // menu closes.
                    final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                    dismiss();
                    break;

                case "ic_signal_wifi_on_white":

                    if (wifiManager.isWifiEnabled()) {

                        // On API 29 and up, both branches open the general settings screen; below
                        // that, setWifiEnabled flips the current state. The menu closes either
                        // way.
                        if (sdk >= Build.VERSION_CODES.Q) {
                            Log.e("wifi", "onProcessClick: version up if");
                            Intent panelInternetIntent = new Intent(Settings.ACTION_SETTINGS);
                            panelInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(panelInternetIntent);
                        } else {
                            Log.e("wifi", "onProcessClick: version less");
                            wifiManager.setWifiEnabled(false);
                        }

                        dismiss();
                    } else {

                        if (sdk >= Build.VERSION_CODES.Q) {
                            Log.e("wifi", "onProcessClick: version up else");
                            Intent panelInternetIntent = new Intent(Settings.ACTION_SETTINGS);
                            panelInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(panelInternetIntent);
                        } else {
                            Log.e("wifi", "onProcessClick: version less");
                            wifiManager.setWifiEnabled(true);
                        }
                        dismiss();
                    }
                    break;

                case "ic_airplanemode_on_white":
                    // Airplane mode is not toggled either: its settings screen opens and the menu
                    // closes.
                    Intent airplaneIntent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    airplaneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(airplaneIntent);
                    dismiss();
                    break;

                case "ic_bluetooth_white":
                    // There is no dismiss here, so the menu stays open and bluetoothReceiver
                    // recolors the icon once the state change is broadcast.
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                        Toast.makeText(appContext, appContext.getString(R.string.bluetooth_is_enabling), Toast.LENGTH_SHORT).show();
                    } else {
                        bluetoothAdapter.disable();
                    }
                    break;
                case "ic_action_mobile_data":

                    Log.e("data", "onProcessClick: ");

                    // Mobile data is not toggled; the tap only opens the general settings screen.
                    Intent panelInternetIntent = new Intent(Settings.ACTION_SETTINGS);
                    panelInternetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(panelInternetIntent);
                    dismiss();

                    break;

                case "ic_screen_rotation_white":
                    // Flips accelerometer_rotation between 0 and 1. Writing a system setting needs
                    // the write-settings permission, and a refused write ends in the outer catch.
                    // The icon is updated by rotationObserver, not here.
                    if (Settings.System.getInt(appContext.getContentResolver(), "accelerometer_rotation", 0) != 0) {
                        Settings.System.putInt(appContext.getContentResolver(), "accelerometer_rotation", 0);
                    } else {
                        Settings.System.putInt(appContext.getContentResolver(), "accelerometer_rotation", 1);
                    }

                    break;
                case "ic_action_screenshot":
                    Intent mIntent = new Intent(getContext(), ScreenShotActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(mIntent);
                    dismiss();
                    break;
                case "clean_anim_list":
                    // Passes the tapped slot so the rocket animation runs on its icon.
                    startRocketAnimation(v);
                    break;
                case "ic_flash_on_white":
                    toggleFlashlight();
                    break;
                case "ic_volume_off_white":
                    // Below API 23 there is no notification policy access to check, so the ringer
                    // changes directly. From 23, checkDoNotDisturbPermission must return true
                    // first; when it opens the permission screen instead, the tap changes nothing.
                    if (Build.VERSION.SDK_INT < 23) {
                        Log.e("sound", "onProcessClick:  less 23");
                        cycleRingerMode();
                    } else {
                        if (checkDoNotDisturbPermission()) {
                            Log.e("sound", "onProcessClick:  grater 23");
                            cycleRingerMode();
                        }
                    }

                    break;
                case "ic_volume_up_white":
                    if (Build.VERSION.SDK_INT < 23) {
                        Log.e("volume", "onProcessClick: less 23");
                        increaseVolume();
                    } else {
                        if (checkDoNotDisturbPermission()) {
                            Log.e("volume", "onProcessClick: grater 23");
                            increaseVolume();
                        }
                    }

                    break;
                case "ic_volume_down_white":
                    if (Build.VERSION.SDK_INT < 23) {
                        Log.e("volume", "onProcessClick: less 23");
                        decreaseVolume();
                    } else {
                        if (checkDoNotDisturbPermission()) {
                            Log.e("volume", "onProcessClick: grater 23");
                            decreaseVolume();
                        }
                    }

                    break;
                case "ic_brightness_white":
                    if (layoutState != 3) {
                        switchLayout(currentLayout(), brightnessLayout);
                        layoutState = 3;
                    }
                    break;
                case "ic_recent_white":
                    try {
                        // Closes the menu before the recents action; if the accessibility service
                        // is unavailable, the call throws and the permission screen opens.
                        dismiss();
                        NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                    } catch (Exception e) {
                        try {
                            openBackPermission();
                            e.printStackTrace();
                        } catch (Exception e1) {
                        }
                    }
                    break;
                case "ic_action_back":
                    Log.e("back", "onProcessClick: Back System ");
                    Log.e("back", "onProcessClick: Back System");
                    performBack();
                    break;
                case "ic_action_name":
                    try {
                        dismiss();
                        // BackActionRunnable gets this dialog and is posted to run 50 ms after the
                        // dismissal. Only a failure while posting shows the not-supported toast.
                        new Handler().postDelayed(new BackActionRunnable(this), 50L);
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            Toast.makeText(appContext, appContext.getResources().getString(R.string.device_not_support), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                        }
                    }
                    break;
                case "ic_back_new":
                    Log.e("back", "onProcessClick: Back");
                    Log.e("back", "onProcessClick: Back");
                    // Returns to the main grid from whichever panel is showing. In state 1 nothing
                    // animates, but layoutState is still set to 1.
                    if (layoutState == 2) {
                        switchLayout(taskLayoutSetting, taskLayout);
                    } else if (layoutState == 3) {
                        switchLayout(brightnessLayout, taskLayout);
                    } else if (layoutState == 4) {
                        switchLayout(appLayoutSetting, taskLayout);
                    }
                    layoutState = 1;
                    break;
                case "ic_action_power":

                    try {
                        dismiss();

                        // Opens the system power dialog through the accessibility service after
                        // closing the menu; a failure falls back to the permission screen.
                        NavigationService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);

                    } catch (Exception e) {
                        e.printStackTrace();
                        openBackPermission();
                    }


                    break;

                case "ic_action_new":

                    Log.e("status", "click");

                    // Tapping an empty app slot opens StatusDialog so the user can pick an app for
                    // the 1-based slot paramInt.
                    if (statusItems != null) {
                        Log.e("status", "showdialog");
                        StatusDialog mDialog = new StatusDialog(appContext, statusItems, paramInt);
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface paramAnonymousDialogInterface) {
                                try {
                                    // When the picker closes, the slot's row is reloaded from
                                    // preferences and the slot is redrawn, with paramInt - 1
                                    // turning the 1-based slot into the array index.
                                    appData[(paramInt - 1)] = AppPrefs.getAppItemData(appContext, paramInt).split("-anhlt-");
                                    updateAppItem(appImageViews[(paramInt - 1)], appTextViews[(paramInt - 1)], appData[(paramInt - 1)][0], paramInt - 1);
                                    return;
                                } catch (Exception localException) {
                                    localException.printStackTrace();
                                }
                            }
                        });
                        // The picker is shown over other apps, so its window takes the overlay
                        // type: TYPE_APPLICATION_OVERLAY from API 26 and TYPE_PHONE before that.
                        mDialog.getWindow().setType(sdk >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
                        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mDialog.show();
                    }

                    return;
                case "app_action":
                    try {
                        // Index 1 of the slot's row is the package to launch. A package with no
                        // launch intent gives null, and the menu then closes without opening
                        // anything.
                        String packageName = appData[paramInt - 1][1];
                        Intent i = appContext.getPackageManager().getLaunchIntentForPackage(packageName);

                        if (i != null) {
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            appContext.startActivity(i);
                        }

                        dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        } catch (Exception localException) {
        }

    }

    /**
     * Empties app slot paramInt (1-based) when its key is app_action. It stores ic_action_new for
     * the slot, reloads the row, deletes the icon file unless another slot still names it, then
     * redraws the slot. Any other key leaves the slot untouched.
     */
    public final void clearAppItem(String paramString, int paramInt) {
        try {
            boolean bool = true;
            switch (paramString) {
                case "app_action":
                    AppPrefs.setAppItem(appContext, "ic_action_new", paramInt);
                    // Read before the row is reloaded, because the reload replaces the old file
                    // name.
                    String str = this.appData[(paramInt - 1)][1];
                    // Reloading first keeps the cleared slot out of the scan below, so only other
                    // slots can keep the file. For example, if slots 2 and 5 name the same file,
                    // clearing slot 2 finds a match in slot 5's row and keeps the file.
                    this.appData[(paramInt - 1)] = AppPrefs.getAppItemData(appContext, paramInt).split("-anhlt-");
                    // Keep the stored icon file while another slot still uses it
                    for (int i = 0; i < this.appData.length; i++) {
                        // Rows with no index 1 are skipped.
                        if (this.appData[i].length > 1 && str.equals(this.appData[i][1])) {
                            bool = false;
                            break;
                        }
                    }
                    if (bool)
                        appContext.deleteFile(str);
                    updateAppItem(this.appImageViews[(paramInt - 1)], this.appTextViews[(paramInt - 1)], this.appData[(paramInt - 1)][0], paramInt - 1);

                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Starts the clean animation on the tapped slot and a BackgroundLoadTask alongside it.
     * paramView must be a LinearLayout whose child 0 is the icon and child 1 the label. The shared
     * listener is pointed at those views and at this dialog before the animation starts.
     */
    public final void startRocketAnimation(View paramView) {
        try {
            if (!this.isRocketRunning) {
                this.isRocketRunning = true;
                LinearLayout paramLinearLayout = (LinearLayout) paramView;
                LoadingAnimationListener rocketListener = this.rocketListener;
                ImageView paramImageView = (ImageView) paramLinearLayout.getChildAt(0);
                TextView paramTextView = (TextView) paramLinearLayout.getChildAt(1);
                rocketListener.icon = paramImageView;
                rocketListener.label = paramTextView;
                rocketListener.dialog = this;
                paramLinearLayout.getChildAt(0).startAnimation(this.rocketAnim);
                new BackgroundLoadTask(appContext, true, new BackgroundLoadTask.LoadListener() {
                }).execute(new Void[0]);
            }
            return;
        } catch (Exception localException) {
            return;
        }
    }

    /**
     * Steps the ringer mode from normal to vibrate, from vibrate to silent, and from silent back
     * to normal; any other mode is left as it is. ringerReceiver swaps the icon once the change is
     * broadcast.
     */
    public final void cycleRingerMode() {
        try {
            int i = this.audioManager.getRingerMode();
            if (i == AudioManager.RINGER_MODE_SILENT) {
                this.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (i == AudioManager.RINGER_MODE_VIBRATE) {

                this.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else if (i == AudioManager.RINGER_MODE_NORMAL) {
                this.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

            }
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Reads the checkbox itself rather than paramBoolean, and writes 1 for automatic brightness or
     * 0 for manual. When brightnessModeObserver checks the box, this method also runs and writes
     * back the value that was just read.
     */
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        try {
            if (this.brightnessCheckBox.isChecked()) {
                Settings.System.putInt(appContext.getContentResolver(), "screen_brightness_mode", 1);
            } else {
                Settings.System.putInt(appContext.getContentResolver(), "screen_brightness_mode", 0);
            }
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * A tap less than 1000 ms after the last accepted tap is dropped without moving lastClickTime.
     * For example, with taps at 5000 and 5600 ms only the first runs, and a further tap at 6100 ms
     * runs again.
     */
    public void onClick(View paramView) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Each slot id maps to its row and a 1-based slot number: task_layout3 passes
        // taskData[2][0] and 3. The back image has no row, so it passes ic_back_new and -1.
        switch (paramView.getId()) {
            default:
                break;
            case R.id.task_layout1:
                handleItemClick(paramView, this.taskData[0][0], 1);
                break;
            case R.id.task_layout2:
                handleItemClick(paramView, this.taskData[1][0], 2);
                break;
            case R.id.task_layout3:
                handleItemClick(paramView, this.taskData[2][0], 3);
                break;
            case R.id.task_layout4:
                handleItemClick(paramView, this.taskData[3][0], 4);
                break;
            case R.id.task_layout5:
                handleItemClick(paramView, this.taskData[4][0], 5);
                break;
            case R.id.task_layout6:
                handleItemClick(paramView, this.taskData[5][0], 6);
                break;
            case R.id.task_layout7:
                handleItemClick(paramView, this.taskData[6][0], 7);
                break;
            case R.id.task_layout8:
                handleItemClick(paramView, this.taskData[7][0], 8);
                break;
            case R.id.task_layout9:
                handleItemClick(paramView, this.taskData[8][0], 9);
                break;

            case R.id.backImage:
                handleItemClick(paramView, "ic_back_new", -1);
                break;
            case R.id.task_layout1_setting:
                handleItemClick(paramView, this.taskSettingData[0][0], 1);
                break;
            case R.id.task_layout2_setting:
                handleItemClick(paramView, this.taskSettingData[1][0], 2);
                break;
            case R.id.task_layout3_setting:
                handleItemClick(paramView, this.taskSettingData[2][0], 3);
                break;
            case R.id.task_layout4_setting:
                handleItemClick(paramView, this.taskSettingData[3][0], 4);
                break;
            case R.id.task_layout5_setting:
                handleItemClick(paramView, this.taskSettingData[4][0], 5);
                break;
            case R.id.task_layout6_setting:
                handleItemClick(paramView, this.taskSettingData[5][0], 6);
                break;
            case R.id.task_layout7_setting:
                handleItemClick(paramView, this.taskSettingData[6][0], 7);
                break;
            case R.id.task_layout8_setting:
                handleItemClick(paramView, this.taskSettingData[7][0], 8);
                break;
            case R.id.task_layout9_setting:
                handleItemClick(paramView, this.taskSettingData[8][0], 9);
                break;

            // App slots pass their key from appData; handleItemClick turns the slot number back
            // into index slot - 1.
            case R.id.app_layout1_setting:
                handleItemClick(paramView, this.appData[0][0], 1);
                break;
            case R.id.app_layout2_setting:
                handleItemClick(paramView, this.appData[1][0], 2);
                break;
            case R.id.app_layout3_setting:
                handleItemClick(paramView, this.appData[2][0], 3);
                break;
            case R.id.app_layout4_setting:
                handleItemClick(paramView, this.appData[3][0], 4);
                break;
            case R.id.app_layout5_setting:
                handleItemClick(paramView, this.appData[4][0], 5);
                break;
            case R.id.app_layout6_setting:
                handleItemClick(paramView, this.appData[5][0], 6);
                break;
            case R.id.app_layout7_setting:
                handleItemClick(paramView, this.appData[6][0], 7);
                break;
            case R.id.app_layout8_setting:
                handleItemClick(paramView, this.appData[7][0], 8);
                break;
            case R.id.app_layout9_setting:
                handleItemClick(paramView, this.appData[8][0], 9);
                break;

        }
    }

    /**
     * Builds the menu when the dialog is created. It finds every view and puts the current
     * brightness, timeout and brightness mode into the controls before their listeners are set. It
     * then fills the three grids from stored preferences, builds items, applies the background,
     * registers the state listeners and paints the initial state icons. Each stored task entry
     * must split into at least two parts, since index 1 is read without a check.
     */
    public void onCreate(Bundle paramBundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assistive_task_layout);

        Log.e("icon", "onCreate: ===> " + AppPrefs2.getColorPref(appContext, "iconColor"));
        this.parentLayout = (FrameLayout) findViewById(R.id.parent_layout);
        this.taskLayout = (TableLayout) findViewById(R.id.task_layout);
        this.taskLayout1 = ((LinearLayout) findViewById(R.id.task_layout1));
        this.taskLayout2 = ((LinearLayout) findViewById(R.id.task_layout2));
        this.taskLayout3 = ((LinearLayout) findViewById(R.id.task_layout3));
        this.taskLayout4 = ((LinearLayout) findViewById(R.id.task_layout4));
        this.taskLayout5 = ((LinearLayout) findViewById(R.id.task_layout5));
        this.taskLayout6 = ((LinearLayout) findViewById(R.id.task_layout6));
        this.taskLayout7 = ((LinearLayout) findViewById(R.id.task_layout7));
        this.taskLayout8 = ((LinearLayout) findViewById(R.id.task_layout8));
        this.taskLayout9 = ((LinearLayout) findViewById(R.id.task_layout9));
        this.taskImage1 = ((ImageView) findViewById(R.id.task_image1));
        taskImage1.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
        this.taskImage2 = ((ImageView) findViewById(R.id.task_image2));
        this.taskImage3 = ((ImageView) findViewById(R.id.task_image3));
        this.taskImage4 = ((ImageView) findViewById(R.id.task_image4));
        this.taskImage5 = ((ImageView) findViewById(R.id.task_image5));
        this.taskImage6 = ((ImageView) findViewById(R.id.task_image6));
        this.taskImage7 = ((ImageView) findViewById(R.id.task_image7));
        this.taskImage8 = ((ImageView) findViewById(R.id.task_image8));
        this.taskImage9 = ((ImageView) findViewById(R.id.task_image9));
        this.taskTitle1 = ((TextView) findViewById(R.id.task_title1));
        this.taskTitle2 = ((TextView) findViewById(R.id.task_title2));
        this.taskTitle3 = ((TextView) findViewById(R.id.task_title3));
        this.taskTitle4 = ((TextView) findViewById(R.id.task_title4));
        this.taskTitle5 = ((TextView) findViewById(R.id.task_title5));
        this.taskTitle6 = ((TextView) findViewById(R.id.task_title6));
        this.taskTitle7 = ((TextView) findViewById(R.id.task_title7));
        this.taskTitle8 = ((TextView) findViewById(R.id.task_title8));
        this.taskTitle9 = ((TextView) findViewById(R.id.task_title9));
        this.taskLayout1.setOnClickListener(this);
        this.taskLayout2.setOnClickListener(this);
        this.taskLayout3.setOnClickListener(this);
        this.taskLayout4.setOnClickListener(this);
        this.taskLayout5.setOnClickListener(this);
        this.taskLayout6.setOnClickListener(this);
        this.taskLayout7.setOnClickListener(this);
        this.taskLayout8.setOnClickListener(this);
        this.taskLayout9.setOnClickListener(this);
        this.taskLayoutSetting = ((TableLayout) findViewById(R.id.task_layout_setting));
        this.taskLayout1Setting = ((LinearLayout) findViewById(R.id.task_layout1_setting));
        this.taskLayout2Setting = ((LinearLayout) findViewById(R.id.task_layout2_setting));
        this.taskLayout3Setting = ((LinearLayout) findViewById(R.id.task_layout3_setting));
        this.taskLayout4Setting = ((LinearLayout) findViewById(R.id.task_layout4_setting));
        this.taskLayout5Setting = ((LinearLayout) findViewById(R.id.task_layout5_setting));
        this.taskLayout6Setting = ((LinearLayout) findViewById(R.id.task_layout6_setting));
        this.taskLayout7Setting = ((LinearLayout) findViewById(R.id.task_layout7_setting));
        this.taskLayout8Setting = ((LinearLayout) findViewById(R.id.task_layout8_setting));
        this.taskLayout9Setting = ((LinearLayout) findViewById(R.id.task_layout9_setting));
        this.taskImage1Setting = ((ImageView) findViewById(R.id.task_image1_setting));
        this.taskImage1Setting.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
        this.taskImage2Setting = ((ImageView) findViewById(R.id.task_image2_setting));
        this.taskImage3Setting = ((ImageView) findViewById(R.id.task_image3_setting));
        this.taskImage4Setting = ((ImageView) findViewById(R.id.task_image4_setting));
        this.taskImage5Setting = ((ImageView) findViewById(R.id.task_image5_setting));
        this.taskImage6Setting = ((ImageView) findViewById(R.id.task_image6_setting));
        this.taskImage7Setting = ((ImageView) findViewById(R.id.task_image7_setting));
        this.taskImage8Setting = ((ImageView) findViewById(R.id.task_image8_setting));
        this.taskImage9Setting = ((ImageView) findViewById(R.id.task_image9_setting));
        this.taskTitle1Setting = ((TextView) findViewById(R.id.task_title1_setting));
        this.taskTitle2Setting = ((TextView) findViewById(R.id.task_title2_setting));
        this.taskTitle3Setting = ((TextView) findViewById(R.id.task_title3_setting));
        this.taskTitle4Setting = ((TextView) findViewById(R.id.task_title4_setting));
        this.taskTitle5Setting = ((TextView) findViewById(R.id.task_title5_setting));
        this.taskTitle6Setting = ((TextView) findViewById(R.id.task_title6_setting));
        this.taskTitle7Setting = ((TextView) findViewById(R.id.task_title7_setting));
        this.taskTitle8Setting = ((TextView) findViewById(R.id.task_title8_setting));
        this.taskTitle9Setting = ((TextView) findViewById(R.id.task_title9_setting));
        this.taskLayout1Setting.setOnClickListener(this);
        this.taskLayout2Setting.setOnClickListener(this);
        this.taskLayout3Setting.setOnClickListener(this);
        this.taskLayout4Setting.setOnClickListener(this);
        this.taskLayout5Setting.setOnClickListener(this);
        this.taskLayout6Setting.setOnClickListener(this);
        this.taskLayout7Setting.setOnClickListener(this);
        this.taskLayout8Setting.setOnClickListener(this);
        this.taskLayout9Setting.setOnClickListener(this);
        this.appLayoutSetting = ((TableLayout) findViewById(R.id.app_layout_setting));
        this.appLayout1Setting = ((LinearLayout) findViewById(R.id.app_layout1_setting));
        this.appLayout2Setting = ((LinearLayout) findViewById(R.id.app_layout2_setting));
        this.appLayout3Setting = ((LinearLayout) findViewById(R.id.app_layout3_setting));
        this.appLayout4Setting = ((LinearLayout) findViewById(R.id.app_layout4_setting));
        this.appLayout5Setting = ((LinearLayout) findViewById(R.id.app_layout5_setting));
        this.appLayout6Setting = ((LinearLayout) findViewById(R.id.app_layout6_setting));
        this.appLayout7Setting = ((LinearLayout) findViewById(R.id.app_layout7_setting));
        this.appLayout8Setting = ((LinearLayout) findViewById(R.id.app_layout8_setting));
        this.appLayout9Setting = ((LinearLayout) findViewById(R.id.app_layout9_setting));
        this.appImage1Setting = ((ImageView) findViewById(R.id.app_image1_setting));
        this.appImage2Setting = ((ImageView) findViewById(R.id.app_image2_setting));
        this.appImage3Setting = ((ImageView) findViewById(R.id.app_image3_setting));
        this.appImage4Setting = ((ImageView) findViewById(R.id.app_image4_setting));
        this.appImage5Setting = ((ImageView) findViewById(R.id.app_image5_setting));
        this.appImage6Setting = ((ImageView) findViewById(R.id.app_image6_setting));
        this.appImage7Setting = ((ImageView) findViewById(R.id.app_image7_setting));
        this.appImage8Setting = ((ImageView) findViewById(R.id.app_image8_setting));
        this.appImage9Setting = ((ImageView) findViewById(R.id.app_image9_setting));
        this.appTitle1Setting = ((TextView) findViewById(R.id.app_title1_setting));
        this.appTitle2Setting = ((TextView) findViewById(R.id.app_title2_setting));
        this.appTitle3Setting = ((TextView) findViewById(R.id.app_title3_setting));
        this.appTitle4Setting = ((TextView) findViewById(R.id.app_title4_setting));
        this.appTitle5Setting = ((TextView) findViewById(R.id.app_title5_setting));
        this.appTitle6Setting = ((TextView) findViewById(R.id.app_title6_setting));
        this.appTitle7Setting = ((TextView) findViewById(R.id.app_title7_setting));
        this.appTitle8Setting = ((TextView) findViewById(R.id.app_title8_setting));
        this.appTitle9Setting = ((TextView) findViewById(R.id.app_title9_setting));
        this.appLayout1Setting.setOnClickListener(this);
        this.appLayout2Setting.setOnClickListener(this);
        this.appLayout3Setting.setOnClickListener(this);
        this.appLayout4Setting.setOnClickListener(this);
        this.appLayout5Setting.setOnClickListener(this);
        this.appLayout6Setting.setOnClickListener(this);
        this.appLayout7Setting.setOnClickListener(this);
        this.appLayout8Setting.setOnClickListener(this);
        this.appLayout9Setting.setOnClickListener(this);
        this.appLayout1Setting.setOnLongClickListener(this);
        this.appLayout2Setting.setOnLongClickListener(this);
        this.appLayout3Setting.setOnLongClickListener(this);
        this.appLayout4Setting.setOnLongClickListener(this);
        this.appLayout5Setting.setOnLongClickListener(this);
        this.appLayout6Setting.setOnLongClickListener(this);
        this.appLayout7Setting.setOnLongClickListener(this);
        this.appLayout8Setting.setOnLongClickListener(this);
        this.appLayout9Setting.setOnLongClickListener(this);
        this.brightnessLayout = ((TableLayout) findViewById(R.id.brightnessLayout));
        this.backButtonImage = ((ImageView) findViewById(R.id.backImage));
        this.timeoutText = ((TextView) findViewById(R.id.timeoutTextView));
        this.brightnessSeekBar = ((SeekBar) findViewById(R.id.seekbarBrightness));
        this.timeoutSeekBar = ((SeekBar) findViewById(R.id.seekbarTimeout));
        this.brightnessCheckBox = ((CheckBox) findViewById(R.id.checkbox));
        // Setting the progress before the seek bar listeners are attached keeps these initial
        // values from being written back to the settings.
        try {
            // Scales the 0–255 system brightness to 0–100: 128 gives 12800 / 255 = 50.
            this.brightnessSeekBar.setProgress(Settings.System.getInt(appContext.getContentResolver(), "screen_brightness") * 100 / 255);
            this.timeoutSeekBar.setProgress(getTimeoutIndex());
            this.brightnessCheckBox.setChecked(Settings.System.getInt(appContext.getContentResolver(), "screen_brightness_mode") == 1);
        } catch (Settings.SettingNotFoundException localException1) {
            // Shown when any of the three settings is missing. The reads after the failing one are
            // skipped, so their controls keep the values from the layout.
            Toast.makeText(appContext, appContext.getResources().getString(R.string.device_not_support), Toast.LENGTH_SHORT).show();
        }
        this.brightnessCheckBox.setOnCheckedChangeListener(this);
        this.backButtonImage.setOnClickListener(this);
        this.brightnessSeekBar.setOnSeekBarChangeListener(this);
        this.timeoutSeekBar.setOnSeekBarChangeListener(this);
        // Array.newInstance creates nine rows of two, but each row is then replaced by its split
        // result.
        this.taskData = ((String[][]) Array.newInstance(String.class, new int[]{9, 2}));
        for (int i = 0; i < this.taskData.length; i++) {
            // Entries are read for slots 1 to 9 and split at literal dots, so an entry
            // ic_home_white.Home gives the key ic_home_white and the title Home.
            this.taskData[i] = AppPrefs.getTaskData(appContext, i + 1).split("[.]");
        }
        initItem(this.taskLayout1, this.taskImage1, this.taskTitle1, this.taskData[0][0], this.taskData[0][1]);
        initItem(this.taskLayout2, this.taskImage2, this.taskTitle2, this.taskData[1][0], this.taskData[1][1]);
        initItem(this.taskLayout3, this.taskImage3, this.taskTitle3, this.taskData[2][0], this.taskData[2][1]);
        initItem(this.taskLayout4, this.taskImage4, this.taskTitle4, this.taskData[3][0], this.taskData[3][1]);
        initItem(this.taskLayout5, this.taskImage5, this.taskTitle5, this.taskData[4][0], this.taskData[4][1]);
        initItem(this.taskLayout6, this.taskImage6, this.taskTitle6, this.taskData[5][0], this.taskData[5][1]);
        initItem(this.taskLayout7, this.taskImage7, this.taskTitle7, this.taskData[6][0], this.taskData[6][1]);
        initItem(this.taskLayout8, this.taskImage8, this.taskTitle8, this.taskData[7][0], this.taskData[7][1]);
        initItem(this.taskLayout9, this.taskImage9, this.taskTitle9, this.taskData[8][0], this.taskData[8][1]);
        this.taskSettingData = ((String[][]) Array.newInstance(String.class, new int[]{9, 2}));
        for (int i = 0; i < this.taskSettingData.length; i++) {
            this.taskSettingData[i] = AppPrefs.getTaskSettingData(appContext, i + 1).split("[.]");
        }
        initItem(this.taskLayout1Setting, this.taskImage1Setting, this.taskTitle1Setting, this.taskSettingData[0][0], this.taskSettingData[0][1]);
        initItem(this.taskLayout2Setting, this.taskImage2Setting, this.taskTitle2Setting, this.taskSettingData[1][0], this.taskSettingData[1][1]);
        initItem(this.taskLayout3Setting, this.taskImage3Setting, this.taskTitle3Setting, this.taskSettingData[2][0], this.taskSettingData[2][1]);
        initItem(this.taskLayout4Setting, this.taskImage4Setting, this.taskTitle4Setting, this.taskSettingData[3][0], this.taskSettingData[3][1]);
        // Settings slot 5 gets an empty title instead of its stored one.
        initItem(this.taskLayout5Setting, this.taskImage5Setting, this.taskTitle5Setting, this.taskSettingData[4][0], "");
        initItem(this.taskLayout6Setting, this.taskImage6Setting, this.taskTitle6Setting, this.taskSettingData[5][0], this.taskSettingData[5][1]);
        // Tinted here before initItem, which then applies its own tint.
        this.taskImage7Setting.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
        initItem(this.taskLayout7Setting, this.taskImage7Setting, this.taskTitle7Setting, this.taskSettingData[6][0], this.taskSettingData[6][1]);
        initItem(this.taskLayout8Setting, this.taskImage8Setting, this.taskTitle8Setting, this.taskSettingData[7][0], this.taskSettingData[7][1]);
        initItem(this.taskLayout9Setting, this.taskImage9Setting, this.taskTitle9Setting, this.taskSettingData[8][0], this.taskSettingData[8][1]);
        // items lists the nine main slots and then the settings slots in order. Settings slot 5 is
        // not added, so the state icon updates never reach it.
        this.items.add(new ActionItem(this.taskData[0][0], this.taskTitle1, this.taskImage1));
        this.items.add(new ActionItem(this.taskData[1][0], this.taskTitle2, this.taskImage2));
        this.items.add(new ActionItem(this.taskData[2][0], this.taskTitle3, this.taskImage3));
        this.items.add(new ActionItem(this.taskData[3][0], this.taskTitle4, this.taskImage4));
        this.items.add(new ActionItem(this.taskData[4][0], this.taskTitle5, this.taskImage5));
        this.items.add(new ActionItem(this.taskData[5][0], this.taskTitle6, this.taskImage6));
        this.items.add(new ActionItem(this.taskData[6][0], this.taskTitle7, this.taskImage7));
        this.items.add(new ActionItem(this.taskData[7][0], this.taskTitle8, this.taskImage8));
        this.items.add(new ActionItem(this.taskData[8][0], this.taskTitle9, this.taskImage9));
        this.items.add(new ActionItem(this.taskSettingData[0][0], this.taskTitle1Setting, this.taskImage1Setting));
        this.items.add(new ActionItem(this.taskSettingData[1][0], this.taskTitle2Setting, this.taskImage2Setting));
        this.items.add(new ActionItem(this.taskSettingData[2][0], this.taskTitle3Setting, this.taskImage3Setting));
        this.items.add(new ActionItem(this.taskSettingData[3][0], this.taskTitle4Setting, this.taskImage4Setting));
        this.items.add(new ActionItem(this.taskSettingData[5][0], this.taskTitle6Setting, this.taskImage6Setting));
        this.items.add(new ActionItem(this.taskSettingData[6][0], this.taskTitle7Setting, this.taskImage7Setting));
        this.items.add(new ActionItem(this.taskSettingData[7][0], this.taskTitle8Setting, this.taskImage8Setting));
        this.items.add(new ActionItem(this.taskSettingData[8][0], this.taskTitle9Setting, this.taskImage9Setting));
        // Builds nine app rows split at -anhlt-, where row i holds slot i + 1.
        this.appData = ((String[][]) Array.newInstance(String.class, new int[]{9, 3}));
        for (int i = 0; i < this.appData.length; i++) {
            this.appData[i] = AppPrefs.getAppItemData(appContext, i + 1).split("-anhlt-");
        }
        updateAppItem(this.appImage1Setting, this.appTitle1Setting, this.appData[0][0], 0);
        updateAppItem(this.appImage2Setting, this.appTitle2Setting, this.appData[1][0], 1);
        updateAppItem(this.appImage3Setting, this.appTitle3Setting, this.appData[2][0], 2);
        updateAppItem(this.appImage4Setting, this.appTitle4Setting, this.appData[3][0], 3);
        updateAppItem(this.appImage5Setting, this.appTitle5Setting, this.appData[4][0], 4);
        updateAppItem(this.appImage6Setting, this.appTitle6Setting, this.appData[5][0], 5);
        updateAppItem(this.appImage7Setting, this.appTitle7Setting, this.appData[6][0], 6);
        updateAppItem(this.appImage8Setting, this.appTitle8Setting, this.appData[7][0], 7);
        updateAppItem(this.appImage9Setting, this.appTitle9Setting, this.appData[8][0], 8);
        // Keeps the views in slot order for the clear and picker paths, which index them by slot
        // number minus one.
        this.appImageViews = new ImageView[9];
        this.appImageViews[0] = this.appImage1Setting;
        this.appImageViews[1] = this.appImage2Setting;
        this.appImageViews[2] = this.appImage3Setting;
        this.appImageViews[3] = this.appImage4Setting;
        this.appImageViews[4] = this.appImage5Setting;
        this.appImageViews[5] = this.appImage6Setting;
        this.appImageViews[6] = this.appImage7Setting;
        this.appImageViews[7] = this.appImage8Setting;
        this.appImageViews[8] = this.appImage9Setting;
        this.appTextViews = new TextView[9];
        this.appTextViews[0] = this.appTitle1Setting;
        this.appTextViews[1] = this.appTitle2Setting;
        this.appTextViews[2] = this.appTitle3Setting;
        this.appTextViews[3] = this.appTitle4Setting;
        this.appTextViews[4] = this.appTitle5Setting;
        this.appTextViews[5] = this.appTitle6Setting;
        this.appTextViews[6] = this.appTitle7Setting;
        this.appTextViews[7] = this.appTitle8Setting;
        this.appTextViews[8] = this.appTitle9Setting;

        backgroundImage = (ImageView) findViewById(R.id.imgbg);
        final CardView cardview = (CardView) findViewById(R.id.cardview);

        new AppListLoader(appContext, this).execute(new String[0]);
        // The panel background must be a GradientDrawable; its color is set below according to the
        // background mode.
        GradientDrawable localGradientDrawable = (GradientDrawable) this.parentLayout.getBackground();

        // With chooseimage off, the background image is hidden and the panel takes the BgColor
        // solid color. With it on, the panel color is cleared to transparent, and the image shows
        // either a picture loaded from the stored imagepath or a bundled drawable named by the
        // background pref.
        boolean chooseImage = AppPrefs2.getBoolPref(appContext, "chooseimage");

        if (!chooseImage) {
            backgroundImage.setVisibility(View.GONE);
            localGradientDrawable.setColor(AppPrefs2.getColor(appContext, "BgColor"));
        } else {
            boolean galleryImage = AppPrefs2.getBoolPref(appContext, "galleryImage");
            if (galleryImage) {
                localGradientDrawable.setColor(0);
                backgroundImage.setVisibility(View.VISIBLE);

                String path = AppPrefs2.getStringPref(appContext, "imagepath");
                Drawable drawable = Drawable.createFromPath(path);
                backgroundImage.setImageDrawable(drawable);

            } else {
                localGradientDrawable.setColor(0);
                backgroundImage.setImageResource(appContext.getResources().getIdentifier(AppPrefs.getBackgroundName(appContext), "drawable", appContext.getPackageName()));
            }
        }
        // Drawable alpha runs from 0 to 255, so 225 leaves the panel slightly see-through.
        localGradientDrawable.setAlpha(225);
        // Everything registered here on appContext must be unregistered in onStop, or the
        // receivers and observers keep running against this dialog's views after it closes.
        appContext.registerReceiver(this.ringerReceiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
        appContext.registerReceiver(this.wifiReceiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
        appContext.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        appContext.registerReceiver(this.locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        appContext.registerReceiver(this.bluetoothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        appContext.registerReceiver(this.airplaneModeReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        // With notifyForDescendants set to true, each observer fires on any change to its system
        // setting.
        appContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.rotationObserver);
        appContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, this.brightnessObserver);
        appContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.brightnessModeObserver);

        // Paints the current location, Bluetooth, airplane mode and rotation states now rather
        // than waiting for their first change.
        updateLocationIcon();
        updateBluetoothIcon();
        updateAirplaneModeIcon();
        updateRotationIcon();

        Log.e("flash", "onCreate: hasSystemFeature==>" + appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));

        // isFlashNotSupported is recomputed here with the same feature check as in the
        // constructor; both branches then color the flash slots from the stored state.
        if (appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Log.e("flash", "onCreate: IF");
            isFlashNotSupported = false;
            updateFlashIcon();
        } else {
            updateFlashIcon();
        }

    }

    /**
     * A long press on an app slot clears that slot. Returning true consumes the long press, so no
     * click follows it. Long presses on other views fall to the default case and are consumed as
     * well.
     */
    public boolean onLongClick(View paramView) {
        try {
            switch (paramView.getId()) {

                case R.id.app_layout1_setting:
                    clearAppItem(this.appData[0][0], 1);
                    break;
                case R.id.app_layout2_setting:
                    clearAppItem(this.appData[1][0], 2);
                    break;
                case R.id.app_layout3_setting:
                    clearAppItem(this.appData[2][0], 3);
                    break;
                case R.id.app_layout4_setting:
                    clearAppItem(this.appData[3][0], 4);
                    break;
                case R.id.app_layout5_setting:
                    clearAppItem(this.appData[4][0], 5);
                    break;
                case R.id.app_layout6_setting:
                    clearAppItem(this.appData[5][0], 6);
                    break;
                case R.id.app_layout7_setting:
                    clearAppItem(this.appData[6][0], 7);
                    break;
                case R.id.app_layout8_setting:
                    clearAppItem(this.appData[7][0], 8);
                    break;
                case R.id.app_layout9_setting:
                    clearAppItem(this.appData[8][0], 9);
                    break;

                default:
                    break;
            }
        } catch (Exception localException) {
        }
        return true;
    }

    /**
     * Brightness is written only for user drags (paramBoolean), so progress set by
     * brightnessObserver or by onCreate is not written back. A timeout position is written
     * whatever set it.
     */
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        try {

            switch (paramSeekBar.getId()) {
                default:
                    return;
                case R.id.seekbarBrightness:
                    if (paramBoolean) {
                        // Scales 0–100 back to 0–255: 50 gives 12750 / 100 = 127, one below the
                        // 128 that read as 50, because both conversions round down.
                        Settings.System.putInt(appContext.getContentResolver(), "screen_brightness", paramInt * 255 / 100);
                    }
                    break;
                case R.id.seekbarTimeout:
                    // A position outside 0 to 6 keeps i at 0 and str empty, and both are still
                    // written below.
                    int i = 0;
                    String str = "";
                    switch (paramInt) {
                        default:
                            break;
                        case 0:
                            i = 15000;
                            str = "15 " + appContext.getResources().getString(R.string.sec);
                            break;
                        case 1:
                            i = 30000;
                            str = "30 " + appContext.getResources().getString(R.string.sec);
                            break;
                        case 2:
                            i = 60000;
                            str = "1 " + appContext.getResources().getString(R.string.min);
                            break;
                        case 3:
                            i = 120000;
                            str = "2 " + appContext.getResources().getString(R.string.min);
                            break;
                        case 4:
                            i = 300000;
                            str = "5 " + appContext.getResources().getString(R.string.min);
                            break;
                        case 5:
                            i = 600000;
                            str = "10 " + appContext.getResources().getString(R.string.min);
                            break;
                        case 6:
                            i = 900000;
                            str = "15 " + appContext.getResources().getString(R.string.min);
                            break;
                    }
                    Settings.System.putInt(appContext.getContentResolver(), "screen_off_timeout", i);
                    this.timeoutText.setText(str);
            }
        } catch (Exception localException2) {
        }
    }


    public void onStart() {
        super.onStart();
        Log.e("icon", "onStart: ");
    }

    public void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    public void onStopTrackingTouch(SeekBar paramSeekBar) {
    }

    /**
     * Unregisters everything that onCreate registered. If any call throws, for example for a
     * receiver that is not registered, the error is printed and the calls after it are skipped.
     */
    public void onStop() {
        super.onStop();
        try {

            appContext.unregisterReceiver(this.ringerReceiver);
            appContext.unregisterReceiver(this.wifiReceiver);
            appContext.unregisterReceiver(this.networkReceiver);
            appContext.unregisterReceiver(this.locationReceiver);
            appContext.unregisterReceiver(this.bluetoothReceiver);
            appContext.unregisterReceiver(this.airplaneModeReceiver);
            appContext.getContentResolver().unregisterContentObserver(this.rotationObserver);
            appContext.getContentResolver().unregisterContentObserver(this.brightnessObserver);
            appContext.getContentResolver().unregisterContentObserver(this.brightnessModeObserver);
        } catch (Exception paramException) {
            paramException.printStackTrace();
        }
    }

    /**
     * Switches the torch off. From API 23 it turns off torch mode on the first camera id. Below
     * that it sets the flash mode to off and then releases the shared camera, so the next toggle
     * can reopen it. If setParameters throws, the method returns with the camera still open.
     */
    public final void turnOffFlash() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    CameraManager paramCameraManager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
                    // Uses the first camera id reported; an empty list throws, and the error is
                    // only printed.
                    paramCameraManager.setTorchMode(paramCameraManager.getCameraIdList()[0], false);
                } catch (Exception paramCameraAccessException) {
                    paramCameraAccessException.printStackTrace();
                }

            } else if ((camera != null) && (cameraParameters != null)) {
                try {
                    cameraParameters.setFlashMode("off");
                    camera.setParameters(cameraParameters);
                } catch (RuntimeException paramRuntimeException) {
                    paramRuntimeException.printStackTrace();
                    return;
                }
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Switches the torch on. From API 23 it sets torch mode on the first camera id. Below that it
     * sets the torch flash mode on the camera that toggleFlashlight just opened and starts its
     * preview. The camera stays open until turnOffFlash releases it.
     */
    public final void turnOnFlash() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    CameraManager paramContext = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);
                    paramContext.setTorchMode(paramContext.getCameraIdList()[0], true);
                } catch (Exception paramException) {
                    paramException.printStackTrace();
                }
            } else if ((camera != null) && (cameraParameters != null)) {
                try {
                    cameraParameters.setFlashMode("torch");
                    camera.setParameters(cameraParameters);
                    camera.startPreview();
                } catch (RuntimeException paramCameraExceptionException) {
                    paramCameraExceptionException.printStackTrace();
                }
            }
        } catch (Exception e) {
        }


    }

    /**
     * Colors every airplane mode slot: gray when airplane_mode_on is 0, otherwise the iconColor
     * pref when the default pref is set, or white. A failed read counts as off, and any other
     * exception ends the scan.
     */
    public void updateAirplaneModeIcon() {
        int i = 0;
        while (true) {
            try {
                if (i >= this.items.size())
                    break;
                if (this.items.get(i).name.equals("ic_airplanemode_on_white")) {
                    Context localContext = appContext;
                    int k = 0;
                    try {
                        if (this.sdkVersion >= 17) {
                            if (Settings.System.getInt(localContext.getContentResolver(), "airplane_mode_on", 0) == 0)
                                k = 0;
                            else
                                k = 1;
                        } else if (Settings.System.getInt(localContext.getContentResolver(), "airplane_mode_on", 0) == 0)
                            k = 0;
                        else
                            k = 1;
                    } catch (Exception localException) {
                        k = 0;
                    }
                    if (k == 0) {
                        this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                    } else {
                        if (AppPrefs2.getBoolPref(appContext, "default")) {
                            this.items.get(i).icon.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
                        } else
                            this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                    }
                }
            } catch (Exception localException1) {
                return;
            }
            i++;
        }
    }

    /**
     * Sets the image and label of each rotation slot from accelerometer_rotation: a nonzero value
     * shows the auto-rotate icon and text, and 0 shows the portrait ones. Any exception ends the
     * scan.
     */
    public void updateRotationIcon() {
        int i = 0;
        while (true) {
            try {
                if (i >= this.items.size())
                    break;
                if (this.items.get(i).name.equals("ic_screen_rotation_white")) {
                    int j = Settings.System.getInt(appContext.getContentResolver(), "accelerometer_rotation", 0);
                    boolean bool = j != 0;
                    if (bool) {
                        this.items.get(i).icon.setImageResource(R.drawable.ic_screen_rotation_white);
                        this.items.get(i).label.setText(appContext.getResources().getString(R.string.auto_rotate));
                    } else {
                        this.items.get(i).icon.setImageResource(R.drawable.ic_stay_current_portrait_white);
                        this.items.get(i).label.setText(appContext.getResources().getString(R.string.potrait));
                    }
                }
            } catch (Exception localException) {
                return;
            }
            i++;
        }
    }

    /**
     * Colors each Bluetooth slot gray when the adapter is off, otherwise the iconColor pref or
     * white as in the other updaters. Without an adapter nothing changes.
     */
    public void updateBluetoothIcon() {
        try {
            if (this.bluetoothAdapter != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (this.items.get(i).name.equals("ic_bluetooth_white")) {
                        if (!bluetoothAdapter.isEnabled()) {
                            this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                        } else {
                            if (AppPrefs2.getBoolPref(appContext, "default")) {
                                this.items.get(i).icon.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
                            } else
                                this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                        }
                    }
                }
            }
        } catch (Exception localException) {
        }
    }

    /**
     * Reloads flashOn from the stored flash_light value before coloring, so after each call the
     * field matches what was last stored. A value of true, meaning the torch is off, gives gray.
     */
    public final void updateFlashIcon() {
        try {
            this.flashOn = appContext.getSharedPreferences("myapp", Context.MODE_PRIVATE).getBoolean("flash_light", true);
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).name.equals("ic_flash_on_white")) {
                    if (this.flashOn) {
                        this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                    } else {
                        if (AppPrefs2.getBoolPref(appContext, "default")) {
                            this.items.get(i).icon.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
                        } else
                            this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                    }
                }
            }
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * The location icon is lit when either the gps or the network provider is enabled, and gray
     * only when both are off. A failed network query keeps the previous networkEnabled value.
     */
    public final void updateLocationIcon() {
        this.gpsEnabled = this.locationManager.isProviderEnabled("gps");
        try {
            this.networkEnabled = this.locationManager.isProviderEnabled("network");
        } catch (Exception localException1) {
        }
        int i = 0;
        while (true) {
            try {
                if (i >= this.items.size())
                    break;
                if (this.items.get(i).name.equals("ic_location_on_white")) {
                    if ((!this.gpsEnabled) && (!this.networkEnabled))
                        this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                    else if (AppPrefs2.getBoolPref(appContext, "default")) {
                        this.items.get(i).icon.setColorFilter(AppPrefs2.getColorPref(appContext, "iconColor"));
                    } else
                        this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                }
            } catch (Exception localException2) {
                return;
            }
            i++;
        }
    }

    /**
     * Lowers the ring stream by one step. When that reaches 0, the music stream is set to 0 too;
     * otherwise the music stream drops by 2. For example, 5 becomes 4, and a music stream at 10
     * becomes 8. At 0 it only rewrites 0.
     */
    public final void decreaseVolume() {
        try {
            if (this.audioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
                this.audioManager.setStreamVolume(AudioManager.STREAM_RING, this.audioManager.getStreamVolume(AudioManager.STREAM_RING) - 1, 23);

                // Re-reads the volume after the write, so this check sees the lowered value:
                // starting from 1, the ring stream reaches 0 and music is set to 0.
                if (this.audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0) {
                    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_ALLOW_RINGER_MODES);
                } else {
                    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 2, AudioManager.FLAG_ALLOW_RINGER_MODES);
                }

            } else {
                this.audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 23);

            }
            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Raises by one step the stream picked by getStreamType. The ring stream gets different flags
     * from the other streams.
     */
    public final void increaseVolume() {
        try {
            int i = getStreamType();
            if (i == AudioManager.STREAM_RING) {
                this.audioManager.adjustStreamVolume(i, AudioManager.ADJUST_RAISE, 7);
            } else {
                this.audioManager.adjustStreamVolume(i, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }

            return;
        } catch (Exception localException) {
        }
    }

    /**
     * Recolors the airplane mode slots whenever airplane mode changes.
     */
    public final BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("android.intent.action.AIRPLANE_MODE")) {
                QuickMenuDialog.this.updateAirplaneModeIcon();
            }
        }
    };
    /**
     * Keeps the checkbox in step with screen_brightness_mode, checked when it is 1. Field
     * initializers run while the dialog is being constructed, so new Handler() binds to that
     * thread's looper, and onChange runs there.
     */
    public final ContentObserver brightnessModeObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean paramAnonymousBoolean) {
            try {
                if (Settings.System.getInt(appContext.getContentResolver(), "screen_brightness_mode") == 1) {
                    brightnessCheckBox.setChecked(true);
                } else {
                    brightnessCheckBox.setChecked(false);

                }
            } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
            }
        }
    };
    /**
     * Recolors the Bluetooth slots on every adapter state broadcast, reading isEnabled at that
     * moment.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED"))
                updateBluetoothIcon();
        }
    };
    /**
     * Moves the brightness bar when screen_brightness changes elsewhere. Progress set here does
     * not come from the user, so onProgressChanged does not write it back.
     */
    public final ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean paramAnonymousBoolean) {
            try {
                brightnessSeekBar.setProgress(Settings.System.getInt(appContext.getContentResolver(), "screen_brightness") * 100 / 255);
                return;
            } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
            }
        }
    };
    /**
     * Rechecks both location providers whenever the provider set changes.
     */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                QuickMenuDialog.this.updateLocationIcon();
            }
        }
    };
    /**
     * With an active mobile network, the slot is white when connected or connecting and gray
     * otherwise. Unlike the other state slots, it does not use the iconColor pref.
     */
    public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @SuppressLint("WrongConstant")
        public void onReceive(Context paramContext, Intent paramIntent) {
            try {
                NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean bool1 = (localNetworkInfo != null) && (localNetworkInfo.isConnectedOrConnecting());
                // Without an active network this throws and the icon is greyed below
                boolean isMob = localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                // Only an active mobile network recolors the icon; other types leave it as it is.
                if ((paramIntent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) && (isMob)) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).name.equals("ic_action_mobile_data")) {
                            if (bool1) {
                                QuickMenuDialog.this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                            } else {
                                QuickMenuDialog.this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                            }
                        }
                    }
                }
                return;
            } catch (NullPointerException localNullPointerException) {
            } catch (Exception localException1) {
                localException1.printStackTrace();
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).name.equals("ic_action_mobile_data")) {
                    QuickMenuDialog.this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                }
            }

        }
    };
    /**
     * Swaps the icon of each ringer slot when the mode changes: silent shows the volume-off icon,
     * vibrate the vibration icon and normal the volume-up icon.
     */
    public final BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            if (paramIntent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
                for (int j = 0; j < QuickMenuDialog.this.items.size(); j++) {
                    if (QuickMenuDialog.this.items.get(j).name.equals("ic_volume_off_white")) {
                        int i = QuickMenuDialog.this.audioManager.getRingerMode();

                        if (i == AudioManager.RINGER_MODE_SILENT)
                            QuickMenuDialog.this.items.get(j).icon.setImageResource(R.drawable.ic_volume_off_white);
                        else if (i == AudioManager.RINGER_MODE_VIBRATE)
                            QuickMenuDialog.this.items.get(j).icon.setImageResource(R.drawable.ic_vibration_white);
                        else if (i == AudioManager.RINGER_MODE_NORMAL)
                            QuickMenuDialog.this.items.get(j).icon.setImageResource(R.drawable.ic_volume_up_white);
                    }
                }
            }
        }
    };
    /**
     * Calls updateRotationIcon on any change to accelerometer_rotation, including changes made by
     * this menu's own rotation tap.
     */
    public final ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean paramAnonymousBoolean) {
            QuickMenuDialog.this.updateRotationIcon();
        }
    };
    /**
     * Recolors the Wi-Fi slots on each Wi-Fi state change: gray when Wi-Fi is disabled, otherwise
     * the iconColor pref or white.
     */
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            Log.e("wifi", "onReceive: ");
            if (paramIntent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                for (int i = 0; i < QuickMenuDialog.this.items.size(); i++) {
                    if (QuickMenuDialog.this.items.get(i).name.equals("ic_signal_wifi_on_white")) {
                        if (QuickMenuDialog.this.wifiManager.isWifiEnabled()) {
                            Log.e("wifi", "onReceive: wifi enabled");

                            // Reads the default flag directly from the remote_control_shared_prefs
                            // file, with false when it is absent.
                            boolean isDefault = paramContext.getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE).getBoolean("default", false);
                            if (isDefault) {

                                QuickMenuDialog.this.items.get(i).icon.setColorFilter(AppPrefs2.getColorPref(paramContext, "iconColor"));
                            } else {
                                QuickMenuDialog.this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.global_white));
                            }
                        } else {
                            Log.e("wifi", "onReceive: wifi disabled");
                            QuickMenuDialog.this.items.get(i).icon.setColorFilter(getContext().getResources().getColor(R.color.primary_gray));
                        }
                    }
                }
            }

        }
    };
}
