/*
 * Runs the load when the Observable is subscribed. It queries images, groups them with AlbumUtils,
 * closes the cursor, sorts, stores the list in the shared AlbumsState and then calls onCompleted,
 * where AlbumsLoadCallback reads it.
 */
package app.albums.loader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.telneren.creations.assistivetouch.utils.AssistiveTouch;

import app.gallery.model.Album;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class AlbumsLoadTask implements Observable.OnSubscribe<Void> {
    public final AlbumsState state;

    public AlbumsLoadTask(AlbumsState state) {
        this.state = state;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            Context context = AssistiveTouch.getInstance();
            ArrayList<Album> albums = new ArrayList<>();
            HashMap<Integer, Album> albumsHash = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = AlbumUtils.queryImages(context);
                AlbumUtils.fillAlbums(context, cursor, null, albums, albumsHash, false);
            } catch (Exception e) {
                Log.e("getAlbums", String.valueOf(e.getMessage()));
            } catch (Throwable ignored) {
                // errors are swallowed; the albums read so far are still used
            }
            // The cursor is closed after the inner try whether the query or grouping failed or
            // not.
            if (cursor != null) {
                cursor.close();
            }
            AlbumUtils.sortAlbums(albums);
            // Set before onCompleted, since the callback reads state.albums there.
            this.state.albums = albums;
            subscriber.onCompleted();
        } catch (Exception e2) {
            subscriber.onError(e2);
        }
    }
}
