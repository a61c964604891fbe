/*
 * Keeps a thin draggable handle on screen and, when it is swiped, a full-screen control-center
 * overlay whose tiles mirror system state such as connectivity, volume, brightness, ringer,
 * rotation, recording and sync. onCreate builds the shared managers, the overlay and the handle,
 * reads the current tile states, and registers one receiver that keeps those tiles in step with
 * system broadcasts and with custom actions for handle style, position, app list, wallpaper and
 * the screenshot preview. The static overlayShowing flag is checked and cleared before each
 * removal, so the overlay is removed at most once per showing. Actions that need a settings screen
 * leave a short code in pendingAction, and launchPendingSettings acts on it after removing the
 * overlay. onStartCommand routes record and screenshot actions to the recorder and the capture
 * session.
 */
package com.telneren.creations.assistivetouch.controlcenter.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;
import app.touch.view.DraggableHandleLayout;
import app.touch.view.OverlayListener;
import app.display.DisplayUtil;
import app.touch.menu.AssistMenuView;
import app.touch.menu.ControlPanel;
import app.overlay.tiles.MediaControlTile;
import app.overlay.tiles.NetworkTilesPanel;
import app.overlay.tiles.RecordTile;
import app.overlay.tiles.StatusBarPanel;
import app.overlay.tiles.TileLayoutBuilder;
import app.overlay.tiles.AppIconTile;
import app.controlcenter.panel.ToggleGridView;
import app.controlcenter.panel.MediaPanel;
import app.controlcenter.panel.NoOpRunnable;
import app.model.AudioTrack;
import app.recording.CaptureSession;
import app.recording.RemoveShotViewTask;
import app.recording.MusicPlayer;
import app.recording.ScreenRecorder;
import app.recording.ServiceAnimationListener;

import java.lang.reflect.Method;

public class ServiceM extends Service implements DraggableHandleLayout.Controller, MusicPlayer.MusicPlayerListener {

