/*
 * A stand-in for the app's photo-sharing server, for local runs and tests.
 *
 * The real server can't be had, so this small HTTP server answers the requests that the MIDlet
 * sends (Myclass.switchUrl and the upload in Photoeffects) with the same kind of answers:
 * text made of <key>value</key> tags. It keeps users, photos, likes, comments and follows in a
 * data folder (a text file of records, rewritten after each change, plus the image files), so a
 * restarted server still knows the users that the phone has stored.
 *
 *   java PhotoShareServer [port] [dataDir]        (defaults: 8080, ./photoshare-data)
 *   PhotoShareServer s = PhotoShareServer.start(0, dir); s.port(); s.stop();   (in tests)
 *
 * Addresses: the app's requests go to  http://HOST/photopia/photopiaapp.aspx?screentype=N&...
 * and pictures are served from       http://HOST/photopia/pic/FILE  (HOST as the client sent it).
 * Only the JDK is used; it listens on 127.0.0.1 only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class PhotoShareServer {
    static final String APP_PATH = "/photopia/photopiaapp.aspx";
    static final String PIC_PATH = "/photopia/pic/";
    static final String RECORDS = "photoshare.txt";
    static final int MAX_BODY = 16 * 1024 * 1024;

    static class User { int id; String name; String pic; }
    static class Photo { int id; int owner; String file; long time; }
    static class Comment { int photo; int user; long time; String text; }

    private final File dir;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Photo> photos = new LinkedHashMap<>();
    private final List<int[]> likes = new ArrayList<>();      // {photo, user}
    private final List<Comment> comments = new ArrayList<>();
    private final List<int[]> follows = new ArrayList<>();    // {user, followed}
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "photoshare-data");
        start(port, dir);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) keeping its data in dataDir. */
    public static PhotoShareServer start(int port, File dataDir) throws IOException {
        PhotoShareServer s = new PhotoShareServer(port, dataDir);
        s.http.start();
        System.out.println("PhotoShareServer listening on http://127.0.0.1:" + s.port() + APP_PATH
                + " (data in " + dataDir.getAbsolutePath() + ")");
        return s;
    }

    private PhotoShareServer(int port, File dataDir) throws IOException {
        dir = dataDir;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "photoshare");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(APP_PATH, this::app);
        http.createContext(PIC_PATH, this::picture);
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void app(HttpExchange ex) throws IOException {
        int code = 200;
        String answer;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readNBytes(MAX_BODY + 1);
            String base = "http://" + host(ex);
            synchronized (this) {
                answer = answer(q, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Content-Type"), body, base);
            }
            if (answer == null) {
                code = 400;
                answer = tag("popup", "Unknown request");
            }
        } catch (Exception e) {
            code = 500;
            answer = tag("popup", "Server error: " + clean(String.valueOf(e.getMessage()), 100));
            e.printStackTrace();
        }
        send(ex, code, "text/plain; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void picture(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PIC_PATH.length());
        File f = new File(dir, name);
        if (!name.matches("[A-Za-z0-9_-]+\\.(jpg|png)") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** The host and port the client used, so that picture addresses point back at it. */
    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && h.matches("[A-Za-z0-9.:\\[\\]-]+") ? h : "127.0.0.1:" + port();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {   // a lone '%': keep the text as sent
            return s;
        }
    }

    // ---------------------------------------------------------------- the requests

    private String answer(Map<String, String> q, String method, String type, byte[] body, String base)
            throws IOException {
        User u = users.get(num(q.get("user_id")));
        User other = users.get(num(q.get("com_user_id")));
        Photo p = photos.get(num(q.get("photo_id")));
        StringBuilder sb = new StringBuilder();
        switch (q.getOrDefault("screentype", "")) {
            case "1": { // register
                String name = clean(q.get("user_name"), 40);
                if (name.isEmpty()) {
                    return tag("user_id", "");
                }
                User n = new User();
                n.id = nextId++;
                n.name = name;
                n.pic = "user" + n.id + ".png";
                ImageIO.write(defaultPicture(n.id), "png", new File(dir, n.pic));
                users.put(n.id, n);
                save();
                return tag("user_id", "" + n.id);
            }
            case "2": { // profile
                if (u == null) {
                    return tag("user_name", "") + tag("user_id", "") + tag("total_follower", "")
                            + tag("total_following", "") + tag("total_comment", "")
                            + tag("total_like", "") + tag("user_pic", "");
                }
                long followers = follows.stream().filter(f -> f[1] == u.id).count();
                long following = follows.stream().filter(f -> f[0] == u.id).count();
                long coms = comments.stream().filter(c -> ownerOf(c.photo) == u.id).count();
                long liked = likes.stream().filter(l -> ownerOf(l[0]) == u.id).count();
                return tag("user_name", u.name) + tag("user_id", "" + u.id)
                        + tag("total_follower", "" + followers) + tag("total_following", "" + following)
                        + tag("total_comment", "" + coms) + tag("total_like", "" + liked)
                        + tag("user_pic", base + PIC_PATH + u.pic);
            }
            case "10": { // feeds: U's photos and those of the users U follows, newest first
                List<Photo> list = u == null ? List.of() : newest().stream()
                        .filter(ph -> ph.owner == u.id || isFollowing(u.id, ph.owner))
                        .collect(Collectors.toList());
                return listing(list, base, "iconurl", "likes", "comment", true);
            }
            case "9": // newest
                return listing(newest(), base, "iconimage", "like", "total_comment", true);
            case "8": { // popular: most likes first
                List<Photo> list = newest();
                list.sort(Comparator.comparingInt((Photo ph) -> -likeCount(ph.id)));
                return listing(list, base, "iconurl", "like", "total_comment", true);
            }
            case "22": { // my photos
                List<Photo> list = u == null ? List.of() : newest().stream()
                        .filter(ph -> ph.owner == u.id).collect(Collectors.toList());
                return listing(list, base, "imageicon", "total_likes", "total_comment", false);
            }
            case "13": // one photo full size
                return p == null ? tag("fullphoto", "") + tag("photo_nm", "")
                        : tag("fullphoto", base + PIC_PATH + p.file) + tag("photo_nm", p.file);
            case "5": // like
                if (p == null || other == null) {
                    return tag("popup", "Photo not found");
                }
                for (int[] l : likes) {
                    if (l[0] == p.id && l[1] == other.id) {
                        return tag("popup", "0");
                    }
                }
                likes.add(new int[] {p.id, other.id});
                save();
                return tag("popup", "Liked");
            case "6": {
                if ("6".equals(q.get("actiontype"))) { // list the comments, oldest first
                    List<Comment> list = p == null ? List.of() : comments.stream()
                            .filter(c -> c.photo == p.id).collect(Collectors.toList());
                    sb.append(tag("listofitem", "" + list.size()));
                    for (int i = 0; i < list.size(); i++) {
                        User by = users.get(list.get(i).user);
                        sb.append(tag("comments" + i, list.get(i).text))
                          .append(tag("com_user_name" + i, by == null ? "" : by.name));
                    }
                    return sb.toString();
                }
                String text = clean(q.get("comment"), 200);
                if (p == null || other == null) {
                    return tag("popup", "Photo not found");
                }
                if (text.isEmpty()) {
                    return tag("popup", "Empty comment");
                }
                Comment c = new Comment();
                c.photo = p.id;
                c.user = other.id;
                c.time = System.currentTimeMillis();
                c.text = text;
                comments.add(c);
                save();
                return tag("popup", "Comment Added");
            }
            case "7": { // follow / unfollow
                User x = users.get(num(q.get("follow_id")));
                if (u == null || x == null) {
                    return tag("popup", "User not found");
                }
                if (u.id == x.id) {
                    return tag("popup", "You cannot follow yourself");
                }
                boolean was = isFollowing(u.id, x.id);
                if ("1".equals(q.get("actiontype"))) {
                    if (!was) {
                        follows.add(new int[] {u.id, x.id});
                        save();
                    }
                    return tag("popup", (was ? "You are already following " : "You are now following ") + x.name);
                }
                if ("-1".equals(q.get("actiontype"))) {
                    follows.removeIf(f -> f[0] == u.id && f[1] == x.id);
                    save();
                    return tag("popup", (was ? "You have unfollowed " : "You are not following ") + x.name);
                }
                return null;
            }
            case "12": // delete
                if (p == null) {
                    return tag("popup", "Photo not found");
                }
                if (u == null || p.owner != u.id || !p.file.equals(q.get("photo__url_name"))) {
                    return tag("popup", "You can only delete your own photos");
                }
                photos.remove(p.id);
                likes.removeIf(l -> l[0] == p.id);
                comments.removeIf(cm -> cm.photo == p.id);
                save();
                new File(dir, p.file).delete();
                return tag("popup", "Photo Deleted");
            case "15": { // another user's picture and whether U follows them
                String follow = other == null ? "0" : u != null && u.id == other.id ? "2"
                        : u != null && isFollowing(u.id, other.id) ? "1" : "0";
                return tag("iconurl", other == null ? "" : base + PIC_PATH + other.pic) + tag("follow", follow);
            }
            case "4":  // upload a photo
            case "11": // upload a new profile picture
                return upload(q.get("screentype").equals("4"), u, method, type, body);
            default:
                return null;
        }
    }

    private String listing(List<Photo> list, String base, String iconKey, String likeKey,
                           String commentKey, boolean withUser) {
        StringBuilder sb = new StringBuilder(tag("listofitem", "" + list.size()));
        for (int i = 0; i < list.size(); i++) {
            Photo ph = list.get(i);
            User owner = users.get(ph.owner);
            sb.append(tag(iconKey + i, base + PIC_PATH + ph.file));
            if (withUser) {
                sb.append(tag("user_name" + i, owner == null ? "" : owner.name));
            }
            sb.append(tag("photo_id" + i, "" + ph.id));
            if (withUser) {
                sb.append(tag("user_id" + i, "" + ph.owner));
            }
            final int id = ph.id;
            sb.append(tag(likeKey + i, "" + likeCount(id)))
              .append(tag(commentKey + i, "" + comments.stream().filter(c -> c.photo == id).count()))
              .append(tag("datetime" + i, age(ph.time)));
        }
        return sb.toString();
    }

    private String upload(boolean photo, User u, String method, String type, byte[] body) throws IOException {
        if (!"POST".equals(method)) {
            return tag("popup", "Upload needs a POST");
        }
        if (u == null) {
            return tag("popup", "User not found");
        }
        if (body.length > MAX_BODY) {
            return tag("popup", "File too large");
        }
        byte[] image = multipartFile(type, body);
        if (image == null) {
            return tag("popup", "No file in the upload");
        }
        String ext = image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 ? ".jpg"
                : image.length > 3 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' ? ".png"
                : null;
        if (ext == null) {
            return tag("popup", "The file is not a JPEG or PNG image");
        }
        int id = nextId++;
        String name = (photo ? "photo" : "user" + u.id + "_") + id + ext;
        Files.write(new File(dir, name).toPath(), image);
        if (photo) {
            Photo p = new Photo();
            p.id = id;
            p.owner = u.id;
            p.file = name;
            p.time = System.currentTimeMillis();
            photos.put(id, p);
            save();
            return tag("popup", "Photo Uploaded");
        }
        String old = u.pic;
        u.pic = name;
        save();
        new File(dir, old).delete();
        return tag("popup", "Profile Picture Changed");
    }

    /** The content of the part named "uploadedfile" of a multipart/form-data body, or null. */
    static byte[] multipartFile(String contentType, byte[] body) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return null;                       // the closing delimiter
            }
            int headersEnd = indexOf(body, blank, pos);
            if (headersEnd < 0) {
                return null;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
            int start = headersEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) {
                return null;
            }
            if (headers.contains("name=\"uploadedfile\"")) {
                return Arrays.copyOfRange(body, start, end);
            }
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private List<Photo> newest() {
        List<Photo> list = new ArrayList<>(photos.values());
        list.sort(Comparator.comparingLong((Photo ph) -> -ph.time).thenComparingInt(ph -> -ph.id));
        return list;
    }

    private int likeCount(int photo) {
        return (int) likes.stream().filter(l -> l[0] == photo).count();
    }

    private int ownerOf(int photo) {
        Photo p = photos.get(photo);
        return p == null ? -1 : p.owner;
    }

    private boolean isFollowing(int user, int followed) {
        return follows.stream().anyMatch(f -> f[0] == user && f[1] == followed);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String tag(String key, String value) {
        return "<" + key + ">" + value + "</" + key + ">";
    }

    /** Text safe inside a tag and a record line: no control characters, no '<' or '>'. */
    private static String clean(String s, int max) {
        if (s == null) {
            return "";
        }
        String t = s.replaceAll("[\\p{Cntrl}]", " ").replace("<", "").replace(">", "").trim();
        return t.length() > max ? t.substring(0, max) : t;
    }

    /** The age of something as the client shows it, followed by " ago": "5 min", "3 hours". */
    static String age(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) {
            return s + " sec";
        }
        if (s < 3600) {
            return s / 60 + " min";
        }
        long n = s < 86400 ? s / 3600 : s / 86400;
        return n + (s < 86400 ? " hour" : " day") + (n == 1 ? "" : "s");
    }

    /** A 60x60 picture for a new user: a coloured background and a simple white figure. */
    static BufferedImage defaultPicture(int id) {
        BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((id * 0.618034f) % 1f, 0.55f, 0.8f));
        g.fillRect(0, 0, 60, 60);
        g.setColor(Color.WHITE);
        g.fillOval(20, 8, 20, 20);            // head
        g.fillArc(8, 32, 44, 52, 0, 180);     // shoulders
        g.dispose();
        return img;
    }

    // ---------------------------------------------------------------- the records file

    /** Writes every record to dataDir/photoshare.txt (through a temporary file). */
    private void save() throws IOException {
        StringBuilder sb = new StringBuilder("next\t" + nextId + "\n");
        for (User u : users.values()) {
            sb.append("user\t").append(u.id).append('\t').append(u.pic).append('\t').append(u.name).append('\n');
        }
        for (Photo p : photos.values()) {
            sb.append("photo\t").append(p.id).append('\t').append(p.owner).append('\t')
              .append(p.file).append('\t').append(p.time).append('\n');
        }
        for (int[] l : likes) {
            sb.append("like\t").append(l[0]).append('\t').append(l[1]).append('\n');
        }
        for (Comment c : comments) {
            sb.append("comment\t").append(c.photo).append('\t').append(c.user).append('\t')
              .append(c.time).append('\t').append(c.text).append('\n');
        }
        for (int[] f : follows) {
            sb.append("follow\t").append(f[0]).append('\t').append(f[1]).append('\n');
        }
        File tmp = new File(dir, RECORDS + ".tmp");
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), new File(dir, RECORDS).toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
    }

    private void load() throws IOException {
        File f = new File(dir, RECORDS);
        if (!f.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            String[] r = line.split("\t", 5);
            try {
                switch (r[0]) {
                    case "next":
                        nextId = Integer.parseInt(r[1]);
                        break;
                    case "user": {
                        User u = new User();
                        u.id = Integer.parseInt(r[1]);
                        u.pic = r[2];
                        u.name = r.length > 3 ? r[3] : "";
                        users.put(u.id, u);
                        break;
                    }
                    case "photo": {
                        Photo p = new Photo();
                        p.id = Integer.parseInt(r[1]);
                        p.owner = Integer.parseInt(r[2]);
                        p.file = r[3];
                        p.time = Long.parseLong(r[4]);
                        photos.put(p.id, p);
                        break;
                    }
                    case "like":
                        likes.add(new int[] {Integer.parseInt(r[1]), Integer.parseInt(r[2])});
                        break;
                    case "comment": {
                        Comment c = new Comment();
                        c.photo = Integer.parseInt(r[1]);
                        c.user = Integer.parseInt(r[2]);
                        c.time = Long.parseLong(r[3]);
                        c.text = r.length > 4 ? r[4] : "";
                        comments.add(c);
                        break;
                    }
                    case "follow":
                        follows.add(new int[] {Integer.parseInt(r[1]), Integer.parseInt(r[2])});
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                System.err.println("PhotoShareServer: skipping bad record: " + line);
            }
        }
        for (int id : users.keySet()) {
            nextId = Math.max(nextId, id + 1);
        }
        for (int id : photos.keySet()) {
            nextId = Math.max(nextId, id + 1);
        }
    }
}
