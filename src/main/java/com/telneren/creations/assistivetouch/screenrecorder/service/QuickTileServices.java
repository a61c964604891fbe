/*
 * A Quick Settings tile that starts or stops screen recording through RecorderService. Tile state
 * is set two ways: updateTileState reads RecorderService's static recording and paused flags when
 * the tile starts listening, and tileCallback is stored in AppUtils.quickTileListener so state
 * changes can be pushed to the tile later. Active means recording and not paused; idle and paused
 * both show inactive. A click first requires storage permission. It then either sends a start or
 * stop action to a running RecorderService, or opens RecordScreenActivity when that service is not
 * running.
 */
package com.telneren.creations.assistivetouch.screenrecorder.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.listeners.Marker;
import app.util.AppUtils;

import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecordScreenActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenrecorder.RecorderService;

public class QuickTileServices extends TileService
{
    /**
     * Pushed state: only isRecording true with isPaused false lights the tile, e.g. (true,false)
     * gives ACTIVE, while (true,true) and (false,any) give INACTIVE.
     */
    public Marker tileCallback = new QuickTileOwner(this) {
        @Override
        public void trackerChanged(boolean isRecording, boolean isPaused) {
            if (isRecording) {
                if (isPaused) {
                    getQsTile().setState(Tile.STATE_INACTIVE);
                } else {
                    getQsTile().setState(Tile.STATE_ACTIVE);
                }
            } else {
                getQsTile().setState(Tile.STATE_INACTIVE);
            }
            getQsTile().updateTile();
        }
    };

    /**
     * The tile listener RecorderService finds in AppUtils.quickTileListener: it sets the tile of
     * tileService.
     */
    public static abstract class QuickTileOwner implements Marker {
        public final TileService tileService;

        public QuickTileOwner(TileService tileService) {
            this.tileService = tileService;
        }
    }

    /**
     * Scans running services for RecorderService's class name; with no ActivityManager it reports
     * not running.
     */
    public final boolean isRecorderRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RecorderService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Same mapping as tileCallback but read from the static flags; does nothing while the tile is
     * unavailable.
     */
    public void updateTileState() {
        Tile tile = getQsTile();
        if (tile != null) {
            if (!RecorderService.recording) {
                tile.setState(Tile.STATE_INACTIVE);
            } else {
                if (RecorderService.paused)
                    tile.setState(Tile.STATE_INACTIVE);
                else tile.setState(Tile.STATE_ACTIVE);
            }
            tile.updateTile();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick() {
        super.onClick();
        // Registers the callback only if no listener is set, so an existing listener is kept;
        // onTileAdded instead always overwrites it.
        if (AppUtils.quickTileListener == null) {
            AppUtils.quickTileListener = tileCallback;
        }
        boolean hasStoragePermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED;
        if (!hasStoragePermission) {
            Toast.makeText(this, "Open X-Recorder and give storage permission!", Toast.LENGTH_SHORT).show();
        } else if (isRecorderRunning()) {

            Intent i = new Intent(this, RecorderService.class);

            // The tile is set at once from the flag, before the service reacts, so it shows the
            // expected state right away.
            if (RecorderService.recording) {
                i.setAction("com.orpheusdroid.screenrecorder.services.action.stoprecording");
                Tile t = getQsTile();
                t.setState(Tile.STATE_INACTIVE);
                t.updateTile();
            } else {
                i.setAction("com.orpheusdroid.screenrecorder.services.action.startrecording");
                Tile t = getQsTile();
                t.setState(Tile.STATE_ACTIVE);
                t.updateTile();
            }

            try {
                // A cancelled PendingIntent is only printed, and the tile keeps the state set
                // above.
                PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(this, RecordScreenActivity.class);
            intent.putExtra("screen", 100);
            // NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Tile t = getQsTile();
            t.setState(Tile.STATE_ACTIVE);
            t.updateTile();
        }
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        // When RecorderService is not running, the tile keeps whatever state it last had.
        if (isRecorderRunning()) updateTileState();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        AppUtils.quickTileListener = tileCallback;
        if (isRecorderRunning()) updateTileState();
    }
}
