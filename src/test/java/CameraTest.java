import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 14: Share, Camera shows the viewfinder; FIRE takes the picture to the effects screen. */
public class CameraTest {

    @Test
    public void cameraPictureGoesToEffects() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        System.setProperty("camera.image", Phone.putFile("c/cam.jpg", Phone.picture(64, 48, "jpg")).getPath());
        Myclass my = Phone.login(ann);
        Phone.tap(44, 300);
        Phone.waitFor(Myclass.STATE_SHARE);
        Phone.tap(120, 128);
        Phone.shown(my.camera);

        // FIRE held as a person holds it: the release goes to whatever the display shows then
        int fire = my.camera.getKeyCode(Canvas.FIRE);
        my.camera.keyPressed(fire);
        Thread.sleep(100);
        if (Phone.current() instanceof Photoeffects) {
            ((Photoeffects) Phone.current()).keyReleased(fire);
        } else {
            my.camera.keyReleased(fire);
        }
        Photoeffects pht = Photoeffects.getInstance();
        Phone.shown(pht);
        assertEquals(149, pht.face.getWidth());
        assertEquals(Photoeffects.STATE_EFFECTS, pht.currentState);
    }
}
