/*
 * Runs the effects screen from start to finish in one test. It boots the phone and server,
 * registers ann, puts a 300x200 JPEG in the c root, logs in and opens the picture through Share
 * and Gallery. It then checks the effect index as keys and taps move it, the upload reaching the
 * server's newest list, the saved PNG against the rendered pixels, and the exit. Every step acts
 * on the same Photoeffects instance and relies on the state that the step before it left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Jobs 15 to 17 and the effects screen's exit: an opened picture stepped through the twelve
 * effects by keys and touch, uploaded, saved as a PNG; then the exit button ends the program.
 */
public class EffectsTest {

    @Test
    public void effectsUploadSaveAndExit() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        Phone.putFile("c/a.jpg", Phone.picture(300, 200, "jpg"));
        Phone.login(ann);
        Photoeffects pht = Phone.effectsOf("a.jpg");
        // The PNG check below uses 149 as the row stride of renderedData, so these two sizes must
        // match.
        assertEquals(149, pht.face.getWidth());
        assertEquals(167, pht.face.getHeight());
        // The copy keeps the first rendering so that the effect that walks back to it can be
        // compared below.
        int[] original = pht.renderedData.clone();

        int right = pht.getKeyCode(Canvas.RIGHT);
        // The index is expected to be i % 12, so the twelfth press wraps the index back to 0.
        for (int i = 1; i <= 12; i++) {
            pht.keyPressed(right);
            pht.keyReleased(right);
            assertEquals(i % 12, pht.type);
        }
        assertEquals(0, pht.X);
        assertEquals(176, pht.Y);
        // With type at 0, a tap at x=150 moves the index to 1 and must change the pixels.
        Phone.tap(pht, 150, 210);
        assertEquals(1, pht.type);
        assertFalse(java.util.Arrays.equals(original, pht.renderedData));
        // Two taps at x=10 step back from 1 to 0 and then wrap to 11, and effect 11 must give back
        // the original pixels exactly.
        Phone.tap(pht, 10, 210);
        Phone.tap(pht, 10, 210);
        assertEquals(11, pht.type);
        assertArrayEquals(original, pht.renderedData);
        Phone.tap(pht, 150, 210);

        // Phone.upload taps (60,210) and then (83,77), and polls for STATE_ALERT for up to 200 ×
        // 50 ms.
        Phone.upload(pht);
        assertTrue(Phone.text(pht).contains("Photo Uploaded"));
        Parsing p = new Parsing();
        String newest = Phone.get("screentype=9");
        assertEquals("1", p.parseString(newest, "listofitem"));
        assertEquals(ann, p.parseString(newest, "user_id0"));

        Phone.tap(pht, 10, 210);
        // the left part of the drawn OK button
        Phone.tap(pht, 35, 210);
        Phone.tap(pht, 83, 110);
        // The saved name is the opened file's name plus "_1.png", in the c root under the
        // emulator's home.
        File saved = new File(Phone.home, ".microemulator/filesystem/c/" + pht.fileName + "_1.png");
        BufferedImage png = ImageIO.read(saved);
        assertEquals(149, png.getWidth());
        // Every seventh pixel along each axis is compared, and masking with 0xFFFFFF drops alpha
        // so that only RGB must match.
        for (int y = 0; y < 167; y += 7) {
            for (int x = 0; x < 149; x += 7) {
                assertEquals(pht.renderedData[y * 149 + x] & 0xFFFFFF, png.getRGB(x, y) & 0xFFFFFF);
            }
        }

        Phone.tap(pht, 140, 205);
        assertTrue(Phone.ended());
    }
}
