/*
 * Finds non-system apps that a memory boost could free and then updates the memory boost
 * fragment's views. doInBackground picks a source by API level: running processes up to 21,
 * running services from 22 to 25 and usage stats from 26. It skips system apps and this app and
 * marks whitelisted packages unselected. Below 26 it also records each item's PSS, sums it into
 * totalMemory and keeps one item per package. onPreExecute shows the progress bar. onPostExecute
 * hides it and, unless the fragment is paused, sets the headline and shows either the list or an
 * empty view, based on the list size and a 120,000 ms cooldown since the last boost.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.telneren.creations.assistivetouch.R;

import app.boost.MemoryBoostFragment;
import app.model.BoostAppItem;
import app.prefs.AppPrefs;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Takes no input and publishes no progress; the background step returns the candidate list that
 * onPostExecute renders.
 */
public class MemoryScanner  extends AsyncTask<Void,Void,ArrayList<BoostAppItem>>
{
    public Context context;
    public ProgressBar progressBar;
    /**
     * Must be a MemoryBoostFragment.ResultCallback at run time, because onPostExecute casts it to
     * reach the fragment's views and paused flag.
     */
    public ScanCallback callback;
    /**
     * Taken from the context in the constructor; if it is null, each scanning loop breaks out at
     * once and the list stays empty.
     */
    public PackageManager packageManager;
    /**
     * Sum in bytes of the PSS of every process measured below API 26, added before the maxPss
     * check and before duplicate packages are merged, so it can exceed the sum over the returned
     * list; the API 26 branch never adds to it.
     */
    public long totalMemory;

