package com.telneren.creations.assistivetouch.screenrecorder.screenshot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.ThumbnailUtils;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.OrientationEventListener;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.service.DeleteService;
import com.telneren.creations.assistivetouch.screenrecorder.service.ShareImageReceive;

import app.ui.recorder.CountdownTextController;
import app.listeners.Hook;
import app.ui.main.CallbackAdapter;
import app.prefs.CountdownPrefs;
import app.prefs.SslocationPrefs;
import app.screenshot.StopProjectionTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Captures one screenshot through MediaProjection. The projection and the service handler are
 * static, so both outlive this activity, which finishes as soon as capture is set up.
 */
public class ScreenShotActivity extends Activity implements CountdownTextController.OnCountdownFinishedListener {


    public MediaProjectionManager projectionManager;
    public static MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public int densityDpi;
    public ImageReader imageReader;
    public int width;
    public int height;
    public static Handler serviceHandler;
    /**
     * Counts saved frames. The image listener saves while this is 0 or 1, and notifies and stops
     * the projection only for the first.
     */
    public int shotCount = 0;
    public OrientationListener orientationListener;
    public Handler handler;
    public String imagePath;
    public TextView textView;
    public Display display;
    public SslocationPrefs pathResolver;
    public int rotation;
    public CountdownPrefs presenter;
    public Messenger messenger = null;


