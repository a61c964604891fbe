/*
 * Drives one screenshot from consent to file. launchCapture opens the consent activity,
 * startCapture wires a virtual display to an ImageReader, and CaptureTarget turns the first frame
 * into bitmap, names the file, shows the preview, and writes and scans the file on a worker
 * thread. bitmap and fileName are the shared state: CaptureTarget sets them, and showPreview,
 * FileCreateTask and the scan read them. ServiceM.mediaProjection must be set before startCapture.
 */
package app.recording;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.telneren.creations.assistivetouch.controlcenter.ActivityRecordScreen;
import com.telneren.creations.assistivetouch.controlcenter.service.ServiceM;

import app.util.AppUtils;

import java.io.File;

/**
 * Takes one screenshot from ServiceM.mediaProjection. A virtual display mirrors the screen into an
 * ImageReader; its first frame is written as a PNG to directory + fileName, shown as a preview
 * and scanned into the media store.
 */
public class CaptureSession {

    public final ServiceM context;
    /**
     * Ends with a separator, so fileName can be appended directly.
     */
    public final String directory;
    public String fileName;
    public Bitmap bitmap;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;

    public CaptureSession(ServiceM context) {
        this.context = context;
        directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Screenshots" + File.separator;
    }

    /**
     * Asks for screen-capture consent; ActivityRecordScreen then starts ServiceM with
     * "action_screen", which calls startCapture.
     */
    public final void launchCapture() {
        Intent intent = new Intent(context, ActivityRecordScreen.class);
        intent.setAction("action_screen");
        // The context is a service, not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs ServiceM.mediaProjection. The frame arrives on the calling thread's looper.
     */
    public void startCapture() {
        int[] size = AppUtils.getScreenSize(context);
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Created before any frame arrives, so the later PNG write has a folder to go into; mkdirs
        // leaves an existing folder as it is.
        new File(directory).mkdirs();
        // Sized to the full screen, like the virtual display, so each frame is one whole screen;
        // two buffers let acquireLatestImage take the newest frame while another is filled.
        imageReader = ImageReader.newInstance(size[0], size[1], PixelFormat.RGBA_8888, 2);
        // new Handler() binds to the current thread's looper, so this must be called from a thread
        // that has one.
        imageReader.setOnImageAvailableListener(new CaptureTarget(this), new Handler());
        // AUTO_MIRROR shows the default display's contents on this virtual display, whose surface
        // belongs to the reader, so every screen frame becomes an Image.
        virtualDisplay = ServiceM.mediaProjection.createVirtualDisplay(CaptureSession.class.getSimpleName(), size[0], size[1], density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    /**
     * Shows the bitmap over the screen; "action_close_screenshot" hides it two seconds later.
     */
    public void showPreview() {
        context.screenshotImage.setImageBitmap(bitmap);
        context.screenshotImage.setVisibility(View.VISIBLE);
        // While ServiceM.shotViewShown is set, the overlay is not added again; later shots only
        // swap the bitmap in screenshotImage.
        if (!ServiceM.shotViewShown) {
            // From Android O the overlay type is TYPE_APPLICATION_OVERLAY, and before it the older
            // system type is used. The window takes neither focus nor touches, so the screen under
            // it stays usable.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            ServiceM.shotViewShown = true;
            ServiceM.windowManager.addView(ServiceM.shotView, params);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent("action_close_screenshot"));
            }
        }, 2000);
    }

    /**
     * Receives the mirrored frames; only the first is kept, then the display and reader are
     * released.
     */
    public static class CaptureTarget implements ImageReader.OnImageAvailableListener {

        public final CaptureSession session;

        public CaptureTarget(CaptureSession session) {
            this.session = session;
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            // acquireLatestImage drops older queued frames; null means no frame yet, and the
            // listener stays set for the next call.
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            reader.setOnImageAvailableListener(null, null);
            int width = image.getWidth();
            int height = image.getHeight();
            // Rows may be padded past the image width; the padding is cropped off after copying.
            Image.Plane plane = image.getPlanes()[0];
            int pixelStride = plane.getPixelStride();
            // Example: width 1080, pixelStride 4, rowStride 4352 gives rowPadding 32, so the
            // padded bitmap is 1088 pixels wide and the crop below trims the extra 8 columns.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(plane.getBuffer());
            image.close();
            session.bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
            if (session.virtualDisplay != null) {
                session.virtualDisplay.release();
            }
            reader.close();
            // The name carries System.currentTimeMillis(), so shots taken in different
            // milliseconds get different files.
            session.fileName = "screenshot_" + System.currentTimeMillis() + ".png";
            session.showPreview();
            // Kept because inside the anonymous Runnable, this refers to the Runnable and not to
            // the target the scan callback needs.
            final CaptureTarget target = this;
            // The PNG is written off the main thread, then scanned so it shows in the gallery.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new FileCreateTask(session).run();
                    MediaScannerConnection.scanFile(session.context, new String[]{session.directory + session.fileName}, null,
                            new ScreenshotScanCallback(target, session.context));
                }
            }).start();
        }
    }
}
