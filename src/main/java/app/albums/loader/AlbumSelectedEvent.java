package app.albums.loader;

import app.gallery.model.Album;

/**
 * Carries no data; the album argument is not stored.
 */
public final class AlbumSelectedEvent {
    public AlbumSelectedEvent(Album album) {
    }
}
