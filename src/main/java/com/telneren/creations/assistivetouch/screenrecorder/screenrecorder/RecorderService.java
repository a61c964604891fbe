/*
 * Records the screen as a started Android service driven by action intents. A start action reads
 * the recording preferences, builds and prepares a MediaRecorder, mirrors the screen into the
 * recorder's input surface through a MediaProjection virtual display, and then starts recording.
 * Pause and resume actions, from Android N, switch the recorder and rewrite the foreground
 * notification's button and chronometer. A stop action, a failed pause or the projection ending
 * stops and releases the recorder; releaseVirtualDisplay then posts a saved-video notification
 * with thumbnails, share and delete buttons, and tears down the projection. State is held in
 * instance fields and in static flags (recording, paused, audioEnabled, outputFile) that the rest
 * of the app can read, and a quick-settings tile is told of each change.
 */
package com.telneren.creations.assistivetouch.screenrecorder.screenrecorder;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.telneren.creations.assistivetouch.R;
import com.telneren.creations.assistivetouch.screenrecorder.service.DeleteService;
import com.telneren.creations.assistivetouch.screenrecorder.service.QuickTileServices.QuickTileOwner;
import com.telneren.creations.assistivetouch.screenrecorder.service.ShareImageReceive;

import app.util.AppUtils;
import app.ui.main.CallbackAdapter;
import app.prefs.AudioPrefs;
import app.prefs.LocationPrefs;
import app.recorder.RecorderErrorHandler;
import app.recorder.RecorderErrorListener;
import app.recorder.RecorderInfoHandler;
import app.recorder.RecorderInfoListener;
import app.util.ServiceHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 Recorder service class which is responsible for all the recording operations.
 Manages the MediaRecorder instance for recording and handles all the option carried out by the user.
 <p>*/
public class RecorderService extends Service {

    /**
     * Maps display rotation indices 0 to 3, the range Display.getRotation returns, to orientation
     * hints in degrees; the static block fills it as 0 to 90, 1 to 0, 2 to 270 and 3 to 180.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    /**
     * Action strings that onStartCommand switches on; the notification buttons send them back to
     * this service as PendingIntents. updateNotification compares against the same text written as
     * literals, so a change here has to be made there too.
     */
    private static final String ACTION_STARTRECORDING = "com.orpheusdroid.screenrecorder.services.action" +
            ".startrecording";
    private static final String ACTION_STOPRECORDING = "com.orpheusdroid.screenrecorder.services.action" +
            ".stoprecording";
    private static final String ACTION_PAUSERECORDING = "com.orpheusdroid.screenrecorder.services.action" +
            ".pauserecording";
    private static final String ACTION_RESUMERECORDING = "com.orpheusdroid.screenrecorder.services.action" +
            ".resumerecording";
    // Recording status
    public static boolean recording = false;
    /**
     * Static, so every component in the process sees the same flag; paused is set by the pause and
     * resume branches and cleared in releaseVirtualDisplay.
     */
    public static boolean paused = false;
    /**
     * Copied from AudioPrefs on each start; when false, the recorder gets neither an audio source
     * nor an audio encoder.
     */
    public static boolean audioEnabled = false;
    /**
     * Full path of the current recording, built on start from the storage folder, the file name
     * and an extension matching the output format; releaseVirtualDisplay hands it to the saved
     * notification and the video listener.
     */
    public static String outputFile = "";
    /**
     * Internal codes that onStartCommand maps each action to before its second switch; an unknown
     * action leaves status at -1 and falls to the default branch.
     */
    private static final int INITRECORDING = 0;
    private static final int PAUSERECORDING = 1;
    private static final int RESUMERECORDING = 2;
    private static final int STOPRECORDING = 3;

    /**
     * Set from outside this class; on the first start the service wraps it in messenger, and the
     * stop branch sends message 1 through it.
     */
    public static Handler replyHandler;

    /**
     * Kept in step by serviceConnection's callbacks and checked before unbindService in every
     * teardown path, so unbind is only attempted after a connection was reported.
     */
    public boolean bound = false;
    public Messenger messenger = null;

