/*
 * Builds, off the main thread, a list of every activity that answers a launcher intent and hands
 * it to the quick menu dialog. doInBackground asks the package manager for ACTION_MAIN activities
 * in CATEGORY_LAUNCHER and turns each match into an AppInfo holding its label, package name and
 * icon. onPostExecute casts the callback to QuickMenuDialog and stores the list in its statusItems
 * field, so the constructor's callback must be that dialog.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import app.model.AppInfo;
import app.overlay2.QuickMenuDialog;
import app.ui.callback.OverlayCallback;

import java.util.ArrayList;

public class AppListLoader extends AsyncTask
{
    public Context context;
    public OverlayCallback callback;

    public AppListLoader(Context context, OverlayCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
        ArrayList list = new ArrayList();
        PackageManager packageManager = this.context.getApplicationContext().getPackageManager();

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ResolveInfo> ps = (ArrayList)this
            .context
                .getApplicationContext()
                .getPackageManager()
                .queryIntentActivities(i, 0);

        // One entry per activity, so an app with two launcher activities appears twice with the
        // same packageName.
        for (int j = 0; j < ps.size(); j++)
        {
            ResolveInfo ri = ps.get(j);
            AppInfo ai = new AppInfo();
            ai.label = ri.loadLabel(packageManager).toString();
            ai.packageName = ri.activityInfo.packageName;
            ai.icon = ri.loadIcon(packageManager);
            list.add(ai);
        }
        return list;
    }

    @Override
    public void onPostExecute(Object result)
    {
        ((QuickMenuDialog)this.callback).statusItems = (ArrayList)result;
    }

}
