/*
 * Orders AppInfo items by iconRes, largest first; the constructor ignores its activity.
 */
package app.settings;

import com.telneren.creations.assistivetouch.controlcenter.ActivityApp;

import app.model.AppInfo;

import java.util.Comparator;

public class AppOrderComparator implements Comparator {
    public AppOrderComparator(ActivityApp activity) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // For iconRes 5 and 9 it returns -5 + 9 = 4, so 5 sorts after 9.
        AppInfo app1 = (AppInfo) o1;
        // Orders by descending iconRes.
        return -app1.iconRes + ((AppInfo) o2).iconRes;
    }
}
