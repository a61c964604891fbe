/*
 * Wraps an app for the boost list and can be passed between components as a Parcelable. It is
 * built either from a running process, resolving the package from the process name, or directly
 * from an ApplicationInfo; the caller sets memory and selected afterwards. writeToParcel writes
 * selected, applicationInfo, processInfo and memory, and the Parcel constructor reads them back in
 * that same order. packageManager is not parcelled, so it is null in an unparcelled copy.
 */
package app.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app offered by the memory boost list: its ApplicationInfo, the process it was found in (if
 * any), its memory in bytes and whether it is selected for killing.
 */
public class BoostAppItem implements Parcelable {
    public boolean selected;
    public ApplicationInfo applicationInfo;
    public PackageManager packageManager;
    public ActivityManager.RunningAppProcessInfo processInfo;
    public long memory;

    public BoostAppItem(Context context, ActivityManager.RunningAppProcessInfo processInfo) {
        this.processInfo = processInfo;
        this.packageManager = context.getPackageManager();
        try {
            // The process name is used as a package name, so a process whose name differs from its
            // package, such as one with a ':suffix', does not resolve and leaves applicationInfo
            // null.
            this.applicationInfo = packageManager.getApplicationInfo(processInfo.processName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.applicationInfo = null;
        }
    }

    public BoostAppItem(Context context, ApplicationInfo applicationInfo) {
        this.packageManager = context.getPackageManager();
        this.applicationInfo = applicationInfo;
    }

    /**
     * Only items whose app could be resolved can be shown and killed.
     */
    public boolean isEligible() {
        return applicationInfo != null;
    }

    public BoostAppItem(Parcel in) {
        selected = in.readByte() != 0;
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        processInfo = in.readParcelable(ActivityManager.RunningAppProcessInfo.class.getClassLoader());
        memory = in.readLong();
    }

    public static final Creator<BoostAppItem> CREATOR = new Creator<BoostAppItem>() {
        @Override
        public BoostAppItem createFromParcel(Parcel in) {
            return new BoostAppItem(in);
        }

        @Override
        public BoostAppItem[] newArray(int size) {
            return new BoostAppItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(applicationInfo, flags);
        dest.writeParcelable(processInfo, flags);
        dest.writeLong(memory);
    }
}
