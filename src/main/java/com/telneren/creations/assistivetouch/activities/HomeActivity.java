/*
 * Runs the main settings screen of an assistive-touch app. It switches a floating overlay service
 * on and off, lets the user pick a panel background colour or image and an icon colour, and sends
 * the other menu rows to further screens, many of them behind an interstitial ad. The on/off
 * choice is saved through AppPrefs and replayed in onCreate and onResume; onResume first stops the
 * service and restarts it only when overlay permission is held. serviceConnection and serviceBound
 * track the binding, which onStop and stopAssistiveService release. Overlay grants return under
 * request code 12, crops under UCrop.REQUEST_CROP and image picks under REQUEST_TAKE_PHOTO, and
 * onActivityResult sorts all of them.
 */
package com.telneren.creations.assistivetouch.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.controlcenter.MainActivity_ControlCenter;
import com.telneren.creations.assistivetouch.receivers.MyAdmin;
import com.telneren.creations.assistivetouch.receivers.services.AssistiveTouchService;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;
import app.openad.AdUnitIds;
import app.ads.InterstitialAds;
import app.ads.NativeAds;
import app.ads.NativeBannerAds;
import app.ui.BaseActivity;
import app.ui.DrawerToggleClickListener;
import app.ui.HomeInterstitialClickListener;
import app.ui.NavigationItemListener;
import app.ui.RateAppDialog;

import java.io.File;
import java.io.IOException;

