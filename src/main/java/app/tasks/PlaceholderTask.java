/*
 * An untyped AsyncTask whose background and result steps each cast their argument and then throw
 * NullPointerException, so a run produces no result.
 */
package app.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

public class PlaceholderTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] params)
    {
        Void[] voids = (Void[])params;
        throw null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPostExecute(Object result) {
        ArrayList list = (ArrayList)result;
        throw null;
    }
}
