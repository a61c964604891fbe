package app.screenrecorder.listeners;

import com.google.gson.reflect.TypeToken;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import app.model2.ItemInfo;

import java.util.ArrayList;

// Captures the generic list type of the screenshot items for Gson.
public class ImageListTypeToken extends TypeToken<ArrayList<ItemInfo>>  {

    /**
     * Subclassing keeps ArrayList<ItemInfo> in the generic superclass, where Gson can read it
     * despite erasure.
     */
    public ImageListTypeToken(final ImageActivity activity) {
    }
}
