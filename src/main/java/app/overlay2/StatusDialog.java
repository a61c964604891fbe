/*
 * Shows the given apps in a grid through AppSettingAdapter and handles a single pick, then
 * dismisses. onItemClick first writes the app's icon as a PNG, using toBitmap to turn any drawable
 * into a bitmap. It then stores the slot string through AppPrefs. The icon write is best-effort: a
 * failure is only printed, and the slot is saved anyway.
 */
package app.overlay2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telneren.creations.assistivetouch.R;

import app.model.AppInfo;
import app.prefs.AppPrefs;
import app.touch.adapter.AppSettingAdapter;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * App picker for an empty app slot of the quick menu. A pick stores
 * "app_action-anhlt-<package>-anhlt-<label>" in the slot and the app's icon as a PNG in the private
 * file named by the package, which QuickMenuDialog.updateAppItem reads back.
 */
public class StatusDialog extends Dialog implements AdapterView.OnItemClickListener {

    public ArrayList<AppInfo> apps;
    /**
     * The app grid slot to fill; it becomes the number at the end of the app_item key.
     */
    public int slot;

    public StatusDialog(Context context, ArrayList<AppInfo> apps, int slot) {
        super(context);
        this.apps = apps;
        this.slot = slot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.status_dialog_layout);
        GridView gridView = findViewById(R.id.status_grid);
        gridView.setAdapter(new AppSettingAdapter(getContext(), apps));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo app = apps.get(position);
        try {
            // The package name is the file name, so picking the same app again, for any slot,
            // overwrites the same icon file.
            FileOutputStream out = getContext().openFileOutput(app.packageName, Context.MODE_PRIVATE);
            // The quality value 100 has no effect for PNG, which is lossless.
            toBitmap(app.icon).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: package com.example.app with label Notes in slot 4 stores app_item4 =
        // app_action-anhlt-com.example.app-anhlt-Notes.
        AppPrefs.setAppItem(getContext(), "app_action-anhlt-" + app.packageName + "-anhlt-" + app.label, slot);
        dismiss();
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly instead of being drawn again.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; taking the max with 1 keeps createBitmap
        // from getting a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
