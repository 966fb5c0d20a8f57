/*
 * Gives players only for camera locators, each its own VideoControl; unlike JSR-135, no listener
 * events are sent and no GUI item is made.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VideoControl;

/**
 * Stand-in for the phone's camera, which this machine does not have. MicroEmulator's own
 * Manager answers no player for "capture://video"; this one gives a camera player whose
 * VideoControl takes its snapshot from the image file that the system property "camera.image"
 * names (PNG or JPEG). It shows no live picture.
 */
public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("capture://video")) {
            throw new MediaException("no player for " + locator);
        }
        return new CameraPlayer();
    }

    private static final class CameraPlayer implements Player, VideoControl {
        private int state = UNREALIZED;

        public void realize() {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        /**
         * JSR-135 throws IllegalStateException when start is called on a closed player, but here a
         * closed player still moves to STARTED.
         */
        public void start() {
            prefetch();
            state = STARTED;
        }

        public void stop() {
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "video/x-camera";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.endsWith("VideoControl") ? this : null;
        }

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setVisible(boolean visible) {
        }

        /**
         * imageType is ignored and the file's bytes come back unchanged, whereas a JSR-135
         * VideoControl encodes the snapshot in the requested format.
         */
        public byte[] getSnapshot(String imageType) throws MediaException {
            String file = System.getProperty("camera.image");
            if (file == null) {
                throw new MediaException("no camera image: set the system property camera.image");
            }
            try {
                InputStream in = new FileInputStream(file);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
        }
    }
}
