/*
 * Builds and runs a panel of control tiles: a status row, network, media, rotation-lock, silent
 * and screen-timeout tiles, brightness and volume sliders, and app tiles supplied by a
 * TileLayoutBuilder. Tiles report taps, long presses and slider moves back through the
 * ControlListener methods. The panel routes them by view id either to the OverlayListener set with
 * setItfControl or to a detail pane of the AssistMenuView set with setControlResult. Vertical
 * drags move every tile and fade that view's background, and the release decides whether the panel
 * is shown or hidden. Both setters and a first reBuildPanel call must come before any touch or
 * tile event, since arr stays null until that first rebuild.
 */
package app.touch.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.R;

import app.touch.view.OverlayListener;
import app.controlcenter.panel.ToggleGridView;
import app.controlcenter.panel.ControlCenterPanel;
import app.overlay.tiles.AppIconTile;
import app.overlay.tiles.ControlListener;
import app.overlay.tiles.MediaControlTile;
import app.overlay.tiles.NetworkTilesPanel;
import app.overlay.tiles.RotationLockTile;
import app.overlay.tiles.ScreenTimeoutTile;
import app.overlay.tiles.SilentToggle;
import app.overlay.tiles.StatusBarPanel;
import app.overlay.tiles.TileLayoutBuilder;
import app.overlay.tiles.ValueSlider;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fixed tile ids (2 and 12 to 18) serve twice: as anchors in the RelativeLayout rules of
 * reBuildPanel and as the case labels in doActionClick and doActionLongClick. Changing an id means
 * changing both places.
 */
public class ControlPanel extends RelativeLayout implements ControlListener {
    public Vibrator vibrator;
    public StatusBarPanel time;
    public SilentToggle nightMode;
    public MediaControlTile music;
    public NetworkTilesPanel network;
    public RotationLockTile lock;
    public ScreenTimeoutTile timeout;
    public ValueSlider brightness,volume;
    public TileLayoutBuilder arr;
    public boolean dismissed = false;
    /**
     * True while the tiles hold the portrait arrangement; a landscape rebuild clears it.
     */
    public boolean portrait;
    /**
     * Receives every action the panel forwards. It is null until setItfControl runs, so it must be
     * set before the first tile click or slider change.
     */
    public OverlayListener itfControl;
    public ControlPanel(Context context) {
        super(context);
        // One Vibrator instance is fetched here and handed to every interactive tile below.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        time = new StatusBarPanel(getContext());
        // Ids must be nonzero and unique among siblings, because the RelativeLayout rules look
        // views up by id.
        time.setId(2);
        time.scale = 5;

        network = new NetworkTilesPanel(getContext());
        network.listener = this;
        network.vibrator = vibrator;
        network.setItfConnection(this);
        network.setId(12);
        network.scale = 6;

        music = new MediaControlTile(getContext());
        music.listener = this;
        music.vibrator = vibrator;
        music.setId(13);
        music.scale = 6;

        lock = new RotationLockTile(getContext());
        lock.listener = this;
        lock.vibrator = vibrator;
        lock.setId(14);
        lock.scale = 7;

        nightMode = new SilentToggle(getContext());
        nightMode.listener = this;
        nightMode.vibrator = vibrator;
        nightMode.setId(15);
        nightMode.scale = 7;

        timeout = new ScreenTimeoutTile(getContext());
        timeout.listener = this;
        timeout.vibrator = vibrator;
        timeout.setId(16);
        timeout.scale = 8;

        brightness = new ValueSlider(getContext());
        brightness.listener = this;
        brightness.vibrator = vibrator;
        brightness.setId(17);
        brightness.scale = 7;
        // Brightness gets three drawables and volume gets four; the slider receives them as one
        // ordered array.
        brightness.setIdIm(new int[]{R.drawable.ic_sun_0, R.drawable.ic_sun_1, R.drawable.ic_sun_2});

        volume = new ValueSlider(getContext());
        volume.listener = this;
        volume.vibrator = vibrator;
        volume.setId(18);
        volume.scale = 7;
        volume.setIdIm(new int[]{R.drawable.ic_volum_0, R.drawable.ic_volum_1, R.drawable.ic_volum_2, R.drawable.ic_volum_3});

    }

