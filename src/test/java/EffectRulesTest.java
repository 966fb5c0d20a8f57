/*
 * Checks the effects' pixel arithmetic on known values, the two border styles, and what process()
 * produces for three effect types, all against the shared Photoeffects singleton.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The effects' arithmetic on known pixels, the borders, and process() per type. */
public class EffectRulesTest {
    /**
     * One booted phone and one effects instance serve every test in the class.
     */
    static Photoeffects pht;

    @BeforeClass
    public static void phone() throws Exception {
        Phone.boot();
        pht = Photoeffects.getInstance();
    }

    @Test
    public void pixelRules() {
        // the orange stretch maps 50 to 0 and 205 to 255 on red and green, and keeps blue
        int[] px = pht.EFFECTS_XPRO2_ORANGE(new int[] {0xFF32CD4D, 0xFF808080}, 2, 1, 50);
        assertEquals(0xFF00FF4D, px[0]);
        assertEquals(0xFF808080, px[1]);
        // A pure red pixel comes back as a grey of 0x36, that is 54 on every channel.
        assertEquals(0xFF363636, pht.pixelLUMAVG(0xFFFF0000));
        assertEquals(0xFF000000 | 202 << 16 | 48 << 8 | 121, pht.contrast(0xFFC8327F, 5));
        assertEquals(254, pht.hardlight(127, 255));
    }

    @Test
    public void bordersFrameTheEdges() {
        int w = 60, h = 60;
        int[] rgb = pht.createBorder(filled(w, h), w, h, 0x00123456, 2);
        // With a width of 2, rows 0 and 1 and the far corner take the border colour, while row 2
        // and the centre keep the fill.
        assertEquals(0x00123456, rgb[0]);
        assertEquals(0x00123456, rgb[1 * w + 30]);
        assertEquals(0xFFAAAAAA, rgb[2 * w + 30]);
        assertEquals(0x00123456, rgb[59 * w + 59]);
        assertEquals(0xFFAAAAAA, rgb[30 * w + 30]);

        rgb = pht.createWhiteBlackBorder(filled(w, h), w, h);
        // The white-black border is 0x19 (25) on row 1 and 0xE1 (225) on row 2, and row 3 keeps
        // the fill.
        assertEquals(0xff191919, rgb[1 * w + 30]);
        assertEquals(0xffe1e1e1, rgb[2 * w + 30]);
        assertEquals(0xFFAAAAAA, rgb[3 * w + 30]);
    }

    @Test
    public void processAppliesTheTypesEffect() {
        int[] argb = EncodersTest.pixels(40, 30);
        // Alpha is forced to 0xFF so the input matches the opaque pixels of the non-alpha image
        // handed to receiveImage.
        for (int i = 0; i < argb.length; i++) {
            argb[i] |= 0xFF000000;
        }
        pht.receiveImage(Image.createRGBImage(argb, 40, 30, false), false, null);
        pht.type = 11;
        pht.process();
        assertArrayEquals(argb, pht.renderedData);
        pht.type = 9;
        pht.process();
        assertEquals(pht.replaceHARDLIGHT(argb[0], 0xFFFC9F36), pht.renderedData[0]);
        // Type 5 leaves pixel 0 fully zero, and its centre pixel has equal red and blue.
        pht.type = 5;
        pht.process();
        assertEquals(0, pht.renderedData[0]);
        int mid = pht.renderedData[15 * 40 + 20];
        assertEquals(mid & 0xFF, (mid >> 16) & 0xFF);
    }

    /**
     * The opaque 0xFFAAAAAA fill marks each pixel the border code left alone.
     */
    static int[] filled(int w, int h) {
        int[] rgb = new int[w * h];
        java.util.Arrays.fill(rgb, 0xFFAAAAAA);
        return rgb;
    }
}
