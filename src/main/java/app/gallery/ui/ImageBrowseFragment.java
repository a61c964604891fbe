/*
 * Shows the images of the selected album in a grid and handles the result of cropping one. The
 * album arrives as the sticky AlbumSelectedEvent: registering in onStart delivers it at once to
 * onAlbumSelected, which sets an ImageAdapter, so onCreateView must have built recyclerView before
 * onStart runs. A tap goes to ImageClickListener, which starts uCrop from this fragment;
 * onActivityResult then saves the cropped image's absolute path in shared preferences, sets two
 * flags, finishes the activities and clears the selection and all sticky events. onResume empties
 * the shared selection each time the fragment comes back to the front.
 */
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.albums.loader.AlbumSelectedEvent;
import app.prefs.AppPrefs2;
import app.ui.recycler.RecyclerClickHelper;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.GalleryActivity;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

public class ImageBrowseFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Set in onCreateView and used later to store the galleryImage flag.
     */
    public Activity activity;

    public ImageBrowseFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("image", "onActivityResult: image crop");

        // result of the uCrop crop screen
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Also closes the BackgroundImageActivity through its static instance, when one is
            // alive.
            if (BackgroundImageActivity.instance != null)
                BackgroundImageActivity.instance.finish();

            final Uri resultUri = UCrop.getOutput(data);

            AppPrefs2.putBoolean(getContext(), "chooseimage", true);

            Log.e("uri", "showImage: URI ==> " + resultUri);

            Context context = getContext();
            String imagePath = null;
            Cursor cursor = getContext().getContentResolver().query(resultUri, null, null, null, null);
            if (cursor == null) {
                imagePath = resultUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                imagePath = cursor.getString(idx);
                cursor.close();
            }
            File file1 = new File(imagePath);
            String path = file1.getAbsolutePath();
            // commit() writes the path synchronously, so it is saved before the activity finishes
            // just below.
            context.getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE)
                    .edit().putString("imagepath", path).commit();
            AppPrefs2.putBoolean(activity, "galleryImage", true);
            // After the hosting activity finishes, the selection and every sticky event on the
            // default bus are cleared, including AlbumsLoadedEvent and AlbumSelectedEvent, so the
            // album grid shown next has no albums until they are posted again.
            getActivity().finish();
            // The selection is emptied after each successful crop, and again in onResume.
            GalleryActivity.selectedImages.clear();
            // drop all sticky events
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_image_browse, container, false);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.num_columns_images));
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_spacing)));
        ImageClickListener listener = new ImageClickListener(this);
        // reuse the click helper stored in the view's tag, or attach a new one
        RecyclerClickHelper clickHelper = (RecyclerClickHelper) recyclerView.getTag(2131296573);
        (clickHelper == null ? new RecyclerClickHelper(recyclerView) : clickHelper).itemClickListener = listener;

        return recyclerView;
    }

    @Override
    public void onStart() {
        // Registering delivers the sticky AlbumSelectedEvent immediately, which uses recyclerView,
        // so the view must already exist.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    /**
     * The album picked in the album grid, delivered on register because it is sticky.
     */
    @Subscribe(sticky = true)
    public void onAlbumSelected(AlbumSelectedEvent event) {
        // The adapter gets the album's own images list rather than a copy.
        recyclerView.setAdapter(new ImageAdapter(this, event.album.images, recyclerView));
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when coming back from the crop screen, so an image added by a tap is
        // dropped again after a cancelled crop.
        GalleryActivity.selectedImages.clear();
    }


}
