/*
 * Holds a quick-menu slot's key together with the title and icon views that updates to that slot
 * write into; it has no behavior of its own.
 */
package app.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One quick-menu slot whose icon follows a system state: the slot key and its title and icon views.
 */
public class ActionItem {

    public String name;
    public TextView label;
    public ImageView icon;

    public ActionItem(String name, TextView label, ImageView icon) {
        this.name = name;
        this.label = label;
        this.icon = icon;
    }
}
