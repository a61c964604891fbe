/*
 * Builds a full-screen overlay menu: a tinted, rotating background image with six panels stacked
 * above it in a RelativeLayout, where only the control panel starts visible and the others start
 * GONE. Later-added children draw over earlier ones, so each panel covers the background. The
 * background image follows the "background" shared preference, and wallpaper decoding runs on a
 * worker thread before the result is posted back to the view. showControls switches from the
 * externally set contentView back to the control panel, and setItfControl hands one listener to
 * five of the panels.
 */
package app.touch.menu;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telneren.creations.assistivetouch.R;

import java.io.IOException;

import app.controlcenter.panel.BrightnessPanel;
import app.controlcenter.panel.ControlCenterPanel;
import app.controlcenter.panel.MediaPanel;
import app.controlcenter.panel.TimeoutPanel;
import app.controlcenter.panel.ToggleGridView;
import app.touch.view.OverlayListener;
import app.touch.view.RotatingBitmapView;

/**
 * Clicks on this view itself, outside any child that consumes them, return to the control panel
 * through onClick.
 */
public class AssistMenuView extends RelativeLayout implements ControlPanel.ControlResult,View.OnClickListener{
    //background
    public RotatingBitmapView mBackground;
    //tabs
    public ControlPanel mControlPane;
    public ToggleGridView mConnectionPane;
    public MediaPanel mMusicPane;
    public TimeoutPanel mTimeoutPane;
    public BrightnessPanel mBrightnessPane;
    public ControlCenterPanel mVolumePane;

    public AssistMenuView(Context context) {
        super(context);
        setOnClickListener(this);
        mBackground = new RotatingBitmapView(getContext());
        // The ARGB value has alpha 0x70 (112 of 255, about 44 percent), so a translucent black
        // tint shows even when no bitmap is set.
        mBackground.setBackgroundColor(Color.parseColor("#70000000"));
        addView(mBackground,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // This must follow the creation of mBackground, because every branch of applyBackground
        // writes to it.
        applyBackground();

        mControlPane =new ControlPanel(getContext());mControlPane.setControlResult(this);
        addView(mControlPane,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mConnectionPane = new ToggleGridView(getContext());mConnectionPane.setVisibility(GONE);
        addView(mConnectionPane,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mMusicPane=new MediaPanel(getContext());mMusicPane.setVisibility(GONE);
        addView(mMusicPane,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mTimeoutPane =new TimeoutPanel(getContext());mTimeoutPane.setVisibility(GONE);
        addView(mTimeoutPane,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mBrightnessPane = new BrightnessPanel(getContext());mBrightnessPane.setVisibility(GONE);
        addView(mBrightnessPane,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mVolumePane = new ControlCenterPanel(getContext());mVolumePane.setVisibility(GONE);
        addView(mVolumePane,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        layoutChildren();
    }

    /**
     * Only showing fades the background in. Hiding leaves its alpha unchanged and passes false to
     * the control pane.
     */
    public void setPanelShown(final boolean shown) {

        showControls();

        if (shown)
            this.mBackground.animate().alpha(1f).setListener(null);

        mControlPane.setPanelVisible(shown);
    }

    public void setBackgroundShown(boolean shown){
        if (shown){
            this.mBackground.animate().alpha(1f).setListener(null);
        }else {
            this.mBackground.animate().alpha(0f).setListener(null);
        }
    }


    /**
     * Rebuilds every panel except the timeout pane and forces the background into portrait mode.
     */
    public void layoutChildren() {
        showControls();
        mBackground.setPortrait(true);
        mControlPane.reBuildPanel();
        mConnectionPane.layoutTiles();
        mMusicPane.rebuildUI();
        mBrightnessPane.layoutChildren();
        mVolumePane.layoutTiles();
    }




    /**
     * Only acts while the control pane is GONE; contentView must be set by then, or its calls
     * below throw. In the constructor the pane is still VISIBLE, so layoutChildren's call does
     * nothing.
     */
    public final void showControls() {
        if (mControlPane.getVisibility() == View.GONE) {
            mControlPane.setVisibility(View.VISIBLE);
            mControlPane.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            this.contentView.setVisibility(View.GONE);
            this.contentView.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        }
    }

    public void applyBackground() {
        // Stored values map as follows: 0 means no image, 1 or 2 means the bundled drawable, and
        // any other value means the system wallpaper. An unset preference reads as 2, the bundled
        // image.
        int back = getContext().getSharedPreferences("preference", Context.MODE_PRIVATE).getInt("background",2);
        switch (back){
            case 0:
            mBackground.setBitmap(null);
            break;
            case 1:
            case 2:
            mBackground.setBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.im_bg));
            break;
            default:
            // For example, a stored 3 reaches this branch. The wallpaper file is read off the UI
            // thread, and the result is applied later, so the background briefly shows only the
            // tint.
            new Thread(new Runnable(){
                @Override
                public void run(){
                    Bitmap bitmap = null;
                    // A live or built-in wallpaper has no file: the panel then shows no image.
                    try (ParcelFileDescriptor file = WallpaperManager.getInstance(getContext()).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                        if (file != null) bitmap = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The lambda-free inner class can capture only a final or effectively final
                    // local, and bitmap is reassigned above.
                    final Bitmap wallpaper = bitmap;
                    // The post moves the setBitmap call onto the thread that owns this view,
                    // because views may only be changed there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mBackground.setBitmap(wallpaper);
                        }
                    });
                }
            }).start();
        }

    }

    public BrightnessPanel getBrightnessPanel() {
        return mBrightnessPane;
    }

    public ToggleGridView getConnectionPanel() {
        return mConnectionPane;
    }

    public MediaPanel getMusicPanel() {
        return mMusicPane;
    }

    public ControlPanel getControlPanel() {
        return mControlPane;
    }

    /**
     * This is the view that showControls hides. It must be assigned from outside before
     * showControls can act.
     */
    public View contentView;

    @Override
    public void onClick(View view) {
        // Tapping the menu backdrop leaves whatever contentView shows and returns to the controls.
        showControls();
    }



    public void  setAm(AudioManager am) {
        this.audioManager = am;
    }

    public AudioManager audioManager;

    /**
     * The same listener goes to five panels. The timeout pane does not receive it here.
     */
    public void setItfControl(OverlayListener itfControl) {
        mControlPane.setItfControl(itfControl);
        mConnectionPane.setItfControl(itfControl);
        mMusicPane.setItfControl(itfControl);
        mBrightnessPane.setItfControl(itfControl);
        mVolumePane.setItfControl(itfControl);
    }

}