    /**
     * Only toggles bound; the IBinder passed in is not kept.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
        }
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    // Media projection object
    public MediaProjection mediaProjection;
    // virtual display
    public VirtualDisplay virtualDisplay;
    // MediaRecorder
    public MediaRecorder mediaRecorder;

    // Intent Data
    public Intent projectionData;
    /**
     * Result code of the screen-capture consent, read from the start intent together with
     * projectionData and passed to getMediaProjection; it is -1 when the extra is missing.
     */
    public int resultCode;

    // Media Projection callback
    public MediaProjectionStopCallback projectionCallback;
    /**
     * Looked up again in applyResolution and in the start branch, and reused there for the
     * rotation read before setOrientationHint.
     */
    public WindowManager windowManager;
    /**
     * densityDpi of the real display metrics, passed to createVirtualDisplay so the mirrored
     * display renders at the screen's density.
     */
    public int screenDensity;

    // User values read from settings
    public String audioSource, resolutionSetting, encoderSetting, bitrateSetting, fpsSetting,
            outputFormat;
    /**
     * Start first sets these to the real screen pixels, then applyResolution replaces them with a
     * fixed portrait size. The result sizes the recorder, the virtual display and the resolution
     * text in the notification.
     */
    public int videoWidth, videoHeight;

    /**
     * The pause branch adds the span from pauseStartTime (the last start or resume) up to the
     * pause, so the total is time spent recording. Example: start at 0 s and pause at 10 s gives
     * 10000; a resume at 25 s sets the chronometer base to 25 s minus 10 s, so it shows 10 s and
     * keeps counting.
     */
    public long totalPausedMillis = 0, pauseStartTime; // Variables to keep track of how long the recording is paused

    public AudioPrefs audioPrefs;
    /**
     * Rebuilt on every start; it supplies the output folder, and audioPrefs supplies audioEnabled.
     */
    public LocationPrefs storageHelper;

    static {
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }

