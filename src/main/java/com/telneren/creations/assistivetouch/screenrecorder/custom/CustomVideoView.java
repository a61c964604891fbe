/*
 * Extends VideoView so that each pause() and start() call, after the base class has acted, invokes
 * one optional callback; pausing and starting share the same callback, so a listener that needs
 * the new state must ask the view, for example through isPlaying().
 */
package com.telneren.creations.assistivetouch.screenrecorder.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {


    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void pause() {
        super.pause();
        // Notify that the video has been paused
        if (pauseResumeListener != null) {
            pauseResumeListener.onPauseResume();
        }
    }

    @Override
    public void start() {
        super.start();
        // Notify that the video has been started or resumed
        if (pauseResumeListener != null) {
            pauseResumeListener.onPauseResume();
        }
    }

    public OnPauseResumeListener pauseResumeListener;

    public interface OnPauseResumeListener {
        void onPauseResume();
    }

    /**
     * Replaces any earlier listener. Passing null turns notification off, because both overrides
     * check for null before calling it.
     */
    public void setOnPauseResume(OnPauseResumeListener listener) {
        pauseResumeListener = listener;
    }

}
