package app.screenrecorder.listeners;

import com.google.gson.reflect.TypeToken;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;

import app.model2.ItemData;

import java.util.ArrayList;

// Captures the generic list type of the recording items for Gson.
public class VideoListTypeToken extends TypeToken<ArrayList<ItemData>>  {

    /**
     * Subclassing keeps ArrayList<ItemData> in the generic superclass, where Gson can read it
     * despite erasure.
     */
    public VideoListTypeToken(final VideoActivity activity) {

    }
}
