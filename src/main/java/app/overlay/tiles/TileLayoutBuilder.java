/*
 * Fills a ControlPanel with shortcut tiles, one per entry loaded by AppUtils.loadAppList, placed
 * around an empty anchor view under the container's view with id 18. rebuild clears the previous
 * tiles and anchor, reloads the entries and adds new tiles whose ids are 4000 plus their index, so
 * a tile's id maps straight back to getEntry. Each tile reports taps to the container and uses its
 * vibrator. The flag passed to rebuild picks two rows of four or one row of eight, and the
 * constructor uses two rows.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import app.touch.menu.ControlPanel;
import app.model.ListEntry;
import app.util.AppUtils;

import java.util.ArrayList;

public class TileLayoutBuilder {

    public final ArrayList<ListEntry> entries = new ArrayList<>();
    public final ArrayList<AppIconTile> tiles = new ArrayList<>();
    public final ControlPanel container;
    /**
     * Set only when an entry's subtitle is "Screen Recording". It is reset to null at each
     * rebuild, and with several such entries it holds the last one.
     */
    public RecordTile screenRecordTile;

    public TileLayoutBuilder(ControlPanel panel) {
        this.container = panel;
        rebuild(true);
    }

    // Simple getter for one ListEntry
    public ListEntry getEntry(int item) {
        return entries.get(item);
    }

    @SuppressLint("ResourceType")
    public void rebuild(boolean applyAlign) {
        // Tiles and the anchor from an earlier call are taken out of the container first, so a
        // rebuild leaves no stale tiles or duplicate ids.
        for (AppIconTile old : tiles) {
            container.removeView(old);
        }
        View oldAnchor = container.findViewById(4100);
        if (oldAnchor != null) {
            container.removeView(oldAnchor);
        }
        screenRecordTile = null;
        tiles.clear();
        entries.clear();
        entries.addAll(AppUtils.loadAppList(container.getContext()));

        // Example: a screen of 1080 by 2400 gives panelSize 1080, tileSize 199 (1080 * 18.5 / 100
        // = 199.8, truncated) and gap 43.
        int panelSize = Math.min(
                AppUtils.getScreenSize(container.getContext())[0],
                AppUtils.getScreenSize(container.getContext())[1] / 2
        );
        int tileSize = (int) ((panelSize * 18.5) / 100d);
        int gap = (4 * panelSize) / 100;

        // Anchor view for positioning
        View anchor = new View(container.getContext());
        anchor.setId(4100);
        // The anchor is gap wide and tileSize + gap tall. Tiles at its sides line up with its top,
        // and a second row placed BELOW it ends up one gap under the first.
        RelativeLayout.LayoutParams pAnchor = new RelativeLayout.LayoutParams(gap, tileSize + gap);
        pAnchor.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pAnchor.addRule(RelativeLayout.BELOW, 18);
        container.addView(anchor, pAnchor);

        // Build tiles
        for (int i = 0; i < entries.size(); i++) {
            int scale = 8;
            // With applyAlign, tiles 0 to 3 keep scale 8 and tiles 4 to 7 get 9, so in the drag
            // reveal the second row moves further: at y 100, 90 against 80.
            if (applyAlign) scale += i / 4;

            AppIconTile tile;
            // Each entry's subtitle must be non-null, since equals is called on it. A Screen
            // Recording entry gets a RecordTile, which is an AppIconTile and takes no icon here.
            if (entries.get(i).subtitle.equals("Screen Recording")) {
                screenRecordTile = new RecordTile(container.getContext());
                screenRecordTile.setId(i + 4000);
                screenRecordTile.scale = scale;
                tile = screenRecordTile;
            } else {
                tile = new AppIconTile(container.getContext());
                tile.setId(i + 4000);
                tile.scale = scale;
            }

            tile.listener = container;
            tile.vibrator = container.vibrator;
            tiles.add(tile);

            if (!entries.get(i).subtitle.equals("Screen Recording")) {
                // The title, when present, picks the icon, and otherwise code does.
                if (entries.get(i).title == null)
                    tile.setImg(entries.get(i).code);
                else
                    tile.setImg(entries.get(i).title);
            }

            // Position
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tileSize, tileSize);

            // With applyAlign, the top row is 0, 1, anchor, 2, 3, one gap apart, and tiles 4 to 7
            // sit below it, each under the start of tile 0 to 3. Without it, one row runs 0, 1, 2,
            // 3, anchor, 4, 5, 6, 7. The rules name neighbours by id, so tile 0 is placed against
            // tile 1 (4001).
            switch (i) {
                case 0:
                    params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                    params.addRule(RelativeLayout.START_OF, 4001);
                    params.setMargins(0, 0, gap, 0);
                    break;
                case 1:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.START_OF, anchor.getId());
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.START_OF, 4002);
                        params.setMargins(0, 0, gap, 0);
                    }
                    break;
                case 2:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, anchor.getId());
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.START_OF, 4003);
                        params.setMargins(0, 0, gap, 0);
                    }
                    break;
                case 3:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, 4002);
                        params.setMargins(gap, 0, 0, 0);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.START_OF, anchor.getId());
                    }
                    break;
                case 4:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.BELOW, anchor.getId());
                        params.addRule(RelativeLayout.ALIGN_START, 4000);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, anchor.getId());
                    }
                    break;
                case 5:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.BELOW, anchor.getId());
                        params.addRule(RelativeLayout.ALIGN_START, 4001);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, 4004);
                        params.setMargins(gap, 0, 0, 0);
                    }
                    break;
                case 6:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.BELOW, anchor.getId());
                        params.addRule(RelativeLayout.ALIGN_START, 4002);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, 4005);
                        params.setMargins(gap, 0, 0, 0);
                    }
                    break;
                // Every index from 7 up takes these rules, so later tiles get the same position as
                // tile 7.
                default:
                    if (applyAlign) {
                        params.addRule(RelativeLayout.BELOW, anchor.getId());
                        params.addRule(RelativeLayout.ALIGN_START, 4003);
                    } else {
                        params.addRule(RelativeLayout.ALIGN_TOP, anchor.getId());
                        params.addRule(RelativeLayout.END_OF, 4006);
                        params.setMargins(gap, 0, 0, 0);
                    }
                    break;
            }

            container.addView(tile, params);
        }
    }
}
