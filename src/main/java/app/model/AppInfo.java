package app.model;

import android.graphics.drawable.Drawable;

/**
 * Plain mutable holder; nothing is validated.
 */
public class AppInfo {

    public String label;
    public String packageName;
    public int versionCode;
    public Drawable icon;

    public AppInfo() {
    }

    public AppInfo(String packageName, String label, int versionCode, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.icon = icon;
    }
}
