/*
 * Runs on an AsyncTask worker. doInBackground walks every installed application, skips this
 * package and, when skipSystem is true, system apps, and asks ActivityManager to kill the
 * background processes of each remaining package. The application context is kept, so the task
 * holds no activity while it runs.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick menu's "Clean": kills the background processes of the installed apps, except this app
 * and, when skipSystem is set, the system apps. The result is the list of packages asked to stop.
 */
public class BackgroundLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {

    public interface LoadListener {
    }

    public Context context;
    public boolean skipSystem;
    public LoadListener listener;

    public BackgroundLoadTask(Context context, boolean skipSystem, LoadListener listener) {
        this.context = context.getApplicationContext();
        this.skipSystem = skipSystem;
        this.listener = listener;
    }

    @Override
    @SuppressLint("WrongConstant")
    public ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> killed = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : apps) {
            // The mask tests both flags at once, so both a built-in system app and an updated
            // system app are skipped.
            if (app.packageName.equals(context.getPackageName()) || (skipSystem && (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)) {
                continue;
            }
            try {
                activityManager.killBackgroundProcesses(app.packageName);
                // Added only after the kill call returns, so a package whose call throws is left
                // out and the loop goes on.
                killed.add(app.packageName);
            } catch (Exception e) {
            }
        }
        return killed;
    }
}
