/*
 * Robolectric tests of the app's start-up path. One test checks the ad unit ids that the
 * Application stored after reading a JSON file. That file is written to a temp path in
 * @BeforeClass and named through the FirebaseDatabase.FILE_PROPERTY system property. The other two
 * tests drive the permission gate (SRPermissionActivity) through StartActivity to HomeActivity,
 * handing each captured next-started intent to the next activity they build. The property must be
 * in place before Robolectric creates the Application for the first test, so it is set once for
 * the class and cleared after all of its tests.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.telneren.creations.assistivetouch.activities.StartActivity;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRPermissionActivity;
import com.telneren.creations.assistivetouch.utils.AssistiveTouch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ads.Prefs;
import app.openad.AdUnitIds;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The permissions the tests grant before the gate runs; grantingTheGateRequestGoesOn pairs
     * them one-for-one with three GRANTED results, so this array and that results array must keep
     * the same length and order.
     */
    private static final String[] GATE_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The database stand-in reads this file; set before the Application is created. */
    @BeforeClass
    public static void databaseFile() throws Exception {
        File file = File.createTempFile("database", ".json");
        // deleteOnExit removes the file only when the JVM ends, so every test in the class reads
        // the same file.
        file.deleteOnExit();
        // Each id under the admob node is distinct (b-1, i-2, o-3, n-4, r-5), so each assertion
        // shows which JSON key fed which stored value.
        Files.write(file.toPath(), ("{\"admob\": {\"banner\": \"b-1\", \"interstitial\": \"i-2\","
                + " \"openapp\": \"o-3\", \"native\": \"n-4\", \"rewarded\": \"r-5\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    @AfterClass
    public static void noDatabaseFile() {
        // Without this, a later test class in the same JVM would still find the property pointing
        // at this file, which is not yet deleted.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    // the Application from the manifest ran its start-up, and fetchAdIds took the ids from the file.
    @Test
    public void applicationStartsAndReadsAdIdsFromTheDatabaseFile() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AssistiveTouch);
        assertSame(app, AssistiveTouch.instance);
        // The database read is posted to the main looper, so the ids are only stored once the
        // paused looper is drained here.
        shadowOf(Looper.getMainLooper()).idle();

        // Banner and rewarded ids go to Prefs under these keys; the rewarded id is also checked in
        // AdUnitIds below.
        assertEquals("b-1", Prefs.read("bannerId"));
        assertEquals("r-5", Prefs.read("rewardedId"));
        // each field holds the id its user loads with (see AssistiveTouch.fetchAdIds)
        assertEquals("i-2", AdUnitIds.interstitialAdUnitId);
        assertEquals("n-4", AdUnitIds.nativeAdUnitId);
        assertEquals("o-3", AdUnitIds.appOpenAdUnitId);
        assertEquals("r-5", AdUnitIds.rewardedAdUnitId);
    }

    // with its permissions held the launcher hands on to the start screen, which opens Home.
    @Test
    public void launcherWithPermissionsReachesHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(GATE_PERMISSIONS);
        // setup() runs create, start and resume. With the permissions granted up front, the gate
        // starts StartActivity at once and finishes itself.
        Activity gate = Robolectric.buildActivity(SRPermissionActivity.class).setup().get();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // Building from the captured intent keeps any extras the gate put on it.
        Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Finding this view shows that Home inflated its layout, not merely that it was started.
        assertNotNull(home.findViewById(R.id.frame_assistive_on_off));
    }

    // the answer to the gate's own request (code 1) goes on once everything is granted.
    @Test
    public void grantingTheGateRequestGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the permissions, the gate asks for them, and Robolectric records that request as
        // a started-for-result intent whose request code is checked next.
        SRPermissionActivity gate = Robolectric.buildActivity(SRPermissionActivity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(gate).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);

        // Granted before the result arrives, so a fresh permission check at that point agrees with
        // the GRANTED results in the extras.
        shadowOf(app).grantPermissions(GATE_PERMISSIONS);
        int granted = PackageManager.PERMISSION_GRANTED;
        // These are the framework's request-permissions result keys; Activity turns a result that
        // carries them into onRequestPermissionsResult with these names and grants.
        shadowOf(gate).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", GATE_PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted, granted, granted}));
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
