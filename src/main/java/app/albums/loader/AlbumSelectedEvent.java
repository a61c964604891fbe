package app.albums.loader;

import app.gallery.model.Album;

/**
 * Carries the album the user tapped.
 */
public final class AlbumSelectedEvent {
    public final Album album;

    public AlbumSelectedEvent(Album album) {
        this.album = album;
    }
}
