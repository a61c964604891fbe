package app.recording;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * Writes the captured bitmap as a PNG to directory + fileName. directory must end with a
 * separator.
 */
public class FileCreateTask implements Runnable {

    public final CaptureSession session;

    public FileCreateTask(CaptureSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        String path = session.directory + session.fileName;
        try {
            FileOutputStream out = new FileOutputStream(path);
            session.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch(Exception e) {
            return;
        }
    }
}
