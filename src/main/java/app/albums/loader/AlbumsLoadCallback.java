/*
 * Finishes the album load. On completion it reads the list left in the shared AlbumsState, gives
 * it to the fragment behind the listener through a new AlbumAdapter, and posts it as a sticky
 * AlbumsLoadedEvent; errors are only logged.
 */
package app.albums.loader;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.Album;
import app.gallery.ui.AlbumAdapter;
import app.gallery.ui.AlbumBrowseFragment;
import app.gallery.ui.WeakCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class AlbumsLoadCallback implements Observer<Void> {
    public final AlbumsState state;

    public AlbumsLoadCallback(AlbumsState state) {
        this.state = state;
    }

    @Override
    public void onError(Throwable th) {
        if (this.state.listener != null) {
            // Exception(Throwable) uses the cause's toString as its message, so the log is never
            // just the bare message of a non-Exception throwable.
            if (!(th instanceof Exception)) {
                th = new Exception(th);
            }
            Log.e("AlbumsFragment", String.valueOf(th.getMessage()));
        }
    }

    @Override
    public void onCompleted() {
        AlbumsState.Listener listener = this.state.listener;
        if (listener != null) {
            final ArrayList<Album> albums = this.state.albums;
            // The listener must be a WeakCallback; once its fragment is gone, get() returns null
            // and nothing is shown.
            AlbumBrowseFragment fragment = (AlbumBrowseFragment) ((WeakCallback) listener).reference.get();
            if (fragment != null && albums != null && albums.size() > 0) {
                fragment.albums = albums;
                RecyclerView recyclerView = fragment.recyclerView;
                recyclerView.setAdapter(new AlbumAdapter(fragment, albums, recyclerView));
                // Sticky, so subscribers that register later still receive the list.
                EventBus.getDefault().postSticky(new AlbumsLoadedEvent(fragment.albums));
            }
        }
    }

    @Override
    public void onNext(Void unused) {
    }
}
