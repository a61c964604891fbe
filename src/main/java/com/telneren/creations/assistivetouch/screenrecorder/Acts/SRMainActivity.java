/*
 * Runs the screen-recorder home screen: a three-tab pager, a multi-select delete bar, and the
 * restart of RecorderScreenService once overlay permission is settled. onCreate builds the tabs
 * and pager, picks the starting tab from the intent, prepares a delete dialog and, on the first
 * launch, creates default save folders and stores their paths. Selection state lives in static
 * fields of the fragments and list adapters, which onBackPressed reads and clears.
 * onActivityResult restarts the service and closes this screen.
 */
package com.telneren.creations.assistivetouch.screenrecorder.Acts;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.service.RecorderScreenService;

import app.ads.InterstitialAds;
import app.media.adapter.CountPagerAdapter;
import app.media.adapter.ScreenshotListAdapter;
import app.media.adapter.VideoListAdapter;
import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;
import app.screenrecorder.listeners.MainTabSelectedListener;
import app.screenrecorder.listeners.OverlayPermissionClickListener;
import app.screenrecorder.listeners.SRMainDeleteClickListener;
import app.prefs.LocationPrefs;
import app.prefs.SslocationPrefs;
import app.util.AppUtils;

import java.io.File;

public class SRMainActivity extends AppCompatActivity {

    public ViewPager viewPager;

    public TabLayout tabLayout;

    /**
     * Static, so it can be reached without an instance; each onCreate points it at the newest
     * activity's view.
     */
    public static LinearLayout deleteLayout;

    public LinearLayout selectImageLayout;

    public TextView titleView;

    /**
     * Static, so it keeps its old value when an intent arrives without extras; with extras but no
     * "FromService" key it becomes null.
     */
    public static String fromService;

    public Dialog dialog;
    public SRMainActivity activity;

