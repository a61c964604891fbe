package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs2;
import app.ui.recycler.RecyclerClickHelper;

import c.n.c.m_2;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.GalleryActivity;

import f.a.a.c_2;

import java.io.File;
import java.util.ArrayList;

public class ImageBrowseFragment extends m_2 {
    public RecyclerView recyclerView;
    public Activity activity;

    public ImageBrowseFragment() {
        new ArrayList<>();
    }

    @Override
    public void M(int requestCode, int resultCode, Intent data) {
        super.M(requestCode, resultCode, data);

        Log.e("image", "onActivityResult: image crop");

        // result of the uCrop crop screen
        if (requestCode == 69 && resultCode == Activity.RESULT_OK) {
            // Other request codes and cancelled crops only log. On success data must be non-null,
            // and an open BackgroundImageActivity is closed first.
            if (BackgroundImageActivity.instance != null)
                BackgroundImageActivity.instance.finish();

            final Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");

            AppPrefs2.putBoolean(l(), "chooseimage", true);

            Log.e("uri", "showImage: URI ==> " + resultUri);

            final Uri uri = resultUri;
            Context context = l();
            String imagePath = null;
            // With no cursor from the resolver, the URI's own path is used. Otherwise the DATA
            // column of the first row is used.
            Cursor cursor = l().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                imagePath = uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                imagePath = cursor.getString(idx);
            }
            File file1 = new File(imagePath);
            String path = file1.getAbsolutePath();
            // commit() writes synchronously, so the path is stored before the activity is finished
            // below.
            context.getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE)
                    .edit().putString("imagepath", path).commit();
            AppPrefs2.putBoolean(activity, "galleryImage", true);
            i().finish();
            // The selection is emptied after each successful crop, and again in h0.
            GalleryActivity.selectedImages.clear();
            // drop all sticky events
            c_2 eventBus = c_2.b();
            // Locking on eventBus.c keeps the clear from interleaving with other code synchronized
            // on that same object.
            synchronized (eventBus.c) {
                eventBus.c.clear();
            }
        }
    }

    @Override
    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the crop result handler can write the galleryImage flag through it.
        activity = i();
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_image_browse, container, false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(i(),
                A().getInteger(R.integer.num_columns_images));
        layoutManager.F1(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.g(new GridSpacingDecoration(A().getDimensionPixelSize(R.dimen.grid_spacing)));
        ImageClickListener listener = new ImageClickListener(this);
        // reuse the click helper stored in the view's tag, or attach a new one
        RecyclerClickHelper clickHelper = (RecyclerClickHelper) recyclerView.getTag(2131296573);
        (clickHelper == null ? new RecyclerClickHelper(recyclerView) : clickHelper).onItemClickListener = listener;

        return recyclerView;
    }

    @Override
    public void j0() {
        c_2.b().k(this, true, 0);
        this.F = true;
    }

    @Override
    public void k0() {
        c_2.b().m(this);
        this.F = true;

    }
    @Override
    public void h0() {
        this.F = true;
        // The static selection is shared across instances, so it is emptied here as well.
        GalleryActivity.selectedImages.clear();
    }


}
