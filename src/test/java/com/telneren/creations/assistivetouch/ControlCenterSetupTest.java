/*
 * Robolectric tests for the screens that configure the control-center service.
 * MainActivity_ControlCenter checks grants, SettingActivity switches and navigates, ActivityChange
 * edits the handle, ActivityApp picks the tiles and ActivityVideoSetting edits recording options.
 * Each screen writes to the "preference" file. Where the running service must react, the screen
 * also sends an action broadcast, which the tests read back from the shadowed application. One
 * test runs ServiceM next to SettingActivity to see a broadcast reach the live panel.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.controlcenter.ActivityApp;
import com.telneren.creations.assistivetouch.controlcenter.ActivityChange;
import com.telneren.creations.assistivetouch.controlcenter.ActivityVideoSetting;
import com.telneren.creations.assistivetouch.controlcenter.MainActivity_ControlCenter;
import com.telneren.creations.assistivetouch.controlcenter.SettingActivity;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.holder.ItemHolder;
import app.model.ListEntry;
import app.model.RecordSettings;
import app.touch.view.RotatingBitmapView;
import app.types.ProcessListType;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterSetupTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * idle() runs only tasks that are already due and does not move the clock, so delayed work
     * such as the 400 ms service debounce needs idleFor.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the sent broadcasts from newest to oldest and returns the latest one with the action,
     * or null if none was sent.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    private String startedClass(android.app.Activity a) {
        // Pops the next started intent and returns its target class name; if nothing was started,
        // the null intent makes this throw.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private void touch(View v, float x, float y) {
        // The down and the up, 10 ms later, share one point, so the view sees a short tap at (x,
        // y).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View row(RecyclerView rv, int pos, int id) {
        // The holder at pos has to be laid out already; findViewHolderForAdapterPosition returns
        // null otherwise.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    // J28: each missing grant opens its settings screen; with all granted, SettingActivity opens.
    @Test
    public void setupScreenOpensGrantsThenSettings() {
        // setup() runs create through resume, so the first check sees no grants at all.
        ActivityController<MainActivity_ControlCenter> c = Robolectric.buildActivity(MainActivity_ControlCenter.class).setup();
        MainActivity_ControlCenter a = c.get();
        // Full alpha marks the overlay grant as missing; once granted it drops to 0.5.
        assertEquals(1f, a.overlayStatusText.getAlpha(), 0f);
        a.overlayStatusText.performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(a).getNextStartedActivity().getAction());

        // Every grant the screen checks is given, so the next resume finds nothing missing.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Pausing and resuming reruns the checks with the new grants, which opens SettingActivity
        // and finishes this screen.
        c.pause().resume();
        assertEquals(0.5f, a.overlayStatusText.getAlpha(), 0f);
        assertEquals(SettingActivity.class.getName(), startedClass(a));
        assertTrue(a.isFinishing());
    }

    // J28: the enable switch saves "enable" and starts ServiceM after the debounce; vibration is saved;
    // rows open their screens (position only when enabled); back goes Home.
    @Test
    public void settingsSwitchesStartServiceAndRowsNavigate() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // Before the service is enabled, the position row only shows a toast and starts nothing.
        a.findViewById(R.id.ll_position).performClick();
        assertEquals("Please enable Service", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.sw_ena).performClick();
        a.findViewById(R.id.sw_vibration).performClick();
        assertTrue(prefs.getBoolean("enable", false));
        // The read's default is true, so reading false shows that the click wrote the value.
        assertFalse(prefs.getBoolean("vibration", true));
        // The service start waits out the 400 ms debounce, so the clock has to be advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ServiceM.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A positive "width" is expected in the prefs once the service is enabled.
        assertTrue(prefs.getInt("width", 0) > 0);

        a.findViewById(R.id.ll_position).performClick();
        assertEquals(ActivityChange.class.getName(), startedClass(a));
        a.findViewById(R.id.ll_record).performClick();
        assertEquals(ActivityVideoSetting.class.getName(), startedClass(a));
        a.findViewById(R.id.ll_custom_controls).performClick();
        assertEquals(ActivityApp.class.getName(), startedClass(a));
        a.findViewById(R.id.imgBack).performClick();
        assertEquals(HomeActivity.class.getName(), startedClass(a));
    }

    // Rule: flips within 400 ms give one service call, with the last value.
    @Test
    public void serviceToggleIsDebounced() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // onCreate stops the service, as "enable" is off
        assertEquals(ServiceM.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        View sw = a.findViewById(R.id.sw_ena);
        // Starting from off, three flips end on enabled: on, off, on.
        sw.performClick();
        sw.performClick();
        sw.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ServiceM.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After one start is popped, both queues are empty, so the intermediate off sent no stop.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    // J29: edge, size, transparency and colour are saved and broadcast to the service.
    @Test
    public void handleEdgeSizeAlphaAndColour() {
        ActivityChange a = Robolectric.buildActivity(ActivityChange.class).setup().get();
        idle();
        // Opening the screen is expected to broadcast action_move with move set to true.
        assertTrue(lastBroadcast("action_move").getBooleanExtra("move", false));

        // The right edge is saved as loc 2, and the change is broadcast as action_pos.
        a.findViewById(R.id.rb_right).performClick();
        assertEquals(2, prefs.getInt("loc", -1));
        assertTrue(lastBroadcast("action_pos") != null);

        View size = a.findViewById(R.id.sb_size);
        // A tap at (10, height) on the size bar is expected to save the maximum, 100.
        touch(size, 10, size.getHeight());
        assertEquals(100, prefs.getInt("size", -1));
        assertTrue(lastBroadcast("action_size") != null);

        // A tap at y 0 on the alpha bar is expected to save 0.
        touch(a.alphaSeekBar, 10, 0);
        assertEquals(0, prefs.getInt("alpha", -1));
        assertTrue(lastBroadcast("action_color") != null);

        View picker = a.findViewById(R.id.color_picker);
        // A third of the picker's width is expected to give hue 120 (a third of 360), within 2
        // degrees.
        touch(picker, picker.getWidth() / 3f, 5);
        int color = prefs.getInt("color", 0);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        assertEquals(120f, hsv[0], 2f);
        // The same colour goes out as the broadcast extra and tints the alpha bar's circle paint.
        assertEquals(color, lastBroadcast("action_color").getIntExtra("color", 0));
        assertEquals(color, a.alphaSeekBar.circlePaint.getColor());
    }

    // J30: the background dialog saves the mode and broadcasts the change.
    @Test
    public void backgroundDialogSavesMode() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The background dialog is the latest shown one; picking transparent saves 0, broadcasts
        // and closes it.
        a.findViewById(R.id.ll_wallpaper).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rb_tran).performClick();
        assertEquals(0, prefs.getInt("background", -1));
        assertTrue(lastBroadcast("action_wallpaper_change") != null);
        assertFalse(d.isShowing());
    }

    // J30: "Screen" gives the running panel the device wallpaper; "Transparent" clears it again.
    @Test
    public void screenBackgroundShowsWallpaper() throws Exception {
        // A 20 x 30 bitmap is set as the device wallpaper, so sameAs can recognise it on the
        // panel.
        Bitmap wallpaper = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        ServiceM service = Robolectric.buildService(ServiceM.class).create().get();
        RotatingBitmapView background = service.controlCenter.mBackground;
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.ll_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_screen).performClick();
        // The screen choice is saved as background 3.
        assertEquals(3, prefs.getInt("background", -1));
        service.floatView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The bitmap arrives asynchronously, so the loop polls up to 100 times at 20 ms apiece
        // (about 2 s), idling the looper between checks.
        for (int i = 0; i < 100 && !wallpaper.sameAs(background.sourceBitmap); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(wallpaper.sameAs(background.sourceBitmap));

        a.findViewById(R.id.ll_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_tran).performClick();
        idle();
        assertNull(background.sourceBitmap);
    }

    // J31: remove and add move apps between the lists; the chosen list is saved and broadcast.
    // Rule: at most 8 chosen apps.
    @Test
    public void chooseAppsMovesBetweenListsUpToEight() {
        ActivityApp a = Robolectric.buildActivity(ActivityApp.class).setup().get();
        idle();
        RecyclerView top = a.findViewById(R.id.rv_top);
        RecyclerView bottom = a.findViewById(R.id.rv_bt);
        // The default chosen list holds eight apps.
        assertEquals(8, a.topApps.size());
        String first = a.topApps.get(0).label;

        // Clicking a top row's icon moves that app to the head of the bottom list and saves the
        // seven that remain.
        row(top, 0, R.id.im_item_app).performClick();
        idle();
        assertEquals(7, a.topApps.size());
        assertEquals(first, a.bottomApps.get(0).label);
        // arr_app is read back with Gson through the ProcessListType type token.
        List<ListEntry> saved = new Gson().fromJson(prefs.getString("arr_app", ""), new ProcessListType().getType());
        assertEquals(7, saved.size());
        assertTrue(lastBroadcast("action_app_change") != null);

        row(bottom, 0, R.id.im_item_app).performClick();
        idle();
        assertEquals(8, a.topApps.size());
        int bottomCount = a.bottomApps.size();
        // With eight apps already chosen, a further add is refused, and both lists keep their
        // sizes.
        row(bottom, 0, R.id.im_item_app).performClick();
        assertEquals(8, a.topApps.size());
        assertEquals(bottomCount, a.bottomApps.size());
    }

    // Rule: a dragged order is saved and read back in that order by the next screen.
    @Test
    public void draggedOrderIsSavedAndReadBack() {
        ActivityApp a = Robolectric.buildActivity(ActivityApp.class).setup().get();
        idle();
        RecyclerView top = a.findViewById(R.id.rv_top);
        String first = a.topApps.get(0).label;
        String second = a.topApps.get(1).label;
        // ItemHolder is the drag callback; calling onMove and then clearView by hand stands for
        // one drag and drop.
        ItemHolder drag = new ItemHolder(a.topAdapter);
        RecyclerView.ViewHolder h0 = top.findViewHolderForAdapterPosition(0);
        drag.onMove(top, h0, top.findViewHolderForAdapterPosition(1));
        drag.clearView(top, h0);

        List<ListEntry> saved = new Gson().fromJson(prefs.getString("arr_app", ""), new ProcessListType().getType());
        // Saved entries carry the app label in subtitle.
        assertEquals(second, saved.get(0).subtitle);
        // A fresh ActivityApp reads arr_app back in the saved order and still has eight apps.
        ActivityApp again = Robolectric.buildActivity(ActivityApp.class).setup().get();
        assertEquals(second, again.topApps.get(0).label);
        assertEquals(first, again.topApps.get(1).label);
        assertEquals(8, again.topApps.size());
    }

    // J32: a picked value is applied to its field and saved; the audio switch is saved.
    @Test
    public void recordingOptionPickedFromDialogIsSaved() {
        ActivityVideoSetting a = Robolectric.buildActivity(ActivityVideoSetting.class).setup().get();
        // tv_advance is clicked before ll_frame, which then opens the frame-rate dialog.
        a.findViewById(R.id.tv_advance).performClick();
        a.findViewById(R.id.ll_frame).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        idle();
        RecyclerView rv = d.findViewById(R.id.rv);
        // Row 3 of the dialog is expected to hold 60; picking it closes the dialog and saves
        // "record" as JSON.
        row(rv, 3, R.id.rb).performClick();
        assertFalse(d.isShowing());
        RecordSettings saved = new Gson().fromJson(prefs.getString("record", ""), RecordSettings.class);
        assertEquals(60, saved.frameRate);
        // useProfile is expected to be true after this path.
        assertTrue(saved.useProfile);
        assertEquals("60", ((android.widget.TextView) a.findViewById(R.id.tv_frame)).getText().toString());

        // The audio switch writes into the same "record" JSON, which is read back again.
        a.findViewById(R.id.sw_ena_audio).performClick();
        saved = new Gson().fromJson(prefs.getString("record", ""), RecordSettings.class);
        assertFalse(saved.recordAudio);
    }
}