    public SslocationPrefs screenshotPrefs;
    public LocationPrefs videoPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainss);

        activity = SRMainActivity.this;

        LinearLayout optionsImage = findViewById(R.id.ll_drawer_image);

        DrawerLayout optionsDL = findViewById(R.id.dl_drawer_layout);
        viewPager = findViewById(R.id.vp_viewpagermain);
        tabLayout = findViewById(R.id.tb_tablayoutmain);
        selectImageLayout = findViewById(R.id.ll_select_image);
        deleteLayout = findViewById(R.id.ll_delete);

        titleView = findViewById(R.id.tv_title);

        // Preloads an interstitial so one can be ready when back is pressed.
        InterstitialAds.load(this);

        // Tabs are added as recordings, screenshots, settings; the indexes 0, 1 and 2 used below
        // depend on this order.
        TabLayout.Tab gVideo = tabLayout.newTab();
        gVideo.setIcon(R.drawable.dwvideo);
        tabLayout.addTab(gVideo);

        TabLayout.Tab gPhoto = tabLayout.newTab();
        gPhoto.setIcon(R.drawable.dwscreenshots);
        tabLayout.addTab(gPhoto);

        TabLayout.Tab gSettings = tabLayout.newTab();
        gSettings.setIcon(R.drawable.dwsetting);
        tabLayout.addTab(gSettings);

        // Each tab gets the shared tab_icon_view layout as its custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_icon_view);
            }
        }

        if (getIntent().getExtras() != null) {
            fromService = getIntent().getExtras().getString("FromService");
        }

        // The page count is taken from the tab count, 3, so pages and tabs line up one to one.
        CountPagerAdapter adapter = new CountPagerAdapter(
                getSupportFragmentManager(),
                tabLayout.getTabCount()
        );

        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate the fragments.
        viewPager.setOffscreenPageLimit(2);

        // Swipes move the tab indicator, while the tab listener below reacts to taps on tabs.
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        MainTabSelectedListener tabSelectedListener = new MainTabSelectedListener(SRMainActivity.this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        selectImageLayout.setOnClickListener(new OverlayPermissionClickListener(SRMainActivity.this));

        viewPager.setCurrentItem(0);

        // getInt returns 0 when the key is missing, so only an explicit 101 opens the settings tab
        // at index 2. Otherwise the first tab is shown with its title, and its icon is tinted in
        // the primary color while the other two are black.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("setting") == 101) {
            viewPager.setCurrentItem(2);
        } else {
            titleView.setText("Screen Recordings");
            tabLayout.getTabAt(0).getIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(1).getIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            tabLayout.getTabAt(2).getIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
        }

        screenshotPrefs = new SslocationPrefs(this);
        videoPrefs = new LocationPrefs(this);

        SharedPreferences welcomePrefs = getSharedPreferences("welcome", MODE_PRIVATE);
        SharedPreferences.Editor welcomeEditor = welcomePrefs.edit();

        // The delete dialog is built once here. Its window background is made transparent, and
        // taps outside it do not dismiss it.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_item);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Defaults to true, so a missing preference counts as a first launch.
        boolean isFirstStart = welcomePrefs.getBoolean("IsFirstTimeLaunch", true);

        // On first launch, create the default save folders and store their paths
        if (isFirstStart) {

            // The flag is committed before any folder is made, so this block runs once per app
            // data even if folder creation does not succeed.
            welcomeEditor.putBoolean("IsFirstTimeLaunch", false);
            welcomeEditor.commit();

            // Screenshots and recordings share one parent folder, named by app_name_Short, at the
            // root of external storage; the second exists check below finds it already made.
            File screenshots = new File(Environment.getExternalStorageDirectory().getPath(), getString(R.string.app_name_Short));
            if (!screenshots.exists()) {
                screenshots.mkdirs();
            }

            File screenshotsFolder = new File(screenshots.getPath(), "Screenshots");
            if (!screenshotsFolder.exists()) {
                screenshotsFolder.mkdirs();
            }

            // The absolute path goes to the static AppUtils field for this process and to the
            // prefs under "location" so that it persists.
            AppUtils.screenshotFolder = screenshotsFolder.getAbsolutePath();
            screenshotPrefs.editor.putString("location", AppUtils.screenshotFolder);
            screenshotPrefs.editor.commit();

            File recordings = new File(Environment.getExternalStorageDirectory().getPath(), getString(R.string.app_name_Short));
            if (!recordings.exists()) {
                recordings.mkdirs();
            }

            File videosFolder = new File(recordings.getPath(), "ScreenRecordings");
            if (!videosFolder.exists()) {
                videosFolder.mkdirs();
            }

            AppUtils.videoFolder = videosFolder.getAbsolutePath();
            videoPrefs.editor.putString("location", AppUtils.videoFolder);
            videoPrefs.editor.commit();
        }

        deleteLayout.setOnClickListener(new SRMainDeleteClickListener(SRMainActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1234 is handled. Below Android M overlays need no runtime grant, so
        // the service is restarted directly. From M on it is restarted only if the overlay
        // permission is now granted; otherwise this screen stays open.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                restartRecorderService();
            }else if (Settings.canDrawOverlays(this)) {
                restartRecorderService();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Looks for RecorderScreenService among running services by class name. If it is found, it is
     * stopped and started again; if not, it is just started. The activity finishes in both cases.
     */
    public final void restartRecorderService() {
        Intent serviceIntent = new Intent(activity, RecorderScreenService.class);
        boolean isServiceRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list rather than a capped number of entries.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RecorderScreenService.class.getName().equals(service.service.getClassName())) {
                isServiceRunning = true;
                break;
            }
        }
        if (!isServiceRunning) {
            activity.startService(serviceIntent);
        } else {
            stopService(serviceIntent);
            activity.startService(serviceIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press with an active selection only leaves selection mode and hides the delete
        // bar. Screenshots are checked first, so if both lists hold items, one press clears the
        // screenshot selection and a second press clears the recordings.
        if (ScreenshotFragment.pendingScreenshots.size() != 0) {
            ScreenshotFragment.adapter.refreshSelection();
            ScreenshotListAdapter.selectionMode = false;
            deleteLayout.setVisibility(View.GONE);
            ScreenshotFragment.pendingScreenshots.clear();
            return;
        } else if (RecordingFragment.pendingRecordings.size() != 0) {
            RecordingFragment.adapter.refreshSelection();
            VideoListAdapter.selectionMode = false;
            deleteLayout.setVisibility(View.GONE);
            RecordingFragment.pendingRecordings.clear();
            return;
        }

        // With nothing selected, back shows the interstitial. When it closes, another is loaded
        // and only then does the activity finish, so finishing waits for this callback.
        InterstitialAds.show(SRMainActivity.this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {

                InterstitialAds.load(SRMainActivity.this);
                SRMainActivity.this.finish();
            }
        });
    }
}