    public static MediaProjection mediaProjection;
    public static Intent projectionData;
    /**
     * Every removal of controlCenter in this class checks this flag and clears it first; removing
     * a view that is not attached makes WindowManager throw.
     */
    public static boolean overlayShowing;
    public static WindowManager windowManager;
    /**
     * Guards shotView the same way overlayShowing guards the overlay.
     */
    public static boolean shotViewShown;
    public static View shotView;
    public AudioManager audioManager;
    public DraggableHandleLayout floatView;
    public AssistMenuView controlCenter;
    public WifiManager wifiManager;
    public BluetoothAdapter bluetoothAdapter;
    public Camera camera;
    /**
     * Holds "air", "wif", "hot" or "dat", set by ControlCallback just before it hides the panel;
     * null means nothing is deferred. launchPendingSettings sets it back to null once it has
     * handled it.
     */
    public String pendingAction;
    /**
     * Match-parent layout built once in onCreate for overlays that cover the whole display.
     */
    public WindowManager.LayoutParams fullParams;
    public ScreenRecorder recorder;
    public CaptureSession screenshotter;
    public MusicPlayer musicPlayer;
    public boolean enabled;
    public ImageView screenshotImage;
    /**
     * Layout of the handle window; applyPanelLayout recomputes its size, gravity and offset from
     * the saved preferences.
     */
    public WindowManager.LayoutParams panelParams;
    /**
     * Built during field initialisation with this service, before onCreate has filled in the
     * managers and views; its methods read those fields, so none of them may run before onCreate.
     */
    public final OverlayListener controlCallback = new ControlCallback(this);
    /**
     * The flag is cleared before removeView, so a second call does nothing instead of removing the
     * view twice.
     */
    public static void removeShotView() {
        if (shotViewShown) {
            shotViewShown = false;
            windowManager.removeView(shotView);
        }
    }
    /**
     * Creates a low-importance channel and returns its id for the foreground notification. If the
     * notification manager is missing, the service stops itself but the id is still returned.
     * onCreate only calls this on API 26 and above, where NotificationChannel exists.
     */
    public synchronized String createNotificationChannel() {
        String channelId = "i channel";
        String channelName = "fake location ";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        } else {
            stopSelf();
        }
        return channelId;
    }
    /**
     * One receiver for both system broadcasts and custom actions, registered in onCreate and
     * unregistered in onDestroy; each case refreshes only the views tied to its action.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A switch on a null String would throw NullPointerException, so intents without an
            // action are dropped.
            if (action == null) {
                return;
            }
            switch (action) {
                // Turning the screen off hides the panel and then removes the overlay, opening any
                // settings screen that was deferred.
                case "android.intent.action.SCREEN_OFF":
                    controlCenter.setPanelShown(false);
                    launchPendingSettings();
                    break;
                case "android.net.wifi.WIFI_STATE_CHANGED":
                    // The new state is read from the manager rather than from the intent's extras,
                    // and is written to both the tile grid and the connection panel.
                    controlCenter.getControlPanel().getNetworkTiles().setWifiActive(wifiManager.isWifiEnabled(), controlCenter.getControlPanel().getStatusBar().getWifiIcon());
                    controlCenter.getConnectionPanel().setWifi(wifiManager.isWifiEnabled());
                    break;
                case "android.bluetooth.adapter.action.STATE_CHANGED":
                    controlCenter.getControlPanel().getNetworkTiles().setBluetoothActive(bluetoothAdapter.isEnabled());
                    controlCenter.getConnectionPanel().setBlue(bluetoothAdapter.isEnabled());
                    break;
                case "android.intent.action.AIRPLANE_MODE":
                    boolean enabled;
                    try {
                        // A missing setting is treated as airplane mode off.
                        enabled = Settings.System.getInt(ServiceM.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 1;
                    } catch (Settings.SettingNotFoundException e2) {
                        enabled = false;
                    }
                    controlCenter.getControlPanel().getNetworkTiles().setAirplaneActive(enabled);
                    controlCenter.getConnectionPanel().setAir(enabled);
                    break;
                case "android.net.wifi.WIFI_AP_STATE_CHANGED":
                    // The hotspot shows as on only when the last decimal digit of the extra is 3;
                    // a missing extra defaults to 0, and 0 % 10 is 0, so it shows as off.
                    int state = intent.getIntExtra("wifi_state", 0);
                    controlCenter.getConnectionPanel().setHots(state % 10 == 3);
                    break;
                case "action_color":
                    // White, or a missing extra, means the stored colour from AppUtils is used.
                    // The stored alpha is a percentage mapped to 0..255: 50 gives 50 * 255 / 100 =
                    // 127.
                    int color = intent.getIntExtra("color", Color.WHITE);
                    if (color == Color.WHITE) {
                        color = AppUtils.getColor(ServiceM.this);
                    }
                    floatView.styleBackground(Color.argb(AppUtils.getAlpha(ServiceM.this) * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)));
                    break;
                // Position and size changes share one path: the layout is recomputed and then
                // pushed to the attached handle window.
                case "action_pos":
                case "action_size":
                    applyPanelLayout();
                    windowManager.updateViewLayout(floatView, panelParams);
                    break;
                case "action_move":
                    floatView.setMove(intent.getBooleanExtra("move", false));
                    break;
                // Plays the close animation on the preview image and removes the preview window
                // 500 ms later through RemoveShotViewTask.
                case "action_close_screenshot":

                    Animation animationClose = AnimationUtils.loadAnimation(ServiceM.this, R.anim.anim_im_screenshot);
                    animationClose.setAnimationListener(new ServiceAnimationListener(ServiceM.this));
                    ServiceM.this.screenshotImage.startAnimation(animationClose);
                    new Handler().postDelayed(new RemoveShotViewTask(ServiceM.this), 500L);
                    break;
                case "action_app_change":
                    // Rebuilds the app tiles for the panel's current orientation.
                    ControlPanel panel = controlCenter.getControlPanel();
                    panel.arr.rebuild(panel.portrait);
                    break;
                case "action_wallpaper_change":
                    controlCenter.applyBackground();
                    break;
                // A level of 45 with a scale of 50 gives 4500 / 50 = 90; a missing scale extra
                // defaults to 100, so the level is used as it is.
                case "android.intent.action.BATTERY_CHANGED":
                    // The level is scaled to a percentage for the status row's battery bar.
                    controlCenter.getControlPanel().getStatusBar().getBatteryView().setLevel(intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100));
                    break;
            }
        }
    };

    /**
     * Reads "loc" (default 1) and shapes the handle: 0 is a strip along the bottom centre, 1 the
     * left edge and 2 the right edge; any other value leaves panelParams as it was. The handle is
     * 12 dp thick and size * 300 / 100 + 150 px long, so a size of 50 gives 300 px. The handle
     * position from AppUtils becomes the offset along that edge, x for the bottom strip and y for
     * the sides. Callers must push panelParams to the window afterwards.
     */
    public final void applyPanelLayout() {
        int loc = getSharedPreferences("preference", MODE_PRIVATE).getInt("loc", 1);
        floatView.setLoc(loc);
        if (loc == 0) {
            panelParams.height = DisplayUtil.dpToPx(this, 12f);
            panelParams.width = (AppUtils.getSize(this) * 300 / 100) + 150;
            panelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            panelParams.x = AppUtils.getHandlePosition(this);
            panelParams.y = 0;
        } else if (loc == 1) {
            panelParams.width = DisplayUtil.dpToPx(this, 12f);
            panelParams.height = (AppUtils.getSize(this) * 300 / 100) + 150;
            panelParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            panelParams.y = AppUtils.getHandlePosition(this);
            panelParams.x = 0;
        } else if (loc == 2) {
            panelParams.width = DisplayUtil.dpToPx(this, 12f);
            panelParams.height = (AppUtils.getSize(this) * 300 / 100) + 150;
            panelParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            panelParams.y = AppUtils.getHandlePosition(this);
            panelParams.x = 0;
        }
    }
    /**
     * Works in one of two modes. While the handle itself is being moved, dy is the new offset
     * along its edge, x for a bottom handle and y for a side handle, and only the handle window
     * moves. Otherwise dy is the drag distance that reveals the overlay.
     */
    public void onPanelSlide(int dy) {
        if (floatView.moving) {
            if (floatView.getLoc() == 0) {
                panelParams.x = dy;
            } else {
                panelParams.y = dy;
            }
            Log.e("HUAN", "init");
            windowManager.updateViewLayout(floatView, panelParams);
            return;
        }
        if (controlCenter.getAlpha() != 1.0f) {
            controlCenter.setAlpha(1.0f);
        }
        // The background fades in over the first 160 px and is clamped to 0..1: dy 80 gives 0.5,
        // dy 200 gives 1, and a negative dy gives 0.
        float change = (float) dy / 160.0f;
        if (change < 0.0f) {
            change = 0.0f;
        } else if (!(change <= 1.0f)) {
            change = 1.0f;
        }
        controlCenter.mBackground.setAlpha(change);
        ControlPanel controlPanel = controlCenter.mControlPane;
        if (controlPanel.getAlpha() != 1.0f) {
            controlPanel.setAlpha(1.0f);
        }
        StatusBarPanel time = controlPanel.time;
        // The clock row only appears past 80 px, then trails the finger by sqrt(dy) * scale: dy
        // 100 with scale 2 gives 20.
        if (dy >= 80) {
            if (time.getVisibility() == View.INVISIBLE) {
                time.setVisibility(View.VISIBLE);
                time.startAnimation(AnimationUtils.loadAnimation(time.getContext(), R.anim.show_time));
            }
            time.translation = (int) (Math.sqrt(dy) * time.scale);
            time.setTranslationY(time.translation);
        } else if (time.getVisibility() == View.VISIBLE) {
            time.setVisibility(View.INVISIBLE);
        }
        // Every tile, including each app icon tile, gets the same dy, so they all follow the drag
        // together.
        controlPanel.network.updateDragPosition(dy);
        controlPanel.brightness.updateDragPosition(dy);
        controlPanel.volume.updateDragPosition(dy);
        controlPanel.lock.updateDragPosition(dy);
        controlPanel.nightMode.updateDragPosition(dy);
        controlPanel.music.updateDragPosition(dy);
        controlPanel.timeout.updateDragPosition(dy);
        for (AppIconTile item : controlPanel.arr.tiles) {
            item.updateDragPosition(dy);
        }
    }

    /**
     * Called on every swipe start. A swipe that begins while the panel is still fading out keeps
     * the overlay; a closed overlay reopens on the tile grid with a clear background and the
     * current tile states.
     */
    public void prepareControlCenter() {
        // Clears the fade's listener before cancelling it, so the cancel does not fire an end
        // callback that would tear down the overlay this swipe is about to use.
        controlCenter.mControlPane.animate().setListener(null).cancel();
        if (!overlayShowing) {
            controlCenter.showControls();
            controlCenter.mBackground.setAlpha(0f);
            refreshStates();
        }
    }

    /**
     * Runs once the panel has faded out: removes the overlay and opens any deferred settings
     * screen.
     */
    public void applyConfigurationChange() {
        launchPendingSettings();
    }

    /**
     * A rotation rebuilt the panels with new tiles, so their states are read again.
     */
    public void onLayoutChanged() {
        refreshStates();
    }

    /**
     * Copies the current track into the music tile and the music panel. An index at or past the
     * end of the list, as with an empty list, gives no track and leaves both views untouched. A
     * null title or artist shows as empty text on the tile and as the "unknown" string on the
     * panel. The panel's progress restarts at 00:00, with the remaining time and the bar's maximum
     * set from the track duration. Returns false in every case.
     */
    public boolean updateMusicInfo() {
        MusicPlayer player = musicPlayer;
        AudioTrack track;
        if (player.currentIndex < player.tracks.size()) {
            track = player.tracks.get(player.currentIndex);
        } else {
            track = null;
        }
        MediaControlTile tile;
        if (track != null) {
            tile = controlCenter.getControlPanel().getMusicTile();
            String title = track.title;
            String artist = track.artist;
            if (title == null) {
                title = "";
            }
            if (artist == null) {
                artist = "";
            }
            tile.titleView.setText(title);
            tile.artistView.setText(artist);
        }
        if (track != null) {
            MediaPanel musicPanel = controlCenter.getMusicPanel();
            musicPanel.playback = track;
            new Thread(new NoOpRunnable(musicPanel)).start();

            if (track.title == null || track.title.isEmpty()) {
                musicPanel.subtitleText.setText(musicPanel.getResources().getString(R.string.unknown));
            } else {
                musicPanel.subtitleText.setText(track.title);
            }
            if (track.artist == null || track.artist.isEmpty()) {
                musicPanel.artistText.setText(musicPanel.getResources().getString(R.string.unknown));
            } else {
                musicPanel.artistText.setText(track.artist);
            }
            musicPanel.elapsedText.setText("00:00");
            musicPanel.remainingText.setText("-" + AppUtils.formatDuration(track.duration));
            musicPanel.progressBar.setMax(track.duration);
            musicPanel.progressBar.setProgress(0);

        }
        return false;
    }


    /**
     * Does nothing unless the overlay is attached, so pendingAction stays set until the next
     * teardown. After removing the overlay it opens the screen named by pendingAction; each intent
     * gets FLAG_ACTIVITY_NEW_TASK because it is started from a service context rather than from an
     * activity.
     */
    public final void launchPendingSettings() {
        if (overlayShowing) {
            overlayShowing = false;
            windowManager.removeView(controlCenter);
            if (pendingAction != null) {
                Intent intent;
                switch (pendingAction) {
                    case "air":
                        intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case "wif":
                        // On API 29 and above the Wi-Fi settings panel opens in place of the full
                        // wireless settings.
                        if (Build.VERSION.SDK_INT >= 29) {
                            intent = new Intent("android.settings.panel.action.WIFI");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                    case "hot":
                        intent = new Intent(Intent.ACTION_MAIN, null);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // The tethering screen is opened by an explicit component in the platform
                        // settings package.
                        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case "dat":
                        // Data settings are chosen by API level: 29 and above open the internet
                        // connectivity panel, 28 opens data usage settings, and older levels open
                        // the data usage activity by an explicit component.
                        if (Build.VERSION.SDK_INT >= 29) {
                            intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT >= 28) {
                            intent = new Intent(Settings.ACTION_DATA_USAGE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        break;
                    default:
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        break;
                }
                // Cleared so that a later teardown does not open the same screen again.
                pendingAction = null;
            }
        }
    }
    /**
     * Reads system state again into the tiles: music volume, brightness, mobile data, ringer,
     * rotation, recording and sync. It is called from onCreate, when a closed overlay is reopened,
     * and after a rotation rebuilds the panels.
     */
    public void refreshStates() {
        int brightness;
        int value;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean data = false;
        // Mobile data is read through the hidden getMobileDataEnabled by reflection; any failure
        // leaves data false, so the data tile shows as off.
        try {
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            data = (Boolean) method.invoke(cm);
        } catch (Exception ignored) { // Ignored
        }
        // The same music-stream percentage feeds both the control panel slider and the music
        // panel's volume bar.
        int vol = AppUtils.getVolumePercent(audioManager, AudioManager.STREAM_MUSIC);
        controlCenter.getControlPanel().getVolumeSlider().setValue(vol);
        controlCenter.getMusicPanel().setVolume(vol);
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            brightness = 0;
        }
        // Maps the 0..255 setting to a percentage, rounding up so that a value written by
        // setBrightness reads back unchanged: 127 gives 50 and 255 gives 100. A missing setting
        // reads as 0.
        brightness = (brightness * 100 + 254) / 255;
        controlCenter.getControlPanel().getBrightnessSlider().setValue(brightness);
        controlCenter.getBrightnessPanel().setValue(brightness);
        controlCenter.getBrightnessPanel().refreshAutoStatus();
        NetworkTilesPanel tilesPanel = controlCenter.getControlPanel().getNetworkTiles();
        if (data) {
            tilesPanel.dataTile.setColor(tilesPanel.getResources().getColor(R.color.green));
        } else {
            tilesPanel.dataTile.setColor(tilesPanel.getResources().getColor(R.color.color_while));
        }
        controlCenter.getControlPanel().getSilentToggle().setSilent(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT, false);
        // value 1 means auto-rotate is off, which the tile shows as locked, matching
        // ControlCallback.toggleRotationLock.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            value = 0;
        } else {
            value = 1;
        }
        controlCenter.getControlPanel().getRotationLock().setLockState(value == 1, false);
        TileLayoutBuilder builder = this.controlCenter.getControlPanel().getTileBuilder();
        // The record tile may be absent from the layout and is then skipped. While recording, the
        // indicator is cleared and then restarted, so the blink animation begins again from the
        // start.
        boolean recording = recorder.recording;
        RecordTile tile = builder.screenRecordTile;
        if (tile != null) {
            if (recording) {
                tile.iconView.setImageResource(R.drawable.ic_record_red);
                tile.recordIcon.setVisibility(View.VISIBLE);
                tile.setBackgroundResource(R.drawable.bg_black_press);
                tile.recordIcon.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(tile.getContext(), R.anim.anim_record);
                tile.recordIcon.startAnimation(animation);
            } else {
                tile.iconView.setImageResource(R.drawable.ic_record_while);
                tile.recordIcon.setVisibility(View.GONE);
                tile.recordIcon.clearAnimation();
                tile.setBackgroundResource(R.drawable.bg_black);
                tile.recordIcon.clearAnimation();
            }
        }
        // Sync and mobile data are also written to the connection panel so both views agree.
        controlCenter.getConnectionPanel().setSync(ContentResolver.getMasterSyncAutomatically());
        controlCenter.getConnectionPanel().setData(data);


    }

    /**
     * Started, never bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * The order of steps matters: the foreground notification comes first on API 26 and above; the
     * managers, recorder, capture session and player exist before the overlay is built and
     * refreshStates reads them; applyPanelLayout runs before the handle is added; and the receiver
     * is registered only after the overlay and the handle exist, since its cases use both.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId;
            channelId = createNotificationChannel();

            final Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.icon144)
                    .build();
            startForeground(1, notification);

        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        recorder = new ScreenRecorder(this);
        screenshotter = new CaptureSession(this);
        musicPlayer = new MusicPlayer(this, this);
        controlCenter = new AssistMenuView(this);
        controlCenter.setItfControl(controlCallback);
        controlCenter.setAm(audioManager);
        boolean airplaneMode;
        try {
            airplaneMode = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON) == 1;
        } catch (Settings.SettingNotFoundException e) {
            airplaneMode = false;
        }
        controlCenter.getControlPanel().getNetworkTiles().setAirplaneActive(airplaneMode);
        controlCenter.getControlPanel().getNetworkTiles().setWifiActive(wifiManager.isWifiEnabled(), controlCenter.getControlPanel().getStatusBar().getWifiIcon());
        controlCenter.getControlPanel().getNetworkTiles().setBluetoothActive(bluetoothAdapter.isEnabled());
        controlCenter.getConnectionPanel().setAir(airplaneMode);
        controlCenter.getConnectionPanel().setWifi(wifiManager.isWifiEnabled());
        controlCenter.getConnectionPanel().setBlue(bluetoothAdapter.isEnabled());
        ToggleGridView connection = controlCenter.getConnectionPanel();
        // Hotspot starts as true and is cleared unless the hidden state is one of the two values
        // below; a missing manager or any reflection failure also reads as off.
        WifiManager apManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean hotspot = true;
        if (apManager != null) {
            // getWifiApState is hidden; 12 and 13 are the enabling and enabled states
            try {
                Method method = apManager.getClass().getDeclaredMethod("getWifiApState");
                method.setAccessible(true);
                int apState = (Integer) method.invoke(apManager);
                if (apState != 12 && apState != 13) {
                    hotspot = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                hotspot = false;
            }
        } else {
            hotspot = false;
        }
        connection.setHots(hotspot);
        refreshStates();
        int color = AppUtils.getColor(this);
        floatView = new DraggableHandleLayout(this);
        // The stored alpha percentage maps to 0..255 as in the "action_color" case.
        floatView.styleBackground(Color.argb(AppUtils.getAlpha(this) * 255 / 100, Color.red(color), Color.green(color), Color.blue(color)));
        floatView.setStartResult(this);
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        // This 4 dp width is only a starting value; applyPanelLayout replaces it for loc 0, 1 and
        // 2.
        panelParams.width = DisplayUtil.dpToPx(this, 4f);
        // API 26 and above require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older levels use the system error type. FLAG_NOT_FOCUSABLE lets key input reach the app
        // below.
        if (Build.VERSION.SDK_INT >= 26) {
            panelParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            panelParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        panelParams.format = PixelFormat.TRANSLUCENT;
        applyPanelLayout();
        windowManager.addView(floatView, panelParams);
        fullParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, PixelFormat.TRANSLUCENT);
        // Battery changes are a sticky broadcast, so registering delivers the current level at
        // once and the battery bar starts filled.
        IntentFilter intentFilter = new IntentFilter("action_color");
        intentFilter.addAction("action_size");
        intentFilter.addAction("action_pos");
        intentFilter.addAction("action_move");
        intentFilter.addAction("action_app_change");
        intentFilter.addAction("action_wallpaper_change");
        intentFilter.addAction("action_close_screenshot");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(actionReceiver, intentFilter);
        // Inflated without a parent for its own window; the image stays hidden until a capture
        // shows it.
        shotView = LayoutInflater.from(this)
                .inflate(R.layout.layout_show_screenshot, null);
        screenshotImage = shotView.findViewById(R.id.im);
        screenshotImage.setVisibility(View.INVISIBLE);
    }

    /**
     * The receiver goes first so no broadcast touches the views while they are being removed; the
     * overlay is removed only if attached, while the handle is always attached since onCreate
     * added it.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        if (overlayShowing) {
            overlayShowing = false;
            windowManager.removeView(controlCenter);
        }
        windowManager.removeView(floatView);
        super.onDestroy();
    }
    /**
     * "action_record" starts recording and "action_screen" starts a capture; other or missing
     * actions do nothing. START_STICKY lets the system restart the service with a null intent,
     * which the null check absorbs.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flag, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("action_record")) {
                recorder.startRecording();
            } else if (action.equals("action_screen")) {
                screenshotter.startCapture();
            }
        }
        return START_STICKY;
    }
}
