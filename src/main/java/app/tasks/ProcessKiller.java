package app.tasks;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import app.boost.BoostResultFragment;
import app.items.BoostAppItem;

import java.util.List;

/**
 * Kills the selected background packages one at a time and shows each app's icon as it goes.
 */
public class ProcessKiller extends AsyncTask<Void,Integer,Void>
{
	public ImageView iconView;
	public List<BoostAppItem> processes;
	public ProcessKiller.KillCallback callback;
	public Context context;
	public ActivityManager activityManager;
	
	public static final String TAG = ProcessKiller.class.getName();

	public interface KillCallback {
	}

    @SuppressLint("WrongConstant")
	public ProcessKiller(Context context,ImageView iconView, List<BoostAppItem> procesInfo, ProcessKiller.KillCallback callback)
	{
        this.iconView = iconView;
        this.processes = procesInfo;
        this.callback = callback;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        // Clamping to 1 avoids dividing by zero on an empty list. For example, 3 items give a step
        // of 100 / 3 = 33.
        int size = this.processes.size();
        if (size <= 0)
		{
            size = 1;
        }
        int step = 100 / size;
        this.context = context;
    }

    @Override
	public Void doInBackground(Void[] voids) {
		// Every item, selected or not, waits 700 ms and is reported. A 10-item list therefore
		// takes about 7 s. The progress value is the list index, not a percentage.
		for (int i = 0; i < processes.size(); i++) {
			if (processes.get(i).selected) {
				Log.d(TAG,"==killBackgroundProcesses--=>>" + processes.get(i).applicationInfo.packageName);
				try
				{
					// A failure for one package is swallowed so the remaining packages are still
					// processed.
					this.activityManager.killBackgroundProcesses(processes.get(i).applicationInfo.packageName);
				}
				catch (Exception e)
				{
				}
			}
			try
			{
				Thread.sleep(700);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			publishProgress(new Integer[]{Integer.valueOf(i)});
		}
		return null;
	}

    @Override
	public void onPreExecute()
	{
	}

    @Override
	public void onPostExecute(Void result)
	{
	    // A non-null callback must be a BoostResultFragment.MainFragmentCallback. A null callback
	    // leaves the views unchanged.
	    if (callback != null)
		{
			BoostResultFragment.MainFragmentCallback mc = (BoostResultFragment.MainFragmentCallback)callback;
            mc.host.progressView.setVisibility(android.view.View.INVISIBLE);
			mc.host.scanningView.setVisibility(android.view.View.GONE);
		    mc.host.resultView.setVisibility(android.view.View.VISIBLE);
			mc.host.boostButtonView.setVisibility(android.view.View.VISIBLE);
			mc.host.doneView.setVisibility(android.view.View.VISIBLE);
			mc.host.listView.setVisibility(android.view.View.VISIBLE);

		} 
	}

    @Override
	public void onProgressUpdate(Integer[] integers)
	{
		super.onProgressUpdate(integers);
		int j = integers[0].intValue();
	    try
		{
			// j is the index passed to publishProgress. If the package is no longer installed, the
			// previous icon stays.
			iconView.setBackground(context.getPackageManager().getApplicationIcon(processes.get(j).applicationInfo.packageName));
	    }
		catch (PackageManager.NameNotFoundException e)
	    {
		}
	}

	
}
