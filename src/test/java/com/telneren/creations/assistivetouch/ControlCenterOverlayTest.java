/*
 * Robolectric tests for the ServiceM overlay service. Each test creates the service, then sends
 * raw MotionEvents to its handle view (floatView), sliders and tiles. The effects are checked on
 * the shadowed window list or on system state through shadows of Settings, AudioManager,
 * BluetoothAdapter, ContentResolver sync, MediaPlayer and MediaRecorder. ServiceM keeps static
 * fields that outlive any one service instance, so setUp resets them before every test. The clock
 * moves only when idle(ms) advances the main looper, which is how animations, delayed removals and
 * long presses are allowed to complete.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.telneren.creations.assistivetouch.controlcenter.ActivityRecordScreen;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.overlay.tiles.ValueSlider;
import app.recording.CaptureSession;
import app.recording.FileCreateTask;
import app.touch.menu.ControlPanel;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterOverlayTest {

    private Application app;
    /**
     * The "preference" file is where the tests place handle and tile settings before start(), so
     * the service reads them while it is being created.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Static fields survive between tests in one JVM; without this reset, a previous test's
        // open overlay, shown preview or projection would change this test's path.
        ServiceM.overlayShowing = false;
        ServiceM.shotViewShown = false;
        ServiceM.mediaProjection = null;
        ServiceM.projectionData = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ServiceM start() {
        // Only create() is run; tests that need onStartCommand call it directly.
        ServiceM service = Robolectric.buildService(ServiceM.class).create().get();
        // A zero-length idle runs what onCreate posted to the main looper without moving the
        // clock.
        idle(0);
        return service;
    }

    private List<View> windows() {
        // Lists every view currently added through the app's WindowManager; the tests use it to
        // tell whether an overlay window is attached.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        // Event times are fixed at zero, so long presses in these tests come only from idling the
        // looper between a down and an up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view) {
        // Down and up land on the same point with no idle between them, so the view sees a click
        // and not a long press.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Drags a slider laid out 200 px tall from the bottom up to the given percentage. */
    private static void slide(ValueSlider slider, int percent) {
        // The 200 px layout maps y to percent as (200 - y) / 2, so 50 percent ends the drag at y =
        // 100 and 100 percent ends it at y = 0.
        slider.layout(0, 0, 100, 200);
        // Starting from zero makes the drag alone decide the final value, whatever the slider held
        // before.
        slider.setValue(0);
        touch(slider, MotionEvent.ACTION_DOWN, 50, 200);
        touch(slider, MotionEvent.ACTION_MOVE, 50, 200 - percent * 2);
        touch(slider, MotionEvent.ACTION_UP, 50, 200 - percent * 2);
    }

    /** Swipes 200 px out from the (left-edge) handle and lets the panel settle. */
    private static void swipeOpen(ServiceM service) {
        // The down point sits near the left edge, where these tests expect the handle when no
        // "loc" was written; x moves from 10 to 210.
        touch(service.floatView, MotionEvent.ACTION_DOWN, 10, 300);
        touch(service.floatView, MotionEvent.ACTION_MOVE, 210, 300);
        touch(service.floatView, MotionEvent.ACTION_UP, 210, 300);
        idle(500);
    }

    // J33: foreground start, handle strip at the saved place and colour, swipe opens, tap closes.
    @Test
    public void swipeFromHandleOpensPanelAndTapRemovesIt() {
        // loc 2 is expected to place the handle on the right edge (see the gravity check). size 50
        // and vt 40 are expected to come back as a panel height of 300 and a y offset of 40.
        prefs.edit().putInt("loc", 2).putInt("size", 50).putInt("vt", 40).putInt("color", Color.RED).putInt("alpha", 100).apply();
        ServiceM service = start();

        // A foreground notification shows that the service was promoted while it was being
        // created.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(windows().contains(service.floatView));
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, service.panelParams.gravity);
        assertEquals(300, service.panelParams.height);
        assertEquals(40, service.panelParams.y);
        assertEquals(Color.RED, ((ShapeDrawable) service.floatView.touchArea.getBackground()).getPaint().getColor());

        ControlPanel panel = service.controlCenter.mControlPane;
        // With the handle on the right, the panel opens by moving left. At x 250 the reveal is
        // still partial and network is invisible; at x 100 network, time and the first tile are
        // all visible.
        touch(service.floatView, MotionEvent.ACTION_DOWN, 300, 300);
        // The control-center window is added on the down event itself, before any movement.
        assertTrue(windows().contains(service.controlCenter));
        touch(service.floatView, MotionEvent.ACTION_MOVE, 250, 300);
        assertEquals(View.INVISIBLE, panel.network.getVisibility());
        touch(service.floatView, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(View.VISIBLE, panel.network.getVisibility());
        assertEquals(View.VISIBLE, panel.time.getVisibility());
        assertEquals(View.VISIBLE, panel.arr.tiles.get(0).getVisibility());
        touch(service.floatView, MotionEvent.ACTION_UP, 100, 300);
        // Lets the open animation settle before the panel is tapped.
        idle(500);

        // A tap on the panel body closes it; one second covers the closing animation and the
        // removal of the window.
        tap(panel);
        idle(1000);
        assertFalse(windows().contains(service.controlCenter));
        assertFalse(ServiceM.overlayShowing);

        // loc 0 is expected to move the handle to the bottom centre, and background 0 drops the
        // wallpaper bitmap; the two broadcasts make the running service reread both values.
        prefs.edit().putInt("loc", 0).putInt("background", 0).apply();
        app.sendBroadcast(new Intent("action_pos"));
        app.sendBroadcast(new Intent("action_wallpaper_change"));
        idle(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, service.panelParams.gravity);
        assertNull(service.controlCenter.mBackground.sourceBitmap);
    }

    // J33: a rotation lays the panels out for landscape and back.
    @Test
    public void rotationRebuildsPanels() {
        ServiceM service = start();
        ControlPanel panel = service.controlCenter.mControlPane;
        // Copying the current configuration means only the orientation differs between the two
        // changes.
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.floatView.dispatchConfigurationChanged(land);
        assertFalse(panel.portrait);
        // Each orientation is checked by where views hang. In landscape the tiles sit directly
        // under the panel; in portrait the network group does, and the ring tile sits in the
        // volume pane.
        assertEquals(panel, panel.arr.tiles.get(0).getParent());
        assertEquals(service.controlCenter.mMusicPane, service.controlCenter.mMusicPane.container.getParent());

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        service.floatView.dispatchConfigurationChanged(port);
        assertTrue(panel.portrait);
        assertEquals(panel, panel.network.getParent());
        assertEquals(service.controlCenter.mVolumePane, service.controlCenter.mVolumePane.ringTile.getParent());
    }

    // J34: tiles switch the system state; wifi opens its settings panel once the overlay is gone;
    // an app chosen in the settings becomes a tile that launches it.
    @Test
    public void tilesToggleSystemStateAndLaunchApps() {
        ServiceM service = start();
        swipeOpen(service);
        ControlPanel panel = service.controlCenter.mControlPane;
        ContentResolver resolver = app.getContentResolver();

        // The starting state is read first, so the check holds whichever way the shadow adapter
        // begins.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        tap(panel.network.bluetoothTile);
        assertEquals(!bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Auto-rotation is forced on, so the lock tile has something to turn off.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        tap(panel.lock);
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, -1));
        assertTrue(panel.lock.locked);

        // The night-mode tile is checked through the ringer mode, which it is expected to set to
        // silent.
        tap(panel.nightMode);
        assertEquals(AudioManager.RINGER_MODE_SILENT, service.audioManager.getRingerMode());

        boolean sync = ContentResolver.getMasterSyncAutomatically();
        service.controlCenter.mConnectionPane.syncToggle.performClick();
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());

        // In the default tile order, tapping the first tile is expected to set service.camera.
        tap(panel.arr.tiles.get(0));
        assertNotNull(service.camera);

        tap(panel.network.wifiTile);
        // One second lets the overlay close before the started intent is checked.
        idle(1000);
        assertFalse(windows().contains(service.controlCenter));
        assertEquals("android.settings.panel.action.WIFI", shadowOf(app).getNextStartedActivity().getAction());

        // arr_app holds the chosen tiles as a JSON array of objects with title, subtitle and code.
        // The one entry here names this app's own package.
        prefs.edit().putString("arr_app", "[{\"title\":\"" + app.getPackageName() + "\",\"subtitle\":\"Me\",\"code\":0}]").apply();
        app.sendBroadcast(new Intent("action_app_change"));
        idle(0);
        // After the rebuild, the tile list holds exactly the one configured entry.
        assertEquals(1, panel.arr.tiles.size());
        // The wifi tap closed the overlay, so it is opened again before the new tile is tapped.
        swipeOpen(service);
        tap(panel.arr.tiles.get(0));
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    // J35: brightness and volume sliders, auto brightness and the timeout panel write the settings.
    @Test
    public void slidersWriteBrightnessVolumeAndTimeout() {
        ServiceM service = start();
        swipeOpen(service);
        ContentResolver resolver = app.getContentResolver();

        slide(service.controlCenter.mControlPane.brightness, 50);
        // 50 percent of the 0 to 255 brightness range is 127.5, which is stored as 127. The
        // brightness pane's own slider is expected to mirror the same 50.
        assertEquals(127, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(50, service.controlCenter.mBrightnessPane.slider.getValue());

        // Manual mode (0) is set first, so the auto toggle has to flip it to automatic (1).
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        service.controlCenter.mBrightnessPane.autoToggle.performClick();
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        AudioManager audio = service.audioManager;
        slide(service.controlCenter.mVolumePane.alarmTile, 100);
        // A full drag maps to the stream's maximum index, whatever that maximum is on the shadow.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));

        // The timeout tile only shows its pane; choosing the 2m option writes 120000 ms.
        tap(service.controlCenter.mControlPane.timeout);
        assertEquals(View.VISIBLE, service.controlCenter.mTimeoutPane.getVisibility());
        service.controlCenter.mTimeoutPane.option2m.performClick();
        assertEquals(120000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    // A short tap on a slider after a long press on it used to fire a second long press.
    @Test
    public void sliderTapAfterLongPressOpensNoPanel() {
        ServiceM service = start();
        ValueSlider slider = service.controlCenter.mControlPane.brightness;
        // Holding for a second lets the posted long-press work run, which shows the brightness
        // pane.
        touch(slider, MotionEvent.ACTION_DOWN, 50, 100);
        idle(1000);
        touch(slider, MotionEvent.ACTION_UP, 50, 100);
        assertEquals(View.VISIBLE, service.controlCenter.mBrightnessPane.getVisibility());

        // showControls returns to the main panel, so the brightness pane starts hidden before the
        // plain tap.
        service.controlCenter.showControls();
        tap(slider);
        idle(1000);
        assertEquals(View.GONE, service.controlCenter.mBrightnessPane.getVisibility());
    }

    // The brightness read back on the next open used to drift down by one (50 -> 127 -> 49).
    @Test
    public void brightnessReadsBackWithoutDrift() {
        ServiceM service = start();
        slide(service.controlCenter.mControlPane.brightness, 50);
        // refreshStates reads the stored 127 back into the slider. Plain truncation of 127 * 100 /
        // 255 = 49.8 would give 49, not the expected 50.
        service.refreshStates();
        assertEquals(50, service.controlCenter.mControlPane.brightness.getValue());
    }

    // A non-music volume slider used to move the media panel's music bar.
    @Test
    public void ringSliderLeavesMusicBarAlone() {
        ServiceM service = start();
        AudioManager audio = service.audioManager;
        // Music volume is set to zero and refreshed, so the music bar starts at 0 and any movement
        // would show as nonzero progress.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        service.refreshStates();
        slide(service.controlCenter.mVolumePane.ringTile, 100);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(0, service.controlCenter.mMusicPane.volumeBar.getProgress());
    }

    /** Three music rows of 200 s each, as the media store would list them. */
    public static class MusicProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 3; i++) {
                // Each row has nine positional values, and MatrixCursor needs one per projected
                // column, so this only fits a query asking for nine columns in this order; 200000
                // is each track's length in ms.
                cursor.addRow(new Object[]{i, "Artist " + i, "Album", "Song " + i, "/music/song" + i + ".mp3", 1, 1, 200000, 0});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // J36: the music tile plays media-store tracks; next goes forward (it used to step back) and
    // releases the replaced player, previous goes back, and the progress bar spans the whole track.
    @Test
    public void musicTilePlaysNextAndPrevious() throws Exception {
        // Registering under the "media" authority routes media-store queries to MusicProvider.
        Robolectric.setupContentProvider(MusicProvider.class, "media");
        // Every data source reports a 200000 ms length, so the shadow player can prepare and seek.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        ServiceM service = start();
        // The track list is loaded off the main thread, so the test polls until it is set and then
        // delivers whatever the loader posted.
        while (service.musicPlayer.tracks == null) {
            Thread.sleep(10);
        }
        idle(0);
        ControlPanel panel = service.controlCenter.mControlPane;

        tap(panel.music.playButton);
        assertTrue(service.musicPlayer.isPlaying());
        assertEquals("Song 0", panel.music.titleView.getText().toString());
        // The progress bar counts seconds: 200000 ms / 1000 = 200.
        assertEquals(200, service.controlCenter.mMusicPane.progressBar.getMax());

        MediaPlayer first = service.musicPlayer.player;
        tap(panel.music.nextButton);
        // END is the shadow state after release(), so the player that next replaced was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(1, service.musicPlayer.currentIndex);
        assertEquals("Song 1", panel.music.titleView.getText().toString());
        tap(panel.music.prevButton);
        assertEquals(0, service.musicPlayer.currentIndex);

        // Calling the listener directly with fromUser true acts like a drag to 150 s, which seeks
        // the player to 150 * 1000 = 150000 ms.
        service.controlCenter.mMusicPane.onProgressChanged(service.controlCenter.mMusicPane.progressBar, 150, true);
        idle(0);
        assertEquals(150000, service.musicPlayer.player.getCurrentPosition());

        tap(panel.music.playButton);
        assertFalse(service.musicPlayer.isPlaying());
    }

    // J37: the record tile asks for capture consent, a refusal says so, and a running recording
    // is stopped by the same tile.
    @Test
    public void recordTileAsksConsentAndStopsRecording() {
        ServiceM service = start();
        swipeOpen(service);
        ControlPanel panel = service.controlCenter.mControlPane;

        tap(panel.arr.screenRecordTile);
        // Idling gives any delayed start of the consent screen time to happen.
        idle(1000);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityRecordScreen.class.getName(), consent.getComponent().getClassName());
        assertEquals("action_record", consent.getAction());

        // Only create() runs; after a short idle, the activity's consent request shows up as a
        // result request with code 100.
        ActivityRecordScreen activity = Robolectric.buildActivity(ActivityRecordScreen.class, consent).create().get();
        idle(200);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        // A cancelled result is expected to produce the refusal toast.
        activity.onActivityResult(100, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("Not granted", ShadowToast.getTextOfLatestToast());

        // A real MediaRecorder is started by hand and placed into service.recorder, so the stop
        // path runs without any capture consent.
        String video = new File(app.getCacheDir(), "video.mp4").getPath();
        MediaRecorder recorder = new MediaRecorder();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(video);
        recorder.start();
        service.recorder.recorder = recorder;
        service.recorder.outputPath = video;
        // recording = true marks it as running, so the next tile tap takes the stop path instead
        // of asking for consent.
        service.recorder.recording = true;
        swipeOpen(service);
        tap(panel.arr.screenRecordTile);
        idle(1000);
        assertFalse(service.recorder.recording);
        assertNull(service.recorder.recorder);
        // The shadow state shows that release() ran, and the scanner shadow records the output
        // path handed to MediaScannerConnection.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video));
    }

    // J37: with external storage unmounted the recording says so and starts nothing.
    @Test
    public void recordWithoutStorageSaysSoAndStartsNothing() {
        ServiceM service = start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MediaProjectionManager manager = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A projection built from shadowed consent data is placed in the static field before the
        // record action is sent, so the storage check is what ends the attempt.
        ServiceM.mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, RecorderTest.consentData(new int[1]));
        service.onStartCommand(new Intent("action_record"), 0, 1);
        assertEquals("Failed to get External Storage", ShadowToast.getTextOfLatestToast());
        assertFalse(service.recorder.recording);
        assertNull(service.recorder.recorder);
    }

    // J38: the screenshot tile asks for capture consent; a captured frame is written as a PNG and
    // previewed until the close broadcast removes the preview.
    @Test
    public void screenshotTileAsksConsentAndSavesPng() {
        ServiceM service = start();
        swipeOpen(service);
        ControlPanel panel = service.controlCenter.mControlPane;

        // In the default order, the fifth tile is the screenshot tile.
        tap(panel.arr.tiles.get(4));
        idle(1000);
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityRecordScreen.class.getName(), consent.getComponent().getClassName());
        assertEquals("action_screen", consent.getAction());

        // No frame is captured; the session is filled by hand with a 30 x 40 bitmap and a file
        // name, and FileCreateTask.run() writes it on this thread.
        CaptureSession session = service.screenshotter;
        // The target directory has to exist before the file is written.
        new File(session.directory).mkdirs();
        session.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        session.fileName = "shot.png";
        new FileCreateTask(session).run();
        // directory is joined to the name with no separator, so it has to end with one already.
        // Decoding the file back to height 40 shows a valid image was written.
        assertEquals(40, BitmapFactory.decodeFile(session.directory + "shot.png").getHeight());

        session.showPreview();
        assertTrue(windows().contains(ServiceM.shotView));
        // Three seconds lets the posted close run and remove the preview window.
        idle(3000);
        assertFalse(windows().contains(ServiceM.shotView));
    }

    // J39: the status row follows the battery and wifi broadcasts.
    @Test
    public void statusRowFollowsBatteryAndWifi() {
        ServiceM service = start();
        // Level 30 on a scale of 100 is expected to reach the battery view as 30.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
        idle(0);
        assertEquals(30, service.controlCenter.mControlPane.time.batteryView.level);

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        idle(0);
        assertEquals(View.VISIBLE, service.controlCenter.mControlPane.time.wifiIcon.getVisibility());
    }

    // A second app change used to leave the old tiles and another anchor with the same id behind.
    @Test
    public void appChangeRebuildLeavesNoStaleTiles() {
        ServiceM service = start();
        ControlPanel panel = service.controlCenter.mControlPane;
        // The child count before any rebuild is the baseline; two rebuilds in a row must return to
        // it.
        int children = panel.getChildCount();
        app.sendBroadcast(new Intent("action_app_change"));
        app.sendBroadcast(new Intent("action_app_change"));
        idle(0);
        assertEquals(children, panel.getChildCount());
    }
}
