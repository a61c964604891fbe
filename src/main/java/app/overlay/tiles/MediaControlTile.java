/*
 * A media tile with a title, an artist line, and previous, play and next buttons on a black
 * background. Every size is a multiple of the hori dimension, and the side buttons are placed by
 * rules on the play button's id 802. setPlaybackState switches the play icon and dims the side
 * buttons, and the constructor calls it once so the tile starts in its inactive look. The inner
 * MediaButton repeats BaseTile's tap and long-press timing but reports through the outer tile's
 * listener and vibrator.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

import app.util.AppUtils;

public class MediaControlTile extends BaseTile {

    public final TextView titleView;
    public final TextView artistView;
    public final MediaButton playButton;
    public final MediaButton nextButton;
    public final MediaButton prevButton;

    @SuppressLint("ResourceType")
    public MediaControlTile(Context context) {
        super(context);

        setBackgroundResource(R.drawable.bg_black);

        // Example: overlaySize 30 gives buttonPadding 10, a 105 by 90 play button with padding 15
        // placed 180 below the top, and 90 by 90 side buttons.
        int overlaySize = (int) context.getResources().getDimension(R.dimen.hori);
        int buttonPadding = overlaySize / 3;

        // Main Play button
        playButton = new MediaButton(getContext());
        playButton.setImageResource(R.drawable.ic_play);
        playButton.setPadding(overlaySize / 2, overlaySize / 2,
                overlaySize / 2, overlaySize / 2);
        playButton.setId(802); // Play ID
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
                overlaySize * 7 / 2,
                overlaySize * 3
        );
        playParams.setMargins(0, overlaySize * 12 / 2, 0, 0);
        playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(playButton, playParams);

        // Next button
        nextButton = new MediaButton(getContext());
        nextButton.setImageResource(R.drawable.ic_next_new);
        nextButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        nextButton.setId(803); // Next ID
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
                overlaySize * 3,
                overlaySize * 3
        );
        // Next and previous sit on either side of play and copy its top, so the three buttons form
        // one row.
        nextParams.addRule(RelativeLayout.RIGHT_OF, 802); // Play ID
        nextParams.addRule(RelativeLayout.ALIGN_TOP, 802);
        addView(nextButton, nextParams);

        // Previous button
        prevButton = new MediaButton(getContext());
        prevButton.setImageResource(R.drawable.ic_pre_new);
        prevButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        prevButton.setId(804); // Previous ID
        RelativeLayout.LayoutParams preParams = new RelativeLayout.LayoutParams(
                overlaySize * 3,
                overlaySize * 3
        );
        preParams.addRule(RelativeLayout.LEFT_OF, 802);
        preParams.addRule(RelativeLayout.ALIGN_TOP, 802);
        addView(prevButton, preParams);

        // Title TextView
        titleView = new TextView(getContext());
        titleView.setId(801);
        titleView.setTextColor(Color.WHITE);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title starts 2 * overlaySize from the top, above the play button at 6 * overlaySize,
        // and keeps overlaySize clear on each side.
        titleParams.setMargins(overlaySize, overlaySize * 2, overlaySize, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, titleParams);

        // Artist / Composer TextView
        artistView = new TextView(getContext());
        artistView.setTextColor(getResources().getColor(R.color.tv_ar));
        artistView.setEllipsize(TextUtils.TruncateAt.END);
        artistView.setSingleLine();
        artistView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        artistView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams artistParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The artist line hangs below the title through id 801 and has no id of its own.
        artistParams.addRule(RelativeLayout.BELOW, 801);
        artistParams.setMargins(0, 0, 0, buttonPadding);
        artistParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        artistParams.setMargins(overlaySize, 0, overlaySize, 0);
        addView(artistView, artistParams);

        // Set default state
        setPlaybackState(false, false);
    }

    /**
     * Updates the play/pause icon and button state; resets the labels when inactive
     */
    public void setPlaybackState(boolean isActive, boolean isPlaying) {
        // When active, only the icon and the alpha change, and the title and artist keep whatever
        // text callers set.
        if (isActive) {

            // Update play/pause icon
            if (isPlaying) {
                playButton.setImageResource(R.drawable.ic_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_play);
            }

            // Enable buttons
            nextButton.setAlpha(1f);
            prevButton.setAlpha(1f);

        } else {
            titleView.setText("Music");
            artistView.setText("");
            playButton.setImageResource(R.drawable.ic_play);

            // Alpha 0.5 only dims the buttons, and they still take touches in this state.
            nextButton.setAlpha(0.5f);
            prevButton.setAlpha(0.5f);
        }
    }

    /**
     * Its listener, vibrator and playTouchAnimation resolve to the enclosing tile, since
     * MediaButton declares none of them. The handler, runnable and flags are its own, so each
     * button times its own press.
     */
    public class MediaButton extends androidx.appcompat.widget.AppCompatImageView {
        public final Handler handler = new Handler();
        public final Runnable longPressRunnable;
        public boolean longPressFired;
        public boolean holdPending;

        public MediaButton(Context context) {
            super(context, null);
            // As in BaseTile, the first run comes 100 ms after the press and the second 660 ms
            // after that, and the first run animates the whole tile rather than this button.
            longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (holdPending) {
                        holdPending = false;
                        playTouchAnimation();
                        handler.postDelayed(this, 660);
                    } else if (listener != null) {
                        // The long press reports the whole tile, not this button, so the listener
                        // cannot tell which button was held.
                        longPressFired = true;
                        // Notify the tile
                        listener.doActionLongClick(MediaControlTile.this);
                        // Provide feedback
                        AppUtils.vibrateShort(vibrator);
                    }
                }
            };
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                longPressFired = false;
                holdPending = true;
                handler.postDelayed(longPressRunnable, 100);
            } else if (action == MotionEvent.ACTION_UP) {
                if (!longPressFired) {
                    handler.removeCallbacks(longPressRunnable);
                }

                // Tap action
                if (!longPressFired && listener != null) {
                    // A tap passes the button itself, so the listener can tell play, next and
                    // previous apart by ids 802 to 804.
                    listener.doActionClick(this);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(longPressRunnable);
            }
            return true;
        }
    }
}
