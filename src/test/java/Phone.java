import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the stand-in server on 127.0.0.1 and MainMidlet in a headless
 * MicroEmulator (the 240x320 device, the file system, a descriptor pointing Server-URL at the
 * server), as the README's start command does; then taps, presses keys and waits on screens.
 * Each test class runs in a JVM of its own (surefire reuseForks false), as a phone starts anew.
 */
class Phone {
    static File home;
    static PhotoShareServer server;

    /** Starts the server and the MIDlet up to its start screen. */
    static void start() throws Exception {
        start(null);
    }

    /** The same with storedId in the record store, as after an earlier registration. */
    static void start(String storedId) throws Exception {
        boot();
        if (storedId != null) {
            my();
            RecordStore rs = RecordStore.openRecordStore("Myindex11", true);
            rs.addRecord(storedId.getBytes(), 0, storedId.length());
        }
        waitFor(Myclass.STATE_SPLASH);
        my().pointerPressed(100, 100);
        waitFor(Myclass.STATE_HELP);
        tap(200, 305);
        waitFor(Myclass.STATE_START);
    }

    /** Starts the server, then the MIDlet (once a JVM). */
    static void boot() throws Exception {
        if (server != null) {
            return;
        }
        home = new File(System.getProperty("java.io.tmpdir"), "phone" + System.nanoTime());
        new File(home, ".microemulator/filesystem/c").mkdirs();
        new File(home, ".microemulator/filesystem/e").mkdirs();
        System.setProperty("user.home", home.getPath());
        server = PhotoShareServer.start(0, new File(home, "server"));
        File jad = new File(home, "test.jad");
        FileWriter w = new FileWriter(jad);
        w.write("Server-URL: http://127.0.0.1:" + server.port() + "/photopia/photopiaapp.aspx?\n");
        w.close();
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--propertiesjad", jad.getPath(), "--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "system", "MainMidlet"});
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(Myclass.mid).getCurrent();
    }

    static Myclass my() throws InterruptedException {
        for (int i = 0; i < 200 && !(Myclass.mid != null && current() instanceof Myclass); i++) {
            Thread.sleep(50);
        }
        return (Myclass) current();
    }

    /** Waits until the display shows screen. */
    static void shown(Displayable screen) throws InterruptedException {
        for (int i = 0; i < 200 && current() != screen; i++) {
            Thread.sleep(50);
        }
        if (current() != screen) {
            throw new AssertionError("showing " + current() + ", waited for " + screen);
        }
    }

    static void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 400 && Myclass.currentState != state; i++) {
            Thread.sleep(50);
        }
        if (Myclass.currentState != state) {
            throw new AssertionError("state " + Myclass.currentState + ", waited for " + state
                    + " (" + my().errortext + ")");
        }
    }

    /** Paints the screen, as the phone does before the user taps it, then taps (x, y). */
    static void tap(int x, int y) throws Exception {
        Myclass my = my();
        text(my);
        my.pointerPressed(x, y);
        my.pointerReleased(x, y);
    }

    static void key(int code) throws Exception {
        Myclass my = my();
        text(my);
        my.keyPressed(code);
        my.keyReleased(code);
    }

    /** True once the MIDlet has ended (MicroEmulator shows its launcher). */
    static boolean ended() throws Exception {
        for (int i = 0; i < 100 && midlet() instanceof MainMidlet; i++) {
            Thread.sleep(50);
        }
        return !(midlet() instanceof MainMidlet);
    }

    /** Logs the stored user in from the start screen: My Profile. */
    static Myclass login(String storedId) throws Exception {
        start(storedId);
        tap(120, 160);
        waitFor(Myclass.STATE_MYPROFILE);
        return my();
    }

    /** Newest from the bottom bar, then its first photo full size. */
    static void openNewestPhoto() throws Exception {
        tap(120, 300);
        waitFor(Myclass.STATE_SHOWNEWEST);
        tap(60, 70);
        waitFor(Myclass.STATE_FULLSIZEIMAGESCREEN);
    }

    /** On the effects screen: OK, then the upper button; waits for "Photo Uploaded". */
    static void upload(Photoeffects pht) throws Exception {
        tap(pht, 60, 210);
        tap(pht, 83, 77);
        for (int i = 0; i < 200 && pht.currentState != Photoeffects.STATE_ALERT; i++) {
            Thread.sleep(50);
        }
    }

    /** The strings that a screen draws, one a line. */
    static String text(Canvas screen) throws Exception {
        final StringBuffer sb = new StringBuffer();
        Graphics g = new Graphics() {
            Font font = Font.getDefaultFont();
            public void drawString(String s, int x, int y, int anchor) {
                sb.append(s).append('\n');
            }
            public void setFont(Font f) {
                font = f;
            }
            public Font getFont() {
                return font;
            }
            public int getColor() {
                return 0;
            }
            public void setColor(int rgb) {
            }
            public void setColor(int r, int gr, int b) {
            }
            public void drawImage(Image img, int x, int y, int anchor) {
            }
            public void drawRegion(Image img, int a, int b, int c, int d, int e, int f, int h, int i) {
            }
            public void drawRGB(int[] rgb, int o, int sl, int x, int y, int w, int h, boolean alpha) {
            }
            public void fillRect(int x, int y, int w, int h) {
            }
            public void drawRect(int x, int y, int w, int h) {
            }
            public void drawLine(int x, int y, int x2, int y2) {
            }
        };
        if (screen instanceof Myclass) {
            ((Myclass) screen).paint(g);
        } else {
            ((Photoeffects) screen).paint(g);
        }
        return sb.toString();
    }

    /** A private Command of a screen, as the user picks it from the soft keys. */
    static Command command(Object screen, String field) throws Exception {
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Command) f.get(screen);
    }

    /** Writes data into the phone's file system, path relative to its roots ("c/a.png"). */
    static File putFile(String path, byte[] data) throws IOException {
        File f = new File(home, ".microemulator/filesystem/" + path);
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), data);
        return f;
    }

    /** Picks the entry named item in the gallery and presses Open. */
    static void open(Gallery gallery, String item) throws Exception {
        for (int i = 0; i < gallery.size(); i++) {
            if (gallery.getString(i).equals(item)) {
                gallery.setSelectedIndex(i, true);
            }
        }
        gallery.commandAction(command(gallery, "CMD_SUBMIT"), gallery);
    }

    /** Share, Gallery, then the picture c/NAME opened: the effects screen. */
    static Photoeffects effectsOf(String name) throws Exception {
        Myclass my = my();
        tap(44, 300);
        waitFor(Myclass.STATE_SHARE);
        tap(120, 192);
        shown(my.G);
        open(my.G, "c/");
        open(my.G, name);
        Photoeffects pht = Photoeffects.getInstance();
        shown(pht);
        return pht;
    }

    static void tap(Photoeffects pht, int x, int y) {
        pht.pointerPressed(x, y);
        pht.pointerReleased(x, y);
    }

    /** A w x h picture file in the given format ("jpg" or "png"), a colour gradient. */
    static byte[] picture(int w, int h, String format) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, (x * 255 / w) << 16 | (y * 255 / h) << 8 | 128);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** Sends a GET to the stand-in server and returns its answer. */
    static String get(String params) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/photopia/photopiaapp.aspx?" + params);
        InputStream in = url.openStream();
        String s = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return s;
    }

    static String register(String name) throws IOException {
        return new Parsing().parseString(get("screentype=1&user_name=" + name), "user_id");
    }

    /** Uploads a JPEG as a new photo of the user, as the effects screen's upload does. */
    static void upload(String userId, byte[] jpeg) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.port()
                + "/photopia/photopiaapp.aspx?screentype=4&user_id=" + userId);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
        OutputStream os = c.getOutputStream();
        os.write("--xyz\r\nContent-Disposition: form-data; name=\"uploadedfile\"; filename=\"a.jpg\"\r\nContent-Type: image/jpg\r\n\r\n".getBytes());
        os.write(jpeg);
        os.write("\r\n--xyz--\r\n".getBytes());
        os.close();
        c.getInputStream().readAllBytes();
    }
}
