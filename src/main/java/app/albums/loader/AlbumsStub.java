/*
 * Declares an empty final class with no members or state.
 */
package app.albums.loader;

public final class AlbumsStub {
}
