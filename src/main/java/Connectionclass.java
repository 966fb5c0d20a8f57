import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Sends one GET to the server on its own thread and hands the answer to
 * Myclass.fetchparseddata with the request's type: an Image for the picture requests, the text
 * for the others. A failure's text goes to Myclass.AppExit. Once quit is set nothing is handed on.
 */
class Connectionclass {
    MIDlet midlet;
    Myclass My;
    boolean quit = false;

    Connectionclass(MIDlet midlet, Myclass My) {
        this.midlet = midlet;
        this.My = My;
    }

    /** The request types whose answer is a picture. */
    static boolean isImage(int type) {
        return type == 2 || type == 4 || type == 6 || type == 8 || type == 10 || type == 12 || type == 15;
    }

    void CreateConnection(final String url, final int type) {
        new Thread() {
            public void run() {
                try {
                    byte[] body = get(url);
                    if (quit) {
                        return;
                    }
                    if (isImage(type)) {
                        My.fetchparseddata(Image.createImage(body, 0, body.length), null, type);
                    } else {
                        My.fetchparseddata(null, new String(body, 0, body.length, "UTF-8"), type);
                    }
                } catch (Exception e) {
                    if (!quit) {
                        My.AppExit(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }
            }
        }.start();
    }

    private byte[] get(String url) throws IOException {
        HttpConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpConnection) Connector.open(url);
            conn.setRequestMethod(HttpConnection.GET);
            int code = conn.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            in = conn.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
    }
}
