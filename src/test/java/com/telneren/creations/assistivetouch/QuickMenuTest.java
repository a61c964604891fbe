/*
 * Robolectric tests for QuickMenuDialog, the floating quick menu the AssistiveTouch service opens,
 * covering its grids, slot actions, brightness and timeout panel, status icons, app shortcuts and
 * grid switching. setUp runs AsyncTasks inline, seeds system settings and installs one launchable
 * app, com.example.notes, so app lists have a known entry. Slots are set up beforehand with
 * AppPrefs.saveTask as icon-name.action-title strings and AppPrefs.setAppItem keys, then open
 * builds and shows the dialog the way the service does. tap and idle move the paused main looper
 * clock so debounced clicks, broadcasts and animations settle before each assertion.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import com.telneren.creations.assistivetouch.activities.PermissionVolumeActivity;
import com.telneren.creations.assistivetouch.receivers.RemoveReceiver;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;
import com.telneren.creations.assistivetouch.receivers.services.NavigationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

import app.overlay2.QuickMenuDialog;
import app.overlay2.StatusDialog;
import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;

@RunWith(RobolectricTestRunner.class)
public class QuickMenuTest {

    /**
     * Package name of the fake app; it is also the name of its icon file in private storage.
     */
    private static final String NOTES = "com.example.notes";

    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Runs every AsyncTask body on the calling thread, so background loading such as the app
        // list finishes before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Brightness 128 out of 255 is what the panel shows as 50 percent; 60000 ms is the timeout
        // it shows as step 2, 1 min; mode 0 is manual.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 128);
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 60000);
        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 0);
        // one launchable user app
        PackageInfo info = new PackageInfo();
        info.packageName = NOTES;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NOTES;
        // The label the menu reads for the app, so titles and stored keys say Notes.
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(NOTES, NOTES + ".Main");
        // The activity plus a MAIN/LAUNCHER filter make the package show up when launchable apps
        // are queried.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    // Built and shown as AssistiveTouchService does for "ic_open_panel".
    private QuickMenuDialog open() {
        QuickMenuDialog dialog = new QuickMenuDialog(app);
        // Uses the same overlay window type and transparent background as the service, so the
        // dialog shows from the application context.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Zero advances no time but runs the work the show already posted.
        idle(0);
        return dialog;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // taps within 1 s of the last accepted one are dropped
    private static void tap(View view) {
        // 1100 ms is past the one-second guard since the previous accepted tap; the idle(0) after
        // it runs work the click posts.
        idle(1100);
        view.performClick();
        idle(0);
    }

    private static PorterDuffColorFilter tint(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    // J9: the service opens the menu with the chosen animation; the grids come from prefs, the
    // panel takes BgColor, receivers live until onStop.
    @Test
    public void opensWithGridsFromPrefsAndBackground() throws Exception {
        // An empty file named after the package stands for the app's saved icon, so the app slot
        // finds an icon to load.
        app.openFileOutput(NOTES, Context.MODE_PRIVATE).close();
        AppPrefs.saveTask(app, "main_page1", "ic_flash_on_white.Torch");
        AppPrefs.saveTask(app, "setting_page2", "ic_action_new.None");
        // Puts the Notes app into app slot 3 in the key format the menu parses, the package and
        // label joined by the separator as it stands.
        AppPrefs.setAppItem(app, "app_action-anhlt-" + NOTES + "-anhlt-Notes", 3);
        AppPrefs2.putInt(app, "BgColor", 0xFF123456);
        // The assertion below shows animation value 3 selects the AnimFade style.
        AppPrefs2.putInt(app, "animation", 3);
        AssistiveTouchService service = Robolectric.buildService(AssistiveTouchService.class).create().get();
        // Counted before the menu opens so that only the menu's own receivers are measured: six
        // while it shows, none after dismiss.
        int receiversBefore = shadowApp.getRegisteredReceivers().size();
        // Marks write-settings as allowed in app ops so the service sees that access granted when
        // it opens the panel.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        service.performAction("ic_open_panel");
        idle(0);
        // menuDialog is the dialog the service just showed, so its views are checked directly.
        QuickMenuDialog dialog = service.menuDialog;

        assertTrue(dialog.isShowing());
        assertEquals(R.style.AnimFade, dialog.getWindow().getAttributes().windowAnimations);
        assertEquals("Torch", dialog.taskTitle1.getText().toString());
        assertEquals("Home", dialog.taskTitle5.getText().toString());
        // A slot saved as ic_action_new.None is hidden but keeps its place in the grid.
        assertEquals(View.INVISIBLE, dialog.taskLayout2Setting.getVisibility());
        assertEquals("Notes", dialog.appTitle3Setting.getText().toString());
        assertEquals(View.VISIBLE, dialog.taskLayout.getVisibility());
        assertEquals(View.INVISIBLE, dialog.taskLayoutSetting.getVisibility());
        assertEquals(View.INVISIBLE, dialog.appLayoutSetting.getVisibility());
        assertEquals(View.INVISIBLE, dialog.brightnessLayout.getVisibility());
        assertEquals(0xFF123456, ((GradientDrawable) dialog.parentLayout.getBackground()).getColor().getDefaultColor());
        assertEquals(View.GONE, dialog.backgroundImage.getVisibility());
        assertEquals(receiversBefore + 6, shadowApp.getRegisteredReceivers().size());

        dialog.dismiss();
        idle(0);
        // Dismissing stops the dialog, which unregisters all six receivers.
        assertEquals(receiversBefore, shadowApp.getRegisteredReceivers().size());
    }

    // J10: slot keys run their actions (default main grid: 2 notifications, 4 settings grid, 5 home).
    @Test
    public void slotActionsRun() {
        // A flash feature plus a registered camera "0" give the torch action a camera to switch
        // on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        NavigationService nav = Robolectric.buildService(NavigationService.class).create().get();
        // Connecting the service makes the notifications slot's global action reach it, where its
        // shadow records it.
        nav.onServiceConnected();
        AppPrefs.saveTask(app, "main_page1", "ic_screen_rotation_white.Rotation");
        AppPrefs.saveTask(app, "main_page3", "ic_flash_on_white.Torch");
        AppPrefs.saveTask(app, "main_page6", "ic_bluetooth_white.Bluetooth");
        AppPrefs.saveTask(app, "main_page7", "ic_location_on_white.Location");
        QuickMenuDialog dialog = open();

        tap(dialog.taskLayout1);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "accelerometer_rotation", 0));
        tap(dialog.taskLayout6);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(dialog.taskLayout3);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        tap(dialog.taskLayout4);
        // Slot 4 of the default main grid switches to the settings grid, shown as layoutState 2.
        assertEquals(2, dialog.layoutState);
        tap(dialog.taskLayout2);
        // The notifications action closes the menu through posted work, so time passes before
        // isShowing is checked.
        idle(100);
        assertFalse(dialog.isShowing());
        // Exactly one global action, the notifications one, was sent through the service.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS), shadowOf(nav).getGlobalActionsPerformed());
        tap(dialog.taskLayout7);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        tap(dialog.taskLayout5);
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    // J11: the panel follows and writes brightness, auto mode and the screen timeout.
    @Test
    public void brightnessAndTimeoutPanel() {
        QuickMenuDialog dialog = open();
        // 128 of 255 shows as 50; writing progress 40 stores 102, which is 40 percent of 255.
        assertEquals(50, dialog.brightnessSeekBar.getProgress());
        assertEquals(2, dialog.timeoutSeekBar.getProgress());
        assertEquals("1 min", dialog.timeoutText.getText().toString());

        dialog.onProgressChanged(dialog.brightnessSeekBar, 40, true);
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
        dialog.brightnessCheckBox.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
        // Step 4 maps to 300000 ms, five minutes, and relabels the text to match.
        dialog.timeoutSeekBar.setProgress(4);
        assertEquals(300000, Settings.System.getInt(app.getContentResolver(), "screen_off_timeout", -1));
        assertEquals("5 min", dialog.timeoutText.getText().toString());
    }

    // J12: status icons follow the system broadcasts.
    @Test
    public void statusIconsFollowBroadcasts() {
        QuickMenuDialog dialog = open();
        // default settings grid: slot 2 Bluetooth, slot 9 ringer
        assertEquals(tint(app.getColor(R.color.primary_gray)), dialog.taskImage2Setting.getColorFilter());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The change reaches the menu only through the state broadcast; setting the adapter alone
        // does not repaint the icon.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // Delivers both broadcasts to the menu's receivers before the icons are checked.
        idle(0);

        assertEquals(tint(Color.WHITE), dialog.taskImage2Setting.getColorFilter());
        assertEquals(R.drawable.ic_vibration_white, shadowOf(dialog.taskImage9Setting.getDrawable()).getCreatedFromResId());
    }

    // J13: an empty app slot picks an app, a tap launches it, uninstall clears it.
    @Test
    public void appShortcutsAddLaunchAndClearOnUninstall() {
        QuickMenuDialog dialog = open();
        int notes = 0;
        while (!NOTES.equals(dialog.statusItems.get(notes).packageName)) notes++;

        tap(dialog.appLayout1Setting);
        StatusDialog picker = (StatusDialog) ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.status_grid);
        // Forces the GridView to create its child views from the adapter so getChildAt returns the
        // item view.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(notes), notes, notes);
        idle(0);

        assertEquals("app_action-anhlt-" + NOTES + "-anhlt-Notes", AppPrefs.getAppItemData(app, 1));
        // Picking the app also saves its icon file under the package name.
        assertTrue(app.getFileStreamPath(NOTES).exists());
        assertEquals("Notes", dialog.appTitle1Setting.getText().toString());

        tap(dialog.appLayout1Setting);
        // Once the slot holds an app, tapping it launches that app instead of opening the picker.
        assertEquals(NOTES, shadowApp.getNextStartedActivity().getComponent().getPackageName());

        // A second slot with another package shows that removal clears only slots whose package
        // matches.
        AppPrefs.setAppItem(app, "app_action-anhlt-other.app-anhlt-Other", 2);
        // The package URI names the removed app; the receiver resets its slot to ic_action_new and
        // leaves other slots alone.
        new RemoveReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:" + NOTES)));
        assertEquals("ic_action_new", AppPrefs.getAppItemData(app, 1));
        assertEquals("app_action-anhlt-other.app-anhlt-Other", AppPrefs.getAppItemData(app, 2));
    }

    // J14: the clean slot launches the rocket on its icon and kills background apps.
    @Test
    public void cleanKillsBackgroundAppsWithRocket() {
        QuickMenuDialog dialog = open();
        // default main grid slot 8 is the clean action
        tap(dialog.taskLayout8);

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package passed to killBackgroundProcesses, which here is the one
        // installed app.
        assertEquals(NOTES, shadowOf(am).getBackgroundPackage());
        // Two seconds covers the rocket animation and the dismissal that follows it.
        idle(2000);
        // The rocket listener is bound to slot 8's icon, and that slot's title is hidden while it
        // flies.
        assertSame(dialog.taskImage8, dialog.rocketListener.icon);
        assertEquals(View.GONE, dialog.taskTitle8.getVisibility());
        assertFalse(dialog.isShowing());
    }

    // Ringer and volume wait for Do Not Disturb access: without it the guide opens and nothing changes.
    @Test
    public void ringerNeedsNotificationPolicyAccess() {
        AppPrefs.saveTask(app, "main_page1", "ic_volume_off_white.Sound");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        QuickMenuDialog dialog = open();

        tap(dialog.taskLayout1);
        // Without Do Not Disturb access the tap opens PermissionVolumeActivity and leaves the
        // ringer mode as it was.
        assertEquals(PermissionVolumeActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        tap(dialog.taskLayout1);
        // With access granted the same slot switches the ringer from normal to vibrate and opens
        // no guide.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertNull(shadowApp.getNextStartedActivity());
    }

    // App slot 5 had no long-press handler; the icon file stays while another slot still uses it.
    @Test
    public void longPressClearsEverySlotKeepingSharedIcon() throws Exception {
        // Slots 5 and 6 both point at Notes, so both rely on the same icon file.
        AppPrefs.setAppItem(app, "app_action-anhlt-" + NOTES + "-anhlt-Notes", 5);
        AppPrefs.setAppItem(app, "app_action-anhlt-" + NOTES + "-anhlt-Notes", 6);
        app.openFileOutput(NOTES, Context.MODE_PRIVATE).close();
        QuickMenuDialog dialog = open();

        dialog.appLayout5Setting.performLongClick();
        assertEquals("ic_action_new", AppPrefs.getAppItemData(app, 5));
        // The icon file is kept while slot 6 still uses Notes.
        assertTrue(app.getFileStreamPath(NOTES).exists());
        dialog.appLayout6Setting.performLongClick();
        assertEquals("ic_action_new", AppPrefs.getAppItemData(app, 6));
        // Clearing the last slot that uses Notes deletes its icon file.
        assertFalse(app.getFileStreamPath(NOTES).exists());
    }

    // A grid switch from the settings grid used to pulse the hidden main grid and leave the settings grid up.
    @Test
    public void switchFromSettingsGridLeavesIt() {
        QuickMenuDialog dialog = open();
        // default main grid slot 4 opens the settings grid, whose slot 8 opens the brightness panel
        tap(dialog.taskLayout4);
        // One second lets the grid switch animation finish before visibility is checked.
        idle(1000);
        assertEquals(View.INVISIBLE, dialog.taskLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.taskLayoutSetting.getVisibility());

        // Slot 8 of the settings grid switches to the brightness panel and hides the settings
        // grid.
        tap(dialog.taskLayout8Setting);
        idle(1000);
        assertEquals(View.INVISIBLE, dialog.taskLayoutSetting.getVisibility());
        assertEquals(View.VISIBLE, dialog.brightnessLayout.getVisibility());

        // Back from the brightness panel returns to the main grid, not to the settings grid.
        tap(dialog.backButtonImage);
        idle(1000);
        assertEquals(View.INVISIBLE, dialog.brightnessLayout.getVisibility());
        assertEquals(View.VISIBLE, dialog.taskLayout.getVisibility());
    }
}