    /**
     * Adds the tiles in the portrait arrangement: the status row, the two large tiles side by side,
     * then the two sliders beside the two small tiles with the wide tile under them, and the app
     * tiles below. Sizes follow the landscape grid: tiles 18.5%, gaps 4% and large tiles 41% of
     * min(width, height / 2).
     */
    public void reBuildPanel() {
        // Once the portrait arrangement is in place, repeated calls return at once without
        // touching the views. Only clearing portrait lets the tiles be laid out again.
        if (portrait) {
            return;
        }
        portrait = true;
        removeAllViews();
        // Worked example for a 1080 x 2340 screen: gridMin = min(1080, 1170) = 1080, tileSize =
        // 199, gridSpacing = 43 and largeSize = 442. All three are truncated toward zero.
        int gridMin = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2);
        int tileSize = (int) (gridMin * 18.5 / 100);
        int gridSpacing = gridMin * 4 / 100;
        int largeSize = gridMin * 41 / 100;
        // A slider is two tiles plus one gap tall. With its top margin that equals the right
        // column under music: gap, lock, gap, timeout. So both columns end at the same height.
        int tallHeight = tileSize * 2 + gridSpacing;
        // An invisible spacer, gridSpacing wide and centred horizontally. Network sits at its
        // start and music at its end, which leaves exactly one gap between the two large tiles,
        // symmetric about the centre.
        View centerView = new View(getContext());
        centerView.setId(1);
        LayoutParams centerParams = new LayoutParams(gridSpacing, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_HORIZONTAL);
        addView(centerView, centerParams);
        // The header is one and a half gaps tall with a two-gap top margin. ALIGN_START on network
        // and ALIGN_END on music stretch it across both large tiles, overriding MATCH_PARENT.
        // RelativeLayout resolves these ids at layout time, so the tiles may be added after it.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, gridSpacing * 3 / 2);
        headerParams.setMargins(0, gridSpacing * 2, 0, gridSpacing);
        headerParams.addRule(ALIGN_START, network.getId());
        headerParams.addRule(ALIGN_END, music.getId());
        addView(time, headerParams);
        LayoutParams networkParams = new LayoutParams(largeSize, largeSize);
        networkParams.addRule(START_OF, centerView.getId());
        networkParams.addRule(BELOW, time.getId());
        addView(network, networkParams);
        LayoutParams musicParams = new LayoutParams(largeSize, largeSize);
        musicParams.addRule(END_OF, centerView.getId());
        musicParams.addRule(BELOW, time.getId());
        addView(music, musicParams);
        // Brightness plus its end margin plus volume gives 18.5 + 4 + 18.5 = 41 percent, exactly
        // the width of the large network tile above them.
        LayoutParams brightnessParams = new LayoutParams(tileSize, tallHeight);
        brightnessParams.addRule(ALIGN_START, network.getId());
        brightnessParams.addRule(BELOW, network.getId());
        brightnessParams.setMargins(0, gridSpacing, gridSpacing, 0);
        addView(brightness, brightnessParams);
        // The bottom margin keeps a gap above the app tiles, which are placed below this slider.
        LayoutParams volumeParams = new LayoutParams(tileSize, tallHeight);
        volumeParams.addRule(END_OF, brightness.getId());
        volumeParams.addRule(BELOW, network.getId());
        volumeParams.setMargins(0, gridSpacing, 0, gridSpacing);
        addView(volume, volumeParams);
        // Lock, its end margin and nightMode likewise fill the 41 percent width under music. The
        // bottom margin leaves one gap above the timeout tile.
        LayoutParams lockParams = new LayoutParams(tileSize, tileSize);
        lockParams.addRule(ALIGN_START, music.getId());
        lockParams.addRule(BELOW, music.getId());
        lockParams.setMargins(0, gridSpacing, gridSpacing, gridSpacing);
        addView(lock, lockParams);
        LayoutParams nightModeParams = new LayoutParams(tileSize, tileSize);
        nightModeParams.addRule(END_OF, lock.getId());
        nightModeParams.addRule(BELOW, music.getId());
        nightModeParams.setMargins(0, gridSpacing, 0, gridSpacing);
        addView(nightMode, nightModeParams);
        // Timeout is as wide as a large tile but only one tile tall, and it starts at the lock's
        // left edge.
        LayoutParams timeoutParams = new LayoutParams(largeSize, tileSize);
        timeoutParams.addRule(ALIGN_START, lock.getId());
        timeoutParams.addRule(BELOW, lock.getId());
        addView(timeout, timeoutParams);
        // The builder is made once; later rebuilds keep it and lay its tiles out again.
        if (arr == null) {
            arr = new TileLayoutBuilder(this);
        } else {
            arr.rebuild(true);
        }
    }
    @Override
    public void doActionClick(View v) {
        // Ids 100 to 103 and 802 to 804 are not assigned in this class; they arrive from views
        // inside the tiles that use this panel as their listener. Ids 14 and 15 match lock and
        // nightMode.
        switch (v.getId()) {
            case 100:
                itfControl.launchAirplaneSettings();
                break;
            case 101:
                itfControl.launchDataUsageSettings();
                break;
            case 102:
                itfControl.toggleWifi();
                break;
            case 103:
                itfControl.toggleBluetooth();
                break;
            case 14:
                itfControl.toggleRotationLock();
                break;
            case 15:
                itfControl.toggleSilentMode();
                break;
            case 802:
                itfControl.togglePlayback();
                break;
            case 803:
                itfControl.nextTrack();
                break;
            case 804:
                itfControl.previousTrack();
                break;
            // A tap on the timeout tile opens its pane just as a long press does.
            case 16:
                doActionLongClick(v);
                break;
            default:
                // App tiles carry ids 4000 to 4007, and the index is id minus 4000; for example,
                // id 4003 reads arr entry 3. The break after the match ends the loop, and an id
                // outside every case and this range does nothing.
                for (int i = 0; i < 8; i++) {
                    if (v.getId() == i + 4000) {
                        // An entry with a title is handed to processPendingIntent. Otherwise its
                        // subtitle is used as a label that selects a built-in action.
                        if (arr.getEntry(i).title != null) {
                            itfControl.processPendingIntent(arr.getEntry(i).title);
                        } else {
                            String label = arr.getEntry(i).subtitle;
                            // this label is recognised by its hash code alone
                            if (label.hashCode() == -808571075) {
                                itfControl.startDelayedAction();
                            } else {
                                // Labels must match exactly, case included, and an unmatched label
                                // does nothing. Camera, Calculator, Recorder, Clock and Setting
                                // hide the panel after launching. Flash light and Screenshot leave
                                // hiding to itfControl.
                                switch (label) {
                                    case "Camera":
                                        Context context = getContext();
                                        // startActivity throws when no activity handles the
                                        // intent, and that case ends in the toast.
                                        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a
                                        // context that is not an Activity.
                                        try {
                                            Intent cameraIntent = new Intent(
                                                    android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                                            cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(cameraIntent);
                                        } catch (Exception e) {
                                            Toast.makeText(context, "Device not support", Toast.LENGTH_SHORT).show();
                                        }
                                        itfControl.hidePanel();
                                        break;
                                    case "Flash light":
                                        itfControl.toggleFlashlight();
                                        break;
                                    case "Calculator":
                                        Context context1 = getContext();
                                        ArrayList<HashMap<String, Object>> localArrayList = new ArrayList<HashMap<String, Object>>();
                                        PackageManager localPackageManager = context1.getPackageManager();
                                        // Takes the first installed package whose lowercased
                                        // package name contains the text calcul; the break means
                                        // the list holds at most one entry. The result depends on
                                        // the order getInstalledPackages returns.
                                        for (PackageInfo packageInfo : localPackageManager.getInstalledPackages(0)) {
                                            if (packageInfo.packageName.toLowerCase().contains("calcul")) {
                                                HashMap<String, Object> localHashMap = new HashMap<String, Object>();
                                                localHashMap.put("appName", packageInfo.applicationInfo.loadLabel(localPackageManager));
                                                localHashMap.put("packageName", packageInfo.packageName);
                                                localArrayList.add(localHashMap);
                                                break;
                                            }
                                        }
                                        // Despite its name, appName holds the package name, not
                                        // the label stored under appName.
                                        String appName = null;
                                        if (localArrayList.size() > 0) {
                                            HashMap<String, Object> localHashMap1 = localArrayList.get(0);
                                            appName = (String) localHashMap1.get("packageName");
                                        }
                                        if (appName != null) {
                                            // getLaunchIntentForPackage returns null for a package
                                            // without a launcher activity, which leads to the same
                                            // toast as finding no match.
                                            Intent launchCalculator = localPackageManager.getLaunchIntentForPackage(appName);
                                            if (launchCalculator != null) {
                                                // setFlags replaces any flags already on the launch
                                                // intent, and addFlags then adds NEW_TASK, so both
                                                // flags end up set.
                                                launchCalculator.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                launchCalculator.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context1.startActivity(launchCalculator);
                                            } else {
                                                Toast.makeText(context1, "Not Calculator", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context1, "Not Calculator", Toast.LENGTH_SHORT).show();
                                        }
                                        itfControl.hidePanel();
                                        break;
                                    case "Recorder":
                                        Context context2 = getContext();
                                        try {
                                            Intent localIntent1 = new Intent("android.provider.MediaStore.RECORD_SOUND");
                                            localIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context2.startActivity(localIntent1);
                                        } catch (Exception localException) {
                                            Toast.makeText(context2, "Device not support", Toast.LENGTH_SHORT).show();
                                        }
                                        itfControl.hidePanel();
                                        break;
                                    case "Clock":
                                        Context context3 = getContext();
                                        try {
                                            // SET_ALARM opens alarm creation in a clock app, with
                                            // the message extra prefilled.
                                            Intent localIntent = new Intent("android.intent.action.SET_ALARM");
                                            localIntent.putExtra(AlarmClock.EXTRA_MESSAGE, "New Alarm");
                                            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context3.startActivity(localIntent);
                                        } catch (Exception rect) {
                                            Toast.makeText(context3, "Device not support", Toast.LENGTH_SHORT).show();
                                        }
                                        itfControl.hidePanel();
                                        break;
                                    case "Screenshot":
                                        itfControl.initiateCapture();
                                        break;
                                    case "Setting":
                                        Context context4 = getContext();
                                        try {
                                            Intent localIntent = new Intent("android.settings.SETTINGS");
                                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context4.startActivity(localIntent);
                                        } catch (Exception rect) {
                                            Toast.makeText(context4, "Device not support", Toast.LENGTH_SHORT).show();
                                        }
                                        itfControl.hidePanel();
                                        break;
                                }
                            }
                        }
                        break;
                    }
                }
        }
    }
    /**
     * A marker with no methods. doActionLongClick and onTouchEvent cast it to AssistMenuView, so
     * the object passed to setControlResult must be an AssistMenuView.
     */
    public interface ControlResult {
    }
    public ControlResult controlResult;
    @Override
    public void barProgressChanged(int viewId, int change) {
        if (viewId == volume.getId()) {
            itfControl.setVolume(change, AudioManager.STREAM_MUSIC, volume);
        } else if (viewId == brightness.getId()) {
            itfControl.setBrightness(viewId, change);
        }
    }
    @Override
    public void doActionLongClick(View v) {
        // done records whether the id chose a pane; it stays true only for the five handled ids.
        AssistMenuView assistMenuView = (AssistMenuView) controlResult;
        boolean done = true;
        switch (v.getId()) {
            case 17:
                assistMenuView.contentView = assistMenuView.mBrightnessPane;
                break;
            case 12:
                ToggleGridView connectionPanel = assistMenuView.mConnectionPane;
                assistMenuView.contentView = connectionPanel;
                // The wifi toggle's status line is only rewritten when the pane reports wifi as
                // on.
                if (connectionPanel.wifiOn) {
                    // The network name is refreshed only while wifi is on.
                    connectionPanel.wifiToggle.setStatus(AppUtils.getWifiName(connectionPanel.getContext()));
                }
                break;
            case 13:
                assistMenuView.contentView = assistMenuView.mMusicPane;
                break;
            case 18:
                ControlCenterPanel volumePanel = assistMenuView.mVolumePane;
                assistMenuView.contentView = volumePanel;
                AudioManager audioManager = assistMenuView.audioManager;
                // Each stream volume becomes a percentage through integer division. A call volume
                // of 7 out of 15, for example, gives 700 / 15 = 46.
                volumePanel.callTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
                volumePanel.systemTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
                volumePanel.alarmTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_ALARM) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
                volumePanel.musicTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumePanel.ringTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_RING) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
                volumePanel.notificationTile.setValue(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
                break;
            case 16:
                assistMenuView.contentView = assistMenuView.mTimeoutPane;
                assistMenuView.mTimeoutPane.refreshSelection();
                break;
            default:
                done = false;
        }
        if (done) {
            // The swap runs only while the control pane is showing: it is hidden with a fade-out
            // and the chosen pane is shown with a fade-in. If the control pane is already hidden,
            // contentView is still reassigned but nothing becomes visible.
            if (assistMenuView.mControlPane.getVisibility() == View.VISIBLE) {
                assistMenuView.mControlPane.setVisibility(GONE);
                assistMenuView.mControlPane.startAnimation(AnimationUtils.loadAnimation(assistMenuView.getContext(), android.R.anim.fade_out));
                assistMenuView.contentView.setVisibility(VISIBLE);
                assistMenuView.contentView.startAnimation(AnimationUtils.loadAnimation(assistMenuView.getContext(), android.R.anim.fade_in));
            }
        }
    }
    /**
     * Showing slides in every fixed tile and every app tile from arr, so it needs a prior
     * reBuildPanel. Hiding fades the whole panel to transparent and calls refreshService only
     * after that fade ends.
     */
    public void setPanelVisible(boolean show) {
        if (show) {
            time.slideIn();
            network.slideIn();
            music.slideIn();
            lock.slideIn();
            nightMode.slideIn();
            timeout.slideIn();
            brightness.slideIn();
            volume.slideIn();
            for (AppIconTile appIconTile : this.arr.tiles)
                appIconTile.slideIn();
            return;
        }
        animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                itfControl.refreshService();
            }
        });
    }
    /**
     * These accessors return the same tile instances that the panel lays out and animates.
     */
    public TileLayoutBuilder getTileBuilder() {
        return this.arr;
    }
    public ValueSlider getBrightnessSlider() {
        return this.brightness;
    }
    public NetworkTilesPanel getNetworkTiles() {
        return network;
    }

    public RotationLockTile getRotationLock() {
        return this.lock;
    }
    public MediaControlTile getMusicTile() {
        return this.music;
    }
    public SilentToggle getSilentToggle() {
        return this.nightMode;
    }
    public StatusBarPanel getStatusBar() {
        return this.time;
    }
    public ValueSlider getVolumeSlider() {
        return this.volume;
    }
    /**
     * touchStartY is the y of the last ACTION_DOWN, and moveCount counts the MOVE events since
     * then. Both are reset on every down.
     */
    public int touchStartY;
    public int moveCount;
    final static int DRAGGED_TOLERANCE = 50;
    @SuppressLint("WrongConstant")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so only the plain DOWN, MOVE and UP codes match.
        // Every other action falls through and is still consumed.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                // The first two moves after a down are ignored, so small jitter does not shift the
                // tiles.
                if (moveCount > 2) {
                    final float alphaLevel;
                    final int diff = (int) (event.getY() - touchStartY);
                    // The background alpha stays at 1 until the finger is 50 px above the start
                    // point and then drops by 1/160 per pixel. At diff = -130, alpha = 1 - 80/160
                    // = 0.5; from diff = -210 on it is clamped to 0, and downward drags clamp to
                    // 1.
                    alphaLevel = 1 + (diff + DRAGGED_TOLERANCE) / 160.0f;
                    float t = alphaLevel< 0 ? 0 : (alphaLevel > 1) ? 1 : alphaLevel;
                    ((AssistMenuView) controlResult).mBackground.setAlpha(t);
                    // Every tile, app tiles included, receives the same raw offset, so the panel
                    // moves as one block.
                    time.updateTranslation(diff);
                    network.updateTranslation(diff);
                    music.updateTranslation(diff);
                    lock.updateTranslation(diff);
                    nightMode.updateTranslation(diff);
                    timeout.updateTranslation(diff);
                    brightness.updateTranslation(diff);
                    volume.updateTranslation(diff);
                    for (AppIconTile tile : arr.tiles) {
                        tile.updateTranslation(diff);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // More than four moves counts as a drag, and its direction decides the result:
                // downward shows the panel, upward hides it, and a zero offset changes nothing. A
                // shorter gesture acts as a tap that hides a visible panel.
                if (moveCount > 4) {
                    final int diff = (int) (event.getY() - touchStartY);
                    if (diff > 0) {
                        setPanelVisible(true);
                        ((AssistMenuView) controlResult).setBackgroundShown(true);
                    } else if (diff < 0) {
                        setPanelVisible(false);
                        ((AssistMenuView) controlResult).setBackgroundShown(false);
                    }
                } else if (getVisibility() == VISIBLE) {
                    setPanelVisible(false);
                    ((AssistMenuView) controlResult).setBackgroundShown(false);
                }
                break;

        }
        // Returning true for every event, ACTION_DOWN included, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }
    /**
     * Must be called before any long press or touch, because both cast this value to
     * AssistMenuView.
     */
    public void setControlResult(ControlResult controlResult) {
        this.controlResult = controlResult;
    }
    /**
     * Must be set before any tile click or slider change, since every routed action calls through
     * it.
     */
    public void setItfControl(OverlayListener itfControl) {
        this.itfControl = itfControl;
    }
}
