import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.lcdui.Image;

/**
 * Baseline JPEG (JFIF) encoder for CLDC 1.1 / MIDP 2.0.
 *
 * Writes 8-bit YCbCr with 4:4:4 sampling, the Annex K quantisation tables scaled by a quality of
 * 1..100 (IJG scaling) and the Annex K Huffman tables. The image is read in strips of 8 rows to
 * keep memory low; partial blocks on the right and bottom edges are padded by repeating the last
 * column and row. All output goes to the given stream, which is left open.
 */
class JpegEncoder {

    /** ZIGZAG[k] is the row-major index of the k-th coefficient in zigzag order. */
    private static final int[] ZIGZAG = new int[64];

    /** COS[u * 8 + x] = C(u) / 2 * cos((2x + 1) u pi / 16), the 1-D DCT basis. */
    private static final float[] COS = new float[64];

    static {
        int r = 0, c = 0;
        for (int k = 0; k < 64; k++) {
            ZIGZAG[k] = r * 8 + c;
            if (((r + c) & 1) == 0) {   // moving up and to the right
                if (c == 7) r++;
                else if (r == 0) c++;
                else { r--; c++; }
            } else {                    // moving down and to the left
                if (r == 7) c++;
                else if (c == 0) r++;
                else { r++; c--; }
            }
        }
        for (int u = 0; u < 8; u++) {
            double cu = (u == 0) ? Math.sqrt(0.5) : 1.0;
            for (int x = 0; x < 8; x++) {
                COS[u * 8 + x] = (float) (cu / 2 * Math.cos((2 * x + 1) * u * Math.PI / 16));
            }
        }
    }

    // Annex K.1 quantisation tables, row-major order
    private static final int[] LUM_QT = {
        16, 11, 10, 16, 24, 40, 51, 61,
        12, 12, 14, 19, 26, 58, 60, 55,
        14, 13, 16, 24, 40, 57, 69, 56,
        14, 17, 22, 29, 51, 87, 80, 62,
        18, 22, 37, 56, 68, 109, 103, 77,
        24, 35, 55, 64, 81, 104, 113, 92,
        49, 64, 78, 87, 103, 121, 120, 101,
        72, 92, 95, 98, 112, 100, 103, 99
    };
    private static final int[] CHR_QT = {
        17, 18, 24, 47, 99, 99, 99, 99,
        18, 21, 26, 66, 99, 99, 99, 99,
        24, 26, 56, 99, 99, 99, 99, 99,
        47, 66, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99,
        99, 99, 99, 99, 99, 99, 99, 99
    };

