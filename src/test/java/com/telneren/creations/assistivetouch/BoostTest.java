/*
 * Robolectric tests that drive BoostActivity through both of its paths. Without usage-stats
 * access, it hands off to the usage-access settings screen and GuideActivity, then closes. With
 * access, it lists recently used packages from the shadowed usage stats, kills the ticked ones,
 * and on a second opening shows only Done. The helpers seed the shadowed AppOpsManager,
 * PackageManager and UsageStatsManager before each activity is built, because the activity reads
 * them during setup(). AsyncTask work runs inline, and results posted to the main looper are
 * delivered by idle().
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.activities.BoostActivity;
import com.telneren.creations.assistivetouch.activities.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

/** Memory boost. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the scan and the kill run at once; their results are posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The executor override is static on ShadowPausedAsyncTask, so it stays installed for
        // later test classes in the same JVM unless it is reset here.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Sets the usage-stats app op for this app's own uid and package; MODE_IGNORED and
     * MODE_ALLOWED select the two paths tested below.
     */
    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Installs a bare package (no label, so rows show the package name) and gives it one daily
     * usage record from zero to Long.MAX_VALUE / 2, so the record overlaps any query range that
     * ends after time zero.
     */
    private void recentlyUsedApp(String packageName) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build());
    }

    /**
     * Two seconds of idling also delivers anything already posted, such as the scan results.
     */
    private static void idle() {
        // past the screens' one-second tap debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void withoutUsageAccess_opensSettingsAndGuide_thenCloses() {
        // With access ignored, the activity takes the hand-off path during setup() and never
        // scans.
        usageAccess(AppOpsManager.MODE_IGNORED);
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();

        // the guide is started last, over the settings screen
        Intent guide = shadowOf(boost).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // getNextStartedActivity pops the most recent start first, so this second pop is the
        // earlier start, the usage-access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(boost).getNextStartedActivity().getAction());
        assertTrue(boost.isFinishing());

        // The guide is built from the captured intent, so it receives whatever the boost screen
        // put on that intent.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Without this idle the OK click would land inside the debounce window and be ignored.
        idle();
        guideActivity.findViewById(R.id.na_guide_ok).performClick();
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void withUsageAccess_listsApps_boostsSelected_showsDone_andRestsForTwoMinutes() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        recentlyUsedApp("com.example.alpha");
        // Two seeded apps are expected to give exactly two rows.
        recentlyUsedApp("com.example.beta");

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        ViewGroup container = boost.findViewById(R.id.recyclerViewBoost);
        // The RecyclerView is the first child of the container view, not the container itself.
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.btnBoost).getVisibility());

        // untick the second row: only the first app is boosted
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.tvNameBoost)).getText().toString();
        // Rows start ticked, as the whitelist test shows for apps not on the whitelist, so this
        // click unticks the second row.
        list.getChildAt(1).findViewById(R.id.checkBoxBoost).performClick();
        idle();
        // Boost stays available while at least one row is still ticked.
        assertEquals(View.VISIBLE, boost.findViewById(R.id.btnBoost).getVisibility());
        boost.findViewById(R.id.btnBoost).performClick();
        idle();

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the package last passed to killBackgroundProcesses, which has to be the
        // still-ticked first row.
        assertEquals(first, shadowOf(am).getBackgroundPackage());
        assertEquals(View.VISIBLE, boost.findViewById(R.id.tvBoostDone).getVisibility());
        boost.findViewById(R.id.btnDone).performClick();
        assertTrue(boost.isFinishing());

        // opened again within two minutes: no list, only Done
        BoostActivity again = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        // The second instance is a fresh activity, so the rest period has to be kept outside it
        // for this empty view to show.
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewEmpty).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btnBoost).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btnDone).getVisibility());
    }

    @Test
    public void whitelistedAppIsListedUnticked() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        recentlyUsedApp("com.example.alpha");
        recentlyUsedApp("com.example.beta");
        // The whitelist is a JSON string array stored under "whitelist" in "MyPreferences";
        // commit() writes synchronously, so the value is in place before the activity is created.
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                .putString("whitelist", "[\"com.example.beta\"]").commit();

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) boost.findViewById(R.id.recyclerViewBoost)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tvNameBoost)).getText().toString();
            // The row name is the failure message; a row is expected ticked exactly when it is not
            // the whitelisted package.
            assertEquals(name, !name.equals("com.example.beta"), ((CheckBox) row.findViewById(R.id.checkBoxBoost)).isChecked());
        }
    }
}
