/*
 * Robolectric tests that drive HomeActivity and the screens it opens through real clicks, dialog
 * buttons and delivered results, then check saved preferences, preview views and the activities
 * started. Each test builds a fresh Home with openHome, and tap advances the paused main looper
 * before each click so Home's one-second tap guard never drops it. pickColour, find and colourOf
 * work as a chain: open a colour dialog, find its picker in the view tree, click a swatch,
 * confirm, then read the colour back from a GradientDrawable background. getNextStartedActivity
 * removes what it returns, so each read gives the activity started after the previous read.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.navigation.NavigationView;
import com.telneren.creations.assistivetouch.activities.AboutUsActivity;
import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.Thankyou;
import com.telneren.creations.assistivetouch.activities.telneren_ExperienceActivity;
import com.telneren.creations.assistivetouch.receivers.MyAdmin;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.prefs.AppPrefs2;
import app.ui.RateAppDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Extra keys of the platform permission-request intent; the test reads the requested names
     * from it and writes names plus grant results back to fake the system dialog.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * setup() runs the whole start-up sequence through resume, so any permission or admin request
     * Home makes at start is already queued in its shadow when this returns.
     */
    private static HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home ignores a tap within 1 s of the last one, so each tap comes later. */
    private static void tap(HomeActivity home, int id) {
        // Two seconds is more than the one-second guard, so a click right after openHome or after
        // another tap is still accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(id).performClick();
    }

    /** Taps the row, picks the picker's first strong colour and presses OK; returns the colour. */
    private static int pickColour(HomeActivity home, int rowId) {
        tap(home, rowId);
        // The row's click shows the colour dialog, so the latest dialog is the one just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Walks a fixed position in the picker's child views; if the picker's layout changes, this
        // index picks another swatch or throws.
        View swatch = ((ViewGroup) picker.getChildAt(4)).getChildAt(3);
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK handler posts to the main looper, such as saving and refreshing the
        // preview, before the callers assert.
        shadowOf(Looper.getMainLooper()).idle();
        // The swatch keeps its colour as an Integer tag, so the returned value is exactly the
        // colour that was clicked.
        return (Integer) swatch.getTag();
    }

    /**
     * Depth-first search in child order; returns the first view of the type, the root itself if it
     * matches, or null when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int colourOf(View view) {
        // Throws ClassCastException if the background is not a GradientDrawable; the default
        // colour of its ColorStateList is the solid fill set for the preview.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    // the picked menu background colour is saved (no ad: saved at once) and the preview shows it.
    @Test
    public void backgroundColourIsPickedSavedAndShown() {
        HomeActivity home = openHome();
        int colour = pickColour(home, R.id.layout_line_color);

        assertEquals(colour, AppPrefs2.getColor(home, "BgColor"));
        // The default true makes a missing key fail too, so this proves picking a colour wrote
        // chooseimage as false.
        assertFalse(home.getSharedPreferences("remote_control_shared_prefs", 0).getBoolean("chooseimage", true));
        View preview = home.findViewById(R.id.item_bg_setting);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview's fill must equal the picked colour, not only be visible.
        assertEquals(colour, colourOf(preview));
    }

    // the picked icon colour is saved, marked in use, and the preview shows it.
    @Test
    public void iconColourIsPickedSavedAndShown() {
        HomeActivity home = openHome();
        int colour = pickColour(home, R.id.layout_line_icon_color);

        assertEquals(colour, AppPrefs2.getColorPref(home, "iconColor"));
        // Default false, so the assertion passes only if the pick actually stored default as true.
        assertTrue(home.getSharedPreferences("remote_control_shared_prefs", 0).getBoolean("default", false));
        assertEquals(colour, colourOf(home.findViewById(R.id.item_icon_color)));
    }

    // the drawer opens About, the thank-you (exit) screen, the feedback screen and the rate dialog.
    @Test
    public void drawerItemsOpenTheirScreens() {
        HomeActivity home = openHome();
        NavigationView nav = home.findViewById(R.id.nav_view);

        // performIdentifierAction runs the drawer's item listener as if the item were selected;
        // each started activity is read straight after its action.
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertEquals(Thankyou.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        assertEquals(telneren_ExperienceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        // The rate item starts no activity, so the check moves from the intent queue to the latest
        // shown dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateAppDialog);
        assertTrue(dialog.isShowing());
    }

    // About shows the version and its back button closes it; "No" on the thank-you screen closes it.
    @Test
    public void aboutAndThankYouScreensClose() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("16.3.5", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.iv_back).performClick();
        // isFinishing shows that finish() was called from the click handler.
        assertTrue(about.isFinishing());

        Thankyou thanks = Robolectric.buildActivity(Thankyou.class).setup().get();
        thanks.findViewById(R.id.btn_no).performClick();
        assertTrue(thanks.isFinishing());
    }

    // the feedback screen mails the feedback address with the title and the text plus device details.
    @Test
    public void feedbackIsSentByMail() {
        telneren_ExperienceActivity screen = Robolectric.buildActivity(telneren_ExperienceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.TextTitle)).setText("Idea");
        ((EditText) screen.findViewById(R.id.TextDescription)).setText("Bigger icons please");
        screen.findViewById(R.id.SendEmail).performClick();

        // The started intent is a wrapper whose EXTRA_INTENT carries the actual mail intent, so
        // that inner intent is what gets checked.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + screen.getString(R.string.email_feedback), mail.getData().toString());
        assertEquals("Idea", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the typed description; device details follow it, and MODEL is one
        // of their labels.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bigger icons please"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("MODEL: "));
    }

    // a low rating mails the feedback address, a high one opens the store page; both stop the asking.
    @Test
    public void rateDialogSendsLowRatingsToMailAndHighOnesToTheStore() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Two stars takes the low-rating path, which starts a mail intent wrapped the same way as
        // the feedback screen's.
        rate(new RateAppDialog(screen, "me@example.com", "Subject", 1), 2);
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:me@example.com", mail.getData().toString());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Show_rate is read with default false, so true proves the low-rating path wrote it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("Show_rate", false));

        // A fresh dialog on the same screen; five stars takes the store path, which starts a
        // market: URI for this package directly.
        rate(new RateAppDialog(screen, "me@example.com", "Subject", 1), 5);
        assertEquals("market://details?id=" + screen.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    /**
     * Shows the dialog, sets the stars straight on its ratingBar field, submits, and checks that
     * submitting always dismisses it.
     */
    private static void rate(RateAppDialog dialog, int stars) {
        dialog.show();
        dialog.ratingBar.setRating(stars);
        dialog.findViewById(R.id.btn_rate_submit).performClick();
        assertFalse(dialog.isShowing());
    }

    // Home asks for storage at start; a denial leads to the app's settings page; once granted the
    // image row opens the image screen.
    @Test
    public void storagePermissionIsRequestedBeforeImages() {
        HomeActivity home = openHome();
        // Robolectric records requestPermissions as an activity started for result, so the
        // permission request is read like any other started intent.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, request.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.intent.getStringArrayExtra(NAMES));

        int denied = PackageManager.PERMISSION_DENIED;
        // Delivering the result with both permissions denied makes Home act on a refusal, which
        // opens its app-details settings page.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, storage).putExtra(RESULTS, new int[]{denied, denied}));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings URI's scheme-specific part must be this package, so the page shown is
        // Home's own app page.
        assertEquals(home.getPackageName(), settings.getData().getSchemeSpecificPart());

        // Grants both permissions to the application, so the later permission check on the image
        // row passes and opens the image screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(storage);
        tap(home, R.id.layout_line_image);
        assertEquals(BackgroundImageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // a picked image goes on to the square crop even where the public camera folder is missing.
    @Test
    public void pickedImageOpensTheCrop() {
        HomeActivity home = openHome();
        // Drains every request queued at start-up, such as the storage permission request, so the
        // next read returns only what the picked image starts.
        while (shadowOf(home).getNextStartedActivityForResult() != null) { }
        // Calls onActivityResult directly with request code 2 and a media content URI, as if the
        // picker had returned that image.
        home.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(crop);
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
    }

    // with the back count at five and no network, Home still opens (only the rate dialog is skipped).
    @Test
    public void homeStaysOpenOffline() {
        // Stored before Home is built, so its create code reads a back count of five at start.
        AppPrefs2.putInt(RuntimeEnvironment.getApplication(), "backcount", 5);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes every connectivity check in Home see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertFalse(openHome().isFinishing());
    }

    // Device admin (lock screen): Home opened with adminRequired asks for admin rights for MyAdmin and
    // closes on the answer.
    @Test
    public void adminRequiredAsksForDeviceAdmin() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("adminRequired", true);
        // The intent carries the adminRequired extra, so Home's start takes the device-admin path.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();

        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(home, MyAdmin.class), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // Only the presence of an explanation is checked, not its text.
        assertNotNull(request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));

        // A cancelled result with no data must still close Home.
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }
}
