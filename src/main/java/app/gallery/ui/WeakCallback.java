package app.gallery.ui;

import app.albums.loader.AlbumsState;

import java.lang.ref.WeakReference;

/**
 * Albums state listener holding a weak reference to the AlbumBrowseFragment
 */
public class WeakCallback implements AlbumsState.Listener {
    public final WeakReference reference;

    /**
     * Only the given WeakReference is kept, so this listener does not keep the fragment alive.
     */
    public WeakCallback(AlbumBrowseFragment fragment, WeakReference reference) {
        this.reference = reference;
    }

}
