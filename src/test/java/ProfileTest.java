/*
 * openOwner opens the newest photo and taps its owner at (200,265). The test follows bob and then
 * unfollows him, checking total_following on the server both times. It then opens the owner's
 * feeds at (150,40) and expects bob's single photo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: the owner's profile from a photo: Follow, then Unfollow, and the owner's feeds. */
public class ProfileTest {

    static void openOwner() throws Exception {
        Phone.openNewestPhoto();
        Phone.tap(200, 265);
        Phone.waitFor(Myclass.STATE_SHOWOTHERPROF);
    }

    @Test
    public void followUnfollowAndOwnersFeeds() throws Exception {
        Phone.boot();
        String bob = Phone.register("bob");
        String ann = Phone.register("ann");
        Phone.upload(bob, Phone.picture(60, 50, "jpg"));
        Myclass my = Phone.login(ann);

        openOwner();
        assertTrue(Phone.text(my).contains("Follow"));
        Phone.tap(150, 75);
        Phone.waitFor(Myclass.STATE_POPUP);
        // The count is read straight from the server, so it does not depend on what the screen
        // shows.
        assertEquals("1", new Parsing().parseString(Phone.get("screentype=2&user_id=" + ann), "total_following"));
        Phone.tap(20, 305);
        assertEquals(Myclass.STATE_SHOWOTHERPROF, Myclass.currentState);

        openOwner();
        assertTrue(Phone.text(my).contains("Unfollow"));
        Phone.tap(150, 75);
        Phone.waitFor(Myclass.STATE_POPUP);
        assertEquals("0", new Parsing().parseString(Phone.get("screentype=2&user_id=" + ann), "total_following"));
        Phone.tap(20, 305);

        // After Back, the owner's profile is still shown, so this tap opens his feeds.
        Phone.tap(150, 40);
        Phone.waitFor(Myclass.STATE_SHOWFEEDS);
        assertEquals(1, my.listlth);
        assertEquals(bob, my.fuserid[0]);
    }
}
