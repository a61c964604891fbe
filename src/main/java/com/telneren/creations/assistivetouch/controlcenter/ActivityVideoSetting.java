/*
 * Lets the user edit the screen-recording options held in one settings object, which is loaded in
 * onCreate from AppUtils.loadRecordSettings. A click on a row builds a list of label and value
 * choices in onClick and opens a VideoDialog with the field's current value. The dialog's result
 * is written back into the field that matches the row. Every change, including setRecordAudio,
 * ends in updateViews. updateViews redraws the labels, shows or hides the advanced and audio
 * sections, and saves the whole object as JSON under "record" in the "preference" store.
 */
package com.telneren.creations.assistivetouch.controlcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.custom.SwitchButton;

import app.settings.SwitchListener;
import app.dialog.VideoDialog;
import app.model.NameIdPair;
import app.model.RecordSettings;
import app.util.AppUtils;

import java.util.ArrayList;

public class ActivityVideoSetting extends AppCompatActivity {

    public TextView resolutionText;
    public TextView sampleRateText;
    /**
     * One mutable settings object shared by onClick, the dialog callback and setRecordAudio. Each
     * of them changes a field and then calls updateViews, which is the only place the object is
     * saved.
     */
    public RecordSettings recordSettings;
    public LinearLayout advanceLayout;
    public LinearLayout audioMoreLayout;
    public SwitchButton audioSwitch;
    public TextView advanceText;
    public TextView audioBitrateText;
    public TextView bitrateText;
    public TextView channelsText;
    public TextView frameText;
    public TextView orientationText;

    /**
     * Changes the audio flag and redraws at once, so the audio section's visibility and the stored
     * JSON follow the new value.
     */
    public void setRecordAudio(boolean enable) {
        recordSettings.recordAudio = enable;
        updateViews();
    }

    /**
     * Redraws the screen from recordSettings and then saves it. The resolution label is always
     * refreshed. The bitrate, frame, orientation and audio views are written only while useProfile
     * is true; while it is false they are hidden and left as they were.
     */
    public final void updateViews() {
        resolutionText.setText(AppUtils.getResolutionLabel(this, recordSettings.quality));
        // The toggle shows the name of the mode a click switches to: "advance" while in the simple
        // mode, "simple" while in the advanced mode, because a click on tv_advance flips
        // useProfile.
        if (!recordSettings.useProfile) {
            advanceLayout.setVisibility(View.GONE);
            advanceText.setText(getString(R.string.advance));
        } else {
            advanceLayout.setVisibility(View.VISIBLE);
            advanceText.setText(getString(R.string.simple));
            // Raw stored values are shown, not the dialog labels. For example, choosing "2000" in
            // the bitrate dialog stores 2000000, and that is the text shown here.
            bitrateText.setText("" + (recordSettings.videoBitRate));
            frameText.setText("" + (recordSettings.frameRate));
            orientationText.setText(AppUtils.getOrientationLabel(this, recordSettings.orientation));
            // The audio section is nested inside the advanced one. The switch and the audio rows
            // are only synced while useProfile is true.
            if (!recordSettings.recordAudio) {
                audioSwitch.setChecked(false);
                audioMoreLayout.setVisibility(View.GONE);
            } else {
                audioSwitch.setChecked(true);
                audioMoreLayout.setVisibility(View.VISIBLE);
                // Any channel count other than 1 is labelled stereo. The dialog only offers 1 and
                // 2.
                channelsText.setText((recordSettings.audioChannels == 1) ? "mono" : "stereo");
                sampleRateText.setText("" + (recordSettings.audioSamplingRate));
                audioBitrateText.setText("" + (recordSettings.audioBitRate));
            }
        }
        // persist the current settings as JSON
        getSharedPreferences("preference", MODE_PRIVATE).edit().putString("record", new Gson().toJson(recordSettings)).apply();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_setting);

        // Must run before updateViews at the end of onCreate. updateViews also needs every view
        // below to be found first, so its call has to stay last.
        recordSettings = AppUtils.loadRecordSettings(this);

