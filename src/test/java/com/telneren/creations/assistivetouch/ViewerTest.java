/*
 * Robolectric tests of screenshot capture and of the video viewer, the image viewer and
 * multi-select delete. Three shadows make capture work in the JVM: FramePlanes fills each captured
 * frame with a synthetic RGBA buffer whose opaque box comes from the static content fields,
 * TargetSdkCompat switches off one compatibility change, and DecodedThumbnails makes thumbnails
 * with BitmapFactory. The shoot helper grants storage access, answers the projection consent and
 * waits. It then sets the content box from the activity's size and pushes one empty frame through
 * the ImageReader surface, so the activity saves it. The screens under test read and change static
 * lists, adapters and views on ScreenshotFragment and RecordingFragment, so each test clears or
 * fills those statics first, and setUp resets the shared handler and hook.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.Image;
import android.media.ThumbnailUtils;
import android.os.CancellationSignal;
import android.os.Environment;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.SRMainActivity;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.VideoActivity;
import com.telneren.creations.assistivetouch.screenrecorder.screenshot.ScreenShotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCompatibility;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.media.adapter.ScreenshotListAdapter;
import app.media.adapter.VideoListAdapter;
import app.model2.ItemData;
import app.model2.ItemInfo;
import app.prefs.LocationPrefs;
import app.prefs.SslocationPrefs;
import app.ui.main.CallbackAdapter;
import app.ui.main.RecordingFragment;
import app.ui.main.ScreenshotFragment;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ViewerTest.FramePlanes.class, ViewerTest.TargetSdkCompat.class, ViewerTest.DecodedThumbnails.class})
public class ViewerTest {

    /** Robolectric's bitmaps have no ImageDecoder: thumbnails are decoded with BitmapFactory instead. */
    @Implements(ThumbnailUtils.class)
    public static class DecodedThumbnails {
        @Implementation
        protected static Bitmap createImageThumbnail(File file, Size size, CancellationSignal signal) {
            // Decodes the whole file, then scales and centre-crops it to the requested width and
            // height; the cancellation signal is ignored.
            return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), size.getWidth(), size.getHeight());
        }
    }

    /** Like a device: the projection callback rule applies only to apps targeting 34+ (this one targets 30). */
    @Implements(value = Compatibility.class, isInAndroidSdk = false)
    public static class TargetSdkCompat extends ShadowCompatibility {
        @Implementation
        protected static boolean isChangeEnabled(long changeId) {
            // Only this one change id reports as off; every other id is answered by the default
            // shadow, so no other rule is affected.
            return changeId != 269849258L && ShadowCompatibility.isChangeEnabled(changeId);
        }
    }

    /** Which pixels of a test frame hold content; the rest stay fully transparent. */
    static int contentLeft, contentTop, contentRight, contentBottom;

    /** Gives a captured frame one RGBA plane, opaque inside the content box. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class FramePlanes extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The SurfaceImage being shadowed; its width and height size the plane buffer.
         */
        @RealObject Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int format, long usage) throws Exception {
            int w = ((Image) image).getWidth(), h = ((Image) image).getHeight();
            // Four bytes per pixel, packed row by row with no padding; for example, a 4x3 frame
            // takes 48 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // The box is inclusive on all four sides, so contentRight = width - 1 makes
                    // the last column content.
                    boolean content = x >= contentLeft && x <= contentRight && y >= contentTop && y <= contentBottom;
                    // ByteBuffer writes big-endian by default, so each int lands as four bytes in
                    // R, G, B, A order, with alpha last; 0 gives fully transparent pixels.
                    buffer.putInt(content ? 0x3366CCFF : 0);
                }
            }
            // After the loop the position sits at the end, so it is rewound for readers to start
            // at byte 0.
            buffer.rewind();
            // The plane class is hidden, so it is found and built by reflection; as an inner
            // class, its constructor takes the enclosing image as its first argument.
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> plane = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            plane.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            // Row stride w*4 and pixel stride 4 describe the packed buffer above exactly.
            Array.set(planes, 0, plane.newInstance(image, w * 4, 4, buffer));
            return planes;
        }
    }

    private Application app;
    // The activity from the last shoot call, kept so tests can compare the PNG's size with its
    // width and height.
    private ScreenShotActivity shooter;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a test, so a value left by one test would reach the next without
        // this reset.
        ScreenShotActivity.serviceHandler = null;
        RecorderTest.forgetFileProviderRoots();
        AppUtils.screenshotHook = null;
    }

    /** Runs a screenshot with a frame whose content spans the given box; returns the saved file. */
    private File shoot(int left, int top, int rightInset, int bottomInset, int[] stopped) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Shots");
        // Points the screenshot location preference at Shots under external storage, so the saved
        // file is expected there.
        new SslocationPrefs(app).editor.putString("location", folder.getPath()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenShotActivity activity = shooter = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
        // Answers the projection consent request with RESULT_OK and RecorderTest's consent data,
        // which is given the stopped counter; tests then read stopped[0] as the number of
        // projection stops.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, RecorderTest.consentData(stopped));
        RecorderTest.idle(400);
        // The box below is computed from width and height, so the display must exist before they
        // are read.
        assertNotNull(activity.virtualDisplay);
        contentLeft = left;
        contentTop = top;
        // Insets count in from the far edges: with width 100 and rightInset 2, contentRight is 97,
        // which leaves columns 98 and 99 transparent.
        contentRight = activity.width - 1 - rightInset;
        contentBottom = activity.height - 1 - bottomInset;
        Surface surface = activity.imageReader.getSurface();
        // Posting an empty canvas queues one frame; its pixels come from FramePlanes, so nothing
        // needs drawing here.
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        RecorderTest.idle(100);
        return new File(activity.imagePath);
    }

    private static int[] size(File png) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the PNG header is read, so the size comes back without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    // Consent, one frame saved whole as a PNG in the sslocation folder, its notification,
    // the list hook, and the projection stopped after the frame.
    @Test
    public void screenshotSavesFrameWithNotification() {
        // The hook is installed and the list is cleared, so the shot saved in this test must land
        // at index 0.
        AppUtils.screenshotHook = new CallbackAdapter();
        ScreenshotFragment.screenshots.clear();
        int[] stopped = {0};
        File png = shoot(0, 0, 0, 0, stopped);
        assertTrue(png.getName().startsWith("Screenshot_") && png.getName().endsWith(".png"));
        assertTrue(png.length() > 0);
        // With no transparent border, the crop keeps the whole frame, so the PNG matches the
        // capture size.
        assertEquals(shooter.width, size(png)[0]);
        assertEquals(shooter.height, size(png)[1]);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the screenshot notification under id 10.
        assertNotNull(shadowOf(nm).getNotification(10));
        assertEquals(png.getPath(), ScreenshotFragment.screenshots.get(0).title);
        // Exactly one stop: the projection ends after the single frame.
        assertEquals(1, stopped[0]);
    }

    // Crop rule: transparent borders go, the content's own first/last rows and columns stay.
    @Test
    public void screenshotCropKeepsContentEdges() {
        // Content starts at row 2 and ends two columns short of the right edge. Rows 0 and 1 and
        // the last two columns are cut, so a 100x200 frame is saved as 98x198.
        int[] size = size(shoot(0, 2, 2, 0, new int[1]));
        assertEquals(shooter.width - 2, size[0]);
        assertEquals(shooter.height - 2, size[1]);
    }

    // Each entry takes the file name as its title and the full path as its summary; the delete
    // check below matches entries by summary.
    private static ArrayList<ItemData> videos(File... files) {
        ArrayList<ItemData> list = new ArrayList<>();
        for (File f : files) {
            ItemData item = new ItemData();
            item.title = f.getName();
            item.summary = f.getPath();
            list.add(item);
        }
        return list;
    }

    // Opens at the given page, shares it as video, deletes it after the confirm.
    @Test
    public void videoViewerSharesAndDeletes() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        File b = new File(Environment.getExternalStorageDirectory(), "b.mp4");
        // createNewFile returns false when the file already exists, so this also proves both files
        // are new.
        assertTrue(a.createNewFile() && b.createNewFile());
        RecordingFragment.recordings.clear();
        // The fragment's static list holds entries equal to the viewer's, so removing b can be
        // seen there too.
        RecordingFragment.recordings.addAll(videos(a, b));
        Intent intent = new Intent(app, VideoActivity.class)
                .putExtra("screenrecordingvideo", new Gson().toJson(videos(a, b))).putExtra("position", 1);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RecordingFragment.adapter = new VideoListAdapter(activity, RecordingFragment.recordings);
        assertEquals(1, activity.viewPager.getCurrentItem());

        activity.shareButton.performClick();
        // Sharing goes through a chooser, so the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        // The stream is the file on the current page, b, not the first one.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("b.mp4"));

        // Delete only asks first; nothing is removed until the dialog's positive button is
        // clicked.
        activity.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecorderTest.idle(10);
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, activity.videos.size());
        assertEquals(a.getPath(), RecordingFragment.recordings.get(0).summary);
        // One video is left, so the viewer stays open.
        assertFalse(activity.isFinishing());
    }

    // Shares the shown screenshot as an image; deleting the last one closes the viewer.
    @Test
    public void imageViewerSharesAndDeletes() throws Exception {
        File shot = new File(Environment.getExternalStorageDirectory(), "s.png");
        assertTrue(shot.createNewFile());
        ItemInfo item = new ItemInfo();
        // Screenshot items carry the full path in title, unlike the video entries, which keep it
        // in summary.
        item.title = shot.getPath();
        ScreenshotFragment.screenshots.clear();
        ScreenshotFragment.screenshots.add(item);
        // A copy is serialised, so the viewer's list is separate from the fragment's static one.
        ArrayList<ItemInfo> images = new ArrayList<>(ScreenshotFragment.screenshots);
        Intent intent = new Intent(app, ImageActivity.class)
                .putExtra("screenshotimages", new Gson().toJson(images)).putExtra("position", 0);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ScreenshotFragment.adapter = new ScreenshotListAdapter(activity, ScreenshotFragment.screenshots);
        ScreenshotFragment.emptyView = new View(activity);
        // Starts hidden, so the test can see the delete of the last shot make it visible.
        ScreenshotFragment.emptyView.setVisibility(View.GONE);

        activity.shareButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());

        activity.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecorderTest.idle(10);
        assertFalse(shot.exists());
        assertTrue(ScreenshotFragment.screenshots.isEmpty());
        assertEquals(View.VISIBLE, ScreenshotFragment.emptyView.getVisibility());
        // Deleting the only image leaves nothing to show, so the viewer finishes, unlike the video
        // case, where one file remains.
        assertTrue(activity.isFinishing());
    }

    // Long press selects in the list, delete confirms and removes the selected files.
    @Test
    public void multiSelectDeleteRemovesSelectedFiles() throws Exception {
        File videoFolder = new File(Environment.getExternalStorageDirectory(), "V");
        File shotFolder = new File(Environment.getExternalStorageDirectory(), "S");
        assertTrue(videoFolder.mkdirs() && shotFolder.mkdirs());
        // Separate folders for videos and screenshots, so the screenshot list holds only x.png.
        new LocationPrefs(app).editor.putString("location", videoFolder.getPath()).commit();
        new SslocationPrefs(app).editor.putString("location", shotFolder.getPath()).commit();
        // IsFirstTimeLaunch is stored as false, so the hub starts as it would on a later launch.
        app.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        File shot = new File(shotFolder, "x.png");
        assertTrue(shot.createNewFile());
        SRMainActivity hub = Robolectric.buildActivity(SRMainActivity.class).setup().get();
        RecorderTest.idle(100);

        RecyclerView list = RecorderTest.listOf(hub, ScreenshotFragment.class);
        // A long press on the first row selects it; pendingScreenshots holds the selection that
        // delete acts on.
        list.getChildAt(0).performLongClick();
        assertEquals(1, ScreenshotFragment.pendingScreenshots.size());

        // This confirm dialog is a framework AlertDialog, not the AppCompat one the viewers show,
        // hence the different cast.
        hub.findViewById(R.id.ll_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecorderTest.idle(10);
        assertFalse(shot.exists());
        assertTrue(ScreenshotFragment.screenshots.isEmpty());
        assertTrue(ScreenshotFragment.pendingScreenshots.isEmpty());
        assertEquals(View.VISIBLE, ScreenshotFragment.emptyView.getVisibility());
        // With the selection emptied, the delete bar is hidden again.
        assertEquals(View.GONE, SRMainActivity.deleteLayout.getVisibility());
        // The deleted path is handed to MediaScannerConnection, which Robolectric records in
        // getSavedPaths.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getAbsolutePath()));
    }
}
