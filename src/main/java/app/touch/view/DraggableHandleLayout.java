/*
 * A rounded, coloured handle strip that opens the control center overlay with a swipe. In move
 * mode it instead reports a position along its edge to the service's onPanelSlide and saves it.
 * setStartResult must supply the controller before any touch or configuration change, since both
 * cast it to ServiceM and reach into its controlCenter. loc, set through setLoc, picks the axis: 0
 * measures swipes on Y and moves on X, and any other value does the reverse. When the device turns
 * to landscape, it also rebuilds the layout of five control-center panes from sizes derived from
 * the screen, and it notifies the service after either orientation.
 */
package app.touch.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.touch.menu.AssistMenuView;
import app.touch.menu.ControlPanel;
import app.overlay.tiles.TileLayoutBuilder;
import app.controlcenter.panel.BrightnessPanel;
import app.controlcenter.panel.MediaPanel;
import app.controlcenter.panel.ControlCenterPanel;
import app.controlcenter.panel.ToggleGridView;
import app.display.DisplayUtil;
import app.util.AppUtils;

import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

public class DraggableHandleLayout extends RelativeLayout {

    /**
     * Edge selector set by setLoc; the touch handling only tests for 0, so 1, 2 or any other value
     * are all handled as a side edge.
     */
    public int loc;

    /**
     * True while in move mode, set by setMove; every touch case branches on it between swiping the
     * panel and repositioning.
     */
    public boolean moving;



    /**
     * Field initializers run after super(context) returns, so getContext() is already valid here.
     * Because it fills the layout, this view carries the visible rounded background, and the
     * padding from setLoc insets it.
     */
    public View touchArea = new View(getContext());

    /**
     * Must be a ServiceM: every use casts it, so any other Controller implementation, or null,
     * fails on the first touch or configuration change.
     */
    public Controller controller;

    /**
     * Coordinate of the last ACTION_DOWN; in swipe mode, move and release distances are measured
     * from it.
     */
    public int touchStart;

