/*
 * Records the tapped background as the chosen image: sets "chooseimage" true and "galleryImage"
 * false, stores the name under "bg_name", then finishes the host activity.
 */
package app.touch.adapter;

import android.app.Activity;
import android.view.View;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;

public class BackgroundClickListener implements View.OnClickListener {
    public final BackgroundAdapter adapter;
    public final int position;

    public BackgroundClickListener(BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppPrefs2.saveBoolean(adapter.context, "chooseimage", true);
        AppPrefs2.saveBoolean(adapter.context, "galleryImage", false);
        // Stores the drawable name rather than an id, the same form the adapter resolves with
        // getIdentifier.
        AppPrefs.saveString(adapter.context, "bg_name", adapter.backgrounds[position]);
        ((Activity) adapter.context).finish();
    }
}
