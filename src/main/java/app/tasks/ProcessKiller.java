package app.tasks;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import app.model.BoostAppItem;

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
	public int step;
	
	public static final String TAG = ProcessKiller.class.getName();

	public interface KillCallback {
		void onCleanCompleted();
		void onProgressUpdate(Drawable newIcon, int progress);
	}

    @SuppressLint("WrongConstant")
	public ProcessKiller(Context context,ImageView iconView, List<BoostAppItem> procesInfo, ProcessKiller.KillCallback callback)
	{
        this.iconView = iconView;
        this.processes = procesInfo;
        this.callback = callback;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Clamping to 1 avoids dividing by zero on an empty list. For example, 3 items give a step
        // of 100 / 3 = 33.
        int size = this.processes.size();
        if (size <= 0)
		{
            size = 1;
        }
        step = 100 / size;
        this.context = context;
    }

    @Override
	public Void doInBackground(Void[] voids) {
		// Every item, selected or not, waits 700 ms and is reported. A 10-item list therefore
		// takes about 7 s. The value published is the list index; onProgressUpdate turns it
		// into a percentage.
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
	    // A null callback leaves the views unchanged.
	    if (callback != null)
		{
			callback.onCleanCompleted();
		} 
	}

    @Override
	public void onProgressUpdate(Integer[] integers)
	{
		super.onProgressUpdate(integers);
		int j = integers[0].intValue();
		Drawable icon = null;
	    try
		{
			// j is the index passed to publishProgress. If the package is no longer installed, the
			// icon is null and the previous icon stays.
			icon = context.getPackageManager().getApplicationIcon(processes.get(j).applicationInfo.packageName);
	    }
		catch (PackageManager.NameNotFoundException e)
	    {
		}
		if (callback != null)
		{
			callback.onProgressUpdate(icon, (j + 1) * step);
		}
	}

	
}
