/*
 * Encodes synthetic pixels with JpegEncoder, PNG and MultipartHttpConnection, then decodes them
 * with ImageIO. pixels builds each input and assertClose measures the result for all three tests.
 * The multipart test also reads the server's lists to find the stored photo's full-size address.
 * The server and MIDlet are booted once for the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The upload's JPEG and multipart body, and the saved PNG, decoded by another decoder. */
public class EncodersTest {

    @BeforeClass
    public static void phone() throws Exception {
        Phone.boot();
    }

    /**
     * Red rises with the column, green with the row, and blue stays at 0x50; each pixel whose
     * index is divisible by 3 has alpha 0. For w=13 and h=7, i=14 is column 1 and row 1, which
     * gives red 19 and green 36, and it is opaque.
     */
    static int[] pixels(int w, int h) {
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (i % 3 == 0 ? 0 : 0xFF000000) | ((i % w) * 255 / w) << 16 | ((i / w) * 255 / h) << 8 | 0x50;
        }
        return argb;
    }

    /**
     * Sums the absolute differences of the blue, green and red bytes and ignores alpha. The test
     * passes when the mean per channel is at most tolerance, so 13x7 with tolerance 3 allows a
     * total of 819.
     */
    static void assertClose(int[] argb, BufferedImage img, int w, int h, int tolerance) {
        assertEquals(w, img.getWidth());
        assertEquals(h, img.getHeight());
        long error = 0;
        for (int i = 0; i < argb.length; i++) {
            int a = argb[i], b = img.getRGB(i % w, i / w);
            for (int shift = 0; shift < 24; shift += 8) {
                error += Math.abs(((a >> shift) & 0xFF) - ((b >> shift) & 0xFF));
            }
        }
        assertTrue("mean error " + error / (3.0 * argb.length), error <= (long) tolerance * 3 * argb.length);
    }

    @Test
    public void jpegDecodesBackWithinItsLoss() throws Exception {
        // 13x7 is not a whole number of 8x8 JPEG blocks, and 149x167 is the size of the effects
        // screen's picture.
        for (int[] size : new int[][] {{13, 7}, {149, 167}}) {
            int[] argb = pixels(size[0], size[1]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new JpegEncoder(Image.createRGBImage(argb, size[0], size[1], false), 95, out);
            assertClose(argb, ImageIO.read(new ByteArrayInputStream(out.toByteArray())), size[0], size[1], 3);
        }
    }

    @Test
    public void pngDecodesBackExactlyAndOpaque() throws Exception {
        int[] argb = pixels(200, 120);
        // A tolerance of 0 demands an exact RGB match. Pixel 0 has alpha 0 in the source, so the
        // check below shows that the PNG comes out opaque.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(PNG.toPNG(200, 120, argb)));
        assertClose(argb, img, 200, 120, 0);
        assertEquals(0xFF, img.getRGB(0, 0) >>> 24);
    }

    @Test
    public void multipartUploadIsStoredAsTheServerReadsIt() throws Exception {
        String ann = Phone.register("ann");
        int[] argb = pixels(40, 30);
        MultipartHttpConnection c = new MultipartHttpConnection("http://127.0.0.1:" + Phone.server.port()
                + "/photopia/photopiaapp.aspx?screentype=4&user_id=" + ann);
        c.addImg(Image.createRGBImage(argb, 40, 30, false), "1.jpg", "PhotoEffect");
        assertTrue(c.send().contains("Photo Uploaded"));
        Parsing p = new Parsing();
        // photo_id0 comes from the user's list (screentype=22), and screentype=13 gives the
        // fullphoto address that ImageIO fetches.
        String photo = p.parseString(Phone.get("screentype=22&user_id=" + ann), "photo_id0");
        String full = p.parseString(Phone.get("screentype=13&user_id=" + ann + "&photo_id=" + photo), "fullphoto");
        assertClose(argb, ImageIO.read(new URL(full)), 40, 30, 3);
    }
}
