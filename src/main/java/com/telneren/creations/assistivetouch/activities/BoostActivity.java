/*
 * Hosts the memory boost screen, but only when usage-stats access is granted. onCreate checks the
 * GET_USAGE_STATS app op and, when allowed, shows a MemoryBoostFragment through showFragment;
 * otherwise it opens the system usage-access settings and GuideActivity, then finishes. The
 * BoostFragmentListener callbacks are implemented empty, so fragment title and boost type notices
 * have no effect here.
 */
package com.telneren.creations.assistivetouch.activities;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telneren.creations.assistivetouch.R;

import app.boost.BoostBaseFragment;
import app.boost.MemoryBoostFragment;

public class BoostActivity extends AppCompatActivity implements BoostBaseFragment.BoostFragmentListener {

    /**
     * Replaces whatever fills contentFrame with the given fragment and records the transaction on
     * the back stack, so popping it restores the previous fragment.
     */
    public void showFragment(Fragment fragment, boolean backToRootFragment) {
        // The tag passed is null when backToRootFragment is true and the fragment's toString()
        // otherwise. The container tag is the fragment's tag when set, falling back to toString().
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (backToRootFragment)
            transaction.addToBackStack(null);
        else
            transaction.addToBackStack(fragment.toString());

        if (fragment.getTag() == null)
            transaction.replace(R.id.contentFrame, fragment, fragment.toString());
        else
            transaction.replace(R.id.contentFrame, fragment, fragment.getTag());

        // commit schedules the transaction rather than running it at once, and calling it after
        // the activity state is saved throws IllegalStateException.
        transaction.commit();
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onBackPressed() {
        // Finishing directly, without calling super, closes the screen in one step instead of
        // popping back-stack fragments one at a time.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);

        boolean permissionsAllowed = false;
        // Any Throwable from the lookup is treated as not granted, so a failure sends the user to
        // settings rather than crashing.
        try {
            int mode;
            // Below KITKAT mode is AppOpsManager.MODE_ALLOWED, so the check counts
            // as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
            } else {
                mode = AppOpsManager.MODE_ALLOWED;
            }
            // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check; otherwise only
            // MODE_ALLOWED counts as granted, so MODE_IGNORED or MODE_ERRORED send the user to
            // settings.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                permissionsAllowed = checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
            } else permissionsAllowed = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable th) {
            permissionsAllowed = false;
        }

        if (permissionsAllowed) {
            MemoryBoostFragment boostFragment = new MemoryBoostFragment();
            showFragment(boostFragment, false);
        } else {
            // Finishing after both launches means the check runs again the next time this activity
            // is started.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBoostTypeSelected(BoostType boostType) {
    }

    /**
     * Declared here for the listener's onBoostTypeSelected signature, which this activity leaves
     * empty.
     */
    public enum BoostType {
        TYPE_HOME,
        TYPE_CLEAN,
        TYPE_CLEAN_UP,
        TYPE_BATTERY_PLAN
    }
}