    // Annex K.3 Huffman tables: number of codes of each length 1..16, then the symbols
    private static final int[] DC_LUM_BITS = { 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
    private static final int[] DC_LUM_VALS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    private static final int[] DC_CHR_BITS = { 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
    private static final int[] DC_CHR_VALS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    private static final int[] AC_LUM_BITS = { 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d };
    private static final int[] AC_LUM_VALS = {
        0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
        0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
        0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
        0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
        0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
        0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
        0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
        0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
        0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
        0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
        0xf9, 0xfa
    };
    private static final int[] AC_CHR_BITS = { 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77 };
    private static final int[] AC_CHR_VALS = {
        0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
        0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
        0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
        0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
        0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
        0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
        0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
        0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
        0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
        0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
        0xf9, 0xfa
    };

    private final OutputStream out;
    private final byte[] buf = new byte[4096];
    private int bufLen;
    private int bitBuf, bitCnt;

    /** Scaled quantisation tables in zigzag order: [0] luminance, [1] chrominance. */
    private final int[][] qt = new int[2][64];
    /** Per row-major coefficient, 1 / quantiser, for [0] luminance and [1] chrominance. */
    private final float[][] qdiv = new float[2][64];
    /** Huffman code and length per symbol: DC lum, AC lum, DC chr, AC chr. */
    private final int[][] hcode = new int[4][256];
    private final int[][] hsize = new int[4][256];

    private final float[] tmp = new float[64];
    private final int[] coef = new int[64];
    private final int[] pred = new int[3];

    JpegEncoder(Image image, int quality, OutputStream out) throws IOException {
        this.out = out;
        int w = image.getWidth();
        int h = image.getHeight();

        if (quality < 1) quality = 1;
        if (quality > 100) quality = 100;
        int scale = (quality < 50) ? 5000 / quality : 200 - quality * 2;
        for (int k = 0; k < 64; k++) {
            int n = ZIGZAG[k];
            qt[0][k] = scaleQ(LUM_QT[n], scale);
            qt[1][k] = scaleQ(CHR_QT[n], scale);
            qdiv[0][n] = 1.0f / qt[0][k];
            qdiv[1][n] = 1.0f / qt[1][k];
        }
        buildCodes(DC_LUM_BITS, DC_LUM_VALS, 0);
        buildCodes(AC_LUM_BITS, AC_LUM_VALS, 1);
        buildCodes(DC_CHR_BITS, DC_CHR_VALS, 2);
        buildCodes(AC_CHR_BITS, AC_CHR_VALS, 3);

        writeHeaders(w, h);
        writeScan(image, w, h);

        // EOI
        writeByte(0xFF);
        writeByte(0xD9);
        out.write(buf, 0, bufLen);
        bufLen = 0;
    }

    private static int scaleQ(int base, int scale) {
        int q = (base * scale + 50) / 100;
        return q < 1 ? 1 : (q > 255 ? 255 : q);
    }

    /** Assigns canonical codes (Annex C) to the symbols of one table. */
    private void buildCodes(int[] bits, int[] vals, int t) {
        int code = 0, k = 0;
        for (int len = 1; len <= 16; len++) {
            for (int i = 0; i < bits[len - 1]; i++) {
                hcode[t][vals[k]] = code++;
                hsize[t][vals[k]] = len;
                k++;
            }
            code <<= 1;
        }
    }

    private void writeHeaders(int w, int h) throws IOException {
        // SOI
        writeByte(0xFF);
        writeByte(0xD8);

        // APP0: JFIF 1.01, no units, aspect 1:1, no thumbnail
        writeMarker(0xE0, 16);
        writeByte('J');
        writeByte('F');
        writeByte('I');
        writeByte('F');
        writeByte(0);
        writeByte(1);
        writeByte(1);
        writeByte(0);
        writeWord(1);
        writeWord(1);
        writeByte(0);
        writeByte(0);

        // DQT: two 8-bit tables
        writeMarker(0xDB, 2 + 2 * 65);
        for (int t = 0; t < 2; t++) {
            writeByte(t);
            for (int k = 0; k < 64; k++) {
                writeByte(qt[t][k]);
            }
        }

        // SOF0: 8-bit, 3 components, 1x1 sampling; Y uses table 0, Cb and Cr table 1
        writeMarker(0xC0, 8 + 3 * 3);
        writeByte(8);
        writeWord(h);
        writeWord(w);
        writeByte(3);
        for (int c = 1; c <= 3; c++) {
            writeByte(c);
            writeByte(0x11);
            writeByte(c == 1 ? 0 : 1);
        }

        // DHT: all four tables in one segment
        writeMarker(0xC4, 2 + 4 * 17 + 12 + 12 + 162 + 162);
        writeHuffTable(0x00, DC_LUM_BITS, DC_LUM_VALS);
        writeHuffTable(0x10, AC_LUM_BITS, AC_LUM_VALS);
        writeHuffTable(0x01, DC_CHR_BITS, DC_CHR_VALS);
        writeHuffTable(0x11, AC_CHR_BITS, AC_CHR_VALS);

        // SOS: Y uses DC/AC tables 0, Cb and Cr tables 1, full spectral range
        writeMarker(0xDA, 6 + 2 * 3);
        writeByte(3);
        for (int c = 1; c <= 3; c++) {
            writeByte(c);
            writeByte(c == 1 ? 0x00 : 0x11);
        }
        writeByte(0);
        writeByte(63);
        writeByte(0);
    }

    private void writeHuffTable(int id, int[] bits, int[] vals) throws IOException {
        writeByte(id);
        for (int i = 0; i < 16; i++) {
            writeByte(bits[i]);
        }
        for (int i = 0; i < vals.length; i++) {
            writeByte(vals[i]);
        }
    }

    private void writeScan(Image image, int w, int h) throws IOException {
        int pw = (w + 7) & ~7;
        int[] rgb = new int[w * 8];
        float[] yp = new float[pw * 8];
        float[] cbp = new float[pw * 8];
        float[] crp = new float[pw * 8];
        float[] blk = new float[64];

        for (int y0 = 0; y0 < h; y0 += 8) {
            int rows = (h - y0 < 8) ? h - y0 : 8;
            image.getRGB(rgb, 0, w, 0, y0, w, rows);

            // Convert one strip to level-shifted YCbCr, repeating the last row and column
            for (int r = 0; r < 8; r++) {
                int src = ((r < rows) ? r : rows - 1) * w;
                for (int x = 0; x < pw; x++) {
                    int p = rgb[src + ((x < w) ? x : w - 1)];
                    int red = (p >> 16) & 0xFF;
                    int green = (p >> 8) & 0xFF;
                    int blue = p & 0xFF;
                    int i = r * pw + x;
                    yp[i] = 0.299f * red + 0.587f * green + 0.114f * blue - 128;
                    cbp[i] = -0.168736f * red - 0.331264f * green + 0.5f * blue;
                    crp[i] = 0.5f * red - 0.418688f * green - 0.081312f * blue;
                }
            }

            for (int x0 = 0; x0 < pw; x0 += 8) {
                copyBlock(yp, pw, x0, blk);
                encodeBlock(blk, 0);
                copyBlock(cbp, pw, x0, blk);
                encodeBlock(blk, 1);
                copyBlock(crp, pw, x0, blk);
                encodeBlock(blk, 2);
            }
        }

        // Pad the last byte with 1 bits
        if (bitCnt > 0) {
            putBits((1 << (8 - bitCnt)) - 1, 8 - bitCnt);
        }
    }

    private static void copyBlock(float[] plane, int pw, int x0, float[] blk) {
        for (int r = 0; r < 8; r++) {
            System.arraycopy(plane, r * pw + x0, blk, r * 8, 8);
        }
    }

    /** DCT, quantisation and Huffman coding of one 8x8 block of component c (0 = Y). */
    private void encodeBlock(float[] blk, int c) throws IOException {
        int t = (c == 0) ? 0 : 1;
        float[] div = qdiv[t];

        // Rows: tmp[y][u] = sum over x of COS[u][x] * blk[y][x]
        for (int y = 0; y < 64; y += 8) {
            for (int u = 0; u < 8; u++) {
                float s = 0;
                int cu = u * 8;
                for (int x = 0; x < 8; x++) {
                    s += COS[cu + x] * blk[y + x];
                }
                tmp[y + u] = s;
            }
        }
        // Columns: F[v][u] = sum over y of COS[v][y] * tmp[y][u], then quantise
        for (int v = 0; v < 8; v++) {
            int cv = v * 8;
            for (int u = 0; u < 8; u++) {
                float s = 0;
                for (int y = 0; y < 8; y++) {
                    s += COS[cv + y] * tmp[y * 8 + u];
                }
                s *= div[cv + u];
                int q = (int) (s < 0 ? s - 0.5f : s + 0.5f);
                coef[cv + u] = (q > 1023) ? 1023 : ((q < -1023) ? -1023 : q);
            }
        }

        int dcTab = t * 2;
        int acTab = dcTab + 1;

        // DC: difference from the previous block of the same component
        int dc = coef[0];
        int diff = dc - pred[c];
        pred[c] = dc;
        int n = category(diff);
        putBits(hcode[dcTab][n], hsize[dcTab][n]);
        putValue(diff, n);

        // AC: run-length of zeros in zigzag order
        int run = 0;
        for (int k = 1; k < 64; k++) {
            int a = coef[ZIGZAG[k]];
            if (a == 0) {
                run++;
                continue;
            }
            while (run > 15) {
                putBits(hcode[acTab][0xF0], hsize[acTab][0xF0]);
                run -= 16;
            }
            n = category(a);
            int sym = (run << 4) | n;
            putBits(hcode[acTab][sym], hsize[acTab][sym]);
            putValue(a, n);
            run = 0;
        }
        if (run > 0) {
            putBits(hcode[acTab][0x00], hsize[acTab][0x00]);
        }
    }

    /** Number of bits needed for the magnitude of v (the "SSSS" category). */
    private static int category(int v) {
        if (v < 0) v = -v;
        int n = 0;
        while (v > 0) {
            n++;
            v >>= 1;
        }
        return n;
    }

    /** Appends the n additional bits for v; negative values are sent as v - 1. */
    private void putValue(int v, int n) throws IOException {
        if (n == 0) return;
        if (v < 0) v--;
        putBits(v & ((1 << n) - 1), n);
    }

    private void putBits(int code, int len) throws IOException {
        bitBuf = (bitBuf << len) | code;
        bitCnt += len;
        while (bitCnt >= 8) {
            int b = (bitBuf >> (bitCnt - 8)) & 0xFF;
            writeByte(b);
            if (b == 0xFF) {
                writeByte(0);   // byte stuffing
            }
            bitCnt -= 8;
        }
        bitBuf &= (1 << bitCnt) - 1;
    }

    private void writeMarker(int marker, int length) throws IOException {
        writeByte(0xFF);
        writeByte(marker);
        writeWord(length);
    }

    private void writeWord(int v) throws IOException {
        writeByte(v >> 8);
        writeByte(v);
    }

    private void writeByte(int b) throws IOException {
        if (bufLen == buf.length) {
            out.write(buf, 0, bufLen);
            bufLen = 0;
        }
        buf[bufLen++] = (byte) b;
    }
}