    public DraggableHandleLayout(Context context) {
        super(context);
        styleBackground(AppUtils.getColor(getContext()));
        // MATCH_PARENT makes the touch strip cover the whole layout except its padding.
        addView(touchArea, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void styleBackground(int color){
        // The eight radii are four corners, each with an x and a y radius of 10 px; the null inset
        // and inner rectangle give a solid shape with no hole.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[] {10, 10, 10, 10, 10, 10, 10, 10}, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        touchArea.setBackground(shapeDrawable);
    }

    public int getLoc(){
        return loc;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Anything other than landscape, including an undefined orientation, is treated as
        // portrait.
        boolean portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        ServiceM service = (ServiceM) controller;
        if (portrait) {
            // Portrait hands off to the control center's own layout routine; only landscape is
            // rebuilt in this method.
            service.controlCenter.layoutChildren();
        } else {
            AssistMenuView controlCenter = service.controlCenter;
            // Controls are shown and the background is told it is no longer portrait before any
            // pane is rebuilt.
            controlCenter.showControls();
            controlCenter.mBackground.setPortrait(false);

            // Main tile grid, rebuilt only when it still has the portrait arrangement
            ControlPanel grid = controlCenter.mControlPane;
            // The flag is cleared here, so a later landscape change skips the grid, while the four
            // panes below are rebuilt on every landscape change.
            if (grid.portrait) {
                grid.portrait = false;
                // Each child still has this parent; re-adding it without removing it first would
                // throw IllegalStateException.
                grid.removeAllViews();
                // Sizes scale from the smaller of the first screen dimension and half the second.
                // With 1080 and 2340: gridMin 1080, tileSize (int) 199.8 = 199, gridSpacing 43,
                // and below largeSize 442 and tallHeight 441, so tall tiles line up with the large
                // squares.
                int gridMin = Math.min(AppUtils.getScreenSize(grid.getContext())[0], AppUtils.getScreenSize(grid.getContext())[1] / 2);
                int tileSize = (int) (gridMin * 18.5 / 100);
                int gridSpacing = gridMin * 4 / 100;
                // An invisible spacer column, gridSpacing wide, at the horizontal centre; the
                // large tiles sit on its start side and the tall and small tiles on its end side.
                View centerView = new View(grid.getContext());
                // Relative rules refer to views by id, and a new View has none, so one is set.
                centerView.setId(1);
                LayoutParams centerParams = new LayoutParams(gridSpacing, LayoutParams.MATCH_PARENT);
                centerParams.addRule(CENTER_HORIZONTAL);
                grid.addView(centerView, centerParams);
                LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, gridSpacing * 3 / 2);
                headerParams.setMargins(0, gridSpacing * 2, 0, gridSpacing);
                headerParams.addRule(CENTER_HORIZONTAL);
                // RelativeLayout resolves rules by id when it measures, so network and nightMode
                // can be referenced before they are added. The header then spans the whole tile
                // block.
                headerParams.addRule(ALIGN_START, grid.network.getId());
                headerParams.addRule(ALIGN_END, grid.nightMode.getId());
                grid.addView(grid.time, headerParams);
                int largeSize = gridMin * 41 / 100;
                // music sits right against the spacer, and network sits to its start with a
                // gapSpacing end margin.
                LayoutParams largeRightParams = new LayoutParams(largeSize, largeSize);
                largeRightParams.addRule(START_OF, centerView.getId());
                largeRightParams.addRule(BELOW, grid.time.getId());
                grid.addView(grid.music, largeRightParams);
                LayoutParams largeLeftParams = new LayoutParams(largeSize, largeSize);
                largeLeftParams.setMargins(0, 0, gridSpacing, 0);
                largeLeftParams.addRule(START_OF, grid.music.getId());
                largeLeftParams.addRule(BELOW, grid.time.getId());
                grid.addView(grid.network, largeLeftParams);
                // Tall tiles are one tile wide and as high as two small tiles plus the gap between
                // them.
                int tallHeight = tileSize * 2 + gridSpacing;
                LayoutParams tallFirstParams = new LayoutParams(tileSize, tallHeight);
                tallFirstParams.addRule(END_OF, centerView.getId());
                tallFirstParams.addRule(BELOW, grid.time.getId());
                tallFirstParams.setMargins(0, 0, gridSpacing, 0);
                grid.addView(grid.brightness, tallFirstParams);
                LayoutParams tallSecondParams = new LayoutParams(tileSize, tallHeight);
                tallSecondParams.setMargins(0, 0, gridSpacing, gridSpacing);
                tallSecondParams.addRule(END_OF, grid.brightness.getId());
                tallSecondParams.addRule(BELOW, grid.time.getId());
                grid.addView(grid.volume, tallSecondParams);
                LayoutParams smallFirstParams = new LayoutParams(tileSize, tileSize);
                smallFirstParams.addRule(END_OF, grid.volume.getId());
                smallFirstParams.addRule(BELOW, grid.time.getId());
                smallFirstParams.setMargins(0, 0, gridSpacing, gridSpacing);
                grid.addView(grid.lock, smallFirstParams);
                LayoutParams smallSecondParams = new LayoutParams(tileSize, tileSize);
                smallSecondParams.addRule(END_OF, grid.lock.getId());
                smallSecondParams.addRule(BELOW, grid.time.getId());
                grid.addView(grid.nightMode, smallSecondParams);
                // timeout starts under lock and is largeSize wide, so it spans under lock, the gap
                // and nightMode.
                LayoutParams wideParams = new LayoutParams(largeSize, tileSize);
                wideParams.addRule(ALIGN_START, grid.lock.getId());
                wideParams.addRule(BELOW, grid.lock.getId());
                grid.addView(grid.timeout, wideParams);
                TileLayoutBuilder tileController = grid.arr;
                // The controller is built once; later rebuilds keep it and call rebuild(false).
                if (tileController == null) {
                    grid.arr = new TileLayoutBuilder(grid);
                } else {
                    tileController.rebuild(false);
                }
            }

            // Toggle buttons, two rows of three around a centered anchor
            ToggleGridView toggles = controlCenter.mConnectionPane;
            // Same base as the grid; with 1080 and 2340, togglePadding is 75 and toggleSize is
            // 399.
            int toggleMin = Math.min(AppUtils.getScreenSize(toggles.getContext())[0], AppUtils.getScreenSize(toggles.getContext())[1] / 2);
            int togglePadding = toggleMin * 7 / 100;
            int toggleSize = toggleMin * 37 / 100;
            toggles.removeAllViews();
            toggles.airToggle.setPadding(0, 0, 0, 0);
            toggles.dataToggle.setPadding(0, 0, 0, 0);
            toggles.syncToggle.setPadding(0, 0, 0, 0);
            toggles.hotspotToggle.setPadding(0, 0, 0, 0);
            toggles.setPadding(0, togglePadding, 0, togglePadding);
            // toggleMin*4/100 is divided before doubling: with a 1080 base this is 399*3 + 43*2 =
            // 1283.
            LayoutParams backdropParams = new LayoutParams(toggleSize * 3 + toggleMin * 4 / 100 * 2, LayoutParams.MATCH_PARENT);
            backdropParams.addRule(CENTER_HORIZONTAL);
            toggles.addView(toggles.background, backdropParams);
            // A 1 px anchor at the exact centre splits the pane into a top row ABOVE it and a
            // bottom row BELOW it. Each toggle's MATCH_PARENT height is then limited by that rule
            // to its half.
            View toggleAnchor = new View(toggles.getContext());
            toggleAnchor.setId(980);
            LayoutParams toggleAnchorParams = new LayoutParams(1, 1);
            toggleAnchorParams.addRule(CENTER_IN_PARENT);
            toggles.addView(toggleAnchor, toggleAnchorParams);
            LayoutParams topCenterParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            topCenterParams.addRule(CENTER_HORIZONTAL);
            topCenterParams.addRule(ABOVE, toggleAnchor.getId());
            toggles.addView(toggles.dataToggle, topCenterParams);
            // Side toggles are placed relative to their row's centre toggle, so that toggle must
            // keep a valid id.
            LayoutParams topLeftParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            topLeftParams.addRule(ABOVE, toggleAnchor.getId());
            topLeftParams.addRule(START_OF, toggles.dataToggle.getId());
            toggles.addView(toggles.airToggle, topLeftParams);
            LayoutParams topRightParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            topRightParams.addRule(ABOVE, toggleAnchor.getId());
            topRightParams.addRule(END_OF, toggles.dataToggle.getId());
            toggles.addView(toggles.wifiToggle, topRightParams);
            LayoutParams bottomCenterParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            bottomCenterParams.addRule(CENTER_HORIZONTAL);
            bottomCenterParams.addRule(BELOW, toggleAnchor.getId());
            toggles.addView(toggles.syncToggle, bottomCenterParams);
            LayoutParams bottomLeftParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            bottomLeftParams.addRule(BELOW, toggleAnchor.getId());
            bottomLeftParams.addRule(START_OF, toggles.syncToggle.getId());
            toggles.addView(toggles.bluetoothToggle, bottomLeftParams);
            LayoutParams bottomRightParams = new LayoutParams(toggleSize, LayoutParams.MATCH_PARENT);
            bottomRightParams.addRule(BELOW, toggleAnchor.getId());
            bottomRightParams.addRule(END_OF, toggles.syncToggle.getId());
            toggles.addView(toggles.hotspotToggle, bottomRightParams);

            // Media panel
            MediaPanel media = controlCenter.mMusicPane;
            // The container is emptied and also detached from media, so both it and its children
            // can be re-added below without still having a parent.
            media.container.removeAllViews();
            media.removeAllViews();
            // With a 1080 base: mediaSpacing 75, container width 2160 − 450 = 1710, artwork 1080 −
            // 375 = 705 square.
            int mediaMin = Math.min(AppUtils.getScreenSize(media.getContext())[0], AppUtils.getScreenSize(media.getContext())[1] / 2);
            int mediaSpacing = mediaMin * 7 / 100;
            media.container.setPadding(0, 0, mediaSpacing, 0);
            LayoutParams containerParams = new LayoutParams(mediaMin * 2 - mediaSpacing * 6, LayoutParams.MATCH_PARENT);
            containerParams.addRule(CENTER_HORIZONTAL);
            media.addView(media.container, containerParams);
            int artworkSize = mediaMin - mediaSpacing * 5;
            LayoutParams artworkParams = new LayoutParams(artworkSize, artworkSize);
            artworkParams.addRule(CENTER_VERTICAL);
            artworkParams.setMargins(mediaSpacing, 0, mediaSpacing, 0);
            media.container.addView(media.albumCover, artworkParams);
            LayoutParams appIconParams = new LayoutParams(mediaSpacing, mediaSpacing);
            appIconParams.addRule(ALIGN_BOTTOM, media.albumCover.getId());
            appIconParams.addRule(ALIGN_END, media.albumCover.getId());
            // With spacing 75, the icon is 75 px square and inset 25 px inside the artwork's
            // bottom-end corner.
            int appIconMargin = mediaSpacing / 3;
            appIconParams.setMargins(appIconMargin, appIconMargin, appIconMargin, appIconMargin);
            media.container.addView(media.mediumIcon, appIconParams);
            // The text column starts at the artwork's end: titleText sits above the artwork's top
            // edge, with subtitleText and artistText stacked under it.
            LayoutParams topLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            topLabelParams.addRule(END_OF, media.albumCover.getId());
            topLabelParams.addRule(ABOVE, media.albumCover.getId());
            media.container.addView(media.titleText, topLabelParams);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.addRule(END_OF, media.albumCover.getId());
            titleParams.addRule(BELOW, media.titleText.getId());
            media.container.addView(media.subtitleText, titleParams);
            LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subtitleParams.addRule(END_OF, media.albumCover.getId());
            subtitleParams.addRule(BELOW, media.subtitleText.getId());
            media.container.addView(media.artistText, subtitleParams);
            LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            progressParams.addRule(ALIGN_START, media.subtitleText.getId());
            progressParams.addRule(BELOW, media.artistText.getId());
            // Unary minus applies before division, and Java truncates toward zero: −75/3 = −25, so
            // the bar reaches 25 px past the column on each side. Its top margin is 75*12/30 = 30.
            int progressSideMargin = -mediaSpacing / 3;
            progressParams.setMargins(progressSideMargin, mediaSpacing * 12 / 30, progressSideMargin, 0);
            media.container.addView(media.progressBar, progressParams);
            LayoutParams elapsedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            elapsedParams.addRule(BELOW, media.progressBar.getId());
            elapsedParams.addRule(ALIGN_START, media.subtitleText.getId());
            media.container.addView(media.elapsedText, elapsedParams);
            LayoutParams durationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            durationParams.addRule(BELOW, media.progressBar.getId());
            // remainingText is pinned to the container's end, opposite elapsedText.
            durationParams.addRule(ALIGN_PARENT_END);
            media.container.addView(media.remainingText, durationParams);
            LayoutParams controlsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            controlsParams.setMargins(0, 0, 0, mediaSpacing);
            controlsParams.addRule(ALIGN_PARENT_BOTTOM);
            controlsParams.addRule(ALIGN_START, media.subtitleText.getId());
            media.container.addView(media.controlRow, controlsParams);
            // topRow fills the space between elapsedText and controlRow, which is pinned to the
            // container bottom with a mediaSpacing margin.
            LayoutParams middleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            middleParams.addRule(ALIGN_START, media.subtitleText.getId());
            middleParams.addRule(BELOW, media.elapsedText.getId());
            middleParams.addRule(ABOVE, media.controlRow.getId());
            media.container.addView(media.topRow, middleParams);

            // Brightness panel
            BrightnessPanel brightness = controlCenter.mBrightnessPane;
            // With a 1080 base: sliderMargin 108, sliderWidth 388, slider height 1036, and an icon
            // 194 square.
            int brightnessMin = Math.min(AppUtils.getScreenSize(brightness.getContext())[0], AppUtils.getScreenSize(brightness.getContext())[1] / 2);
            int sliderMargin = brightnessMin * 10 / 100;
            int sliderWidth = brightnessMin * 36 / 100;
            brightness.removeAllViews();
            LayoutParams sliderParams = new LayoutParams(sliderWidth, brightnessMin * 96 / 100);
            sliderParams.addRule(CENTER_IN_PARENT);
            sliderParams.setMargins(sliderMargin, 0, sliderMargin, 0);
            brightness.addView(brightness.slider, sliderParams);
            int iconSize = sliderWidth / 2;
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconParams.addRule(CENTER_VERTICAL);
            // The icon goes to the slider's start and autoToggle to its end, both vertically
            // centred, so the slider stays in the middle.
            iconParams.addRule(START_OF, brightness.slider.getId());
            brightness.addView(brightness.icon, iconParams);
            LayoutParams labelParams = new LayoutParams(sliderWidth, LayoutParams.WRAP_CONTENT);
            labelParams.addRule(CENTER_VERTICAL);
            labelParams.addRule(END_OF, brightness.slider.getId());
            brightness.addView(brightness.autoToggle, labelParams);

            // Shortcut tiles, three on each side of a centered anchor, each with a label below
            ControlCenterPanel shortcuts = controlCenter.mVolumePane;
            // Removing first lets the same tiles and labels be added again on each landscape
            // change.
            shortcuts.removeAllViews();
            // With a 1080 base: tileWidth 216, tileHeight 216*96/36 = 576, tileGap 86,
            // tileBottomMargin 28.
            int shortcutMin = Math.min(AppUtils.getScreenSize(shortcuts.getContext())[0], AppUtils.getScreenSize(shortcuts.getContext())[1] / 2);
            int tileWidth = shortcutMin * 20 / 100;
            int tileHeight = tileWidth * 96 / 36;
            int tileGap = shortcutMin * 8 / 100;
            // The tileGap-square anchor at the centre sets the gap between the two inner tiles,
            // which sit right against it.
            View shortcutAnchor = new View(shortcuts.getContext());
            shortcutAnchor.setId(226);
            LayoutParams shortcutAnchorParams = new LayoutParams(tileGap, tileGap);
            shortcutAnchorParams.addRule(CENTER_IN_PARENT);
            shortcuts.addView(shortcutAnchor, shortcutAnchorParams);
            LayoutParams innerLeftParams = new LayoutParams(tileWidth, tileHeight);
            innerLeftParams.addRule(CENTER_VERTICAL);
            innerLeftParams.addRule(START_OF, shortcutAnchor.getId());
            int tileBottomMargin = tileGap / 3;
            innerLeftParams.setMargins(0, 0, 0, tileBottomMargin);
            shortcuts.addView(shortcuts.ringTile, innerLeftParams);
            LayoutParams leftParams = new LayoutParams(tileWidth, tileHeight);
            leftParams.addRule(CENTER_VERTICAL);
            leftParams.addRule(START_OF, shortcuts.ringTile.getId());
            // Each outer tile chains off its neighbour with a tileGap end margin; the right side
            // mirrors this with start margins.
            leftParams.setMargins(0, 0, tileGap, tileBottomMargin);
            shortcuts.addView(shortcuts.systemTile, leftParams);
            LayoutParams farLeftParams = new LayoutParams(tileWidth, tileHeight);
            farLeftParams.addRule(CENTER_VERTICAL);
            farLeftParams.addRule(START_OF, shortcuts.systemTile.getId());
            farLeftParams.setMargins(0, 0, tileGap, tileBottomMargin);
            shortcuts.addView(shortcuts.callTile, farLeftParams);
            LayoutParams innerRightParams = new LayoutParams(tileWidth, tileHeight);
            innerRightParams.addRule(CENTER_VERTICAL);
            innerRightParams.addRule(END_OF, shortcutAnchor.getId());
            innerRightParams.setMargins(0, 0, 0, tileBottomMargin);
            shortcuts.addView(shortcuts.musicTile, innerRightParams);
            LayoutParams rightParams = new LayoutParams(tileWidth, tileHeight);
            rightParams.addRule(CENTER_VERTICAL);
            rightParams.addRule(END_OF, shortcuts.musicTile.getId());
            rightParams.setMargins(tileGap, 0, 0, tileBottomMargin);
            shortcuts.addView(shortcuts.alarmTile, rightParams);
            LayoutParams farRightParams = new LayoutParams(tileWidth, tileHeight);
            farRightParams.addRule(CENTER_VERTICAL);
            farRightParams.addRule(END_OF, shortcuts.alarmTile.getId());
            farRightParams.setMargins(tileGap, 0, 0, tileBottomMargin);
            shortcuts.addView(shortcuts.notificationTile, farRightParams);
            // Each label matches its tile's width and sits below it, aligned to the tile's start.
            LayoutParams farLeftLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            farLeftLabelParams.addRule(BELOW, shortcuts.callTile.getId());
            farLeftLabelParams.addRule(ALIGN_START, shortcuts.callTile.getId());
            shortcuts.addView(shortcuts.callText, farLeftLabelParams);
            LayoutParams leftLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            leftLabelParams.addRule(BELOW, shortcuts.systemTile.getId());
            leftLabelParams.addRule(ALIGN_START, shortcuts.systemTile.getId());
            shortcuts.addView(shortcuts.systemText, leftLabelParams);
            LayoutParams innerLeftLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            innerLeftLabelParams.addRule(BELOW, shortcuts.ringTile.getId());
            innerLeftLabelParams.addRule(ALIGN_START, shortcuts.ringTile.getId());
            shortcuts.addView(shortcuts.ringText, innerLeftLabelParams);
            LayoutParams innerRightLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            innerRightLabelParams.addRule(BELOW, shortcuts.musicTile.getId());
            innerRightLabelParams.addRule(ALIGN_START, shortcuts.musicTile.getId());
            shortcuts.addView(shortcuts.musicText, innerRightLabelParams);
            LayoutParams rightLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            rightLabelParams.addRule(BELOW, shortcuts.alarmTile.getId());
            rightLabelParams.addRule(ALIGN_START, shortcuts.alarmTile.getId());
            shortcuts.addView(shortcuts.alarmText, rightLabelParams);
            LayoutParams farRightLabelParams = new LayoutParams(tileWidth, LayoutParams.WRAP_CONTENT);
            farRightLabelParams.addRule(BELOW, shortcuts.notificationTile.getId());
            farRightLabelParams.addRule(ALIGN_START, shortcuts.notificationTile.getId());
            shortcuts.addView(shortcuts.notificationText, farRightLabelParams);
        }
        // Runs for both orientations, after any landscape rebuild.
        service.onLayoutChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction() keeps pointer-index bits, so secondary pointers match no case. They are
        // still consumed.
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN :
                // Swipe mode: the first touch readies and shows the overlay before the distance is
                // tracked.
                if(!moving) {
                    ServiceM service = (ServiceM) controller;
                    // The control center is prepared before it can be added to the window.
                    service.prepareControlCenter();
                    // The static flag stops the overlay from being added to the window manager a
                    // second time; it is set just before addView.
                    if (!ServiceM.overlayShowing) {
                        // Hides the status and navigation bars with a stable full-screen layout
                        // while the overlay is first shown.
                        service.controlCenter.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        ServiceM.overlayShowing = true;
                        ServiceM.windowManager.addView(service.controlCenter, service.fullParams);
                    }

                    // Vibration defaults to on when the key has never been saved.
                    if(service.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("vibration", true))
                        AppUtils.vibrateShort((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE));
                    // The top handle (loc 0) measures the swipe vertically, and the side handles
                    // measure it horizontally.
                    if (loc == 0) {
                        touchStart = (int) e.getY();
                    } else {
                        touchStart = (int) e.getX();
                    }
                } else{
                    // In move mode the axis runs along the edge instead.
                    if(loc == 0)
                        touchStart = (int) e.getX();
                    else  touchStart = (int) e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!moving){
                    int offset;
                    // Opens only past 80 px of travel in either direction. Start Y 10 and release
                    // at 120 gives 110, so the panel is shown; release at 60 gives 50, so it is
                    // hidden.
                    if(loc == 0){
                        offset = (int) Math.abs(touchStart - e.getY());
                    } else {
                        offset = (int) Math.abs(touchStart - e.getX());
                    }
                    ((ServiceM) controller).controlCenter.setPanelShown(offset>80);
                }
                else{
                    int newpos;
                    // Raw screen coordinate minus half the screen gives an offset from the centre:
                    // rawX 700 on a 1080-wide screen gives 160, and points left of centre are
                    // negative.
                    if(loc == 0)
                        newpos =(int)e.getRawX() - getResources().getDisplayMetrics().widthPixels/2;
                    else
                        newpos = (int)e.getRawY() - getResources().getDisplayMetrics().heightPixels/2;
                    ((ServiceM) controller).onPanelSlide(newpos);
                    // The final offset is stored under "vt" with apply(), which writes in the
                    // background.
                    SharedPreferences prefs = getContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
                    prefs.edit().putInt("vt", newpos).apply();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!moving) {
                    // Each move passes the current absolute distance from touchStart to
                    // onPanelSlide.
                    if(loc == 0)
                        ((ServiceM) controller).onPanelSlide((int) Math.abs(touchStart - e.getY()));
                    else ((ServiceM) controller).onPanelSlide((int) Math.abs(touchStart - e.getX()));
                }
                else{
                    // Passes the same centre-relative offset as the release does, but without
                    // saving it.
                    if (loc == 0) {
                        ((ServiceM) controller).onPanelSlide((int) e.getRawX() - getResources().getDisplayMetrics().widthPixels / 2);
                    } else ((ServiceM) controller).onPanelSlide((int) e.getRawY() - getResources().getDisplayMetrics().heightPixels / 2);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled swipe closes the panel, as a short one does on release.
                if(!moving)
                    ((ServiceM) controller).controlCenter.setPanelShown(false);
                break;
        }
        // Returning true for every event keeps this view as the target for the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }

    // loc 0, 1 and 2 pad the top, right and left side respectively
    public void setLoc(int loc) {
        // Other values store loc but leave the padding as it was; the 8 dp padding insets
        // touchArea on the chosen edge.
        this.loc = loc;
        if(loc == 0)
            setPadding(0,DisplayUtil.dpToPx(getContext(),8), 0, 0);
        else if(loc == 1)
            setPadding(0,0,DisplayUtil.dpToPx(getContext(),8), 0);
        else if(loc == 2)
            setPadding(DisplayUtil.dpToPx(getContext(),8),0,0,0);
    }

    public void setMove(boolean b) {
        // Only flips the mode; a gesture in progress switches branch at its next event.
        moving = b;
    }


    public void setStartResult(Controller c){
        controller = c;
    }

    /**
     * Has no methods; this class uses it only by casting it to ServiceM.
     */
    public interface Controller {
    }
}
