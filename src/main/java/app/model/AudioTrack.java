/*
 * Keeps a track's file path, title, artist and duration. The constructor also takes id, album,
 * artist and album ids and size, but stores none of them.
 */
package app.model;

public class AudioTrack {

    public String path;
    public String title;
    public String artist;
    public int duration;

    public AudioTrack(long id, String data, String title, String artist, String album, int duration, long artistId, long albumId,
                      long size) {
        this.path = data;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
    }
}
