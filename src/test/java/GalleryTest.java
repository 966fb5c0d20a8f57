/*
 * Boots, puts a PNG in c/photos and a text file in c, logs ann in and opens the gallery through
 * Share. It checks the roots, walking into folders with the path and entry counts, CMD_BACK up to
 * the roots, and CMD_EXIT back to My Profile. Opening the text file must show UNSUPPORTED FILE,
 * and Back from there returns to My Profile.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: the gallery browses the file system; a file that is no image is UNSUPPORTED FILE. */
public class GalleryTest {

    @Test
    public void browseRootsFoldersBackHomeAndUnsupportedFile() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        Phone.putFile("c/photos/a.png", Phone.picture(30, 20, "png"));
        Phone.putFile("c/notes.txt", "not a picture".getBytes());
        Myclass my = Phone.login(ann);
        Gallery g = my.G;
        Phone.tap(44, 300);
        Phone.tap(120, 192);
        Phone.shown(g);
        assertEquals("c/", g.getString(0));
        assertEquals("e/", g.getString(1));

        Phone.open(g, "c/");
        assertEquals("file:///c/", g.path);
        // c holds only photos/ and notes.txt here, hence 2.
        assertEquals(2, g.size());
        Phone.open(g, "photos/");
        assertEquals("a.png", g.getString(0));
        g.commandAction(Phone.command(g, "CMD_BACK"), g);
        assertEquals("file:///c/", g.path);
        g.commandAction(Phone.command(g, "CMD_BACK"), g);
        assertEquals("c/", g.getString(0));
        g.commandAction(Phone.command(g, "CMD_EXIT"), g);
        Phone.shown(my);
        assertEquals(Myclass.STATE_MYPROFILE, Myclass.currentState);

        Phone.tap(44, 300);
        Phone.tap(120, 192);
        Phone.shown(g);
        Phone.open(g, "c/");
        Phone.open(g, "notes.txt");
        // equals(null) matches no entry, so this presses Open again with notes.txt still selected.
        Phone.open(g, null);
        Phone.shown(my);
        assertTrue(Phone.text(my).contains("UNSUPPORTED FILE"));
        Phone.tap(20, 305);
        assertEquals(Myclass.STATE_MYPROFILE, Myclass.currentState);
    }
}