    /**
     * Returns null, so the service cannot be bound; all control arrives through start intents
     * handled in onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Posts the saved-recording notification for the file at path, with thumbnails and share and
     * delete buttons; it is called from releaseVirtualDisplay after the recorder has closed the
     * file.
     */
    @SuppressLint("WrongConstant")
    public void showSavedNotification(String path) {
        // Broadcasting CLOSE_SYSTEM_DIALOGS collapses the notification shade and other system
        // dialogs before the new notification appears.
        this.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        NotificationManager notificationManager;
        PendingIntent contentIntent;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +
                    ".provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));

        }
        // setDataAndType below replaces the data parsed from path with uri, and the read-grant
        // flag lets the viewing app open that content URI.
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewIntent.setDataAndType(uri, "video/mp4");
        contentIntent = PendingIntent.getActivity(this, 0, viewIntent, 0);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.custom_notification_small);
        RemoteViews bigView = new RemoteViews(getPackageName(), R.layout.custom_notification_3);
        // Two thumbnails are decoded from the saved file: the micro size for the collapsed layout
        // and the full-screen size for the expanded one.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        Bitmap bigthumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

        PendingIntent pendingShare, pendingDelete;
        Intent shareIntent, deleteIntent;

        // Share goes to a broadcast receiver and delete to a service; each gets the file path as
        // the path extra.
        shareIntent = new Intent(this, ShareImageReceive.class);
        shareIntent.putExtra("path", path);
        deleteIntent = new Intent(this, DeleteService.class);
        deleteIntent.putExtra("path", path);
        
       
        // Both use request code 0 with FLAG_CANCEL_CURRENT, so each new saved notification cancels
        // the previous PendingIntent and its buttons carry the newest path instead of an old
        // extra.
        pendingShare = PendingIntent.getBroadcast(this, 0, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        pendingDelete = PendingIntent.getService(this, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        smallView.setImageViewBitmap(R.id.iv_notification, thumb);
        bigView.setImageViewBitmap(R.id.img, bigthumb);
        bigView.setOnClickPendingIntent(R.id.txt_share, pendingShare);
        bigView.setOnClickPendingIntent(R.id.txt_delete, pendingDelete);
        // Both layouts wire the same share and delete targets, so the buttons work whether the
        // notification is collapsed or expanded.
        smallView.setOnClickPendingIntent(R.id.txt_share, pendingShare);
        smallView.setOnClickPendingIntent(R.id.txt_delete, pendingDelete);
        // Channel id 8585 has to match the channel created below, because on Android O and later a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "8585");
        notification.setSmallIcon(R.drawable.appicon_2);
        notification.setAutoCancel(true);
        long when = System.currentTimeMillis();  // notification time
        notification.setWhen(when);
        notification.setPriority(Notification.PRIORITY_HIGH);
        notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notification.setContentIntent(contentIntent);
        notification.setCustomContentView(smallView);
        notification.setCustomBigContentView(bigView);
        notification.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        notification.build();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("8585", "RecordScreenActivity", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(
                    new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
            notification.setChannelId("8585");
        }
        // This false replaces the earlier setAutoCancel(true), so tapping does not dismiss the
        // posted notification; with the fixed id 111, each saved recording replaces the previous
        // saved notification.
        notification.setAutoCancel(false);
        notificationManager.notify(111, notification.build());


    }

    /**
     * Maps the audio-source preference index to a MediaRecorder constant: 0, null or non-numeric
     * text gives DEFAULT, 1 gives CAMCORDER, and any other number, such as 2, gives MIC.
     */
    public final int parseAudioSource(String value) {

        int audioSource = 0;

        try {
            audioSource = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // keep the default value
        }

        switch (audioSource) {
            case 0:
                return MediaRecorder.AudioSource.DEFAULT;
            case 1:
                return MediaRecorder.AudioSource.CAMCORDER;
            default:
                break;
        }
        return MediaRecorder.AudioSource.MIC;
    }

    /**
     * Maps the bitrate preference index to bits per second; for example 4 gives 5000000. 0, any
     * number outside 1 to 8, null and non-numeric text all give 3000000, because Integer.parseInt
     * throws NumberFormatException on null and the value stays 0.
     */
    public final int parseBitrate(String value) {
        int bitrate = 0;

        try {
            bitrate = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // keep the default value
        }

        switch (bitrate) {
            case 1:
                return 12000000;
            case 2:
                return 8000000;
            case 3:
                return 7500000;
            case 4:
                return 5000000;
            case 5:
                return 4000000;
            case 6:
                return 2500000;
            case 7:
                return 1500000;
            case 8:
                return 1000000;

            // default mimicks 0
            case 0:
            default:
                return 3000000;
        }

    }

    /**
     * Maps the frame-rate index to frames per second: 0 gives 60, 1 gives 50, 2 gives 48, 4 gives
     * 25, 5 gives 24, and 3 or any other number gives 30. Null or non-numeric text parses as 0 and
     * so yields 60, not 30.
     */
    public final int parseFrameRate(String value) {
        int frameRate = 0;

        try {
            frameRate = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // keep the default value
        }

        switch (frameRate) {
            case 0:
                return 60;
            case 1:
                return 50;
            case 2:
                return 48;
            case 4:
                return 25;
            case 5:
                return 24;
            case 3:
            default:
                return 30;

        }


    }

    /**
     * Maps the output-format index to a container: 0 and 1 give MPEG_4, 3 gives WEBM, and 2 or any
     * unlisted number gives THREE_GPP; null or non-numeric text counts as 0. The start branch
     * picks the file extension by the same rule, so both must change together.
     */
    public final int parseOutputFormat(String value) {
        int op = 0;

        try {
            op = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // keep the default value
        }

        switch (op) {
            case 1:
            case 0:
                return MediaRecorder.OutputFormat.MPEG_4;
            case 2:
                return MediaRecorder.OutputFormat.THREE_GPP;
            case 3:
                return MediaRecorder.OutputFormat.WEBM;
            default:
                break;
        }

        return MediaRecorder.OutputFormat.THREE_GPP;
    }

    /**
     * Overwrites videoWidth and videoHeight with a fixed portrait size chosen by the resolution
     * index; for example 3 gives 720x1280, while 5 and any unlisted number give 1080x1920. value
     * has to parse as an integer, and the call must come before setVideoSize and
     * createVirtualDisplay, which read these fields.
     */
    public final void applyResolution(String value) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        display.getRealMetrics(metrics);

        int val = Integer.parseInt(value);
        switch (val) {
            case 0:
                videoWidth = 240;
                videoHeight = 426;
                break;
            case 1:
                videoWidth = 360;
                videoHeight = 640;
                break;
            case 2:
                videoWidth = 480;
                videoHeight = 854;
                break;
            case 3:
                videoWidth = 720;
                videoHeight = 1280;
                break;
            case 4:
                videoWidth = 1080;
                videoHeight = 1920;
                break;
            // default to the highest resolution
            case 5:
            default:
                videoWidth = 1080;
                videoHeight = 1920;
        }
    }

    /**
     * formatSetting is the output format setting and picks the container. Null or non-numeric
     * input counts as 0 (MPEG-4), as in parseOutputFormat.
     */
    public final int parseVideoEncoder(String formatSetting) {
        // The container index comes from the output format, then the encoder preference is read
        // for that container. For 3GP (2): 3 gives MPEG_4_SP, 2 or unparsable text gives H263, and
        // other numbers give H264. For WEBM (3) the result is VP8. For any other format: 3 gives
        // HEVC from Android N and H264 before it, 2 gives H263, and anything else, null included,
        // gives H264.
        int format = 0;

        try {
            format = Integer.parseInt(formatSetting);
        } catch (NumberFormatException e) {
            // keep the default value
        }

        if (format == 2) {
            int encoder = 2;
            try {
                encoder = Integer.parseInt(encoderSetting);
            } catch (NumberFormatException e) {
                // keep the default value
            }
            switch (encoder) {
                case 3:
                    return MediaRecorder.VideoEncoder.MPEG_4_SP;
                case 2:
                    return MediaRecorder.VideoEncoder.H263;
                default:
                    return MediaRecorder.VideoEncoder.H264;

            }
        } else if (format == 3) {
            Integer.parseInt(encoderSetting);
            return MediaRecorder.VideoEncoder.VP8;
        } else {

            int encoder = 0;
            try {
                encoder = Integer.parseInt(encoderSetting);
            } catch (NumberFormatException e) {
                // keep the default value
            }
            switch (encoder) {
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        return MediaRecorder.VideoEncoder.HEVC;
                    else
                        return MediaRecorder.VideoEncoder.H264;
                case 2:
                    return MediaRecorder.VideoEncoder.H263;

                default:
                    return MediaRecorder.VideoEncoder.H264;
            }
        }
    }

    /**
     * Builds the ongoing recording notification. action picks which button is visible and wired to
     * pendingIntent, pausable turns on the chronometer, updateTime sets the chronometer's base,
     * and update chooses between startForeground for the first post and notify for later changes,
     * both with id 5001.
     */
    public final void updateNotification(PendingIntent pendingIntent, String action, boolean pausable,
                                    boolean updateTime, boolean update) {

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.sr_custom_notification);


        // The resume action shows the start button bound to the resume intent, and the pause
        // action shows the pause button bound to the pause intent; any other action, such as the
        // stop action sent before Android N, hides both and leaves only stop.
        if (action.compareTo("com.orpheusdroid.screenrecorder.services.action.resumerecording") == 0) {
            contentView.setViewVisibility(R.id.pausevideo, View.GONE);
            contentView.setViewVisibility(R.id.startvideo, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.startvideo, pendingIntent);
        } else if (action.compareTo("com.orpheusdroid.screenrecorder.services.action.pauserecording") == 0) {
            contentView.setViewVisibility(R.id.startvideo, View.GONE);
            contentView.setViewVisibility(R.id.pausevideo, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.pausevideo, pendingIntent);
        } else {
            contentView.setViewVisibility(R.id.startvideo, View.GONE);
            contentView.setViewVisibility(R.id.pausevideo, View.GONE);
        }

        // Set Resolution text
        contentView.setTextViewText(R.id.videoResolution, videoWidth + "x" + videoHeight);

        // The stop button always sends ACTION_STOPRECORDING back to this service, whatever state
        // the notification shows.
        Intent stopIntent = new Intent(this, RecorderService.class);
        stopIntent.setAction(ACTION_STOPRECORDING);
        PendingIntent pStopIntent = PendingIntent.getService(this, 0, stopIntent, 0);
        contentView.setOnClickPendingIntent(R.id.stopvideo, pStopIntent);

        // Opens RecordScreenActivity on tap
        Intent tmp = new Intent(this, RecordScreenActivity.class);
        PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0, tmp, 0);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "8383";
        // Channel 8383 gets its sound from the raw resource named silence instead of the default
        // notification sound; the channel is created before the builder posts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "ScreenRecorderAcitvity", NotificationManager.IMPORTANCE_HIGH);
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + "silence");
            mChannel.setSound(uri, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.appicon_2);
        builder.setContentTitle(getString(R.string.screen_recording_notification_title));
        builder.setContent(contentView);
        builder.setUsesChronometer(pausable);

        // With updateTime, the base is moved back by totalPausedMillis so the chronometer
        // continues from the recorded time instead of zero.
        if (updateTime) {
            long when = System.currentTimeMillis() - totalPausedMillis;
            builder.setWhen(when);
        }

        builder.setContentIntent(activityPendingIntent);

        Notification notification = builder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // startForeground puts the service in the foreground on the first post; later calls only
        // replace notification 5001 through the manager, and nothing is posted if the manager is
        // null.
        if (!update)
            startForeground(5001, notification);
        else if (mNotificationManager != null)
            mNotificationManager.notify(5001, notification);
    }

    /**
     * Finishes a session once the recorder is released: it frees the virtual display, posts the
     * saved notification for outputFile, tells the registered video listener, and stops the
     * projection. It does nothing when virtualDisplay is null.
     */
    public final void releaseVirtualDisplay() {

        if (virtualDisplay != null) {
            virtualDisplay.release();
            // A RuntimeException from the notification or the listener is printed and does not
            // skip the projection teardown, which sits in finally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    String pathoutput = outputFile;

                    showSavedNotification(pathoutput);

                    CallbackAdapter mainCallback;

                    // AppUtils.savedVideoListener is a shared slot; when it is set, it receives
                    // the saved path.
                    if ((mainCallback = (CallbackAdapter) AppUtils.savedVideoListener) != null) {

                        mainCallback.onVideoSaved(pathoutput);
                    }

                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    // The display is gone, so the projection that fed it ends too.
                    if (mediaProjection != null) {
                        // The callback is unregistered before stop because stopping a projection
                        // calls onStop on its registered callbacks, and
                        // MediaProjectionStopCallback would otherwise run its own stop logic
                        // again.
                        mediaProjection.unregisterCallback(projectionCallback);
                        mediaProjection.stop();
                        mediaProjection = null;
                        recording = false;
                    }
                }
            }
            // Both flags are cleared on every version, so the service reports idle whenever a
            // display was released.
            recording = false;
            paused = false;
        }
    }

    /**
     * Dispatches on the intent action to start, pause, resume or stop; every path returns
     * START_STICKY.
     */
    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart after the process is killed can deliver a null intent; with no action
        // there is nothing to do.
        if (intent == null || intent.getAction() == null) return START_STICKY;

        int status = -1;

        SharedPreferences sharedPreferences;


        switch (intent.getAction()) {
            case ACTION_STARTRECORDING:
                status = INITRECORDING;
                break;
            case ACTION_PAUSERECORDING:
                status = PAUSERECORDING;
                break;
            case ACTION_RESUMERECORDING:
                status = RESUMERECORDING;
                break;
            case ACTION_STOPRECORDING:
                status = STOPRECORDING;
                break;
            default:
                break;
        }

        switch (status) {
            case INITRECORDING:
                //check if service is already connected to messagner

                if(messenger == null && replyHandler!=null) {
                    messenger = new Messenger(replyHandler);
                }

                // A second start while recording only shows a toast; the running recorder is left
                // untouched.
                if (!recording) {

                    storageHelper = new LocationPrefs(getBaseContext());
                    ServiceHelper.init(this);

                    audioPrefs = new AudioPrefs(getBaseContext());

                    // Each setting is read as a string and is null when never saved; the parse
                    // methods turn null into their defaults.
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

                    resolutionSetting = sharedPreferences.getString("key_video_resolution", null);
                    audioSource = sharedPreferences.getString("key_audio_source", null);
                    encoderSetting = sharedPreferences.getString("key_video_encoder", null);
                    fpsSetting = sharedPreferences.getString("key_video_fps", null);
                    bitrateSetting = sharedPreferences.getString("key_video_bitrate", null);
                    outputFormat = sharedPreferences.getString("key_output_format", null);
                    audioEnabled = audioPrefs.isEnabled();

                    // The output folder (srlocation) is only created while external storage is
                    // mounted. mkdirs does nothing if the folder already exists.
                    File f = new File(storageHelper.getLocation());
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !f.isDirectory()) {
                        f.mkdirs();
                    }


                    // The folder is stored in AppUtils, where other parts of the app can read it.
                    AppUtils.videoFolder = storageHelper.getLocation();
                    String path = AppUtils.videoFolder + File.separator;

                    SimpleDateFormat fileNameDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String date = fileNameDateFormat.format(new Date());

                    String baseFileName = "ScreenRecorder_";
                    // The name is ScreenRecorder_, then the yyyyMMdd_HHmmss timestamp, then a
                    // random number from 0 to 999 with no separator, so two starts in the same
                    // second are unlikely to reuse a name.
                    String fileName = baseFileName + date + Integer.toString(new Random().nextInt(1000));

                    String outputFormatString;
                    int formatInt = 0;

                    try {
                        formatInt = Integer.parseInt(outputFormat);
                    } catch (NumberFormatException e) {
                        // keep the default value
                    }

                    // Same index rule as parseOutputFormat: 0, 1 or unparsable text gives .mp4, 3
                    // gives .webm, and 2 or any other number gives .3gp, so the extension matches
                    // the container.
                    if (formatInt == 0 || formatInt == 1) {
                        outputFormatString = ".mp4";

                    } else if (formatInt == 3) {
                        outputFormatString = ".webm";

                    } else {
                        outputFormatString = ".3gp";

                    }

                    outputFile = path + fileName + outputFormatString;

                    // Get the user input data from the intent
                    projectionData = intent.getParcelableExtra("recorder_intent_data");
                    resultCode = intent.getIntExtra("recorder_intent_result", -1);
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    display.getRealMetrics(metrics);
                    screenDensity = metrics.densityDpi;


                    // The real screen pixels are only a starting value: applyResolution replaces
                    // them before setVideoSize.
                    videoWidth = metrics.widthPixels;
                    videoHeight = metrics.heightPixels;

                    try {

                        // MediaRecorder needs this order: sources first, then output format, then
                        // output file, size, encoders, bitrate and frame rate, then prepare.
                        // Setting a source after the format, or an encoder before it, throws
                        // IllegalStateException.
                        mediaRecorder = new MediaRecorder();

                        if (audioEnabled)
                            mediaRecorder.setAudioSource(parseAudioSource(audioSource));

                        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);


                        mediaRecorder.setOutputFormat(parseOutputFormat(outputFormat));


                        mediaRecorder.setOutputFile(outputFile);

                        // applyResolution runs before setVideoSize, so the recorder and the
                        // virtual display created later get the same portrait size.
                        applyResolution(resolutionSetting);

                        mediaRecorder.setVideoSize(videoWidth, videoHeight);


                        mediaRecorder.setVideoEncoder(parseVideoEncoder(outputFormat));

                        if (audioEnabled)
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);


                        mediaRecorder.setVideoEncodingBitRate(parseBitrate(bitrateSetting));

                        mediaRecorder.setVideoFrameRate(parseFrameRate(fpsSetting));

                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        Log.d("Constraints", "initRecorder: " + rotation);
                        int orientation = ORIENTATIONS.get(rotation + 90);

                        mediaRecorder.setOrientationHint(orientation);

                        mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
                        mediaRecorder.setOnInfoListener(new RecorderInfoListener(this));
                        // prepare creates the input surface that createVirtualDisplay renders into
                        // later. Any exception from this setup is printed and leaves mediaRecorder
                        // set.
                        mediaRecorder.prepare();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // MediaRecorder.pause and resume exist only from Android N, so older versions
                    // get a notification without a pause button. From N, pauseStartTime marks the
                    // start of the first recorded span.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        updateNotification(null, ACTION_STOPRECORDING, true, false, false);

                    } else {
                        pauseStartTime = System.currentTimeMillis();
                        Intent pauseIntent = new Intent(this, RecorderService.class);
                        pauseIntent.setAction(ACTION_PAUSERECORDING);
                        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent
                                , 0);
                        updateNotification(pausePendingIntent, ACTION_PAUSERECORDING, true, false, false);

                    }

                    // Runs only when the MediaRecorder constructor in the try above threw, because
                    // any later failure keeps the reference. It repeats the same setup, with
                    // RecorderErrorHandler and RecorderInfoHandler as listeners.
                    if (mediaRecorder == null) {

                        mediaRecorder = new MediaRecorder();

                        if (audioEnabled)
                            mediaRecorder.setAudioSource(parseAudioSource(audioSource));

                        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);


                        mediaRecorder.setOutputFormat(parseOutputFormat(outputFormat));


                        mediaRecorder.setOutputFile(outputFile);

                        applyResolution(resolutionSetting);

                        mediaRecorder.setVideoSize(videoWidth, videoHeight);


                        mediaRecorder.setVideoEncoder(parseVideoEncoder(outputFormat));

                        if (audioEnabled)
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);


                        mediaRecorder.setVideoEncodingBitRate(parseBitrate(bitrateSetting));

                        mediaRecorder.setVideoFrameRate(parseFrameRate(fpsSetting));

                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        Log.d("Constraints", "initRecorder: " + rotation);
                        int orientation = ORIENTATIONS.get(rotation + 90);

                        mediaRecorder.setOrientationHint(orientation);

                        mediaRecorder.setOnErrorListener(new RecorderErrorHandler(this));
                        mediaRecorder.setOnInfoListener(new RecorderInfoHandler(this));

                        try {
                            mediaRecorder.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }


                    // The projection is created from the consent result, and the stop callback is
                    // registered with a null handler, so it runs on the calling thread's looper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        projectionCallback = new MediaProjectionStopCallback();

                    MediaProjectionManager mediaProjectionManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE) : null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, projectionData);
                    if (mediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mediaProjection.registerCallback(projectionCallback, null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        // Stays null when the display cannot be created
                        VirtualDisplay createdDisplay = null;
                        try {
                            // The virtual display mirrors the screen at videoWidth by videoHeight
                            // and screenDensity into the recorder's surface, which exists only
                            // after a successful prepare.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                createdDisplay = mediaProjection.createVirtualDisplay("ScreenRecorderActivity", videoWidth,
                                        videoHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                                        mediaRecorder.getSurface(), null /*Callbacks*/, null
                                        /*Handler*/);
                        } catch (IllegalStateException e) {
                            // When createVirtualDisplay throws IllegalStateException, this branch
                            // releases the recorder, which was never started, then unbinds and
                            // stops the service.
                            Log.e("HEHEHE", "createVirtualDisplay: " + e);
                            Toast.makeText(this, "You can't record this screen", Toast.LENGTH_LONG).show();

                            try {

                                // recording is still false here: the recorder was never started,
                                // so it is only reset and released.
                                if (mediaRecorder != null) {
                                    mediaRecorder.reset();
                                    mediaRecorder.release();
                                    mediaRecorder = null;
                                    recording = false;

                                    // releaseVirtualDisplay acts only on a display already held in
                                    // virtualDisplay, since the new one is assigned after this
                                    // catch.
                                    releaseVirtualDisplay();

                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }

                            if (bound) {
                                unbindService(serviceConnection);
                            }

                            //stop service
                            stopService(new Intent(this, RecorderService.class));
                            stopForeground(true);

                        }
                        // Assigned after the try, so a failed creation stores null.
                        virtualDisplay = createdDisplay;

                    }

                    // recording becomes true only when start succeeds. A failed start leaves it
                    // false so a later start command can try again. No recorder is left after a
                    // failed display creation, so nothing starts then.
                    if (!recording && mediaRecorder != null) {
                        try {
                            mediaRecorder.start();
                            recording = true;
                        }catch (IllegalStateException e){
                            e.printStackTrace();
                            recording = false;
                        }

                    }
                    //Update Quick tile
                    QuickTileOwner quickTile;
                    if ((quickTile = (QuickTileOwner) AppUtils.quickTileListener) != null) {
                        Tile tile = quickTile.tileService.getQsTile();
                        if (tile != null) {
                            tile.setState(recording ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
                            tile.updateTile();
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.screenrecording_already_active_toast,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case PAUSERECORDING:
                //Pause Recorder
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (mediaRecorder != null) {
                        try {
                        mediaRecorder.pause();
                        // Adds the span since the last start or resume, so this field sums
                        // recorded time.
                        totalPausedMillis += System.currentTimeMillis() - pauseStartTime;
                        Intent resumeIntent = new Intent(this, RecorderService.class);
                        resumeIntent.setAction(ACTION_RESUMERECORDING);
                        PendingIntent resumePendingIntent = PendingIntent.getService(this, 0, resumeIntent
                                , 0);
                        // The notification now shows the resume button, and with pausable false it
                        // has no running chronometer.
                        updateNotification(resumePendingIntent, ACTION_RESUMERECORDING, false, false,
                                true);
                        paused = true;
                        // The tile listener is told the new recording and paused flags.
                        if (AppUtils.quickTileListener != null) AppUtils.quickTileListener.trackerChanged(recording, paused);
                        } catch (IllegalStateException pauseFailed) {
                        // The recorder cannot pause: the recording is finished and saved instead.
                        try {

                            // Only a started recorder is stopped here; the file it closes is then
                            // reported through releaseVirtualDisplay with the saved notification.
                            if (mediaRecorder != null && recording) {
                                mediaRecorder.stop();

                                mediaRecorder.reset();
                                mediaRecorder.release();
                                mediaRecorder = null;
                                recording = false;

                                releaseVirtualDisplay();

                            }
                        } catch (RuntimeException e) {
                            Log.d("Constraints", "onStartCommand: " + e);
                        }

                        Toast.makeText(this, "Your device not support this functionality", Toast.LENGTH_LONG).show();

                        if (bound) {
                            unbindService(serviceConnection);
                        }
                        //stop service
                        stopService(new Intent(this, RecorderService.class));
                        // Passing true also removes the ongoing notification 5001.
                        stopForeground(true);
                        }
                    }
                }
                break;
            case RESUMERECORDING:
                //Resume Pause
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (mediaRecorder != null) {
                        try {
                            // After resume, a new recorded span starts at pauseStartTime, and
                            // updateTime lets updateNotification set the chronometer's base from
                            // totalPausedMillis.
                            mediaRecorder.resume();
                            pauseStartTime = System.currentTimeMillis();
                            Intent pauseIntent = new Intent(this, RecorderService.class);
                            pauseIntent.setAction(ACTION_PAUSERECORDING);
                            PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent
                                    , 0);
                            updateNotification(pausePendingIntent, ACTION_PAUSERECORDING, true, true,
                                    true);
                            paused = false;
                            if (AppUtils.quickTileListener != null) AppUtils.quickTileListener.trackerChanged(recording, paused);
                        } catch (IllegalStateException e) {
                            // resume throws IllegalStateException when the recorder is not paused;
                            // the flags and notification are then left unchanged.
                            e.printStackTrace();
                        }

                    }
                }
                break;
            case STOPRECORDING:
                // Stop the service

                try {
                    // stop throws RuntimeException when no data has been recorded yet. The order
                    // stop, reset, release, drop the reference, then releaseVirtualDisplay closes
                    // the file before the saved notification reads it for thumbnails.
                    if (mediaRecorder != null && recording) {
                        mediaRecorder.stop();

                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                        recording = false;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            releaseVirtualDisplay();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after teardown, so listeners see recording false whenever the stop
                // succeeded.
                if (AppUtils.quickTileListener != null) AppUtils.quickTileListener.trackerChanged(recording, paused);


                if (bound) {
                    unbindService(serviceConnection);
                }

                // msg 1 shows the floating bubble again
                if (messenger != null) {
                    try {
                        messenger.send(Message.obtain(null, 1));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                //stop service
                stopService(new Intent(this, RecorderService.class));
                // Passing true removes the ongoing notification 5001 as the service leaves the
                // foreground state.
                stopForeground(true);
                break;
            default:
                break;
        }

        // START_STICKY asks the system to restart the service after it is killed, and that restart
        // delivers a null intent, which the early return ignores.
        return START_STICKY;
    }

    /**
     * Handles the projection stopping by any route other than releaseVirtualDisplay, which
     * unregisters this callback first: a running recording is stopped, released and saved through
     * releaseVirtualDisplay.
     */
    public class MediaProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {

            super.onStop();
            // recording is checked so a recorder that never started is not stopped; a
            // RuntimeException from stop is printed and skips the display release.
            if (mediaRecorder != null && recording) {
                try {
                    mediaRecorder.stop();                                        // Just stop the media recording process
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    recording = false;

                    releaseVirtualDisplay();

                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
