/*
 * Plays the device's music tracks as a looping list and keeps the control center's music views in
 * step. The constructor loads tracks from MediaStore on a worker thread and then signals the
 * handler, which calls ServiceM.updateMusicInfo; until then hasTracks is false and playback calls
 * do nothing. playCurrent builds a MediaPlayer for currentIndex, resume starts it along with a
 * one-second progress ticker, and each completion advances through playNext, wrapping to the first
 * track. The service passed in must be a ServiceM, since each callback casts to it.
 */
package app.recording;

import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import app.controlcenter.panel.MediaPanel;
import app.model.AudioTrack;

import java.io.File;
import java.util.ArrayList;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    public interface MusicPlayerListener {

    }

    public final MusicPlayerListener service;
    public final Context context;
    public final Handler handler;

    public ArrayList<AudioTrack> tracks;
    public int currentIndex;
    public MediaPlayer player;

    public MusicPlayer(Context context, MusicPlayerListener service) {
        this.service = service;
        this.context = context;
        // The Handler is bound to the constructing thread's Looper, so the constructor must run on
        // a thread that has one. handleMessage runs on that thread and returns false for every
        // message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ((ServiceM)service).updateMusicInfo();
                return false;
            }
        });

        // tracks is assigned on this thread before the message is sent, so updateMusicInfo runs
        // with the list already in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tracks = getTracks();
                handler.sendEmptyMessage(1); // tracks loaded
            }
        }).start();

        currentIndex = 0;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        } else {
            return false;
        }
    }

    //Note: Do not call on main thread
    private ArrayList<AudioTrack> getTracks() {
        ArrayList<AudioTrack> items = new ArrayList<>();
        Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] columns = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATE_MODIFIED
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            columns = new String[] {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST_ID,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_MODIFIED
            };
        }
        // Only rows flagged IS_MUSIC are read. They come in the provider's default order because
        // no sort order is passed, and a null cursor yields an empty list.
        String where = MediaStore.Audio.Media.IS_MUSIC + "=1";
        Cursor cursor = context.getContentResolver().query(externalUri, columns, where,
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indices follow the order of the columns array. A null artist, album or
                // title becomes an empty string, while the path is kept as returned.
                long id = cursor.getLong(0);
                String artist = cursor.getString(1);
                if (artist == null) {
                    artist = "";
                }
                String album = cursor.getString(2);
                if (album == null) {
                    album = "";
                }
                String title = cursor.getString(3);
                if (title == null) {
                    title = "";
                }
                String data = cursor.getString(4);
                long albumId = cursor.getLong(5);
                long artistId = cursor.getLong(6);
                // DURATION is in milliseconds and is cut to whole seconds, e.g. 215900 ms becomes
                // 215, the same unit that progressTicker reports.
                int duration = cursor.getInt(7) / 1000;
                long size = cursor.getLong(8);

                items.add(new AudioTrack(id, data, title, artist, album, duration, artistId, albumId, size));
            }
            cursor.close();
        }
        return items;
    }

    public boolean hasTracks() {
        return tracks != null && tracks.size() > 0;
    }

    public final void playCurrent() {
        if (hasTracks()) {
            if (player != null) {
                // The old player is released before a new one replaces it for currentIndex.
                player.release();
                player = null;
            }

            // MediaPlayer.create returns null when it cannot open the file. The fallback then
            // prepares the path synchronously on the calling thread.
            player = MediaPlayer.create(context, Uri.fromFile(new File(tracks.get(currentIndex).path)));
            if (player == null) {
                player = new MediaPlayer();
                try {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(tracks.get(currentIndex).path);
                    player.prepare();
                    player.start();
                } catch(Exception e) {
                    player.release();
                    player = null;
                    Toast.makeText(context, "Load fail", Toast.LENGTH_SHORT).show();
                    // A failing track skips ahead only when it is not the last one. This way a
                    // list in which every track fails stops at the end instead of wrapping
                    // forever.
                    if (currentIndex < tracks.size() - 1) {
                        playNext();
                    }
                    return;
                }
            }

            ((ServiceM)service).updateMusicInfo();
            // Players from both create and the fallback get the completion listener here, so each
            // track that finishes advances the list.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setVolume(1f,1f);
            player.setOnCompletionListener(this);
            resume();
        }
    }

    public void playNext() {
        if (hasTracks()) {
            currentIndex++;
            // Past the last index the list wraps; with 5 tracks, index 4 goes to 0.
            if (currentIndex >= tracks.size()) {
                currentIndex = 0;
            }
            playCurrent();
        }
    }

    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker reposts itself before doing its work, so it keeps firing every second
            // even while no player exists. Only resume removes it, and resume reposts it right
            // after.
            handler.postDelayed(this, 1000);
            if (player != null) {
                // getCurrentPosition is in milliseconds, so 61500 becomes 61 seconds for the
                // panel.
                int currentTime = player.getCurrentPosition() / 1000;
                ((ServiceM)service).controlCenter.getMusicPanel().updateProgress(currentTime);
            }
        }
    };

    public void resume() {
        if (player != null) {
            // Removing before posting keeps at most one ticker pending, however often resume is
            // called.
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);

            player.start();

            ServiceM ctx = ((ServiceM)service);
            ctx.controlCenter.getControlPanel().getMusicTile().setPlaybackState(true,ctx.musicPlayer.isPlaying());
            MediaPanel panel = ctx.controlCenter.getMusicPanel();
            if (ctx.musicPlayer.isPlaying()) {
                panel.playButton.setImageResource(R.drawable.ic_pause);
            } else {
                panel.playButton.setImageResource(R.drawable.ic_play);
            }
        } else {
            // Without a player, this starts the current track; playCurrent calls back into resume
            // once a player exists.
            playCurrent();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNext();
    }
}