    /**
     * Only stores references; nothing runs until execute, after which onPreExecute shows
     * progressBar if it is not null.
     */
    public MemoryScanner(Context context, ProgressBar progressBar, ScanCallback callback)
	{
		this.context = context;
		this.progressBar = progressBar;
		this.callback = callback;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Runs on a worker thread. Any exception inside one iteration is swallowed, so a failing entry
     * is simply left out of the result.
     */
    @Override
    @SuppressLint("WrongConstant")
	public ArrayList<BoostAppItem> doInBackground(Void[] params)
	{
		// Same value as SDK_INT; it decides below whether the per-package merge runs.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();

        ArrayList<BoostAppItem> arrayList = new ArrayList<BoostAppItem>();

        // Largest PSS in bytes seen so far, shared by the process and service branches for their
        // add checks.
        int maxPss = 0;
        // API 21 and lower; 22 to 25 fall through to the running-services branch at the end.
        if (Build.VERSION.SDK_INT <= 21)
		{
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos)
			{
				try
				{
                    BoostAppItem memoryProcess;
                    if (packageManager == null)
					{
                        break;
                    }
                    String processName = runningAppProcessInfo.processName;
                    // A process name that is not an installed package name makes this throw
                    // NameNotFoundException, which the outer catch swallows, so that process is
                    // skipped.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(processName, 0);
                    // system apps, updated or not, are skipped
                    if (applicationInfo == null || processName.contains(this.context.getPackageName()) || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)
					{
                        continue;
                    }
                    // Only these four importance levels are kept; processes at any other level are
                    // skipped.
                    if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE_PRE_26 || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
					{
                        memoryProcess = new BoostAppItem(this.context, runningAppProcessInfo);
                        // Whitelisted packages are still listed but start unselected, and
                        // ProcessKiller only kills selected items.
                        if (AppUtils.isInWhitelist(this.context, processName))
						{
                            memoryProcess.selected = false;
                        }
                        else
						{
                            memoryProcess.selected = true;
                        }
                        // If BoostAppItem left applicationInfo empty, it is looked up again with
                        // GET_META_DATA; a failure is ignored and leaves it null.
                        if (memoryProcess.applicationInfo == null)
						{
                            try
							{
                                memoryProcess.applicationInfo = memoryProcess.packageManager.getApplicationInfo(memoryProcess.processInfo.processName, PackageManager.GET_META_DATA);
                            }
							catch (Exception e)
							{
                            }
                        }
						
                        try
						{
							
                            // An item that isEligible rejects is dropped before it is measured, so
                            // its PSS never reaches totalMemory.
                            if (!memoryProcess.isEligible())
							{
								
                                continue;
                            }
							
                            int currentProcess = runningAppProcessInfo.pid;
                            // One pid goes in, so meminfo holds one entry and memory is set once.
                            int[] pids = new int[] { currentProcess };
                            Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(pids);
                            for (Debug.MemoryInfo mi : meminfo)
							{
                                // getTotalPss is in kilobytes; multiplying by 1024 gives bytes, so
                                // 20,480 KB becomes 20,971,520 bytes.
                                memoryProcess.memory = (long) (mi.getTotalPss() * 1024);
                                totalMemory += (long) (mi.getTotalPss() * 1024);

                                // maxPss is the largest PSS seen so far across all processes, not just
                                // this one. Once any process had nonzero PSS, later processes are
                                // added even if their own PSS is 0.
                                if (mi.getTotalPss() * 1024 > maxPss)
								{
                                    maxPss = mi.getTotalPss() * 1024;
                                }
                            }
                            if (maxPss > 0)
							{
                                arrayList.add(memoryProcess);
                            }

                        }
						catch (Exception e)
						{
                        }
                    }
                }
				catch (Exception e)
				{
                }
            }
        }
		else if (Build.VERSION.SDK_INT >= 26)
		{
			// Reached only on API 26 and later. Items here get no memory reading and no isEligible
			// check, and the list is returned as built, without the merge below.
			List<UsageStats> stats;
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Covers the last 60,000 ms with daily buckets. If this app has not been granted usage
            // access, the query returns no stats, the list stays empty, and onPostExecute shows
            // the empty view.
            stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 60, time);
			for (UsageStats usageStats : stats)
			{
                try
				{
                    if (packageManager == null)
					{
                        break;
                    }
                    // A package that is no longer installed throws NameNotFoundException here and
                    // is skipped by the catch.
                    PackageInfo packageInfo = packageManager.getPackageInfo(usageStats.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo == null)
					{
                        continue;
                    }
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    // Uses contains, not equals, so any package whose name includes this app's
                    // package name is left out as well.
                    if (applicationInfo != null && !packageInfo.packageName.contains(this.context.getPackageName()))
					{
						
                        // Same system-app mask as the process branch.
                        if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0)
						{
                            BoostAppItem memoryProcess = new BoostAppItem(context, applicationInfo);
                            if (AppUtils.isInWhitelist(context, packageInfo.packageName))
							{
                                memoryProcess.selected = false;
                            }
							else
							{
                                memoryProcess.selected = true;
                            }
                            arrayList.add(memoryProcess);
                        }
                    }
                }
				catch (Exception e)
				{
				}
            }
        }
		else
		{
            // Reached for API 22 to 25. Integer.MAX_VALUE asks for all running services. A package
            // with several services yields several items, which the merge below reduces to the one
            // using the most memory.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			for (ActivityManager.RunningServiceInfo service : serviceList)
			{

                try
				{
                    if (packageManager == null)
					{
                        break;
                    }
					
                    // service.service is the service's ComponentName; its package decides which
                    // app the item stands for.
                    PackageInfo packageInfo = packageManager.getPackageInfo(service.service.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo == null)
					{
                        continue;
                    }
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    if (applicationInfo == null || packageInfo.packageName.contains(this.context.getPackageName()) || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)
					{
                        continue;
                    }
					
                    BoostAppItem memoryProcess = new BoostAppItem(this.context, applicationInfo);
                    if (AppUtils.isInWhitelist(this.context, packageInfo.packageName))
					{
                        memoryProcess.selected = false;
                    }
					else
					{
                        memoryProcess.selected = true;
                    }
                    // The same eligibility gate as in the process branch, applied before
                    // measuring.
                    if (!memoryProcess.isEligible())
					{
                        continue;
                    }
                    // Measures the process hosting this service, found through its pid.
                    Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(new int[] { service.pid });

                    for (Debug.MemoryInfo mi : meminfo)
					{
                        memoryProcess.memory = (long) (mi.getTotalPss() * 1024);
                        totalMemory += (long) (mi.getTotalPss() * 1024);
						
                        if (mi.getTotalPss() * 1024 > maxPss)
						{
                            maxPss = mi.getTotalPss() * 1024;
                        }
                    }
					
                    if (maxPss > 0)
					{
                        arrayList.add(memoryProcess);
                    }
                }
				catch (Exception e)
				{
                }
            }
        }
        // Before 26, only one item per package is kept: the one with the most memory. Items with
        // no memory are dropped. HashMap order means the result is not in scan order.
        if (currentapiVersion < 26)
		{
            HashMap<String, BoostAppItem> hashMap = new HashMap<>();
			for (BoostAppItem memoryProcess : arrayList)
			{
                if (memoryProcess.memory != 0)
				{
                    // Example: items for one package of 10 MB, then 30 MB, then 30 MB again keep
                    // the first 30 MB item, because only a strictly larger memory replaces the
                    // stored one.
                    if(!hashMap.containsKey(memoryProcess.applicationInfo.packageName)) 
					{
                        hashMap.put(memoryProcess.applicationInfo.packageName, memoryProcess);
                    }
					else if (hashMap.get(memoryProcess.applicationInfo.packageName).memory < memoryProcess.memory)
                    {
                        hashMap.put(memoryProcess.applicationInfo.packageName, memoryProcess);
                    }
                }
            }
            ArrayList<BoostAppItem> values = new ArrayList<BoostAppItem>(hashMap.values());
            return values;
        }
        // On 26 and later, every usage-stats item is returned in query order with no memory
        // measured.
        return arrayList;
    }

    /**
     * Runs on the UI thread after doInBackground. A callback of any other ScanCallback type fails
     * the cast with ClassCastException; a null callback leaves everything except the progress bar
     * untouched.
     */
    @Override
	public void onPostExecute(ArrayList<BoostAppItem> list)
	{
		if (progressBar != null)
		{
            progressBar.setVisibility(View.GONE);
        }
		
        if (callback != null)
		{
            MemoryBoostFragment.ResultCallback resultCallback = (MemoryBoostFragment.ResultCallback) callback;
           
            // A paused fragment gets no view updates, and onScanCompleted is not called.
            if (!(resultCallback.fragment)
                .paused)
			{
                // Used share of RAM. For example, total 4 GB with 1 GB available gives 3/4, so usedPercent
                // is 75 and the wave shows 25. The int cast truncates, so 74.9 becomes 74. A total
                // of 0 makes the cast yield 0 or Integer.MAX_VALUE.
                long totalMemoryBoost = (resultCallback.fragment).totalMemory - (resultCallback.fragment).availableMemory;
                double totalMemoryBoostCal = totalMemoryBoost;
                double totalMemoryCal = (resultCallback.fragment).totalMemory;
                int usedPercent = (int) (totalMemoryBoostCal / totalMemoryCal * 100.0);
                resultCallback.fragment.waveView.setProgressValue(100 - usedPercent);
                if (android.os.Build.VERSION.SDK_INT >= 26)
				{
                    // On 26 and later the headline is always the used percent labelled "Used",
                    // whatever the list holds; the branches below only choose which views are
                    // shown.
                    resultCallback.fragment.totalBoostText.setText(String.valueOf(usedPercent));
                    (resultCallback.fragment).typeText.setText((resultCallback.fragment).getString(R.string.percent_none));
                    resultCallback.fragment.suggestionText.setText("Used");

                    // With an empty list the empty view and the done button show, and the boost
                    // button is left visible here, unlike the other empty cases.
                    if (list.size() == 0)
					{
                        resultCallback.fragment.emptyView.setVisibility(View.VISIBLE);
                        resultCallback.fragment.recyclerContainer.setVisibility(View.GONE);
                        resultCallback.fragment.doneButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.boostButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.totalBoostText.setText(String.valueOf(usedPercent));
                        (resultCallback.fragment).typeText.setText((resultCallback.fragment).getString(R.string.percent_none));
                    }
					else if (AppPrefs.getLastBoostTime((resultCallback.fragment).getActivity()) + 120000 < System.currentTimeMillis())
					{
                        // Last boost more than 120,000 ms ago, so the list is shown and handed
                        // over. Example: last boost at t and now t + 150,000 ms makes t + 120,000
                        // the smaller value, so this branch runs; at t + 90,000 ms the else branch
                        // runs instead.
                        resultCallback.fragment.emptyView.setVisibility(View.GONE);
                        resultCallback.fragment.recyclerContainer.setVisibility(View.VISIBLE);
                        resultCallback.fragment.doneButton.setVisibility(View.GONE);
                        resultCallback.fragment.boostButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.suggestionText.setVisibility(View.VISIBLE);
                        resultCallback.onScanCompleted(list);
                    }
					else
					{
                        // Boosted within the last two minutes: the list is not shown and
                        // onScanCompleted is not called, even though items were found.
                        resultCallback.fragment.emptyView.setVisibility(View.VISIBLE);
                        resultCallback.fragment.recyclerContainer.setVisibility(View.GONE);
                        resultCallback.fragment.doneButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.boostButton.setVisibility(View.GONE);
                    }
                }
				else if (list.size() != 0)
				{
                    // Logs the cooldown deadline and the current time, both in milliseconds, under
                    // the CHECKTIME tag.
                    Log.e("CHECKTIME", "TIME " + String.valueOf(AppPrefs.getLastBoostTime((resultCallback.fragment).getActivity()) + 120000));
                    Log.e("CHECKTIME", "TIME " + String.valueOf(System.currentTimeMillis()));
					
                    if (AppPrefs.getLastBoostTime((resultCallback.fragment).getActivity()) + 120000 < System.currentTimeMillis())
					{
                        resultCallback.fragment.emptyView.setVisibility(View.GONE);
                        resultCallback.fragment.recyclerContainer.setVisibility(View.VISIBLE);
                        resultCallback.fragment.doneButton.setVisibility(View.GONE);
                        resultCallback.fragment.boostButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.suggestionText.setVisibility(View.VISIBLE);
                        // Below 26 the headline becomes the summed PSS in totalMemory rather than
                        // a percent, and reservedValue keeps the same byte count on the fragment.
                        resultCallback.onScanCompleted(list);
                        (resultCallback.fragment).reservedValue = totalMemory;
                        AppUtils.showFileSize(totalMemory, (resultCallback.fragment).totalBoostText, (resultCallback.fragment).typeText);
                    }
					else
					{
                        resultCallback.fragment.emptyView.setVisibility(View.VISIBLE);
                        resultCallback.fragment.recyclerContainer.setVisibility(View.GONE);
                        resultCallback.fragment.doneButton.setVisibility(View.VISIBLE);
                        resultCallback.fragment.boostButton.setVisibility(View.GONE);
                        // Within the cooldown below 26, the headline falls back to the used
                        // percent.
                        resultCallback.fragment.totalBoostText.setText(String.valueOf(usedPercent));
                        (resultCallback.fragment).typeText.setText((resultCallback.fragment).getString(R.string.percent_none));
                        resultCallback.fragment.suggestionText.setText("Used");
                    }
                }
				else
				{
                    // Below 26 with an empty list, the empty view and the used percent show, and
                    // the boost button is hidden.
                    resultCallback.fragment.emptyView.setVisibility(View.VISIBLE);
                    resultCallback.fragment.recyclerContainer.setVisibility(View.GONE);
                    resultCallback.fragment.doneButton.setVisibility(View.VISIBLE);
                    resultCallback.fragment.boostButton.setVisibility(View.GONE);
                    resultCallback.fragment.totalBoostText.setText(String.valueOf(usedPercent));
                    (resultCallback.fragment).typeText.setText((resultCallback.fragment).getString(R.string.percent_none));
                    resultCallback.fragment.suggestionText.setText("Used");
                }
            }
        }
    }
		
    /**
     * Runs on the UI thread before doInBackground; onPostExecute hides the same bar again.
     */
    @Override
	public void onPreExecute()
		{
	    if (this.progressBar != null)
			{
	        this.progressBar.setVisibility(android.view.View.VISIBLE);
	    }
	}

    /**
     * Receives the list to show. onPostExecute casts implementations to
     * MemoryBoostFragment.ResultCallback to reach the fragment's views.
     */
    public interface ScanCallback
	{
        /**
         * Called only from onPostExecute, and only when the fragment is not paused, the list is
         * not empty and the last boost is more than 120,000 ms old.
         */
        void onScanCompleted(List<BoostAppItem> items);
    }
}