/**
 * Implements View.OnClickListener so one onClick handles every menu row, the on/off card and
 * layoutLine0, all of which onCreate registers with setOnClickListener(this).
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Filled from the stored "backcount" value on each back press and only logged there; the
     * rate-dialog threshold in onCreate reads the preference directly.
     */
    public int backCount;
    /**
     * Device-admin receiver component built in onCreate and passed to the add-device-admin
     * request.
     */
    public ComponentName adminComponent;
    /**
     * Request code for the device-admin prompt; any result under it finishes this activity,
     * whatever the user chose.
     */
    final int ENABLE_REQUEST = 1;

    /**
     * Fills assistiveService and serviceBound when a bind succeeds, whether it comes from
     * startAssistiveService or the on/off row. serviceBound is checked before each unbindService
     * call, because unbinding a connection that is not bound throws IllegalArgumentException.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds only if AssistiveTouchService returns its ServiceBinder from onBind.
            AssistiveTouchService.ServiceBinder binder = (AssistiveTouchService.ServiceBinder) service;
            assistiveService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The platform calls this when the service's process dies, not on a normal unbind, so
            // the assistiveService reference is left as it was.
            serviceBound = false;
        }
    };

    /**
     * Overlays need no runtime grant below API 23, so older devices report true; from API 23 the
     * system setting decides.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Does nothing below Android M or when the grant already exists. Otherwise it opens the system
     * overlay-permission screen for this package under request code 12 and also starts
     * PermissionDislayActivity. onActivityResult picks up the outcome under code 12.
     */
    public void requestOverlayPermission() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         Log.e("dialog", "checkPermission: Version up");
         if (!Settings.canDrawOverlays(this)) {
            Log.e("dialog", "checkPermission: ");

            // The two branches differ only in launch order: above M the settings screen is started
            // first, on M itself the helper screen is.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
               Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
               startActivityForResult(intent, 12);

               startActivity(new Intent(HomeActivity.this, PermissionDislayActivity.class));
            } else {

               startActivity(new Intent(HomeActivity.this, PermissionDislayActivity.class));

               Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
               startActivityForResult(intent, 12);
            }
         }
      }
   }


    /**
     * True from onServiceConnected until the next unbind here or a disconnect; it guards both
     * unbindService calls in this class.
     */
    public boolean serviceBound = false;
    /**
     * Service instance handed back through the binder by serviceConnection.
     */
    AssistiveTouchService assistiveService;
    /**
     * Request code under which a picked image returns; onActivityResult sends its URI on to the
     * cropper.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;
    /**
     * The file lands in the app's own DCIM folder, which needs no storage permission and is
     * created on demand.
     */
    public final File createImageFile() throws IOException {
        // The prefix is "JPEG_" plus the millisecond clock and an underscore. createTempFile then
        // appends random digits and ".jpg", so two calls in the same millisecond still get
        // distinct files.
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }
    /**
     * Animated view whose clicks go to HomeInterstitialClickListener, not to onClick.
     */
    public LottieAnimationView lottieAnimationView;
    /**
     * Icon-colour swatch whose shape background refreshIconColor tints.
     */
    public FrameLayout iconColorLayout;
    /**
     * touchOnImageView and touchOffImageView mirror the service state one at a time; each handler
     * here that shows one also hides the other.
     */
    public ImageView backgroundImageView,touchOnImageView;
    /**
     * Solid-colour panel, shown instead of cardView when no background image is chosen.
     */
    public FrameLayout backgroundSettingLayout;
    /**
     * cardView holds the background image; assistiveOnOffCard is the on/off toggle row handled in
     * onClick.
     */
    public CardView cardView,assistiveOnOffCard;

    public DrawerLayout drawerLayout;

    /**
     * Asks for storage read and write together under request code 123, and
     * onRequestPermissionsResult checks the answer. When the system says a rationale should be
     * shown, an explanation dialog comes first; only its OK button sends the request, and Cancel
     * drops it until the next call.
     */
    public void requestStoragePermission() {

        int writePer = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPer = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);



        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2.
        if (readPer + writePer == PackageManager.PERMISSION_GRANTED) {

            // Both permissions are already granted
            return;
        }

        // A rationale flag on either permission is enough to show the dialog.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!showRationale) {
            // No rationale needed, ask the user for permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

        } else {

            // Permission not granted and should show rationale
            // Show the user a rationale
            new AlertDialog.Builder(this)
                    .setMessage(" Read and Write External Storage permissions are required to do the task.")
                    .setTitle("Please grant those permissions")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    123);
                        }
                    })
                    .setNeutralButton("Cancel", null)
                    .create()
                    .show();
        }

    }


    /**
     * There are three states. With chooseimage false, a solid colour panel shows. With chooseimage
     * and galleryImage both true, the stored file path shows. With chooseimage true and
     * galleryImage false, a drawable named by AppPrefs.getBackgroundName shows.
     */
    public void refreshBackground() {
        // The views are looked up again on every call, so the method works the same from onResume
        // and from the colour picker callback.
        backgroundImageView = findViewById(R.id.item_bg_image);
        backgroundSettingLayout = findViewById(R.id.item_bg_setting);

        cardView=findViewById(R.id.cardview);
        // Reads the chooseimage flag from the "remote_control_shared_prefs" file; both flags
        // default to false, so with nothing saved the colour panel shows.
        SharedPreferences reference = getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE);
        boolean chooseimage = reference.getBoolean("chooseimage", false);
        if (!chooseimage) {
            cardView.setVisibility(View.GONE);
            backgroundSettingLayout.setVisibility(View.VISIBLE);
            int panelBgColor = AppPrefs2.getColor(this, "BgColor");
            // The panel's background must be a GradientDrawable, such as a shape drawable, or this
            // cast throws; setColor changes the fill and keeps the shape.
            GradientDrawable gd = (GradientDrawable) backgroundSettingLayout.getBackground();
            gd.setColor(panelBgColor);
        } else {
            SharedPreferences reference1 = getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE);
            boolean storage = reference1.getBoolean("galleryImage", false);
            // The crop branch of onActivityResult sets galleryImage, but the colour picker clears
            // chooseimage, which takes precedence over it.
            if (storage) {
                cardView.setVisibility(View.VISIBLE);
                backgroundSettingLayout.setVisibility(View.GONE);
                String panelBgPath = AppPrefs2.getStringPref(this, "imagepath");
                // Decodes the stored path directly; when the file cannot be decoded,
                // createFromPath yields null and the image view is cleared.
                backgroundImageView.setImageDrawable(Drawable.createFromPath(panelBgPath));
            } else {

                cardView.setVisibility(View.VISIBLE);
                backgroundSettingLayout.setVisibility(View.GONE);
                String panelBgIcon = AppPrefs.getBackgroundName(this);

                Log.e("icon", "initColor: " + panelBgIcon);
                // getIdentifier looks the saved name up among this package's drawables at run time
                // and returns 0 when no drawable has that name.
                backgroundImageView.setImageResource(
                        getResources().getIdentifier(AppPrefs.getBackgroundName(this), "drawable", getPackageName())
                );
            }
        }
    }

    /**
     * Applies the saved icon colour only after the "default" flag has been set, which the
     * icon-colour picker in onClick does; until then the swatch keeps the background the layout
     * gives it.
     */
    public final void refreshIconColor() {
        iconColorLayout = findViewById(R.id.item_icon_color);

        SharedPreferences reference = getSharedPreferences("remote_control_shared_prefs", Context.MODE_PRIVATE);
        boolean isDefaultColor = reference.getBoolean("default", false);
        if (isDefaultColor) {
            int ic_color = AppPrefs2.getColorPref(this, "iconColor");
            // The same cast rule as the background panel applies: the swatch background must be a
            // GradientDrawable.
            GradientDrawable gd = (GradientDrawable) iconColorLayout.getBackground();
            gd.setColor(ic_color);
        }
    }

    /**
     * Maps a desired state onto the service: false stops it, and true starts it when overlays are
     * allowed or otherwise asks for the grant, leaving the start to onActivityResult. It saves no
     * preference itself.
     */
    public final void toggleService(boolean on) {

        if (on == false) {

            Log.e("dialog", "onOffService: Stop Service");

            stopAssistiveService();

        } else {

            if (HomeActivity.hasOverlayPermission(HomeActivity.this)) {
                Log.e("dialog", "onOffService: permission grant and start Service");

                startAssistiveService();

            } else {
                Log.e("dialog", "onOffService: permission ask");
                requestOverlayPermission();

            }
        }

    }



    /**
     * The result comes back as UCrop.REQUEST_CROP, which onActivityResult handles as the crop branch.
     */
    public final void openCropActivity(Uri uri, Uri destUri) {

        Log.e("crop", "openCropActivity:  Crop start activity");

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putParcelable(UCrop.EXTRA_INPUT_URI, uri);
        bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destUri);
        // Output is capped at 1000 by 1000 pixels, and the 1:1 ratio locks the crop frame to a
        // square, so a 3000 by 2000 photo comes back at most 1000 by 1000.
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_X, 1000);
        bundle.putInt(UCrop.EXTRA_MAX_SIZE_Y, 1000);
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, 1);
        bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1);

        // Builds the UCropActivity intent by hand from the UCrop extras in the bundle.
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);

        this.startActivityForResult(intent, UCrop.REQUEST_CROP);
    }
    /**
     * Restarts rather than merely starts: any running instance is unbound and stopped first, so
     * repeated calls from onResume leave one fresh instance.
     */
    @SuppressLint("WrongConstant")
    public final void startAssistiveService() {
        try {
            // Failures while stopping are printed and ignored so that the start still happens.
            stopAssistiveService();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent startIntent = new Intent(this, AssistiveTouchService.class);
        // From Android O a background start must go through startForegroundService, after which
        // the service has a few seconds to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
        // Binding lets serviceConnection record the link; BIND_AUTO_CREATE would create the
        // service even if the start above had not.
        bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Works whether or not the service runs. The unbind is skipped when nothing is bound, and
     * stopService on a service that is not running simply returns false.
     */
    public final void stopAssistiveService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        Intent stopIntent = new Intent(this, AssistiveTouchService.class);
        stopService(stopIntent);
    }

    /**
     * Off image of the on/off pair; see touchOnImageView.
     */
    public ImageView touchOffImageView;

    /**
     * Routes by request code: the device-admin prompt, the overlay-permission screen, a finished
     * crop, and an image pick that goes on to the cropper. Only the crop branch checks resultCode;
     * the others look at the permission or the returned data instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ENABLE_REQUEST) {
            // Finishes whether or not admin rights were granted.
            finish();
        }else if(requestCode ==12){

            Log.e("dialog", "onActivityResult: code  matched");
            // Checks the grant itself instead of resultCode, so the outcome matches what the
            // system now allows.
            boolean permission_grant = HomeActivity.hasOverlayPermission(HomeActivity.this);
            // The result is saved either way, so onResume and the next onCreate follow it.
            AppPrefs.setServiceEnabled(this, permission_grant);

            if (permission_grant) {
                Log.e("dialog", "onActivityResult: permission che ");

                touchOnImageView.setVisibility(View.VISIBLE);
                touchOffImageView.setVisibility(View.GONE);

                // Overlays are now allowed, so the service is restarted to match the on image just
                // shown.
                startAssistiveService();

            } else {
                Log.e("dialog", "onActivityResult: permission nathi  ");
                touchOffImageView.setVisibility(View.VISIBLE);
                touchOnImageView.setVisibility(View.GONE);

            }

        }
        else{
            Log.e("dialog", "onActivityResult: code not matched");

            // A cancelled or failed crop falls into the else branch below and is ignored there,
            // since its request code is not REQUEST_TAKE_PHOTO.
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {

                // This is the output URI openCropActivity passed in, which the pick branch below
                // builds from createImageFile.
                final Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

                // refreshBackground needs both flags to show the stored file.
                AppPrefs2.putBoolean(this, "chooseimage", true);
                AppPrefs2.putBoolean(this, "galleryImage", true);


                Log.e("uri","showImage: URI ==> "+resultUri);

                // A content resolver query returns null when no content provider serves the URI,
                // as with a file URI; the path then comes straight from the URI.
                Cursor returnCursor = getContentResolver().query(resultUri, null, null, null, null);
                String path;

                if(returnCursor==null){

                    path = resultUri.getPath();
                }else {
                    returnCursor.moveToFirst();
                    // The MediaStore DATA column holds the image's path on disk.
                    path = returnCursor.getString(returnCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    returnCursor.close();
                }
                // The path is saved under "imagepath" in the same file that refreshBackground
                // reads its flags from. commit writes it synchronously, so the value is stored
                // before onResume runs and redraws the background.
                File file = new File(path);

                SharedPreferences.Editor editor = this.getSharedPreferences("remote_control_shared_prefs", MODE_PRIVATE).edit();
                editor.putString("imagepath", file.getAbsolutePath()).commit();
                return;
            } else {
                // Sends the picked image to the cropper, with a fresh file in the app's DCIM
                // folder as the destination.
                if (requestCode == REQUEST_TAKE_PHOTO) {

                    Log.e("selectImage", "onActivityResult: intent ==> " + data);

                    // A cancelled pick can come back with no intent, and then nothing happens.
                    if (data == null) {
                        Log.e("selectImage", "onActivityResult: ");
                        return;
                    }

                    Uri selectedImage = data.getData();

                    try {
                        // If the temp file cannot be created, the IOException is printed and no
                        // crop screen opens.
                        Uri destinationUri = Uri.fromFile(createImageFile());

                        Log.e("crop", "onActivityResult: uri ==> " + destinationUri);
                        openCropActivity(selectedImage, destinationUri);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }


    }
}

    /**
     * Each press shows an interstitial and closes this screen only from the ad's onClosed
     * callback, after loading the next interstitial; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {

        // The value is only logged here; onCreate compares the same preference with 5.
        backCount = AppPrefs2.getInt(this, "backcount");
        Log.e("count", "onBackPressed: i ==> " + backCount);
        Log.e("count", "onBackPressed: count less");

          InterstitialAds.show(this, new InterstitialAds.InterstitialCallback() {
             @Override
             public void onClosed() {
                InterstitialAds.load(HomeActivity.this);
                finish();
             }
          });
    }
    /**
     * Elapsed-realtime stamp of the last accepted click, used to debounce onClick.
     */
    public long lastClickTime = 0;

    /**
     * One handler for every registered row, dispatched by view id. Many rows show an interstitial
     * first and open the next screen from its onClosed callback, loading another ad before leaving
     * so one is ready for the next row.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {

        // Clicks less than a second after the last accepted one are dropped. After an accepted
        // click at 5000 ms, a click at 5600 ms is ignored and one at 6000 ms goes through, since
        // only accepted clicks move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId())
        {
            case R.id.frame_assistive_on_off:
                // A set service flag switches off, and a cleared one switches on.
                if (AppPrefs.isServiceEnabled(this)) {
                    Log.e("service", "onClick: Start Service");
                    // Switching off updates the images and the saved flag directly, with no ad
                    // shown.
                    touchOffImageView.setVisibility(View.VISIBLE);
                    touchOnImageView.setVisibility(View.GONE);
                    stopAssistiveService();
                    AppPrefs.setServiceEnabled(getApplication(), false);
                } else if (HomeActivity.hasOverlayPermission(this)) {
                    Log.e("service", "onClick: Stop Service");
                    AppPrefs.setServiceEnabled(getApplication(), true);
                    Intent serviceIntent = new Intent(this, AssistiveTouchService.class);
                    startService(serviceIntent);
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    touchOnImageView.setVisibility(View.VISIBLE);
                    touchOffImageView.setVisibility(View.GONE);
                } else {
                    // Nothing is saved here without the grant; the result under request code 12
                    // saves the flag and starts the service.
                    requestOverlayPermission();
                }
                break;
            // Background colour: the picker opens on the saved colour. Only after OK and the
            // interstitial closing is the colour saved, chooseimage cleared and the background
            // redrawn; Cancel changes nothing.
            case R.id.layout_line_color:

                int panelBgColor = AppPrefs2.getColor(this, "BgColor");
                Log.e("color", "onClick: " + panelBgColor);

                ColorPickerDialogBuilder
                        .with(HomeActivity.this)
                        .setTitle("Choose color")
                        .initialColor(panelBgColor)

                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int selectedColor, Integer[] allColors) {
                                Log.e("color", "onClick: " + selectedColor);

                                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                                    @Override
                                    public void onClosed() {
                                        InterstitialAds.load(HomeActivity.this);
                                        // Clearing chooseimage makes refreshBackground show the
                                        // colour panel even if an image had been chosen before.
                                        AppPrefs2.putBoolean(HomeActivity.this, "chooseimage", false);
                                        AppPrefs2.putInt(HomeActivity.this, "BgColor", selectedColor);
                                        refreshBackground();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.layout_line_icon:

                Log.e("buttonClick", "onClick: icon");
                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, IconActivity.class));
                    }
                });

                break;
            // This row and the next open the same web page in a custom tab through StartActivity,
            // with no ad.
            case R.id.layout_line_predic1:
                StartActivity.openChromeCustomTab(this, "https://902.win.predchamp.com");

                break;
            case R.id.layout_line_predict2:
                StartActivity.openChromeCustomTab(this, "https://902.win.predchamp.com");

                break;
            case R.id.layout_line_gif_icon:

                Log.e("buttonClick", "onClick: animated icon");
                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, AnimatedIconActivity.class));
                    }
                });



                break;
            // Both storage permissions must already be held to open the background image screen.
            // Otherwise the request flow runs, and the user has to tap again after granting.
            case R.id.layout_line_image:
                boolean writePer = (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                boolean readPer = (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                if (writePer && readPer) {

                    InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                        @Override
                        public void onClosed() {
                            InterstitialAds.load(HomeActivity.this);
                            startActivity(new Intent(HomeActivity.this, BackgroundImageActivity.class));
                        }
                    });

                } else {


                    requestStoragePermission();

                }
                break;
            case R.id.layout_line_layout:

                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        Intent i = new Intent(HomeActivity.this, PanelSettingActivity.class);
                        startActivity(i);
                    }
                });

                break;
            case R.id.layout_line_display:
                Log.e("buttonClick", "onClick: display");
                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, DisplaySettingActivity.class));
                    }
                });

                break;
            case R.id.layout_line_gestures:

                Log.e("buttonClick", "onClick: gesture");
                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, GesturesActivity.class));
                    }
                });


                break;
            case R.id.layout_line_animation:


                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, AnimationActivity.class));
                    }
                });

                Log.e("click", "onClick: 1111 ");

                break;
            // Opens the screen-recorder screen once the interstitial closes.
            case R.id.layout_line_screenrecord:

                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);
                        startActivity(new Intent(HomeActivity.this, SRMainActivity.class));

                        if((ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                &&   (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&  (ContextCompat.checkSelfPermission(HomeActivity.this,
                                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)){

                        }
                    }
                });

                break;

            case R.id.layout_line_layout0:

                InterstitialAds.show(HomeActivity.this, new InterstitialAds.InterstitialCallback() {
                    @Override
                    public void onClosed() {
                        InterstitialAds.load(HomeActivity.this);

                        Intent intent = new Intent(HomeActivity.this, MainActivity_ControlCenter.class);
                        startActivity(intent);
                    }
                });
                break;
            // Icon colour: saved at once on OK, with no ad, and the "default" flag set so that
            // refreshIconColor starts applying it.
            case R.id.layout_line_icon_color:
                int ic_color = AppPrefs2.getColorPref(this, "iconColor");
                Log.e("color", "onClick: " + ic_color);

                ColorPickerDialogBuilder
                        .with(HomeActivity.this)
                        .setTitle("Choose color")
                        .initialColor(ic_color)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int selectedColor, Integer[] allColors) {
                                Log.e("color", "onClick: " + selectedColor);
                                AppPrefs2.putInt(HomeActivity.this, "iconColor", selectedColor);
                                AppPrefs2.putBoolean(HomeActivity.this, "default", true);

                                refreshIconColor();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();

                break;
            // Opens another web page in a custom tab, with no ad.
            case R.id.layout_line_game:
                StartActivity.openChromeCustomTab(this, "https://902.win.qureka.com");

                break;
        }
    }

    public ImageView disImageView;
    public ImageView disGifImageView;

    /**
     * Sets up the screen once: storage request, optional rate dialog, drawer, device-admin prompt,
     * service state, click listeners and ads. The service state set here is set again in onResume,
     * which follows right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

         setContentView(R.layout.activity_main);

         // Runs the storage request flow at every launch; it returns at once when both permissions
         // are granted.
         requestStoragePermission();

        // At five or more, this checks the network once at start. With no connection, the rate
        // dialog is not shown.
        if (AppPrefs2.getInt(this, "backcount") >= 5) {
          Log.e("count", "onBackPressed: count up");
          try {
             ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
             boolean isNetwork = false;
             if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // The device counts as online only when all four checks pass.
                if (netInfo != null
                      && netInfo.isConnected()
                      && netInfo.isConnectedOrConnecting()
                      && netInfo.isAvailable()) {
                   isNetwork = true;
                }
             }
             if (isNetwork == false) {
                Log.e("rate", "Show: Connection not available");
             } else if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Show_rate", false)) {
                Log.e("rate", "Show: rate dialog");
                Dialog rateDialog = new RateAppDialog(this, this.getString(R.string.email_feedback), this.getString(R.string.Title_email), 1);
                Window wind = rateDialog.getWindow();
                WindowManager.LayoutParams wlp = wind.getAttributes();
                wlp.windowAnimations = R.style.DialogTheme;
                rateDialog.show();
             }
          } catch (Exception ignore) {
             // Any failure in this block closes the activity.
             ignore.printStackTrace();
             finish();
          }
       }
        lottieAnimationView = findViewById(R.id.lottieAnimationView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The default indicator is turned off and the ic_menu icon shown instead. With the
        // indicator off, the toggle no longer opens the drawer by itself, so navigation clicks go
        // to DrawerToggleClickListener.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        drawerLayout = findViewById(R.id.drawer_layout);

        toggle.setToolbarNavigationClickListener(new DrawerToggleClickListener(this));

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list lets the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(
           new NavigationItemListener(this));
        lottieAnimationView.setOnClickListener(new HomeInterstitialClickListener(this));


      assistiveOnOffCard = findViewById(R.id.frame_assistive_on_off);


        touchOffImageView = findViewById(R.id.imgTouchOff);

        touchOnImageView = findViewById(R.id.imgTouchOn);

        // Get an instance of Device Policy Manager
        DevicePolicyManager managerDpm = (DevicePolicyManager) getSystemService(
           Context.DEVICE_POLICY_SERVICE);
        // get an instance of a ComponentName
        adminComponent = new ComponentName(this, MyAdmin.class);

        // When the launching intent carries adminRequired as true, the device-admin prompt opens,
        // and whatever comes back under ENABLE_REQUEST finishes this activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
           boolean isAdminRequired = extras.getBoolean("adminRequired");
           if (isAdminRequired) {
              // Request the device admin rights
              Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
              adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
              adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                 getString(R.string.device_admin_description));
              startActivityForResult(adminIntent, ENABLE_REQUEST);
           }
        }


        // Replays the saved on/off choice. The images follow the flag, and toggleService either
        // starts the service, asking for overlays if needed, or stops it.
        if (AppPrefs.isServiceEnabled(this)) {
          Log.e("dialog", "initViews: IF");
          touchOnImageView.setVisibility(View.VISIBLE);
          touchOffImageView.setVisibility(View.GONE);
          toggleService(true);
        } else {
          Log.e("dialog", "initViews: else");
          touchOffImageView.setVisibility(View.VISIBLE);
          touchOnImageView.setVisibility(View.GONE);
          toggleService(false);
       }

        // Each of these rows, plus layoutLine0 and the on/off card below, is routed to onClick.
        findViewById(R.id.layout_line_color).setOnClickListener(this);
        findViewById(R.id.layout_line_icon).setOnClickListener(this);
        findViewById(R.id.layout_line_gif_icon).setOnClickListener(this);
        findViewById(R.id.layout_line_image).setOnClickListener(this);
        findViewById(R.id.layout_line_layout).setOnClickListener(this);
        findViewById(R.id.layout_line_display).setOnClickListener(this);
        findViewById(R.id.layout_line_gestures).setOnClickListener(this);
        findViewById(R.id.layout_line_animation).setOnClickListener(this);
        findViewById(R.id.layout_line_icon_color).setOnClickListener(this);

        findViewById(R.id.layout_line_screenrecord).setOnClickListener(this);
        findViewById(R.id.layout_line_game).setOnClickListener(this);
        findViewById(R.id.layout_line_predict2).setOnClickListener(this);
        findViewById(R.id.layout_line_predic1).setOnClickListener(this);

        layoutLine0 = findViewById(R.id.layout_line_layout0);

        layoutLine0.setOnClickListener(this);


        assistiveOnOffCard.setOnClickListener(this);

        loadRewardedAd();
        // The interstitial is loaded here so the first row tap can show it; every onClosed
        // callback then loads the next one.
        InterstitialAds.load(this);
        // Each native ad call receives two containers from the layout.
        NativeAds.loadAdMobNativeFull(this, findViewById(R.id.top_native), findViewById(R.id.top_fb_native));
        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.native_banner), findViewById(R.id.fb_native_banner));
        NativeBannerAds.loadAdMobNativeBanner(this, findViewById(R.id.mid_native), findViewById(R.id.mid_fb_native));

        // Write permission is also requested under code 222, which onRequestPermissionsResult does
        // not act on.
        ActivityCompat.requestPermissions(this,
           new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
           222);

    }

    public RelativeLayout layoutLine0;

    /**
     * Loads a rewarded ad into the rewardedAd field. The load callback overrides nothing, so
     * success and failure are not observed here, and addTestDevice marks the given device to
     * receive test ads.
     */
    private void loadRewardedAd() {

        rewardedAd = new RewardedAd(this, AdUnitIds.rewardedAdUnitId);
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

        };
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        rewardedAd.loadAd(request, loadCallback);
    }

    /**
     * Set by loadRewardedAd.
     */
    public RewardedAd rewardedAd;

    @Override
    public void onResume() {
        super.onResume();

        // The service is stopped here every time the screen resumes. The branch at the end of this
        // method restarts it only when overlay permission is held and the user left it on.
        stopAssistiveService();

        // The "Show_rate" value read here does not affect what follows in this method.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        boolean isShare = sharedPref.getBoolean("Show_rate", false);

        // Redraws the background and icon colour on every resume, which is how changes from the
        // pickers, the crop result and other screens appear on return.
        refreshBackground();

        refreshIconColor();


        disImageView = findViewById(R.id.item_dis_image);
        disGifImageView = findViewById(R.id.item_dis_gif_image);

        // The saved icon name picks the preview: a name containing "gif" is loaded as a raw
        // resource through Glide, and any other as a drawable. Both are looked up by name, so a
        // name with no matching resource resolves to 0.
        String panelBgIcon = AppPrefs.getIconName(this);
        Log.e("icon", "initIcon: " + panelBgIcon);

        boolean isGif = panelBgIcon.contains("gif");
        if (isGif) {
            disImageView.setVisibility(View.GONE);
            disGifImageView.setVisibility(View.VISIBLE);

            int gifViewId = getResources().getIdentifier(panelBgIcon, "raw", getPackageName());
            Glide.with(this)
                    .load(gifViewId)
                    .into(disGifImageView);
        } else {
            disGifImageView.setVisibility(View.GONE);
            disImageView.setVisibility(View.VISIBLE);

            disImageView.setImageResource(
                    getResources().getIdentifier(panelBgIcon, "drawable", getPackageName())
            );
        }

        // Without permission the images show off; with it, the service comes back only if the
        // user left it on. Before Android M overlays need no grant, so the permission always holds.
        if (!HomeActivity.hasOverlayPermission(this)) {
           // Without the grant the saved flag is left as it is, so once overlays are allowed a
           // later resume restores the user's choice.
           Log.e("dialog", "onResume: permission nathi  ");
           touchOnImageView.setVisibility(View.GONE);
           touchOffImageView.setVisibility(View.VISIBLE);
           stopAssistiveService();
        } else if (AppPrefs.isServiceEnabled(this)) {
            Log.e("dialog", "onResume: permission che");
            touchOffImageView.setVisibility(View.GONE);
            touchOnImageView.setVisibility(View.VISIBLE);
            // Neither branch runs when permission is held but the flag is off, so the service
            // stays stopped from the stop at the top of this method.
            startAssistiveService();
        }



   }

    /**
     * Unbinds when the screen leaves view so the connection does not outlive it; a started service
     * keeps running after unbind until it is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Only the storage request under 123 is acted on. Unless both results are granted, the app's
     * system settings page opens so the user can grant them there; an empty result array, which
     * the platform sends when a request is interrupted, also leads there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {
            // Same sum as in requestStoragePermission: the total is 0 only when both entries are
            // 0, that is, granted.
            if (grantResults.length <= 0 || grantResults[0] + grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }
}