    /**
     * Sizes the reader from the current display, so it must run again after a rotation swaps width
     * and height. Below API 21 no virtual display is made and no frames arrive.
     */
    public static void setupImageReader(ScreenShotActivity screenShotActivity) {
        Point screenSize = new Point();
        screenShotActivity.display.getSize(screenSize);
        screenShotActivity.width = screenSize.x;
        screenShotActivity.height = screenSize.y;
        screenShotActivity.imageReader = ImageReader.newInstance(screenShotActivity.width, screenShotActivity.height, 1, 2);


        if (Build.VERSION.SDK_INT >= 21) {
            screenShotActivity.virtualDisplay = mediaProjection.createVirtualDisplay("sh_screenshot", screenShotActivity.width, screenShotActivity.height, screenShotActivity.densityDpi, 9, screenShotActivity.imageReader.getSurface(), null, null);
        }
        // Frames are delivered on the activity's handler, the same one the teardown in
        // ProjectionCallback posts to, so setup and teardown never interleave.
        screenShotActivity.imageReader.setOnImageAvailableListener(screenShotActivity.new ImageListener(), screenShotActivity.handler);
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int i) {
            // onOrientationChanged fires for every small angle change. Rebuilding only when the
            // display rotation value changes avoids recreating the capture pipeline on each sensor
            // tick.
            int rotation = display.getRotation();
            if (rotation != ScreenShotActivity.this.rotation) {
                ScreenShotActivity.this.rotation = rotation;
                try {
                    if (ScreenShotActivity.this.virtualDisplay != null) {
                        // The old display and listener are detached before the new reader exists,
                        // so no frame from the old size reaches the save code.
                        ScreenShotActivity.this.virtualDisplay.release();
                    }
                    if (ScreenShotActivity.this.imageReader != null) {
                        ScreenShotActivity.this.imageReader.setOnImageAvailableListener(null, null);
                        ScreenShotActivity.this.imageReader.close();
                    }
                    try {
                        // Blocks this callback's thread for 400 ms before the new display is
                        // created.
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setupImageReader(ScreenShotActivity.this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCountdownFinished(CountdownTextController countdownTextController) {

    }

    @SuppressLint("WrongConstant")
    public void showNotification(String str) {
        ScreenShotActivity screenShotActivity = this;
        // Collapses open system dialogs, such as the notification shade, before the notification
        // is posted.
        Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        int sdkInt = Build.VERSION.SDK_INT;
        screenShotActivity.sendBroadcast(closeDialogsIntent);
        Uri uri;
        if (sdkInt >= 24) {
            uri = FileProvider.getUriForFile(screenShotActivity, screenShotActivity.getApplicationContext().getPackageName() + ".provider", new File(str));
        } else {
            uri = Uri.fromFile(new File(str));
        }
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        viewIntent.setFlags(1);
        viewIntent.setDataAndType(uri, "image/*");
        PendingIntent contentIntent = PendingIntent.getActivity(screenShotActivity, 0, viewIntent, 0);
        NotificationManager notificationManager = (NotificationManager) screenShotActivity.getSystemService("notification");
        RemoteViews smallViews = new RemoteViews(screenShotActivity.getPackageName(), (int) R.layout.custom_notification_small);
        smallViews.setTextViewText(R.id.txt_title, "Screenshot captured");
        smallViews.setTextViewText(R.id.txt_sec_title, "Touch to view screenshot");
        RemoteViews largeViews = new RemoteViews(screenShotActivity.getPackageName(), (int) R.layout.custom_notification_3);
        largeViews.setTextViewText(R.id.txt_title, "Screenshot captured");
        largeViews.setTextViewText(R.id.txt_sec_title, "Touch to view screenshot");
        Bitmap bitmap = null;
        Bitmap smallThumbnail;
        try {
            // Either thumbnail may stay null when decoding fails. The views then receive a null
            // bitmap rather than aborting the notification.
            smallThumbnail = sdkInt >= 29 ? ThumbnailUtils.createImageThumbnail(new File(str), new Size(90, 90), new CancellationSignal()) : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(str), 96, 96);
        } catch (IOException e) {
            e.printStackTrace();
            smallThumbnail = null;
        }
        try {
            bitmap = Build.VERSION.SDK_INT >= 29 ? ThumbnailUtils.createImageThumbnail(new File(str), new Size(1024, 786), new CancellationSignal()) : ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(str), 1024, 786);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(screenShotActivity, "8282");
        builder.setSmallIcon(R.drawable.appicon_2);
        // auto-cancel flag
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setContentIntent(contentIntent);
        builder.setCustomContentView(smallViews);
        builder.setCustomBigContentView(largeViews);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        Intent shareIntent = new Intent(screenShotActivity, ShareImageReceive.class);
        shareIntent.putExtra("path", str);
        PendingIntent broadcast = PendingIntent.getBroadcast(screenShotActivity, 0, shareIntent, 268435456);
        Intent deleteIntent = new Intent(screenShotActivity, DeleteService.class);
        deleteIntent.putExtra("path", str);
        PendingIntent service = PendingIntent.getService(screenShotActivity, 0, deleteIntent, 268435456);
        smallViews.setImageViewBitmap(R.id.iv_notification, smallThumbnail);
        largeViews.setImageViewBitmap(R.id.img, bitmap);
        largeViews.setOnClickPendingIntent(R.id.txt_share, broadcast);
        largeViews.setOnClickPendingIntent(R.id.txt_delete, service);
        smallViews.setOnClickPendingIntent(R.id.txt_share, broadcast);
        smallViews.setOnClickPendingIntent(R.id.txt_delete, service);
        builder.build();
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id must equal the id passed to the builder above. Creating an existing
            // channel again leaves its user-changed settings in place.
            NotificationChannel notificationChannel = new NotificationChannel("8282", "Screenshot", 4);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("8282");
        }
        // This later call overrides the earlier true, so the posted notification is built with
        // this flag off.
        builder.setAutoCancel(false);
        // A fixed id of 10 means a newer screenshot replaces the previous notification instead of
        // adding another.
        notificationManager.notify(10, builder.build());
    }

    /**
     * Does nothing when no messenger was created, i.e. when serviceHandler was null in onCreate. A
     * RemoteException is only logged.
     */
    public void sendMessage(int i, String str) {
        Message obtain = Message.obtain();
        obtain.what = i;
        obtain.obj = str;
        try {
            Messenger currentMessenger = this.messenger;
            if (currentMessenger != null) {
                currentMessenger.send(obtain);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 100 is the one onActivityResult accepts. With no manager nothing is requested
     * and the activity stays open.
     */
    public final void requestCapture() {
        if (this.projectionManager != null) {
            startActivityForResult(this.projectionManager.createScreenCaptureIntent(), 100);
        }
    }

    public class ProjectionCallback extends MediaProjection.Callback {
        public ProjectionCallback() {
        }

        @Override
        public void onStop() {
            // Teardown is posted to the activity handler so it runs on the same thread that built
            // the display and reader.
            ScreenShotActivity.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenShotActivity.this.virtualDisplay != null) {
                        ScreenShotActivity.this.virtualDisplay.release();
                    }
                    if (ScreenShotActivity.this.imageReader != null) {
                        ScreenShotActivity.this.imageReader.setOnImageAvailableListener(null, null);
                        ScreenShotActivity.this.imageReader.close();
                    }
                    if (ScreenShotActivity.this.orientationListener != null) {
                        ScreenShotActivity.this.orientationListener.disable();
                    }
                    // Unregisters itself so a later stop does not repeat this teardown.
                    ScreenShotActivity.mediaProjection.unregisterCallback(ProjectionCallback.this);
                }
            });
        }
    }

    public class ImageListener implements ImageReader.OnImageAvailableListener {
        public ImageListener() {
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            ScreenShotActivity activity = ScreenShotActivity.this;
            // Limits saving to two frames per launch. Later frames are ignored but never acquired
            // or closed here.
            if (activity.shotCount > 1) {
                return;
            }
            Image image = null;
            FileOutputStream stream = null;
            Bitmap bitmap = null;
            try {
                // acquireLatestImage drops older queued frames. It returns null when none is
                // ready, and the finally block still runs.
                image = activity.imageReader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // rows of the buffer may be padded beyond the screen width
                Bitmap fullBitmap = Bitmap.createBitmap(activity.width + (rowStride - activity.width * pixelStride) / pixelStride,
                        activity.height, Bitmap.Config.ARGB_8888);
                fullBitmap.copyPixelsFromBuffer(buffer);
                // The file is opened before cropping, so it exists even if compression later
                // fails.
                stream = new FileOutputStream(activity.imagePath);

                // crop away the fully transparent borders
                int bitmapHeight = fullBitmap.getHeight();
                int bitmapWidth = fullBitmap.getWidth();
                // -1 means no content found yet, so content in the first column or row still counts
                int left = -1;
                for (int x = 0; x < bitmapWidth && left == -1; x++) {
                    for (int y = 0; y < bitmapHeight; y++) {
                        // A pixel value of 0 is fully transparent black. Any other value marks
                        // content.
                        if (fullBitmap.getPixel(x, y) != 0) {
                            left = x;
                            break;
                        }
                    }
                }
                int right = -1;
                for (int x = bitmapWidth - 1; x >= 0 && right == -1; x--) {
                    for (int y = 0; y < bitmapHeight; y++) {
                        if (fullBitmap.getPixel(x, y) != 0) {
                            right = x;
                            break;
                        }
                    }
                }
                int top = -1;
                for (int y = 0; y < bitmapHeight && top == -1; y++) {
                    for (int x = 0; x < bitmapWidth; x++) {
                        if (fullBitmap.getPixel(x, y) != 0) {
                            top = y;
                            break;
                        }
                    }
                }
                int bottom = -1;
                for (int y = bitmapHeight - 1; y >= 0 && bottom == -1; y--) {
                    for (int x = 0; x < bitmapWidth; x++) {
                        if (fullBitmap.getPixel(x, y) != 0) {
                            bottom = y;
                            break;
                        }
                    }
                }
                // The crop keeps columns left..right and rows top..bottom, both ends included.
                bitmap = Bitmap.createBitmap(fullBitmap, left, top, right - left + 1, bottom - top + 1);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                File file = new File(activity.imagePath);
                // Asks the media scanner to index the new file so gallery apps can see it.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file));
                activity.sendBroadcast(intent);
                if (activity.shotCount == 0) {
                    activity.showNotification(activity.imagePath);
                    // The frame is saved, so the projection can end now.
                    activity.handler.post(new StopProjectionTask(activity));
                }
                activity.shotCount++;
                Hook hook = AppUtils.screenshotHook;
                if (hook != null) {
                    ((CallbackAdapter) hook).onScreenshotSaved(activity.imagePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (image != null) {
                    // Each acquired image must be closed. With a reader limit of 2, holding images
                    // blocks further acquisition.
                    image.close();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only the capture consent request is handled here.
        if (i != 100) {
            return;
        }
        // A result code of 0 (cancelled) still reports status 1 to the service before closing.
        if (i2 == 0) {
            sendMessage(1, "");
            finish();
            return;
        }
        // Stored statically so capture continues after this activity finishes.
        mediaProjection = this.projectionManager.getMediaProjection(i2, intent);
        if (mediaProjection != null) {
            this.densityDpi = getResources().getDisplayMetrics().densityDpi;
            this.display = getWindowManager().getDefaultDisplay();

            this.presenter.getValueAdd();
            // Setup runs 300 ms later on the UI thread, after the consent result returns, instead
            // of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScreenShotActivity.setupImageReader(ScreenShotActivity.this);
                            ScreenShotActivity.this.orientationListener = ScreenShotActivity.this.new OrientationListener(ScreenShotActivity.this);
                            if (ScreenShotActivity.this.orientationListener.canDetectOrientation()) {
                                ScreenShotActivity.this.orientationListener.enable();
                            }
                            ScreenShotActivity.mediaProjection.registerCallback(ScreenShotActivity.this.new ProjectionCallback(), null);
                            ScreenShotActivity.this.sendMessage(1, "");
                            ScreenShotActivity.this.finish();
                        }
                    });
                }
            }, 300);
            return;
        }
        // With no projection, the stop task still runs and the service is still told to continue.
        this.handler.post(new StopProjectionTask(this));
        sendMessage(1, "");
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_screen_shot);

        pathResolver = new SslocationPrefs(this);
        this.presenter = new CountdownPrefs(this);
        this.textView = (TextView) findViewById(R.id.textView);
        // The messenger is only created when the service published its handler before this
        // activity started.
        if (this.messenger == null && serviceHandler != null) {
            this.messenger = new Messenger(serviceHandler);
        }
        this.projectionManager = (MediaProjectionManager) getSystemService("media_projection");
        this.shotCount = 0;
        this.handler = new Handler();


        StringBuilder sb = new StringBuilder();
        AppUtils.screenshotFolder = pathResolver.getLocation();
        // The Toast shows the boolean result of mkdirs, so "false" means the folder could not be
        // created.
        if (!new File(AppUtils.screenshotFolder).exists()) {
            Toast.makeText(this, String.valueOf(new File(AppUtils.screenshotFolder).mkdirs()), Toast.LENGTH_SHORT).show();
        }
        sb.append(AppUtils.screenshotFolder);
        sb.append(File.separator);
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append("Screenshot_");
        // Names follow Screenshot_<yyyyMMdd_HHmmss><0-999>.png with no separator before the random
        // part, e.g. a draw of 7 ends in "...7.png". The random part lowers the chance that two
        // shots in the same second overwrite each other.
        fileNameBuilder.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        Random random = new Random();
        fileNameBuilder.append(Integer.toString(random.nextInt(1000)));
        fileNameBuilder.append(".png");
        String fileName = fileNameBuilder.toString();
        sb.append(fileName);
        this.imagePath = sb.toString();

        new CountdownTextController(this.textView, this.presenter.getValueAdd()).listener = this;
        // Below API 23 permissions are granted at install, so capture is requested directly.
        if (Build.VERSION.SDK_INT < 23) {
            requestCapture();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // Request code 101 must match onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        } else {
            requestCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == 101) {
            // An empty result array, as when the request is interrupted, is treated like a denial.
            if (iArr.length == 1 && iArr[0] == 0) {
                requestCapture();
                return;
            }
            sendMessage(1, "");
            finish();
        }
    }


}
