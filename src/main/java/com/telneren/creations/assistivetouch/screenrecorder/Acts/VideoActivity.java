/*
 * Plays screen recordings in a swipeable pager, starting at a chosen item from a JSON list in the
 * intent. onCreate decodes the list and builds the adapter, then wires page change, back, share
 * and delete to listener objects that receive this activity. The adapter exposes the current
 * player as a static videoView. onPause pauses it and saves its position, and onResume seeks back
 * to that position.
 */
package com.telneren.creations.assistivetouch.screenrecorder.Acts;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.custom.CustomViewPager;

import app.ads.NativeBannerAds;
import app.core.common.base.screenrecorder.adapter.VideoPagerAdapter;
import app.screenrecorder.listeners.VideoDeleteClickListener;
import app.screenrecorder.listeners.VideoFinishListener;
import app.screenrecorder.listeners.VideoListTypeToken;
import app.screenrecorder.listeners.VideoPageChangeListener;
import app.screenrecorder.listeners.VideoShareClickListener;
import app.model2.ItemData;

import com.google.gson.Gson;

import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {

    public int position;
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to restore.
     */
    public int savedPosition = 0;
    public static Toolbar toolbar;

    public ArrayList<ItemData> videos = new ArrayList<ItemData>();
    public VideoPagerAdapter videoAdapter;
    public CustomViewPager viewPager;

    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView backButton;

    public String videosJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        viewPager = findViewById(R.id.video_viewpager);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.share);
        deleteButton = findViewById(R.id.delete);

        if (getIntent().getExtras() != null) {

            // Defaults to 0 here, so a missing "position" extra opens the first video.
            position = getIntent().getIntExtra("position", 0);

            videosJson = getIntent().getExtras().getString("screenrecordingvideo");
            Gson gson = new Gson();
            videos = gson.fromJson(videosJson, new VideoListTypeToken(VideoActivity.this).getType());
            // The adapter exists only when extras were present, and the null checks in onPause and
            // onResume rely on this.
            videoAdapter = new VideoPagerAdapter(VideoActivity.this, videos);
            viewPager.setAdapter(videoAdapter);
            viewPager.setOffscreenPageLimit(0);
            viewPager.setCurrentItem(position);
        }

        viewPager.setOnPageChangeListener(new VideoPageChangeListener(VideoActivity.this));
        backButton.setOnClickListener(new VideoFinishListener(VideoActivity.this));
        shareButton.setOnClickListener(new VideoShareClickListener(VideoActivity.this));
        deleteButton.setOnClickListener(new VideoDeleteClickListener(VideoActivity.this));

        NativeBannerAds.loadAdMobNativeBanner(VideoActivity.this, findViewById(R.id.native_banner), findViewById(R.id.fb_native_banner));
    }

    @Override
    public void onPause() {
        if (videoAdapter != null && VideoPagerAdapter.videoView != null) {
            if (VideoPagerAdapter.videoView.isPlaying())
                VideoPagerAdapter.videoView.pause();
            // The position is read after pausing so it matches where playback stopped, and it is
            // saved before super.onPause runs.
            savedPosition = VideoPagerAdapter.videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A saved position of 0 is skipped, since seeking to the start changes nothing. Only the
        // position is restored here; playback is not restarted.
        if (videoAdapter != null && VideoPagerAdapter.videoView != null && savedPosition != 0)
            VideoPagerAdapter.videoView.seekTo(savedPosition);
    }
}
