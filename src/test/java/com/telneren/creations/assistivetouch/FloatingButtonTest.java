/*
 * Robolectric tests that drive the floating-button service, the home screen, the boot receiver and
 * the accessibility and device-admin fallbacks through clicks, raw touch events and lifecycle
 * calls. After each step they check which services and activities were started, the preference
 * values, and the overlay window state. The main looper only advances when a test calls idle, so
 * delayed work (fades, pending single taps, the one-second tap debounce) runs only when a test
 * lets that much time pass. Started intents are read back one at a time from queues on the shadow
 * application or activity, so tests drain stale entries before asserting on the next one.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import com.telneren.creations.assistivetouch.activities.BoostActivity;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.PermissionBackActivity;
import com.telneren.creations.assistivetouch.activities.PermissionDislayActivity;
import com.telneren.creations.assistivetouch.activities.PermissionSettingActivity;
import com.telneren.creations.assistivetouch.receivers.BootReceiver;
import com.telneren.creations.assistivetouch.receivers.MyAdmin;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;
import com.telneren.creations.assistivetouch.receivers.services.NavigationService;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    /**
     * The application under test; its shadow records started and stopped services and started
     * activities in queues that each getNext call consumes.
     */
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    /**
     * Creating the service runs its onCreate, which the tests below show adds the icon window.
     * Registering the service's binder under its component means a later bindService from
     * HomeActivity is answered with this same instance.
     */
    private AssistiveTouchService startOverlay() {
        AssistiveTouchService service = Robolectric.buildService(AssistiveTouchService.class).create().get();
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, AssistiveTouchService.class), service.onBind(null));
        return service;
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due, so idle(0) runs
     * only tasks already due without moving time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Hands a single-pointer event with no meta state straight to the service's listener, skipping
     * view dispatch. The event's times are exactly what the caller passes, so downTime t and time
     * t + 900 describe a press held for 900 ms.
     */
    private static void touch(AssistiveTouchService service, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        service.touchListener.onTouch(service.rootLayout, event);
    }

    private String nextStartedActivityClass() {
        Intent intent = shadowApp.getNextStartedActivity();
        // Yields null both when the queue is empty and when the intent has no component, such as
        // an implicit HOME-category intent.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private void drainStartedServices() {
        // The loop body is empty because each call already removes one started service; when the
        // loop ends, later reads see only services started after this point.
        while (shadowApp.getNextStartedService() != null) { }
    }

    // J2: with overlay permission the card starts and binds the service, then stops it again.
    @Test
    public void homeCardTurnsFloatingButtonOnAndOff() {
        // With overlay permission granted, the card click takes the direct start-and-bind path
        // instead of the settings path.
        ShadowSettings.setCanDrawOverlays(true);
        startOverlay();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Discards any service starts made during activity setup, so the next read returns the one
        // caused by the click.
        drainStartedServices();
        idle(1000); // taps within 1 s of the last accepted one (clock start included) are dropped

        home.findViewById(R.id.frame_assistive_on_off).performClick();
        // Runs what the click posted to the main looper, without moving the clock, before the
        // asserts check the preference and the binding.
        idle(0);
        assertTrue(AppPrefs.isServiceEnabled(app));
        assertEquals(AssistiveTouchService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertTrue(home.serviceBound);
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgTouchOn).getVisibility());

        // 1500 ms is past the one-second debounce, so the second click is accepted and turns the
        // button off.
        idle(1500);
        home.findViewById(R.id.frame_assistive_on_off).performClick();
        assertFalse(AppPrefs.isServiceEnabled(app));
        assertFalse(home.serviceBound);
        assertEquals(AssistiveTouchService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgTouchOff).getVisibility());
    }

    // J2: without permission the card opens the overlay settings and the guide; the result starts
    // the service only once permission holds, and the choice survives the next onResume.
    @Test
    public void overlayPermissionPathStartsServiceOnlyWhenGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        startOverlay();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Empties the result-activity queue left by setup, so the next reads return only what the
        // card click starts.
        while (shadowOf(home).getNextStartedActivityForResult() != null) { }
        idle(1000);

        home.findViewById(R.id.frame_assistive_on_off).performClick();
        // the guide, started last, is on top of the overlay settings (request 12)
        assertEquals(PermissionDislayActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The settings request comes out of the queue second, after the guide.
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(12, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

        drainStartedServices();
        // A result that arrives while permission is still missing leaves the preference off and
        // starts nothing.
        home.onActivityResult(12, Activity.RESULT_CANCELED, null);
        assertFalse(AppPrefs.isServiceEnabled(app));
        assertNull(shadowApp.getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The same RESULT_CANCELED code now starts the service, so the decision follows the
        // permission state, not the result code.
        home.onActivityResult(12, Activity.RESULT_CANCELED, null);
        // A pause and resume cycle follows, so the asserts run after onResume has seen the enabled
        // preference.
        controller.pause().resume();
        assertTrue(AppPrefs.isServiceEnabled(app));
        assertEquals(AssistiveTouchService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    // HomeActivity.onResume used to restart the service whenever permission was held.
    @Test
    public void homeResumeKeepsButtonOffWhenUserTurnedItOff() {
        ShadowSettings.setCanDrawOverlays(true);
        // The stored choice is explicitly off while permission is held, so resume must not start
        // the service.
        AppPrefs.setServiceEnabled(app, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertNull(shadowApp.getNextStartedService());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgTouchOff).getVisibility());
    }

    // J3: the service posts its notification, adds the icon window at the right edge and fades it.
    @Test
    public void serviceShowsOverlayWithNotificationAndFades() {
        ServiceController<AssistiveTouchService> controller = Robolectric.buildService(AssistiveTouchService.class).create();
        AssistiveTouchService service = controller.get();

        // The shadow window manager lists the views added as windows, which shows whether the
        // icon's root layout is on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(wm.getViews().contains(service.rootLayout));
        // The window starts with x at the full screen width (the right edge) and y at a quarter of
        // the screen height.
        assertEquals(service.screenWidth, service.layoutParams.x);
        assertEquals(service.screenHeight / 4, service.layoutParams.y);
        assertEquals(R.drawable.ic_assistive_1, shadowOf(AssistiveTouchService.assistiveIcon.getDrawable()).getCreatedFromResId());
        assertEquals(AppPrefs.getIconSize(app), AssistiveTouchService.assistiveIcon.getLayoutParams().width);
        assertEquals(1f, AssistiveTouchService.assistiveIcon.getAlpha(), 0f);
        // After 2000 ms the delayed fade has run and the icon sits at half opacity.
        idle(2000);
        assertEquals(0.5f, AssistiveTouchService.assistiveIcon.getAlpha(), 0f);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so their
        // containers can be clicked like ordinary views; each click must start the expected
        // activity.
        ViewGroup content = (ViewGroup) notification.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.notification_layout_boost_container).performClick();
        assertEquals(BoostActivity.class.getName(), nextStartedActivityClass());
        content.findViewById(R.id.notification_layout_main_container).performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivityClass());

        controller.destroy();
        // Destroying the service removes the icon window again.
        assertFalse(wm.getViews().contains(service.rootLayout));
    }

    // J4: a drag moves the window, release snaps it to the nearest (left) edge, then it fades.
    @Test
    public void dragMovesIconAndSnapsToNearestEdge() {
        AssistiveTouchService service = startOverlay();
        // Waiting 2000 ms lets the icon fade first, so the touch-down below must bring it back to
        // full opacity.
        idle(2000);
        long t = SystemClock.uptimeMillis();
        int startY = service.layoutParams.y;

        touch(service, t, t, MotionEvent.ACTION_DOWN, 300, 200);
        assertEquals(1f, AssistiveTouchService.assistiveIcon.getAlpha(), 0f);
        touch(service, t, t + 100, MotionEvent.ACTION_MOVE, 50, 230);
        // The window follows the finger's raw offset: x moves from 300 to 50, that is by -250, so
        // the window x goes from screenWidth to screenWidth - 250, and y moves from 200 to 230,
        // that is by +30.
        assertEquals(service.screenWidth - 250, service.layoutParams.x);
        assertEquals(startY + 30, service.layoutParams.y);
        touch(service, t, t + 900, MotionEvent.ACTION_UP, 50, 230);

        // On release, x snaps to 0, the left edge, while y keeps the dragged value.
        assertEquals(0, service.layoutParams.x);
        assertEquals(startY + 30, service.layoutParams.y);
        idle(2000);
        assertEquals(0.5f, AssistiveTouchService.assistiveIcon.getAlpha(), 0f);
    }

    // J5: single tap, double tap and long press each run their chosen action; a double tap
    // cancels the pending single tap.
    @Test
    public void tapsAndLongPressRunChosenActions() {
        // Stores the single-tap choice under the key and value format that the service reads for
        // that gesture.
        AppPrefs.saveString(app, "gestures_one_click", "ic_action_screenshot.Screenshot");
        AssistiveTouchService service = startOverlay();
        long t = SystemClock.uptimeMillis();

        touch(service, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, t, t + 50, MotionEvent.ACTION_UP, 10, 10);
        // The single-tap action runs only after a delay, so the screenshot activity appears once
        // 1000 ms have passed.
        idle(1000);
        assertEquals(ScreenShotActivity.class.getName(), nextStartedActivityClass());

        t = SystemClock.uptimeMillis();
        touch(service, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, t, t + 50, MotionEvent.ACTION_UP, 10, 10);
        // A second tap 150 ms after the first counts as a double tap and starts the HOME intent at
        // once.
        touch(service, t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service, t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10);
        Intent home = shadowApp.getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        idle(1000);
        // Nothing more starts after a further 1000 ms, which shows the double tap cancelled the
        // pending single-tap action.
        assertNull(shadowApp.getNextStartedActivity());

        t = SystemClock.uptimeMillis();
        touch(service, t, t, MotionEvent.ACTION_DOWN, 10, 10);
        // A touch-down held 1000 ms with no release is a long press. Its lock action has no active
        // device admin, so it opens HomeActivity with adminRequired set.
        idle(1000);
        Intent lock = shadowApp.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra("adminRequired", false));
    }

    // J5/J7: opening the menu without write-settings permission shows its guide screen, whose
    // button opens the system screen for this app.
    @Test
    public void openMenuWithoutWriteSettingsShowsGuide() {
        // Sets this app's write-settings app op to errored, so the app lacks permission to write
        // system settings.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        AssistiveTouchService service = startOverlay();
        service.performAction("ic_open_panel");
        Intent guide = shadowApp.getNextStartedActivity();
        assertEquals(PermissionSettingActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the exact intent the service sent, so any extras it carried
        // reach the activity.
        PermissionSettingActivity activity = Robolectric.buildActivity(PermissionSettingActivity.class, guide).setup().get();
        activity.findViewById(R.id.permission_guide_open).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen is scoped to this app through a package: data URI, and the guide
        // finishes itself after opening it.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    // J6: boot restarts the service only when the user left it on.
    @Test
    public void bootRestartsServiceOnlyWhenEnabled() {
        BootReceiver receiver = new BootReceiver();
        // With the preference never set, boot starts nothing.
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowApp.getNextStartedService());

        AppPrefs.setServiceEnabled(app, true);
        // Even with the button enabled, a package-replaced broadcast starts nothing; only
        // BOOT_COMPLETED restarts the service.
        receiver.onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(shadowApp.getNextStartedService());
        receiver.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AssistiveTouchService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    // J7: actions go through the connected accessibility service; once it is gone the fallback
    // opens the accessibility guide, which opens the accessibility settings.
    @Test
    public void accessibilityActionsAndFallbackGuide() {
        AssistiveTouchService service = startOverlay();
        ServiceController<NavigationService> nav = Robolectric.buildService(NavigationService.class).create();
        // Calling onServiceConnected by hand makes this instance the connected accessibility
        // service that performAction uses.
        nav.get().onServiceConnected();

        service.performAction("ic_recent_white");
        service.performAction("ic_action_power");
        // The shadow records global actions in call order, so the list also checks that each
        // action name maps to the right constant.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG),
                shadowOf(nav.get()).getGlobalActionsPerformed());

        nav.destroy();
        // With the accessibility service destroyed, the same action falls back to starting the
        // accessibility guide.
        service.performAction("ic_action_power");
        Intent guide = shadowApp.getNextStartedActivity();
        assertEquals(PermissionBackActivity.class.getName(), guide.getComponent().getClassName());
        PermissionBackActivity activity = Robolectric.buildActivity(PermissionBackActivity.class, guide).setup().get();
        activity.findViewById(R.id.permission_guide_open).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // J8: with MyAdmin active the lock action locks; otherwise Home asks for device admin.
    @Test
    public void lockScreenUsesDeviceAdmin() {
        AssistiveTouchService service = startOverlay();
        // With no active admin, the lock action asks HomeActivity to request admin rights instead
        // of locking.
        service.performAction("ic_screen_lock_portrait_white");
        Intent ask = shadowApp.getNextStartedActivity();
        assertTrue(ask.getBooleanExtra("adminRequired", false));

        // Launched with adminRequired, HomeActivity immediately starts the add-device-admin screen
        // for the MyAdmin component.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, ask).setup().get();
        Intent admin = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, MyAdmin.class), admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once MyAdmin is active, the same lock action locks the device, which the shadow keyguard
        // reports as locked.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyAdmin.class));
        service.performAction("ic_screen_lock_portrait_white");
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    // A torch gesture before the menu was ever shown used to toast "device not support".
    @Test
    public void torchGestureWorksBeforeMenuWasShown() {
        // Declares a camera flash on the device, so the torch action has hardware to toggle.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        AssistiveTouchService service = startOverlay();

        // The action runs with the menu never opened.
        service.performAction("ic_flash_on_white");
        assertNull(ShadowToast.getLatestToast());
        // The key is read with a default of true, so false here proves the torch action wrote the
        // preference, and no toast appeared.
        assertFalse(app.getSharedPreferences("myapp", Context.MODE_PRIVATE).getBoolean("flash_light", true));
    }
}
