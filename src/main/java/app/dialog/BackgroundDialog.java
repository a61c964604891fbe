/*
 * Shows a title-less dialog with three background choices and keeps the choice in the "preference"
 * SharedPreferences under "background". The stored code decides which radio button starts checked.
 * A new pick is saved through AppUtils.saveBackground, announced with an "action_wallpaper_change"
 * broadcast, and closes the dialog; the cancel view also closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.SettingActivity;

import app.util.AppUtils;

public class BackgroundDialog extends Dialog implements View.OnClickListener {

    public interface BackgroundListener {

    }

    public BackgroundListener listener;


    public BackgroundDialog(Context context, BackgroundListener listener) {
        super(context);
        this.listener = listener;
        // The no-title feature is requested in the constructor because window features must be set
        // before onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_background);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        RadioButton rb_tran = findViewById(R.id.rb_tran);
        RadioButton rb_default = findViewById(R.id.rb_default);
        RadioButton rb_screen = findViewById(R.id.rb_screen);

        SharedPreferences preferences = getContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
        int background = preferences.getInt("background", 2);
        // Codes map to buttons as 0 to transparent and 3 to screen; anything else, including the
        // default 2, checks the default button. The change listener is attached only after this,
        // so the preselection does not trigger a save.
        switch (background) {
            case 0 : rb_tran.setChecked(true); break;
            case 3 : rb_screen.setChecked(true); break;
            default: rb_default.setChecked(true);
        }

        ((RadioGroup) findViewById(R.id.rg_bg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The listener given to the constructor must be a SettingActivity, or this cast
                // throws. Any button other than default and transparent saves code 3.
                SettingActivity act = (SettingActivity) listener;
                if (checkedId == R.id.rb_default) {
                    AppUtils.saveBackground(act ,2);
                } else if (checkedId == R.id.rb_tran){
                    AppUtils.saveBackground(act ,0);
                } else {
                    AppUtils.saveBackground(act ,3);
                }
                act.sendBroadcast(new Intent("action_wallpaper_change"));
                cancel();
            }
        });
    }
}
