/*
 * Lets the user pick the animation shown for the panel preview. onCreate paints the background
 * from stored preferences, builds one unchecked SettingHolder row per list_animation entry, sets
 * selectedPosition from the stored "animation" value and gives the rows to AnimationAdapter with
 * this activity as its select listener. selectAnimation updates the row flags, plays a preview on
 * the card and records selectedPosition, which onResume reapplies to the rows before refreshing
 * the adapter. The back and save icons are handed to AnimationBackClickListener and
 * AnimationSaveClickListener, which receive this activity and so can read its public state.
 */
package com.telneren.creations.assistivetouch.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.ads.InterstitialAds;
import app.ads.NativeBannerAds;
import app.touch.adapter.AnimationAdapter;
import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;
import app.ui.AnimationBackClickListener;
import app.ui.AnimationSaveClickListener;
import app.ui.SettingHolder;

import java.util.ArrayList;
import java.util.List;

public class AnimationActivity extends AppCompatActivity implements AnimationAdapter.AnimationSelectListener {

    public ImageView backButton;
    public ImageView saveButton;
    public ImageView background;
    public RecyclerView recyclerView;
    public String[] animationNames;
    /**
     * The same list object is passed to the adapter, so flag changes made here appear once the
     * adapter is notified; enabled marks the checked row.
     */
    public List<SettingHolder> items = new ArrayList<>();
    public Context context;
    /**
     * Index into items of the chosen animation; it stays 0 when items is empty.
     */
    public int selectedPosition;
    public CardView cardView;
    public AnimationAdapter adapter;
    public long lastPressTime = 0L;

    @Override
    public void onBackPressed() {
        InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
            @Override
            public void onClosed() {
                InterstitialAds.load(AnimationActivity.this);
            }
        });
        finish();
        BackPressHelper.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animation);
        context = this;
        backButton = findViewById(R.id.imgBack);
        background = findViewById(R.id.imgbg);
        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        // Three background cases: "chooseimage" false in remote_control_shared_prefs gives a solid
        // BgColor fill with the image hidden; otherwise galleryImage true loads the file at
        // "imagepath" over a transparent root; otherwise a bundled drawable is looked up by the
        // stored name.
        if (!this.getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE).getBoolean("chooseimage", false)) {
            background.setVisibility(View.GONE);
            findViewById(R.id.task_layout).setBackgroundColor(AppPrefs2.getColor(context, "BgColor"));
        } else if (AppPrefs2.getBoolean(context, "galleryImage")) {
            // Drawable.createFromPath returns null when the file cannot be decoded, in which case
            // setBackground(null) leaves the image view with no background.
            Drawable d = Drawable.createFromPath(AppPrefs2.getString(this, "imagepath"));
            background.setVisibility(View.VISIBLE);
            findViewById(R.id.task_layout).setBackgroundColor(Color.TRANSPARENT);
            background.setBackground(d);
        } else {
            background.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 when no drawable has that name.
            background.setImageResource(context.getResources().getIdentifier(AppPrefs.getBackgroundImageName(context), "drawable", context.getPackageName()));
        }
        this.recyclerView = findViewById(R.id.recyclerView);
        this.cardView = findViewById(R.id.cardview);
        this.saveButton = findViewById(R.id.txtSave);
        this.animationNames = getResources().getStringArray(R.array.list_animation);
        // Each name becomes one row labelled with that string, and every row starts unchecked
        // until selectedPosition is applied.
        for (int i = 0; i < this.animationNames.length; i++) {
            SettingHolder settingHolder = new SettingHolder();
            if (i <= 1) {
                settingHolder.label = this.animationNames[i];
                settingHolder.enabled = Boolean.valueOf(false);
            } else {
                settingHolder.label = this.animationNames[i];
                settingHolder.enabled = Boolean.valueOf(false);
            }
            this.items.add(settingHolder);
        }
        // The stored "animation" index starts as the selection, so its row shows checked and
        // saving without a tap keeps it.
        if (this.items.size() != 0) {
                // Example: a stored value of 3 gives selectedPosition 3, and a stored value of 1
                // gives 1.
                if (AppPrefs2.getInt(context, "animation") !=1 ){
                    this.selectedPosition = AppPrefs2.getInt(context, "animation");
                }
                else {
                    this.selectedPosition = 1;
                }
        }
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Passing this as the listener lets taps in the list call back into this activity.
        this.adapter = new AnimationAdapter(this.context, this.items, this);
        this.recyclerView.setAdapter(this.adapter);

        this.backButton.setOnClickListener(new AnimationBackClickListener(this));
        this.saveButton.setOnClickListener(new AnimationSaveClickListener(this));
        InterstitialAds.load(this);
        NativeBannerAds.loadAdMobNativeBanner(this,
                findViewById(R.id.native_banner),
                findViewById(R.id.fb_native_banner));
    }

    /**
     * Positions 1 to 7 each play one preview animation on the card, and 0 or any other position
     * plays none. Every position sets "animpurchase" to true and marks only its own row checked.
     */
    public void selectAnimation(final int position) {
        Log.e("animation", "radioButtonCLick: Position ==> " + position);
        // Example: with 8 rows and position 3, only row 3 ends with enabled true and rows 0 to 2
        // and 4 to 7 become false.
        for (int i = 0; i < AnimationActivity.this.items.size(); i++) {
            AnimationActivity.this.items.get(i).enabled = Boolean.valueOf(i == position);
        }

        if (position == 1) {
            // The animation is loaded fresh on every tap, and startAnimation on the card replaces
            // any preview still running.
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 2) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation_clockwise);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 3) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 4) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_to_right);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 5) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_to_left);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 6) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_to_down);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else if (position == 7) {
            Animation an = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_to_up);
            cardView.startAnimation(an);
            AppPrefs2.putBoolean(context, "animpurchase", true);
        }

        else {
            AppPrefs2.putBoolean(context, "animpurchase",true);
        }

        // Recorded only after the preview and flag work, so onResume can reapply exactly this
        // row's check.
        this.selectedPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, only the selected entry is marked before the adapter is
        // refreshed.
        if (AnimationActivity.this.items.size() != 0) {
            for (int i = 0; i < AnimationActivity.this.items.size(); i++) {
                SettingHolder settingHolder = AnimationActivity.this.items.get(i);

                settingHolder.enabled = Boolean.valueOf(i == selectedPosition);

            }
        }
        // Rebinds every row so the flags set above are drawn.
        adapter.notifyDataSetChanged();
    }
}
