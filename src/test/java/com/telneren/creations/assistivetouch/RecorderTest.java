/*
 * Robolectric tests that drive the screen recorder through its main paths: the media hub activity,
 * the floating bubble service, the recorder screen with its consent request and countdown, the
 * recording service, the notification share and delete handlers, the quick settings tile and the
 * recorder settings fragment. The recording tests follow one chain: a consent result goes into
 * RecordScreenActivity, the countdown runs out on the idled main looper, and the service intent it
 * starts is handed to a RecorderService built by Robolectric. Later commands reach that same
 * service through withIntent and startCommand. The classes under test talk through static flags,
 * lists, handlers and listener hooks, so setUp resets those before each test and the helpers stay
 * stateless.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecordScreenActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecorderService;
import com.telneren.creations.assistivetouch.screenrecorder.service.DeleteService;
import com.telneren.creations.assistivetouch.screenrecorder.service.QuickTileServices;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;
import com.telneren.creations.assistivetouch.screenrecorder.service.ShareImageReceive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.prefs.AudioPrefs;
import app.prefs.LocationPrefs;
import app.prefs.RecordPrefs;
import app.ui.main.CallbackAdapter;
import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;
import app.ui.recorder.RecorderSettingsFragment;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Robolectric's application for the current test; every prefs object, shadow and intent lookup
     * goes through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields keep their values from one test to the next in the same run, so every
        // shared flag, handler and listener hook is reset here. Otherwise a recording flag left
        // true, or a hook still pointing at a tile or handler from an earlier test, would change
        // which branch the next test takes.
        RecordPrefs.instance = null;
        forgetFileProviderRoots();
        RecorderService.recording = false;
        RecorderService.paused = false;
        AppUtils.quickTileListener = null;
        AppUtils.savedVideoListener = null;
        RecordScreenActivity.serviceHandler = null;
        RecorderService.replyHandler = null;
    }

    /** FileProvider keeps its roots in a static cache; each test has its own storage folder. */
    static void forgetFileProviderRoots() throws Exception {
        // Reflection on FileProvider's private cache field; if the library renames it,
        // getDeclaredField throws and setUp fails for every test in the class.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle(long ms) {
        // Runs main-looper tasks due within the next ms milliseconds while moving the paused clock
        // forward; 4000 is enough to get through the recorder's countdown, which starts at 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The consent result: its binder stands for the system's projection, which tells the app's
     * callbacks when it stops; stopped[0] counts stop().
     */
    static Intent consentData(final int[] stopped) {
        // The same binder is returned from asBinder and carried in the extras, so the projection
        // the app builds from the extras is backed by the proxy below.
        final Binder binder = new Binder();
        final IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        // A dynamic proxy implements the AIDL interface by method name; any method not listed
        // falls through to the default branch.
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "start":
                            // Keeps the callback the app registers on start so that stop can
                            // report back to it; stop depends on start having run first, because
                            // callback[0] is null until then.
                            callback[0] = (IMediaProjectionCallback) args[0];
                            return null;
                        case "stop":
                            stopped[0]++;
                            // Counting the stop before calling onStop lets a caller check
                            // stopped[0] even if the app's callback does more work.
                            callback[0].onStop();
                            return null;
                        case "isValid":
                        case "canProjectVideo":
                            return true;
                        default:
                            Class<?> t = method.getReturnType();
                            // Unlisted boolean methods answer false, int methods 0 and all others
                            // null, so the app sees a projection that reports nothing beyond being
                            // valid and able to project video.
                            return t == boolean.class ? false : t == int.class ? 0 : null;
                    }
                });
        // With the interface attached, queryLocalInterface on this binder returns impl, so the
        // code that turns the binder into an IMediaProjection gets the proxy itself and not a
        // remote stub.
        binder.attachInterface(impl, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    static RecyclerView listOf(AppCompatActivity activity, Class<?> fragment) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // Looks up the media list inside the first fragment of the requested class; the
                // loop ends with an AssertionError if no such fragment is attached.
                RecyclerView list = f.getView().findViewById(R.id.rv_media);
                // A RecyclerView creates no child views until it is measured and laid out, so
                // without this fixed 480 by 800 pass getChildAt(0) would return null in the
                // callers.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list;
            }
        }
        throw new AssertionError("no " + fragment);
    }

    // First launch makes the default folders; the tabs list their files; a tap opens the viewer;
    // back clears a selection first, then finishes.
    @Test
    public void hubCreatesFoldersListsFilesAndOpensViewer() throws Exception {
        // The first launch is finished at once; only what it leaves behind matters here, namely
        // the folders on external storage and the stored location.
        Robolectric.buildActivity(SRMainActivity.class).setup().get().finish();
        File base = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name_Short));
        File videos = new File(base, "ScreenRecordings");
        File shots = new File(base, "Screenshots");
        assertTrue(videos.isDirectory() && shots.isDirectory());
        // The default save location is the ScreenRecordings folder made on that first launch.
        assertEquals(videos.getAbsolutePath(), new LocationPrefs(app).getLocation());
        File video = new File(videos, "ScreenRecorder_1.mp4");
        assertTrue(video.createNewFile());
        assertTrue(new File(shots, "Screenshot_1.png").createNewFile());

        // Launched with setting 101, the hub is expected to open on page 2 of its pager.
        Intent settings = new Intent(app, SRMainActivity.class).putExtra("setting", 101);
        SRMainActivity hub = Robolectric.buildActivity(SRMainActivity.class, settings).setup().get();
        // The file lists are read from the static RecordingFragment and ScreenshotFragment fields
        // after 100 ms of posted work; each holds exactly the one file created above.
        idle(100);
        assertEquals(2, hub.viewPager.getCurrentItem());
        assertEquals(1, RecordingFragment.recordings.size());
        assertEquals(video.getPath(), RecordingFragment.recordings.get(0).summary);
        assertEquals(1, ScreenshotFragment.screenshots.size());
        assertEquals(View.GONE, RecordingFragment.emptyView.getVisibility());

        RecyclerView list = listOf(hub, RecordingFragment.class);
        // A tap on row 0 starts VideoActivity with position 0 and the file path in the
        // screenrecordingvideo extra.
        list.getChildAt(0).performClick();
        Intent viewer = shadowOf(hub).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertTrue(viewer.getStringExtra("screenrecordingvideo").contains("ScreenRecorder_1.mp4"));

        // A long press starts a selection and shows deleteLayout. The first back press only clears
        // pendingRecordings and hides that bar; the hub finishes on the second one.
        list.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, SRMainActivity.deleteLayout.getVisibility());
        hub.onBackPressed();
        assertTrue(RecordingFragment.pendingRecordings.isEmpty());
        assertEquals(View.GONE, SRMainActivity.deleteLayout.getVisibility());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
    }

    // The bubble sits at the saved place; record hides it and opens the recorder screen, a
    // cancelled consent brings it back; audio toggles the pref; close stops the service.
    @Test
    public void bubbleRecordsTogglesAudioAndCloses() {
        // The saved position is written before the service is created, and the overlay's layout
        // params already carry x 40 and y 60 once create returns.
        RecordPrefs.getInstance(app).setPosX(40);
        RecordPrefs.getInstance(app).setPosY(60);
        ServiceController<RecorderScreenService> controller = Robolectric.buildService(RecorderScreenService.class).create();
        RecorderScreenService service = controller.get();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.overlayView.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);
        // The service publishes its handler through a static field on RecordScreenActivity; the
        // recorder screen uses that field to tell the bubble to hide or show itself.
        assertSame(service.mHandler, RecordScreenActivity.serviceHandler);

        // Record hides the overlay and starts RecordScreenActivity from the application context,
        // with the screen extra set to 100.
        service.overlayView.findViewById(R.id.btnRecScreen).performClick();
        assertEquals(View.GONE, service.overlayView.getVisibility());
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordScreenActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(100, record.getIntExtra("screen", 0));

        // With both permissions granted the activity goes on to its result request, which the next
        // line answers as cancelled.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        RecordScreenActivity recorder = Robolectric.buildActivity(RecordScreenActivity.class, record).setup().get();
        shadowOf(recorder).receiveResult(shadowOf(recorder).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The bubble is shown again only after the posted message runs, hence the 10 ms idle.
        idle(10);
        assertEquals(View.VISIBLE, service.overlayView.getVisibility());

        // Audio starts out enabled, so one tap on this button leaves AudioPrefs disabled.
        service.overlayView.findViewById(R.id.btnAudio).performClick();
        assertFalse(new AudioPrefs(app).isEnabled());

        service.overlayView.findViewById(R.id.btnClose).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // The recorder screen hides the bubble; a restart launch (screen 100) while the
    // recorder service runs stops the service and asks for capture consent again.
    @Test
    public void recorderScreenHidesBubbleAndRestartsRunningService() {
        RecorderScreenService bubble = Robolectric.buildService(RecorderScreenService.class).create().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // A fake running-services list makes RecorderService look active to anything that queries
        // ActivityManager.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RecorderService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        RecordScreenActivity activity = Robolectric.buildActivity(RecordScreenActivity.class,
                new Intent(app, RecordScreenActivity.class).putExtra("screen", 100)).setup().get();
        idle(10);
        assertEquals(View.GONE, bubble.overlayView.getVisibility());
        // Because the service looks active, launching with screen 100 stops RecorderService and
        // then starts the result request with code 1003.
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    // Consent, countdown, then the service records with the stored settings into the
    // srlocation folder (made if missing); pause and resume keep the recording; stop saves it.
    @Test
    public void recordsWithSettingsPausesResumesAndSaves() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Rec");
        // The location is written straight through the prefs editor and the folder is not created;
        // the service must make it before recording.
        new LocationPrefs(app).editor.putString("location", folder.getPath()).commit();
        // The values are string indexes that the service maps to recorder settings: resolution 1
        // gives 360 by 640, format 2 gives THREE_GPP and a .3gp file, encoder 3 under that format
        // gives MPEG_4_SP, fps 4 gives 25, bitrate 2 gives 8000000 and audio source 2 gives MIC,
        // all asserted below.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_video_resolution", "1").putString("key_output_format", "2")
                .putString("key_video_encoder", "3").putString("key_video_fps", "4")
                .putString("key_video_bitrate", "2").putString("key_audio_source", "2").commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The adapter passes each saved video into the static RecordingFragment.recordings list,
        // which is cleared next because it outlives earlier tests.
        AppUtils.savedVideoListener = new CallbackAdapter();
        RecordingFragment.recordings.clear();

        RecordScreenActivity activity = Robolectric.buildActivity(RecordScreenActivity.class).setup().get();
        int[] stopped = {0};
        // RESULT_OK with the proxy-backed consent starts a countdown that shows 3 at once; idling
        // 4000 ms runs it out, after which the activity finishes and starts the service with the
        // start action.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consentData(stopped));
        assertEquals(View.VISIBLE, activity.countdownText.getVisibility());
        assertEquals("3", activity.countdownText.getText().toString());
        idle(4000);
        assertTrue(activity.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.orpheusdroid.screenrecorder.services.action.startrecording", start.getAction());
        final int[] bubble = {0};
        // Stands in for the bubble: each message's what is stored in bubble[0], and the callback
        // reports the message as handled only when what is above 0.
        RecorderService.replyHandler = new Handler(Looper.getMainLooper(), msg -> (bubble[0] = msg.what) > 0);

        // Flags 0 with start ids 1 through 4 on the successive commands; every later command goes
        // to this same service instance through withIntent.
        ServiceController<RecorderService> controller = Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1);
        RecorderService service = controller.get();
        assertTrue(RecorderService.recording);
        // The shadow reference is taken now and kept, so the recorder's state can still be read
        // after stop has released it.
        ShadowMediaRecorder recorder = shadowOf(service.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(folder.isDirectory());
        assertTrue(recorder.getOutputPath().startsWith(folder.getPath() + "/ScreenRecorder_"));
        assertTrue(recorder.getOutputPath().endsWith(".3gp"));
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        assertEquals(MediaRecorder.VideoEncoder.MPEG_4_SP, recorder.getVideoEncoder());
        assertEquals(360, recorder.getVideoWidth());
        assertEquals(640, recorder.getVideoHeight());
        assertEquals(25, recorder.getVideoFrameRate());
        assertEquals(8000000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.pauserecording")).startCommand(0, 2);
        // Pause sets the paused flag but leaves recording true and mediaRecorder in place, so
        // resume continues into the same output file.
        assertTrue(RecorderService.paused);
        assertTrue(RecorderService.recording);
        assertNotNull(service.mediaRecorder);
        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.resumerecording")).startCommand(0, 3);
        assertFalse(RecorderService.paused);

        // The path is saved before stop so it can be compared with the entry added to the
        // recordings list.
        String path = recorder.getOutputPath();
        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.stoprecording")).startCommand(0, 4);
        assertFalse(RecorderService.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After saving, a notification with id 111 is posted and the saved path becomes the first
        // entry of RecordingFragment.recordings.
        assertNotNull(shadowOf(nm).getNotification(111));
        assertEquals(path, RecordingFragment.recordings.get(0).summary);
        idle(10);
        // The message to the bubble is posted, so it arrives only after idling; its what value is
        // 1.
        assertEquals(1, bubble[0]);
    }

    // Share sends the file with its MIME type; delete removes it, cancels its notification
    // and stops the service.
    @Test
    public void notificationSharesAndDeletesFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Screenshot_2.png");
        assertTrue(file.createNewFile());
        // The receiver wraps an ACTION_SEND intent in a chooser; the MIME type comes from the .png
        // file and the stream extra is a content URI, which is why setUp clears FileProvider's
        // cached roots for this test's storage folder.
        new ShareImageReceive().onReceive(app, new Intent().putExtra("path", file.getPath()));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = new androidx.core.app.NotificationCompat.Builder(app, "8282")
                .setSmallIcon(R.drawable.appicon_2).build();
        // Two notifications are posted under ids 10 and 111; deleting the file cancels 10 and
        // leaves 111 in place.
        nm.notify(10, n);
        nm.notify(111, n);
        ServiceController<DeleteService> controller = Robolectric.buildService(DeleteService.class,
                new Intent(app, DeleteService.class).putExtra("path", file.getPath())).create().startCommand(0, 7);
        assertFalse(file.exists());
        assertEquals(null, shadowOf(nm).getNotification(10));
        assertNotNull(shadowOf(nm).getNotification(111));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    // With no recorder running the tile opens the recorder screen and turns active; while
    // recording it sends stop and turns inactive.
    @Test
    public void quickTileStartsAndStopsRecording() {
        // With no running services listed, the tap opens the recorder screen and sets the tile
        // active.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        QuickTileServices tile = Robolectric.buildService(QuickTileServices.class).create().get();
        tile.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        // The tile registers a QuickTileOwner holding itself as AppUtils.quickTileListener; the
        // recording service reports its state changes back to the tile through that hook.
        assertSame(tile, ((QuickTileServices.QuickTileOwner) AppUtils.quickTileListener).tileService);

        // A RecorderService listed as running together with the static recording flag is what
        // switches the tap into the stop branch.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RecorderService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        RecorderService.recording = true;
        tile.onClick();
        // The stop intent and the inactive state are checked only after the posted work has run.
        idle(10);
        assertEquals("com.orpheusdroid.screenrecorder.services.action.stoprecording", shadowOf(app).getNextStartedService().getAction());
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    /** Tile tap with no recorder running, consent, countdown: the service starts recording. */
    private ServiceController<RecorderService> recordFromTile(QuickTileServices tile) {
        // Grants storage permissions, taps the tile with nothing listed as running, answers the
        // consent request with RESULT_OK and idles through the countdown.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tile.onClick();
        RecordScreenActivity activity = Robolectric.buildActivity(RecordScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consentData(new int[1]));
        idle(4000);
        // Builds the recording service from the intent the countdown started and delivers it as
        // start id 1; the caller sends any further commands through the returned controller.
        return Robolectric.buildService(RecorderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    // A first recording, with the recorder settings never opened, uses their defaults.
    @Test
    public void firstRecordingFromTileUsesDefaultSettings() {
        // Robolectric gives each test fresh shared preferences, so no setting keys exist and every
        // value comes from the service's defaults.
        ShadowMediaRecorder recorder = shadowOf(recordFromTile(Robolectric.buildService(QuickTileServices.class).create().get()).get().mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertEquals(30, recorder.getVideoFrameRate());
        // The defaults work out to an MPEG_4 container with H264, 720 by 1280 at 30 fps and
        // 3000000 bps, the same result as format 1, resolution 3 and fps 3 together with the null
        // bitrate fallback.
        assertEquals(3000000, recorder.getVideoEncodingBitRate());
    }

    // The tile follows the recording's pause, resume and stop from the notification.
    @Test
    public void quickTileFollowsPauseResumeAndStop() {
        QuickTileServices tile = Robolectric.buildService(QuickTileServices.class).create().get();
        ServiceController<RecorderService> controller = recordFromTile(tile);
        // The tile turns active as soon as recording starts; after that each pause, resume and
        // stop command sent to the service updates the tile through the registered listener.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.pauserecording")).startCommand(0, 2);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.resumerecording")).startCommand(0, 3);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        controller.withIntent(new Intent("com.orpheusdroid.screenrecorder.services.action.stoprecording")).startCommand(0, 4);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    }

    // Summaries show the entries; a new format swaps the encoder list; the audio switch
    // stores the flag and tells the bubble.
    @Test
    public void settingsShowEntriesSwapEncodersAndStoreAudio() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecorderSettingsFragment fragment = new RecorderSettingsFragment();
        // commitNow attaches the fragment synchronously, so its preferences and summaries exist
        // when the assertions run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("720p (720x1280)", fragment.videoResolutionPref.getSummary().toString());
        // Opening the fragment stores the default resolution index, 3, which shows as 720p
        // (720x1280).
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("key_video_resolution", null));

        ListPreference format = fragment.outputFormatPref;
        // callChangeListener returns true when the listener accepts the value; picking format 3
        // (WebM) also swaps the encoder list and selects VP8 at value 1.
        assertTrue(format.callChangeListener("3"));
        assertEquals("WebM", format.getSummary().toString());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("key_output_format", null));
        assertEquals("VP8", fragment.videoEncoderPref.getSummary().toString());
        assertEquals("1", fragment.videoEncoderPref.getValue());

        final boolean[] told = {false};
        // The fragment calls this static hook when the audio switch changes, so the bubble can
        // follow the new setting.
        AppUtils.bubbleAudioListener = () -> told[0] = true;
        assertTrue(fragment.recordAudioPref.callChangeListener(false));
        assertFalse(new AudioPrefs(app).isEnabled());
        assertFalse(fragment.recordAudioPref.isChecked());
        assertTrue(told[0]);
    }

    // Rules the recording rests on: each setting index maps to its recorder value, and the
    // encoder follows the container.
    @Test
    public void settingValuesMapToRecorderParameters() {
        RecorderService service = Robolectric.buildService(RecorderService.class).create().get();
        // A null bitrate falls back to 3000000; index 1 gives 12000000 and index 8 gives 1000000,
        // so a higher index means a lower bitrate.
        assertEquals(3000000, service.parseBitrate(null));
        assertEquals(12000000, service.parseBitrate("1"));
        assertEquals(1000000, service.parseBitrate("8"));
        // Frame rate follows the same pattern: index 0 gives 60, index 3 gives 30 and index 5
        // gives 24.
        assertEquals(60, service.parseFrameRate("0"));
        assertEquals(30, service.parseFrameRate("3"));
        assertEquals(24, service.parseFrameRate("5"));
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, service.parseOutputFormat("1"));
        assertEquals(MediaRecorder.OutputFormat.WEBM, service.parseOutputFormat("3"));
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, service.parseAudioSource("1"));
        // encoderSetting holds the chosen output format, and the same encoder index maps
        // differently under each one: under format 3 index 3 is VP8, while under format 2 index 1
        // is H263.
        service.encoderSetting = "3";
        assertEquals(MediaRecorder.VideoEncoder.HEVC, service.parseVideoEncoder("0"));
        assertEquals(MediaRecorder.VideoEncoder.MPEG_4_SP, service.parseVideoEncoder("2"));
        assertEquals(MediaRecorder.VideoEncoder.VP8, service.parseVideoEncoder("3"));
        service.encoderSetting = "2";
        assertEquals(MediaRecorder.VideoEncoder.H263, service.parseVideoEncoder("1"));
        // Resolution goes up with the index: 0 gives 240 by 426, 1 gives 360 by 640, 3 gives 720
        // by 1280 and 4 gives 1080 by 1920, width always being the smaller side.
        service.applyResolution("0");
        assertEquals(240, service.videoWidth);
        assertEquals(426, service.videoHeight);
        service.applyResolution("4");
        assertEquals(1080, service.videoWidth);
        assertEquals(1920, service.videoHeight);
    }
}
