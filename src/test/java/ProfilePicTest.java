/*
 * Opens Edit Profile at (150,75), Change Pic, then Share, and picks c/me.png through the gallery.
 * It uploads from the effects screen and returns Home. The test waits up to 10 s for icon_url to
 * change and expects a .jpg address. The newest list staying at 0 shows that this upload does not
 * count as a photo.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 16's second half: Edit Profile, Change Pic, and the upload becomes the profile picture. */
public class ProfilePicTest {

    @Test
    public void changePicUploadsTheNewProfilePicture() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        Phone.putFile("c/me.png", Phone.picture(120, 90, "png"));
        Myclass my = Phone.login(ann);
        // The old address is the baseline for the poll below.
        String oldPic = my.icon_url;
        Phone.tap(150, 75);
        assertEquals(Myclass.STATE_CHANGEPIC, Myclass.currentState);
        Phone.tap(120, 160);
        assertEquals(Myclass.STATE_SHARE, Myclass.currentState);
        Phone.tap(120, 192);
        Phone.shown(my.G);
        Phone.open(my.G, "c/");
        Phone.open(my.G, "me.png");
        Photoeffects pht = Photoeffects.getInstance();
        Phone.shown(pht);

        Phone.upload(pht);
        Phone.tap(pht, 10, 210);
        // the right part of the drawn Home button
        Phone.tap(pht, 140, 210);
        Phone.shown(my);
        Phone.tap(196, 300);
        Phone.tap(196, 300);
        for (int i = 0; i < 200 && my.icon_url.equals(oldPic); i++) {
            Thread.sleep(50);
        }
        Phone.waitFor(Myclass.STATE_MYPROFILE);
        assertTrue(my.icon_url.endsWith(".jpg"));
        assertEquals("0", new Parsing().parseString(Phone.get("screentype=9"), "listofitem"));
    }
}
