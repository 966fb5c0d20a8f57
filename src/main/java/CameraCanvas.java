/*
 * Shows the live camera picture on a full-screen canvas and turns one snapshot into the face image
 * for the effects screen. StartPlayer opens the capture player the first time and only restarts it
 * later. takePicture stops the player, shows My in the loading state, stores the image with
 * setFace, then passes My.face and My.photochange to the Photoeffects singleton and shows it. A
 * failure in either step goes to AppExit and brings My back to the display.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

/**
 * The camera's viewfinder. StartPlayer shows the camera on this canvas; FIRE or a tap takes the
 * picture and hands it to the effects screen as Gallery does; the left soft key returns to My
 * Profile.
 */
class CameraCanvas extends Canvas {
    MIDlet midlet;
    Myclass My;
    Player player;
    VideoControl video;

    CameraCanvas(MIDlet midlet, Myclass My) {
        this.midlet = midlet;
        this.My = My;
        setFullScreenMode(true);
    }

    void StartPlayer() {
        try {
            // The player and its VideoControl are built once and kept, so the display mode is
            // bound to this canvas only on the first call.
            if (player == null) {
                player = Manager.createPlayer("capture://video");
                player.realize();
                video = (VideoControl) player.getControl("VideoControl");
                video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
                video.setDisplayFullScreen(true);
            }
            video.setVisible(true);
            player.start();
        } catch (Exception e) {
            My.AppExit(e.toString());
            Display.getDisplay(midlet).setCurrent(My);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
            stopPlayer();
            Myclass.currentState = Myclass.STATE_MYPROFILE;
            Display.getDisplay(midlet).setCurrent(My);
        }
    }

    protected void keyReleased(int keyCode) {
        // The shot is taken when FIRE is released, not when it is pressed.
        if (getGameAction(keyCode) == FIRE) {
            takePicture();
        }
    }

    protected void pointerReleased(int x, int y) {
        takePicture();
    }

    private void stopPlayer() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        try {
            // A null format asks the camera for its default snapshot encoding.
            byte[] raw = video.getSnapshot(null);
            Image image = Image.createImage(raw, 0, raw.length);
            // The player is stopped only after the snapshot is decoded; if decoding fails, the
            // catch stops it instead.
            stopPlayer();
            Myclass.currentState = Myclass.STATE_SNAP_LOADING;
            Display.getDisplay(midlet).setCurrent(My);
            My.setFace(image);
            Photoeffects pht = Photoeffects.getInstance();
            pht.receiveImage(My.face, My.photochange, My);
            Display.getDisplay(midlet).setCurrent(pht);
        } catch (Exception e) {
            stopPlayer();
            My.AppExit(e.toString());
            Display.getDisplay(midlet).setCurrent(My);
        }
    }
}
