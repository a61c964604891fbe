/*
 * Robolectric tests for the floating button's settings screens: stock backgrounds, static and
 * animated icons, display sliders, gesture actions, the open animation and the two-page panel
 * editor. Each test checks that a choice is written to AppPrefs or AppPrefs2 and, where
 * AssistiveTouchService has been created, that it reaches the service's static icon views.
 * startService builds the service and registers its binder so that screens which bind to it
 * receive that binder. The helpers open an activity and run its posted work, fetch rows from a
 * laid-out list, find the TaskPickerDialog and click one of its cells.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telneren.creations.assistivetouch.activities.AnimatedIconActivity;
import com.telneren.creations.assistivetouch.activities.AnimationActivity;
import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.DisplaySettingActivity;
import com.telneren.creations.assistivetouch.activities.GesturesActivity;
import com.telneren.creations.assistivetouch.activities.IconActivity;
import com.telneren.creations.assistivetouch.activities.PanelSettingActivity;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.overlay2.TaskPickerDialog;
import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;

    @Before
    public void setUp() {
        // The application for the current test, through which all prefs reads and writes go.
        app = RuntimeEnvironment.getApplication();
        // the floating icon views exist only once the service has run
        AssistiveTouchService.assistiveIcon = null;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends AppCompatActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // idle(0) runs tasks that setup posted, without moving the clock forward.
        idle(0);
        return activity;
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // callers only use positions that fit on the first screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AssistiveTouchService startService() {
        AssistiveTouchService service = Robolectric.buildService(AssistiveTouchService.class).create().get();
        // After this registration, any bindService call for this component gets the binder from
        // service.onBind, so screens that bind see the same service whose static views the tests
        // check.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AssistiveTouchService.class), service.onBind(null));
        return service;
    }

    private static TaskPickerDialog picker(AppCompatActivity activity) {
        // Showing a dialog fragment is committed later, so the looper runs before the attached
        // fragments are searched; the loop ends with an AssertionError if no picker is found.
        idle(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskPickerDialog) return (TaskPickerDialog) f;
        }
        throw new AssertionError("no task picker shown");
    }

    private static void pick(TaskPickerDialog dialog, int position) {
        // The clicked view is null and both position and id equal position, so the picker may rely
        // only on those two numbers.
        dialog.gridView.performItemClick(null, position, position);
        idle(0);
    }

    // a stock background tap saves it and closes the screen; cells are square.
    @Test
    public void stockBackgroundTapSavesAndFinishes() {
        // galleryImage starts out true so the test can show that picking a stock image clears it.
        AppPrefs2.putBoolean(app, "galleryImage", true);
        BackgroundImageActivity activity = open(BackgroundImageActivity.class);
        View cell = item(activity.recyclerView, 2);
        ImageView image = cell.findViewById(R.id.image);
        // A width above zero shows the cell has been laid out; the square check would mean nothing
        // against zero sizes.
        assertTrue(image.getWidth() > 0);
        assertEquals(image.getWidth(), image.getHeight());

        cell.performClick();

        assertTrue(AppPrefs2.getBoolean(app, "chooseimage"));
        assertFalse(AppPrefs2.getBoolean(app, "galleryImage"));
        // Names are one-based while list positions start at 0: the tap on position 2 saves bg_3.
        assertEquals("bg_3", AppPrefs.getBackgroundName(app));
        assertTrue(activity.isFinishing());
    }

    // a static icon tap saves its name and redraws the live floating icon.
    @Test
    public void staticIconTapSavesAndUpdatesLiveIcon() {
        startService();
        // The premium badge is made visible first, so the GONE checked at the end comes from the
        // tap.
        AssistiveTouchService.premiumIcon.setVisibility(View.VISIBLE);
        IconActivity activity = open(IconActivity.class);
        GridView grid = activity.iconGrid;

        // Position 1 saves ic_assistive_2, and the live icon is redrawn from that drawable at full
        // opacity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertEquals("ic_assistive_2", AppPrefs.getIconName(app));
        assertEquals(R.drawable.ic_assistive_2,
                shadowOf(AssistiveTouchService.assistiveIcon.getDrawable()).getCreatedFromResId());
        assertEquals(1f, AssistiveTouchService.assistiveIcon.getAlpha(), 0f);
        assertEquals(View.GONE, AssistiveTouchService.premiumIcon.getVisibility());
    }

    // an animated icon tap saves the GIF's name and clears the purchase flag.
    @Test
    public void animatedIconTapSavesGifName() {
        startService();
        // The purchase flag starts out true; picking an animated icon clears it and hides the
        // service's gifIcon.
        AppPrefs2.putBoolean(app, "iconpurchase", true);
        AnimatedIconActivity activity = open(AnimatedIconActivity.class);

        item(activity.gridView, 1).performClick();

        assertEquals("gif_icon_2", AppPrefs.getIconName(app));
        assertFalse(AppPrefs2.getBoolean(app, "iconpurchase"));
        assertEquals(View.GONE, AssistiveTouchService.gifIcon.getVisibility());
    }

    // Fault: with the service never run, icon taps saved nothing and crashed on the null icon views.
    @Test
    public void iconTapsWithoutServiceOnlySaveName() {
        // setUp left assistiveIcon null and no service is started here, so these taps must save
        // the name without touching any icon view; position 2 gives ic_assistive_3.
        IconActivity icons = open(IconActivity.class);
        icons.iconGrid.performItemClick(icons.iconGrid.getChildAt(2), 2, 2);
        assertEquals("ic_assistive_3", AppPrefs.getIconName(app));

        AnimatedIconActivity gifs = open(AnimatedIconActivity.class);
        item(gifs.gridView, 0).performClick();
        // Grid position 0 gives gif_icon_1, one-based as with the static icons.
        assertEquals("gif_icon_1", AppPrefs.getIconName(app));
    }

    // size, transparency and speed are saved and, while bound, applied to the live icon.
    @Test
    public void displaySettingsSaveAndApplyLive() {
        startService();
        // With the service flag on, the screen binds to the service registered above, and
        // serviceBound shows the bind went through.
        AppPrefs.setServiceEnabled(app, true);
        DisplaySettingActivity activity = open(DisplaySettingActivity.class);
        assertTrue(activity.serviceBound);
        SeekBar size = activity.findViewById(R.id.sk_size);
        SeekBar alpha = activity.findViewById(R.id.sk_alpha);

        // Size progress 90 is expected to give an icon size of 150, both saved and on the live
        // icon, and alpha progress 30 an alpha of 0.4.
        size.setProgress(90);
        alpha.setProgress(30);
        // The saved and live values are checked only after 1100 ms of posted work has run.
        idle(1100);
        // The slow button stores page speed 2 and shows itself as checked.
        activity.findViewById(R.id.rbSlow).performClick();

        assertEquals(150, AppPrefs.getIconSize(app));
        assertEquals(150, AssistiveTouchService.assistiveIcon.getLayoutParams().width);
        assertEquals(0.4f, AssistiveTouchService.assistiveIcon.getAlpha(), 0.001f);
        assertEquals(2, AppPrefs.getPageSpeed(app));
        assertTrue(((RadioButton) activity.findViewById(R.id.rbSlow)).isChecked());
    }

    // a gesture row opens the task picker; the pick is saved and shown.
    @Test
    public void gestureRowPicksAction() {
        GesturesActivity activity = open(GesturesActivity.class);
        // Double click shows Home when nothing is stored; the 1100 ms idle lets posted work from
        // opening finish before the row is tapped.
        assertEquals("Home", activity.doubleClickText.getText().toString());
        idle(1100);

        activity.findViewById(R.id.layout_line_double_click).performClick();
        pick(picker(activity), 3);

        String[] gestures = app.getResources().getStringArray(R.array.list_task_gestures);
        // Double click is gesture index 2; the full array entry is saved, while the screen shows
        // only the part after its first dot.
        assertEquals(gestures[3], AppPrefs.getGestureName(app, 2));
        assertEquals(gestures[3].split("[.]")[1], activity.doubleClickText.getText().toString());
    }

    // the stored animation shows checked; a row previews, turns checked, and save stores it.
    @Test
    public void animationPreviewAndSave() {
        AppPrefs2.putInt(app, "animation", 3);
        AnimationActivity activity = open(AnimationActivity.class);
        // The row matching the stored value, 3, opens already checked.
        RadioButton stored = item(activity.recyclerView, 3).findViewById(R.id.radioButton);
        assertTrue(stored.isChecked());

        // Tapping a row's frame starts a preview animation on cardView; the radio buttons are
        // rechecked after the posted rebind has run.
        item(activity.recyclerView, 1).findViewById(R.id.frame).performClick();
        assertNotNull(activity.cardView.getAnimation());
        idle(0);

        assertTrue(((RadioButton) item(activity.recyclerView, 1).findViewById(R.id.radioButton)).isChecked());
        assertFalse(((RadioButton) item(activity.recyclerView, 3).findViewById(R.id.radioButton)).isChecked());

        activity.findViewById(R.id.txtSave).performClick();
        assertEquals(1, AppPrefs2.getInt(app, "animation"));
        assertTrue(activity.isFinishing());
    }

    // Fault: saving without a tap stored 0 and dropped the chosen animation.
    @Test
    public void saveWithoutTapKeepsStoredAnimation() {
        // With no row tapped, save keeps the value already stored, here 6.
        AppPrefs2.putInt(app, "animation", 6);
        AnimationActivity activity = open(AnimationActivity.class);
        activity.findViewById(R.id.txtSave).performClick();
        assertEquals(6, AppPrefs2.getInt(app, "animation"));
    }

    // the editor shows both pages from prefs; a slot tap picks and saves its task.
    @Test
    public void panelEditorSlotsPickTasks() {
        PanelSettingActivity activity = open(PanelSettingActivity.class);
        ViewPager pager = activity.viewPager;
        // The pager's pages are told apart by content, not by child order.
        View main = page(pager, true);
        View setting = page(pager, false);
        // Without saved tasks the first main slot shows Recents and the second setting slot shows
        // Bluetooth.
        assertEquals("Recents", ((TextView) main.findViewById(R.id.task_title1)).getText().toString());
        assertEquals("Bluetooth", ((TextView) setting.findViewById(R.id.task_title2)).getText().toString());
        String[] tasks = app.getResources().getStringArray(R.array.list_task);

        main.findViewById(R.id.task_layout1).performClick();
        pick(picker(activity), 1);
        // The slot number is the index passed to the prefs getter, and the full task entry is
        // stored; the title shows only the part after its first dot.
        assertEquals(tasks[1], AppPrefs.getMainTask(app, 1));
        assertEquals(tasks[1].split("[.]")[1], ((TextView) main.findViewById(R.id.task_title1)).getText().toString());

        setting.findViewById(R.id.task_layout2).performClick();
        pick(picker(activity), 2);
        assertEquals(tasks[2], AppPrefs.getSettingTask(app, 2));

        // imgNext moves the pager from the main page to page 1.
        main.findViewById(R.id.imgNext).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // the main page is the one with imgNext
    private static View page(ViewPager pager, boolean main) {
        // Pager children are searched in whatever order the ViewPager holds them; an
        // AssertionError is thrown if no page matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ((child.findViewById(R.id.imgNext) != null) == main) return child;
        }
        throw new AssertionError("page missing");
    }
}
