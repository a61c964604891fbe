/*
 * Saves the tapped icon's name, clears the "iconpurchase" flag, and, when the floating assistive
 * icon exists, applies the choice at once. Names containing "gif" are loaded from raw resources
 * with Glide, which lets them animate. Other names are set as a drawable looked up from the name
 * just stored in AppPrefs. The premium and gif views are then hidden.
 */
package app.touch.adapter;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;

public class IconClickListener implements View.OnClickListener {
    public final IconAdapter adapter;
    public final int position;

    public IconClickListener(IconAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.e("premium", "onClick: purchase");
        AppPrefs.saveString(adapter.context, "icon_name", adapter.icons[position]);
        AppPrefs2.saveBoolean(adapter.context, "iconpurchase", false);
        // The icon views exist only once the service has run; until then only the name is saved.
        if (AssistiveTouchService.assistiveIcon == null) return;
        // Full opacity is set before either branch loads the new image.
        AssistiveTouchService.assistiveIcon.setAlpha(1.0f);
        if (adapter.icons[position].contains("gif")) {
            Log.e("icon", "onClick: Adapter1 ==> " + adapter.icons[position]);
            Glide.with(adapter.context).load(adapter.context.getResources().getIdentifier(adapter.icons[position], "raw", adapter.context.getPackageName())).into(AssistiveTouchService.assistiveIcon);
        } else {
            // Reads the name back from AppPrefs, so the save above must happen before this line.
            AssistiveTouchService.assistiveIcon.setImageResource(adapter.context.getResources().getIdentifier(AppPrefs.getIconName(adapter.context), "drawable", adapter.context.getPackageName()));
        }
        // These static views are used without a null check, so they must exist whenever
        // assistiveIcon does.
        AssistiveTouchService.premiumIcon.setVisibility(View.GONE);
        AssistiveTouchService.gifIcon.setVisibility(View.GONE);
    }
}
