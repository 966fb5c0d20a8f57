/*
 * Logs ann in and opens bob's only photo from Newest, then checks its width and the age text. A
 * first Like must show "Liked" and a second must show the already-liked text. An empty comment
 * must leave form1 shown, while a real one is stored and listed as "ann-nice photo".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 8 to 10: a photo full size; Like, and Like again; its comments, and adding one. */
public class PhotoTest {

    @Test
    public void openLikeTwiceAndComment() throws Exception {
        Phone.boot();
        String bob = Phone.register("bob");
        String ann = Phone.register("ann");
        Phone.upload(bob, Phone.picture(60, 50, "jpg"));
        Myclass my = Phone.login(ann);
        Phone.openNewestPhoto();
        assertEquals(60, my.fullsizeimage.getWidth());
        assertTrue(Phone.text(my).contains(my.datetime[0] + " ago"));

        // Like is at (120,305), and Back at (20,305) returns to the full-size photo.
        Phone.tap(120, 305);
        Phone.waitFor(Myclass.STATE_POPUP);
        assertEquals("Liked", my.popup);
        Phone.tap(20, 305);
        assertEquals(Myclass.STATE_FULLSIZEIMAGESCREEN, Myclass.currentState);
        Phone.tap(120, 305);
        Phone.waitFor(Myclass.STATE_POPUP);
        assertTrue(Phone.text(my).contains("You have already Liked this"));
        Phone.tap(20, 305);

        Phone.tap(210, 305);
        Phone.waitFor(Myclass.STATE_SHOWCOMMENTS);
        assertEquals(0, my.commentlth);
        Phone.tap(210, 305);
        Phone.shown(my.form1);
        my.commentbox.setString("");
        my.commandAction(my.ok, my.form1);
        // Submitting an empty comment must keep form1 on the display.
        assertEquals(my.form1, Phone.current());
        my.commentbox.setString("nice photo");
        my.commandAction(my.ok, my.form1);
        Phone.waitFor(Myclass.STATE_POPUP);
        Phone.tap(20, 305);
        // The comments are opened again so the new count of 1 is loaded.
        Phone.tap(210, 305);
        Phone.waitFor(Myclass.STATE_SHOWCOMMENTS);
        assertEquals(1, my.commentlth);
        assertTrue(Phone.text(my).contains("ann-nice photo"));
    }
}
