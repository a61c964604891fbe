/*
 * Groups the device's MediaStore images into albums and orders them for display. queryImages
 * returns a cursor of image rows, newest first. fillAlbums walks it once and puts each image with
 * a non-empty path into one all-photos album and into its folder's album, found by bucket id in
 * the caller's map. The caller owns the list, map and cursor, and fillAlbums must run before
 * sortAlbums, which sorts images, picks covers and orders albums.
 */
package app.albums.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.telneren.creations.assistivetouch.R;

import app.gallery.model.Album;
import app.gallery.model.EntryDateComparator;
import app.gallery.model.ImageEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class AlbumUtils {
    /**
     * The trailing slash means only paths inside the public DCIM Camera folder or its subfolders
     * pass the startsWith test in fillAlbums.
     */
    public static final String cameraPath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/");

    /**
     * Appends to albums and albumsHash without clearing them, and returns the all-photos album, or
     * null when the cursor is null or no row has a usable path.
     */
    public static Album fillAlbums(Context context, Cursor cursor, Album allAlbum, ArrayList<Album> albums, HashMap<Integer, Album> albumsHash, boolean includeHidden) {
        Album allPhotosAlbum = null;
        if (cursor == null) {
            return null;
        }
        int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
        int bucketIdIndex = cursor.getColumnIndex("bucket_id");
        while (cursor.moveToNext()) {
            int dataIndex = cursor.getColumnIndex("_data");
            int idIndex = cursor.getColumnIndex("_id");
            int dateIndex = cursor.getColumnIndex("date_modified");
            ImageEntry.Builder builder = new ImageEntry.Builder(cursor.getString(dataIndex));
            builder.mediaId = cursor.getInt(idIndex);
            builder.dateTaken = cursor.getLong(dateIndex);
            ImageEntry image = new ImageEntry(builder);
            String path = image.path;
            // Rows with a null or empty path join no album, so every album created here holds at
            // least one image.
            if (path != null && path.length() != 0) {
                if (allPhotosAlbum == null) {
                    // Flagged so sortAlbums can find it and pin it near the front.
                    allPhotosAlbum = new Album(0, context.getResources().getString(R.string.ALL_PHOTOS));
                    albums.add(allPhotosAlbum);
                    allPhotosAlbum.isAllPhotos = true;
                }

                allPhotosAlbum.images.add(image);
                // Each album's timestamp ends as the largest date_modified among its images;
                // images at 100 and 250 give 250.
                if (image.dateTaken > allPhotosAlbum.timestamp) {
                    allPhotosAlbum.timestamp = image.dateTaken;
                }
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);
                // Albums are keyed by bucket id, so two folders with the same display name stay
                // separate.
                Album album = albumsHash.get(Integer.valueOf(bucketId));
                if (album == null) {
                    album = new Album(bucketId, bucketName);
                    albumsHash.put(Integer.valueOf(bucketId), album);
                    if (image.path.startsWith(cameraPath)) {
                        album.isCamera = true;
                        albums.add(0, album);
                    } else {
                        albums.add(album);
                    }
                }
                album.images.add(image);
                if (image.dateTaken > album.timestamp) {
                    album.timestamp = image.dateTaken;
                }
            }
        }
        return allPhotosAlbum;
    }

    public static Cursor queryImages(Context context) {
        return MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "date_modified", "orientation"}, "",
                null, "date_modified DESC");
    }

    /**
     * Needs every album to have at least one image, or get(0) throws.
     */
    public static void sortAlbums(ArrayList<Album> albums) {
        for (Album album : albums) {
            Collections.sort(album.images, new EntryDateComparator(album));
            album.cover = album.images.get(0);
        }
        // Newest album first: with a at 300 and b at 500, compare(a, b) gives 500 - 300 = 200, so
        // a goes after b.
        Collections.sort(albums, new Comparator() {
            @Override
            public int compare(Object obj, Object obj2) {
                return (int) (((Album) obj2).timestamp - ((Album) obj).timestamp);
            }
        });
        Album allPhotosAlbum = null;
        Album cameraAlbum = null;
        for (Album album : albums) {
            if (album.isAllPhotos) {
                allPhotosAlbum = album;
            }
            // If several albums are flagged as camera, only the last one found is moved.
            if (album.isCamera) {
                cameraAlbum = album;
            }
        }
        // All-photos goes to index 0 first and camera after it, so the final order is camera,
        // all-photos, then the rest newest first.
        if (allPhotosAlbum != null) {
            albums.remove(allPhotosAlbum);
            albums.add(0, allPhotosAlbum);
        }
        if (cameraAlbum != null) {
            albums.remove(cameraAlbum);
            albums.add(0, cameraAlbum);
        }
    }
}
