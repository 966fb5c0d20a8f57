/**
 * Minimal PNG writer for CLDC 1.1.
 *
 * Produces an 8-bit RGB image (colour type 2): like the screen, which draws the effects' pixels
 * with processAlpha false, it leaves out their alpha byte. The pixel data is not compressed: the IDAT
 * zlib stream holds stored deflate blocks of at most 65535 bytes, each scanline starting with
 * filter type 0. CRC-32 and Adler-32 are computed here, since CLDC has no java.util.zip.
 */
class PNG {

    private static int[] crcTable;

    private final byte[] buf;
    private int pos;
    private int blockLeft;      // bytes still to write in the current stored block
    private int rawLeft;        // raw bytes not yet assigned to a stored block
    private int adlerA = 1, adlerB = 0;

    private PNG(int size, int rawSize) {
        buf = new byte[size];
        rawLeft = rawSize;
    }

    /**
     * Encodes width*height pixels from argb (row-major, 0xAARRGGBB) as an opaque PNG file.
     */
    static byte[] toPNG(int width, int height, int[] argb) {
        int rawSize = (width * 3 + 1) * height;
        int blocks = (rawSize + 65534) / 65535;
        if (blocks == 0) {
            blocks = 1;
        }
        int zlibSize = 2 + blocks * 5 + rawSize + 4;
        PNG png = new PNG(8 + (12 + 13) + (12 + zlibSize) + 12, rawSize);
        byte[] b = png.buf;

        // Signature
        png.putInt(0x89504E47);
        png.putInt(0x0D0A1A0A);

        // IHDR: size, bit depth 8, colour type 2, deflate, adaptive filtering, no interlace
        int start = png.beginChunk(13, 0x49484452);
        png.putInt(width);
        png.putInt(height);
        b[png.pos++] = 8;
        b[png.pos++] = 2;
        b[png.pos++] = 0;
        b[png.pos++] = 0;
        b[png.pos++] = 0;
        png.endChunk(start);

        // IDAT: zlib header (deflate, 32K window, no dictionary), stored blocks, Adler-32
        start = png.beginChunk(zlibSize, 0x49444154);
        b[png.pos++] = 0x78;
        b[png.pos++] = 0x01;
        if (rawSize == 0) {
            png.startBlock();
        }
        int i = 0;
        for (int y = 0; y < height; y++) {
            png.raw(0);
            for (int x = 0; x < width; x++) {
                int p = argb[i++];
                png.raw(p >> 16);
                png.raw(p >> 8);
                png.raw(p);
            }
        }
        png.putInt((png.adlerB << 16) | png.adlerA);
        png.endChunk(start);

        // IEND
        start = png.beginChunk(0, 0x49454E44);
        png.endChunk(start);

        return b;
    }

    /** Adds one byte of scanline data, opening a new stored block when the current one is full. */
    private void raw(int v) {
        if (blockLeft == 0) {
            startBlock();
        }
        v &= 0xFF;
        buf[pos++] = (byte) v;
        blockLeft--;
        adlerA = (adlerA + v) % 65521;
        adlerB = (adlerB + adlerA) % 65521;
    }

    /** Writes a stored block header: BFINAL flag and type 00, then LEN and its complement. */
    private void startBlock() {
        blockLeft = (rawLeft < 65535) ? rawLeft : 65535;
        rawLeft -= blockLeft;
        buf[pos++] = (byte) ((rawLeft == 0) ? 1 : 0);
        buf[pos++] = (byte) blockLeft;
        buf[pos++] = (byte) (blockLeft >> 8);
        buf[pos++] = (byte) ~blockLeft;
        buf[pos++] = (byte) (~blockLeft >> 8);
    }

    /** Writes the chunk length and type; returns the offset of the type, where the CRC starts. */
    private int beginChunk(int length, int type) {
        putInt(length);
        int start = pos;
        putInt(type);
        return start;
    }

    /** Appends the CRC-32 of the chunk type and data written since beginChunk. */
    private void endChunk(int start) {
        if (crcTable == null) {
            int[] t = new int[256];
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++) {
                    c = ((c & 1) != 0) ? (0xEDB88320 ^ (c >>> 1)) : (c >>> 1);
                }
                t[n] = c;
            }
            crcTable = t;
        }
        int c = 0xFFFFFFFF;
        for (int i = start; i < pos; i++) {
            c = crcTable[(c ^ buf[i]) & 0xFF] ^ (c >>> 8);
        }
        putInt(~c);
    }

    private void putInt(int v) {
        buf[pos++] = (byte) (v >> 24);
        buf[pos++] = (byte) (v >> 16);
        buf[pos++] = (byte) (v >> 8);
        buf[pos++] = (byte) v;
    }
}