        advanceText = findViewById(R.id.tv_advance);
        resolutionText = findViewById(R.id.tv_resolution);
        bitrateText = findViewById(R.id.tv_bitrate);
        frameText = findViewById(R.id.tv_frame);
        orientationText = findViewById(R.id.tv_orientation);
        channelsText = findViewById(R.id.tv_channels);
        sampleRateText = findViewById(R.id.tv_sample_rate);
        audioBitrateText = findViewById(R.id.tv_bitrate_audio);
        advanceLayout = findViewById(R.id.ll_advance);
        audioMoreLayout = findViewById(R.id.ll_audio_more);
        audioSwitch = findViewById(R.id.sw_ena_audio);
        audioSwitch.setOnCheckedChangeListener(new SwitchListener(this));
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Two ids act at once: tv_advance flips useProfile, and im_back closes the screen. Every other
     * id falls into the switch below, which fills a choice list and opens the dialog.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_advance) {
            recordSettings.useProfile = !recordSettings.useProfile;
            updateViews();
            return;
        }
        if (view.getId() == R.id.im_back) {
            onBackPressed();
            return;
        }
        String title;
        // Holds the current value of the field being edited, not a view id. It is handed to the
        // dialog along with the list.
        int settingId;
        ArrayList<NameIdPair> nameIdPairList = new ArrayList<>();
        switch (view.getId()) {
            case R.id.ll_bitrate:
                title = getString(R.string.bitrate_kbps);
                settingId = recordSettings.videoBitRate;
                // Labels are in kbps while the ids are in bits per second, so each id is the label
                // times 1000. For example, "1200" maps to 1200000.
                nameIdPairList.add(new NameIdPair("1200", 1200_000));
                nameIdPairList.add(new NameIdPair("1600", 1600_000));
                nameIdPairList.add(new NameIdPair("2000", 2000_000));
                nameIdPairList.add(new NameIdPair("2500", 2500_000));
                nameIdPairList.add(new NameIdPair("5000", 5000_000));
                nameIdPairList.add(new NameIdPair("10000", 10000_000));
                nameIdPairList.add(new NameIdPair("15000", 15000_000));
                nameIdPairList.add(new NameIdPair("20000", 20000_000));
                nameIdPairList.add(new NameIdPair("25000", 25000_000));
                break;
            case R.id.ll_frame:
                title = getString(R.string.frame_rate_fps);
                settingId = recordSettings.frameRate;
                nameIdPairList.add(new NameIdPair("15", 15));
                nameIdPairList.add(new NameIdPair("25", 25));
                nameIdPairList.add(new NameIdPair("30", 30));
                nameIdPairList.add(new NameIdPair("60", 60));
                nameIdPairList.add(new NameIdPair("90", 90));
                nameIdPairList.add(new NameIdPair("120", 120));
                break;
            case R.id.ll_orientation:
                title = getString(R.string.orientation);
                settingId = recordSettings.orientation;
                // Only two orientation values are offered, 0 and 90. Their labels come from the
                // same AppUtils helper that updateViews uses.
                nameIdPairList.add(new NameIdPair(AppUtils.getOrientationLabel(this, 0), 0));
                nameIdPairList.add(new NameIdPair(AppUtils.getOrientationLabel(this, 90), 90));
                break;

            case R.id.ll_channels:
                title = getString(R.string.channels);
                settingId = recordSettings.audioChannels;
                // The ids are channel counts, which matches the == 1 test in updateViews.
                nameIdPairList.add(new NameIdPair("mono", 1));
                nameIdPairList.add(new NameIdPair("stereo", 2));
                break;
            case R.id.ll_sample_rate:
                title = getString(R.string.sample_rate_hz);
                settingId = recordSettings.audioSamplingRate;
                nameIdPairList.add(new NameIdPair("8000", 8000));
                nameIdPairList.add(new NameIdPair("11000", 11000));
                nameIdPairList.add(new NameIdPair("12000", 12000));
                nameIdPairList.add(new NameIdPair("16000", 16000));
                nameIdPairList.add(new NameIdPair("22000", 22000));
                nameIdPairList.add(new NameIdPair("24000", 24000));
                nameIdPairList.add(new NameIdPair("32000", 32000));
                nameIdPairList.add(new NameIdPair("44100", 44100));
                nameIdPairList.add(new NameIdPair("48000", 48000));
                nameIdPairList.add(new NameIdPair("96000", 96000));
                break;
            case R.id.ll_bitrate_audio:
                title = getString(R.string.bitrate_kbps);
                settingId = recordSettings.audioBitRate;
                // As with video, the label is kbps and the id is bits per second. For example,
                // "160" maps to 160000.
                nameIdPairList.add(new NameIdPair("80", 80000));
                nameIdPairList.add(new NameIdPair("160", 160000));
                nameIdPairList.add(new NameIdPair("240", 240000));
                nameIdPairList.add(new NameIdPair("320", 320000));
                nameIdPairList.add(new NameIdPair("400", 400000));
                nameIdPairList.add(new NameIdPair("480", 480000));
                break;
            case R.id.ll_resolution:
                title = getString(R.string.resolution);
                settingId = recordSettings.quality;
                // The choices appear in the order written here (1, 7, 4, 5, 6, 8), not in numeric
                // order. The labels come from the same helper updateViews uses for resolutionText.
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 1), 1));
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 7), 7));
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 4), 4));
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 5), 5));
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 6), 6));
                nameIdPairList.add(new NameIdPair(AppUtils.getResolutionLabel(this, 8), 8));
                break;
            // Any other id still opens a dialog, with an empty title and an empty list. Its result
            // matches no case in onResult, so only updateViews runs.
            default:
                title = "";
                settingId = 0;
        }
        // Saved as a final local so the anonymous listener can still tell which row opened the
        // dialog when the result arrives after onClick has returned.
        final int rowId = view.getId();
        final VideoDialog videoDialog = new VideoDialog(this, settingId, title, nameIdPairList, new VideoDialog.VideoDialogListener() {
            @Override
            public void onResult(int value) {
                // The picked id is written to the field of the row that opened the dialog.
                switch (rowId) {
                    case R.id.ll_bitrate:
                        recordSettings.videoBitRate = value;
                        break;
                    case R.id.ll_frame:
                        recordSettings.frameRate = value;
                        break;
                    case R.id.ll_orientation:
                        recordSettings.orientation = value;
                        break;
                    case R.id.ll_channels:
                        recordSettings.audioChannels = value;
                        break;
                    case R.id.ll_sample_rate:
                        recordSettings.audioSamplingRate = value;
                        break;
                    case R.id.ll_bitrate_audio:
                        recordSettings.audioBitRate = value;
                        break;
                    case R.id.ll_resolution:
                        recordSettings.quality = value;
                        break;
                }
                // Runs for every result, so the new value is shown and saved at once.
                updateViews();
            }
        });
        videoDialog.show();
    }
}
