/*
 * Builds a now-playing card: artwork with three text lines, a progress bar with elapsed and
 * remaining times, previous, play and next buttons, and a volume row, all inside a rounded
 * container. The constructor creates and styles the views and fills the two button rows. rebuildUI
 * must then run to place them, and it clears the container and panel first so it can run again.
 * Button taps and user drags on either bar go to the listener set through setItfControl, cast to
 * ControlCallback. updateProgress and setVolume move the bars from outside.
 */
package app.controlcenter.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.service.ControlCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.AudioTrack;
import app.touch.view.OverlayListener;
import app.util.AppUtils;

public class MediaPanel extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public TextView artistText;
    public RoundedImageView albumCover;
    /**
     * Current track. updateProgress does nothing while this is null.
     */
    public AudioTrack playback;
    public RelativeLayout container;
    public OverlayListener control;
    public TextView elapsedText;
    public LinearLayout controlRow;
    public TextView remainingText;
    public TextView subtitleText;
    public TextView titleText;
    public LinearLayout topRow;
    public SeekBar progressBar;
    public SeekBar volumeBar;
    public ImageView mediumIcon, playButton;

    public MediaPanel(Context context) {
        super(context);

        // Sizes derive from min(width, height / 2). On a 1080x2340 screen min is 1080, so dp10 is
        // 108 (the transport button squares) and percent is 75 (the panel padding).
        int min = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2);
        int dp10 = min * 10 / 100;
        int percent = min * 7 / 100;


        setPadding(percent, percent, percent, percent);
        this.container = new RelativeLayout(getContext());
        // The container has no id, so onClick's switch takes the default branch and a tap on the
        // card's background is consumed without effect.
        this.container.setOnClickListener(this);
        this.container.setBackgroundResource(R.drawable.bg_black_big);

        this.topRow = new LinearLayout(getContext());
        // Ids 650 to 664 are used by rebuildUI's relative rules and by onClick and createText to
        // tell views apart. They must stay distinct.
        this.topRow.setId(664);
        this.topRow.setGravity(Gravity.CENTER_VERTICAL);
        this.topRow.setOrientation(LinearLayout.HORIZONTAL);
        this.controlRow = new LinearLayout(getContext());
        this.controlRow.setId(663);
        this.controlRow.setGravity(Gravity.CENTER);
        this.controlRow.setOrientation(LinearLayout.HORIZONTAL);
        this.albumCover = new RoundedImageView(getContext());
        this.albumCover.setId(650);
        this.albumCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.albumCover.setCornerRadius(getResources().getDimension(R.dimen.radius));
        this.albumCover.setOval(false);
        this.albumCover.setImageResource(R.drawable.icon_music_lag);
        this.mediumIcon = new ImageView(getContext());
        this.mediumIcon.setImageResource(R.drawable.icon_music_medium);
        this.titleText = createText("iPhone", 651, 12, Color.parseColor("#7b7b7b"));
        this.titleText.setTypeface(this.titleText.getTypeface(), Typeface.BOLD);
        this.subtitleText = createText("haha", 652, 17, Color.WHITE);
        this.subtitleText.setTypeface(this.subtitleText.getTypeface(), Typeface.BOLD);
        this.artistText = createText("hoho", 653, 17, Color.WHITE);
        this.elapsedText = createText("00:00", 654, 11, Color.parseColor("#7b7b7b"));
        this.remainingText = createText("00:00", 655, 11, Color.parseColor("#7b7b7b"));
        this.progressBar = new SeekBar(getContext());
        this.progressBar.setId(656);
        // With percent 75, the bar gets 50 px on the left, top and right, and 12 px at the bottom.
        this.progressBar.setPadding(percent * 2 / 3, percent * 2 / 3, percent * 2 / 3, percent / 6);
        this.progressBar.setOnSeekBarChangeListener(this);
        // onProgressChanged reads progress values as seconds when it seeks.
        this.progressBar.setMax(100);
        // setSplitTrack exists only from API 21. Passing false keeps the track drawn whole under
        // the thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.progressBar.setSplitTrack(false);
        }
        this.progressBar.setThumb(getResources().getDrawable(R.drawable.thumb_time));
        this.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        this.volumeBar = new SeekBar(getContext());
        this.volumeBar.setId(657);
        this.volumeBar.setOnSeekBarChangeListener(this);
        this.volumeBar.setMax(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.volumeBar.setSplitTrack(false);
        }
        this.volumeBar.setThumb(getResources().getDrawable(R.drawable.thumb_volume));
        this.volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style));
        // The third argument is padding. The transport buttons get none.
        this.playButton = createImage(R.drawable.ic_play, 658, 0);
        ImageView previousButton = createImage(R.drawable.ic_pre_new, 659, 0);
        ImageView nextButton = createImage(R.drawable.ic_next_new, 660, 0);
        this.playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // With percent 75, the two volume icons get 15 px of inner padding.
        int dp5 = percent / 5;
        ImageView backward = createImage(R.drawable.ic_volume_1, 661, dp5);
        ImageView forward = createImage(R.drawable.ic_volume, 662, dp5);
        forward.setColorFilter(Color.parseColor("#7b7b7b"));
        backward.setColorFilter(Color.parseColor("#7b7b7b"));

        // With percent 75, the volume icons are 112 px squares. The bar between them has zero
        // width and weight 1, so it takes all the remaining width.
        int dp15 = percent * 3 / 2;
        this.topRow.addView(backward, new LinearLayout.LayoutParams(dp15, dp15));
        this.topRow.addView(this.volumeBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        this.topRow.addView(forward, new LinearLayout.LayoutParams(dp15, dp15));
        this.controlRow.addView(previousButton, new LinearLayout.LayoutParams(dp10, dp10));
        LinearLayout.LayoutParams layoutParamsB = new LinearLayout.LayoutParams(dp10, dp10);
        // With percent 75 this is 112 px of margin on each side of the play button, which
        // separates it from the previous and next buttons.
        int dp6 = percent * 6 / 4;
        layoutParamsB.setMargins(dp6, 0, dp6, 0);
        this.controlRow.addView(this.playButton, layoutParamsB);
        this.controlRow.addView(nextButton, new LinearLayout.LayoutParams(dp10, dp10));
    }

    /**
     * Portrait arrangement of the card: the artwork at the top with the three text lines beside
     * it, the progress bar and times under it, the controls along the bottom and the volume row
     * between them. Sizes follow the landscape layout, from min(width, height / 2).
     */
    public void rebuildUI() {
        this.container.removeAllViews();
        removeAllViews();
        // On a 1080-wide result, mediaSpacing is 75, the container is 1080 - 150 = 930 px tall and
        // the artwork is 324 px square.
        int mediaMin = Math.min(AppUtils.getScreenSize(getContext())[0], AppUtils.getScreenSize(getContext())[1] / 2);
        int mediaSpacing = mediaMin * 7 / 100;
        // Only the end side is padded. The start gap comes from the artwork's own margin, which
        // the rows below align to.
        this.container.setPadding(0, 0, mediaSpacing, 0);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mediaMin - mediaSpacing * 2);
        containerParams.addRule(CENTER_IN_PARENT);
        addView(this.container, containerParams);
        int artworkSize = mediaMin * 30 / 100;
        LayoutParams artworkParams = new LayoutParams(artworkSize, artworkSize);
        artworkParams.setMargins(mediaSpacing, mediaSpacing, mediaSpacing, 0);
        this.container.addView(this.albumCover, artworkParams);
        // A small icon, one spacing unit square, sits on the artwork's bottom-end corner, inset by
        // spacing / 3 (25 px for 75).
        LayoutParams appIconParams = new LayoutParams(mediaSpacing, mediaSpacing);
        appIconParams.addRule(ALIGN_BOTTOM, this.albumCover.getId());
        appIconParams.addRule(ALIGN_END, this.albumCover.getId());
        int appIconMargin = mediaSpacing / 3;
        appIconParams.setMargins(appIconMargin, appIconMargin, appIconMargin, appIconMargin);
        this.container.addView(this.mediumIcon, appIconParams);
        LayoutParams topLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        topLabelParams.addRule(END_OF, this.albumCover.getId());
        topLabelParams.addRule(ALIGN_TOP, this.albumCover.getId());
        this.container.addView(this.titleText, topLabelParams);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(END_OF, this.albumCover.getId());
        titleParams.addRule(BELOW, this.titleText.getId());
        this.container.addView(this.subtitleText, titleParams);
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(END_OF, this.albumCover.getId());
        subtitleParams.addRule(BELOW, this.subtitleText.getId());
        this.container.addView(this.artistText, subtitleParams);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(ALIGN_START, this.albumCover.getId());
        progressParams.addRule(BELOW, this.albumCover.getId());
        // A negative side margin of spacing / 3 (-25 px for 75) pulls the bar past its anchors on
        // both sides. The top gap is spacing * 12 / 30, which is 30 px.
        int progressSideMargin = -mediaSpacing / 3;
        progressParams.setMargins(progressSideMargin, mediaSpacing * 12 / 30, progressSideMargin, 0);
        this.container.addView(this.progressBar, progressParams);
        LayoutParams elapsedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        elapsedParams.addRule(BELOW, this.progressBar.getId());
        elapsedParams.addRule(ALIGN_START, this.albumCover.getId());
        this.container.addView(this.elapsedText, elapsedParams);
        LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        durationParams.addRule(BELOW, this.progressBar.getId());
        durationParams.addRule(ALIGN_PARENT_END);
        this.container.addView(this.remainingText, durationParams);
        // The control row is pinned to the container's bottom, lifted by one spacing unit, and
        // starts at the artwork's edge.
        LayoutParams controlsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlsParams.setMargins(0, 0, 0, mediaSpacing);
        controlsParams.addRule(ALIGN_PARENT_BOTTOM);
        controlsParams.addRule(ALIGN_START, this.albumCover.getId());
        this.container.addView(this.controlRow, controlsParams);
        // The volume row fills the band between the time labels and the control row, anchored to
        // both by id.
        LayoutParams middleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(ALIGN_START, this.albumCover.getId());
        middleParams.addRule(BELOW, this.elapsedText.getId());
        middleParams.addRule(ABOVE, this.controlRow.getId());
        this.container.addView(this.topRow, middleParams);
    }

    /**
     * Arguments are the image resource, the view id and equal padding on all sides.
     */
    public final ImageView createImage(int i, int i2, int i3) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(i2);
        imageView.setImageResource(i);
        imageView.setPadding(i3, i3, i3, i3);
        return imageView;
    }


    /**
     * Arguments are the text, the view id, the size in sp and the color.
     */
    public final TextView createText(String str, int i, int i2, int i3) {
        TextView textView = new TextView(getContext());
        textView.setId(i);
        textView.setText(str);
        textView.setTextColor(i3);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i2);
        // Only the subtitle and artist lines (652, 653) scroll as a marquee. Android runs a
        // marquee only while the view is selected or focused.
        if (i == 652 || i == 653) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        // Single line, so long text does not wrap and push the rows below it.
        textView.setSingleLine();
        return textView;
    }

    /**
     * i is in the same unit as playback.duration. For example, a duration of 200 with i = 45 shows
     * 45 as elapsed and "-" plus 155 as remaining.
     */
    public void updateProgress(int i) {
        if (this.playback != null) {
            this.progressBar.setProgress(i);
            this.elapsedText.setText(AppUtils.formatDuration(i));
            this.remainingText.setText("-" + AppUtils.formatDuration(this.playback.duration - i));
        }
    }

    public void onClick(View view) {
        ControlCallback callback = (ControlCallback) this.control;
        // 658 toggles play, 659 goes back and 660 goes forward. Any other id, such as the
        // container's, does nothing.
        switch (view.getId()) {
            case 658:
                callback.togglePlayback();
                return;
            case 659:
                callback.previousTrack();
                return;
            case 660:
                callback.nextTrack();
                return;
            default:
                return;
        }
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Only user drags act. setProgress from updateProgress or setVolume also calls this
        // listener with fromUser false, so those updates never loop back into seeking or the
        // volume callback.
        if (z) {
            if (seekBar == this.volumeBar) {
                ((ControlCallback) this.control).setVolume(i, AudioManager.STREAM_MUSIC, seekBar);
                return;
            }
            ControlCallback callback = (ControlCallback) this.control;
            // Seeks the player held by the callback's service. If no player exists, the labels
            // still update below.
            MediaPlayer mediaPlayer = callback.service.musicPlayer.player;
            if (mediaPlayer != null) {
                // progress is kept in seconds
                mediaPlayer.seekTo(i * 1000);
            }
            updateProgress(i);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setItfControl(OverlayListener iTFControl) {
        this.control = iTFControl;
    }

    /**
     * Sets the bar only. fromUser is false, so no volume callback fires.
     */
    public void setVolume(int i) {
        this.volumeBar.setProgress(i);
    }
}
