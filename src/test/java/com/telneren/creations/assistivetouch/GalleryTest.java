/*
 * Robolectric tests for choosing a gallery image as the menu background. A content provider
 * registered under the media store authority supplies fixed image rows. The first test walks from
 * BackgroundImageActivity into GalleryActivity's album grid, then the image grid, then a uCrop
 * request, and answers with a real small JPEG as the crop result. The second sends a crop result
 * to HomeActivity's own crop path. Both then check that a freshly built HomeActivity shows that
 * file.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.activities.BackgroundImageActivity;
import com.telneren.creations.assistivetouch.activities.GalleryActivity;
import com.telneren.creations.assistivetouch.activities.HomeActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.albums.loader.AlbumSelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Gallery image as the menu background. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** The media store: three images in two buckets. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same rows, whatever its uri, selection or sort, so grouping
            // and ordering in the grids come from the app. Trips holds ids 1 and 3 with dates 300
            // and 100; Pets holds id 2 with date 200.
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "date_modified", "orientation"});
            rows.addRow(new Object[]{1, 10, "Trips", "/sdcard/Pictures/Trips/a.jpg", 300L, 0});
            rows.addRow(new Object[]{2, 20, "Pets", "/sdcard/Pictures/Pets/b.jpg", 200L, 0});
            rows.addRow(new Object[]{3, 10, "Trips", "/sdcard/Pictures/Trips/c.jpg", 100L, 0});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void idle() {
        // past the grids' one-second tap debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static RecyclerView grid(Activity activity) {
        // The activity swaps its grids inside this container, so the grid is looked up again after
        // each navigation.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.gallery_container)).getChildAt(0);
    }

    @Test
    public void albumsFromMediaStore_albumOpensItsImages_imageIsCropped_cropBecomesBackground() {
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to the fixed
        // rows above.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        BackgroundImageActivity backgrounds = Robolectric.buildActivity(BackgroundImageActivity.class).setup().get();
        backgrounds.findViewById(R.id.imgGallery).performClick();
        Intent open = shadowOf(backgrounds).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        idle();

        // "All photos" first, then the albums by newest image
        RecyclerView albums = grid(gallery);
        // Three rows: the all-photos entry plus one per bucket.
        assertEquals(3, albums.getChildCount());
        String[] names = new String[3], counts = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) albums.getChildAt(i).findViewById(R.id.album_name)).getText().toString();
            counts[i] = ((TextView) albums.getChildAt(i).findViewById(R.id.album_count)).getText().toString();
        }
        // Trips precedes Pets because its newest image (date 300) is newer than Pets' (200). The
        // counts are 3, 2 and 1.
        assertEquals(gallery.getString(R.string.ALL_PHOTOS) + " 3, Trips 2, Pets 1",
                names[0] + " " + counts[0] + ", " + names[1] + " " + counts[1] + ", " + names[2] + " " + counts[2]);

        // The third row is Pets, whose grid holds only b.jpg.
        albums.getChildAt(2).performClick();
        idle();
        RecyclerView images = grid(gallery);
        assertEquals(1, images.getChildCount());

        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File("/sdcard/Pictures/Pets/b.jpg")), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop request locks the aspect ratio to 1:1.
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0f);

        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A real JPEG is written at the output path, because the result handling and Home's
        // background row read that file.
        writeImage(new File(output.getPath()));
        // Delivers the crop result to the gallery's onActivityResult, as if uCrop had finished
        // with RESULT_OK.
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        idle();

        SharedPreferences prefs = gallery.getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE);
        assertEquals(new File(output.getPath()).getAbsolutePath(), prefs.getString("imagepath", null));
        assertTrue(prefs.getBoolean("chooseimage", false));
        assertTrue(prefs.getBoolean("galleryImage", false));
        assertTrue(gallery.isFinishing());
        assertTrue(backgrounds.isFinishing());
        // The sticky album selection event must be cleared once the flow ends.
        assertNull(EventBus.getDefault().getStickyEvent(AlbumSelectedEvent.class));

        // A fresh HomeActivity reads only the stored preferences, so this checks what was
        // persisted, not state left in memory.
        assertShowsImage(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    @Test
    public void homesOwnCropResult_showsTheCroppedFile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File cropped = new File(home.getFilesDir(), "home_crop.jpg");
        writeImage(cropped);
        // The same file serves as both source and crop output, so the result points at an image
        // that already exists.
        home.openCropActivity(Uri.fromFile(cropped), Uri.fromFile(cropped));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));

        assertShowsImage(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private static void writeImage(File file) {
        // An 8x8 size lets assertShowsImage tell this file apart from stock backgrounds by width
        // alone. Any write failure becomes a test failure.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Home's background row shows the stored 8x8 image file, not a stock background. */
    private static void assertShowsImage(HomeActivity home) {
        // The background row must be visible and show a bitmap 8 pixels wide.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardview).getVisibility());
        Drawable shown = ((ImageView) home.findViewById(R.id.item_bg_image)).getDrawable();
        assertEquals(8, ((BitmapDrawable) shown).getBitmap().getWidth());
    }
}
