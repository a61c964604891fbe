/*
 * Lets the user choose and order the apps shown in the control center using two lists. The top
 * list holds the chosen entries in display order. The bottom list holds the remaining launcher
 * apps plus eight built-in actions. On start the saved selection is read back and moved from the
 * bottom list into the top list; tapping a top item moves it back, and dragging reorders it. Each
 * change is written to shared preferences as JSON and followed by an "action_app_change"
 * broadcast.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeBannerAds;
import app.settings.AppOrderComparator;
import app.settings.AppPickListener;
import app.settings.adapters.AppAdapter;
import app.holder.ItemHolder;
import app.model.AppInfo;
import app.model.ListEntry;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityApp extends AppCompatActivity implements AppAdapter.AppAdapterListener {

    public ArrayList<AppInfo> bottomApps;
    /**
     * Chosen entries in display order; only this list is persisted by saveApps.
     */
    public ArrayList<AppInfo> topApps;
    public ArrayList<ListEntry> savedApps;
    public AppAdapter topAdapter;
    public AppAdapter bottomAdapter;

    /**
     * Rebuilds savedApps from topApps, then stores it as JSON under "arr_app" in the "preference"
     * file and broadcasts the change; an empty top list is stored as an empty JSON array.
     */
    public final void saveApps() {
        savedApps.clear();
        for (AppInfo app : topApps) {
            savedApps.add(new ListEntry(app.packageName, app.label, app.iconRes));
        }
        SharedPreferences shareMe = getSharedPreferences("preference", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(savedApps);
        shareMe.edit().putString("arr_app", json).apply();
        sendBroadcast(new Intent("action_app_change"));
    }

    @Override
    public void onDragEnd() {
        saveApps();
    }

    @Override
    public void onItemClick(int pos) {
        // The item is copied to the head of the bottom list before it is removed from the top,
        // then both adapters refresh and the selection is saved; the bottom list is not re-sorted
        // here.
        bottomApps.add(0, topApps.get(pos));
        topApps.remove(pos);
        topAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        saveApps();
    }

    @Override
    public void onBackPressed() {
        InterstitialAds.show(ActivityApp.this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(ActivityApp.this);
            }
        });
        finish();
    }

    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        bottomApps = new ArrayList<>();
        topApps = new ArrayList<>();

        RecyclerView rvTop = findViewById(R.id.rv_top);
        topAdapter = new AppAdapter(topApps, true, this);
        rvTop.setAdapter(topAdapter);
        rvTop.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemHolder(topAdapter));
        touchHelper.attachToRecyclerView(rvTop);

        RecyclerView rvBt = findViewById(R.id.rv_bt);
        bottomAdapter = new AppAdapter(bottomApps, false, new AppPickListener(this));
        rvBt.setAdapter(bottomAdapter);
        rvBt.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        savedApps = AppUtils.loadAppList(this);
        // Every activity with a launcher entry becomes a candidate with iconRes -1 and its loaded
        // icon, so installed apps differ only by label when matched below.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ril = getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo ri : ril) {
            bottomApps.add(new AppInfo(ri.activityInfo.packageName,
                    ri.activityInfo.loadLabel(getPackageManager()).toString(), -1,
                    ri.activityInfo.loadIcon(getPackageManager())));
        }

        // Each built-in action is inserted at index 0, so they end up in reverse order, Recorder
        // first and Flash light last; they carry a drawable resource id and no package name.
        bottomApps.add(0, new AppInfo(null, "Flash light", R.drawable.ic_flash, null));
        bottomApps.add(0, new AppInfo(null, "Clock", R.drawable.ic_time, null));
        bottomApps.add(0, new AppInfo(null, "Calculator", R.drawable.ic_cal, null));
        bottomApps.add(0, new AppInfo(null, "Camera", R.drawable.ic_cam, null));
        bottomApps.add(0, new AppInfo(null, "Screenshot", R.drawable.ic_screenshot, null));
        bottomApps.add(0, new AppInfo(null, "Screen Recording", R.drawable.ic_record_while, null));
        bottomApps.add(0, new AppInfo(null, "Setting", R.drawable.ic_settings, null));
        bottomApps.add(0, new AppInfo(null, "Recorder", R.drawable.ic_recor, null));
        // move the saved apps from the bottom list into the top list, in saved order
        for (ListEntry temp : savedApps) {
            // The scan runs from the end and stops at the first match, so each saved entry moves
            // at most one item. A match needs the saved subtitle equal to the label and the saved
            // code equal to iconRes. Saved entries with no match, such as apps no longer
            // installed, are skipped and disappear at the next save.
            for (int index = bottomApps.size() - 1; index >= 0; index--) {
                if (temp.subtitle.equals(bottomApps.get(index).label)
                        && temp.code == bottomApps.get(index).iconRes) {
                    topApps.add(bottomApps.get(index));
                    bottomApps.remove(index);
                    break;
                }
            }
        }
        Collections.sort(bottomApps, new AppOrderComparator(this));
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.native_banner), (NativeAdLayout) findViewById(R.id.fb_native_banner));
        View lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAds.show(ActivityApp.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(ActivityApp.this);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
