package app.recording;

import java.io.FileOutputStream;

/**
 * Creates or empties the file at directory + fileName. directory must end with a separator.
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
            new FileOutputStream(path);
            // creating the file is all that happens; the thrown exception ends the task
            throw null;
        } catch(Exception e) {
            return;
        }
    }
}
