/*
 * Holds an app entry: package name, label, and an icon given as a resource id or as a Drawable;
 * the empty constructor leaves all of them unset.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String label;
    public String packageName;
    public int iconRes;
    public Drawable icon;

    public AppInfo() {
    }

    public AppInfo(String packageName, String label, int iconRes, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.icon = icon;
    }
}
