/*
 * The class setup boots once, registers ann and bob, uploads six pictures of widths 40 to 45 for
 * ann and one for bob, makes ann follow bob, sends one screentype=5 request on ann's photo_id5,
 * and logs ann in. All three tests share that single session, so each one depends on the screen
 * the last one left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 4 to 7: My Photos, Feeds, Newest and Popular as 2x2 grids, four a page, Next and Back
 * paging; a tap on a photo opens it. Ann has six photos; she follows Bob, who has one.
 */
public class GridsTest {
    static String ann, bob;

    @BeforeClass
    public static void photos() throws Exception {
        Phone.boot();
        ann = Phone.register("ann");
        bob = Phone.register("bob");
        for (int i = 0; i < 6; i++) {
            Phone.upload(ann, Phone.picture(40 + i, 30, "jpg"));
        }
        Phone.upload(bob, Phone.picture(30, 30, "jpg"));
        Phone.get("screentype=7&actiontype=1&user_id=" + ann + "&follow_id=" + bob);
        // photo_id5 is the sixth entry of ann's list, and the Popular test later expects it to
        // show one like.
        String first = new Parsing().parseString(Phone.get("screentype=22&user_id=" + ann), "photo_id5");
        Phone.get("screentype=5&user_id=" + ann + "&photo_id=" + first + "&com_user_id=" + bob);
        Phone.login(ann);
    }

    @Test
    public void myPhotosPagesFourAtATimeAndOpensAPhoto() throws Exception {
        Myclass my = Phone.my();
        Phone.tap(196, 300);
        Phone.waitFor(Myclass.STATE_MYPROFILE);
        Phone.tap(150, 40);
        Phone.waitFor(Myclass.STATE_SHOWMYPHOTOS);
        // Six photos at four a page give 2 pages, and the fourth thumbnail is expected to be 80
        // wide whatever its source width.
        assertEquals(6, my.listlth);
        assertEquals(2, my.pages);
        assertEquals(80, my.recimages[3].getWidth());
        assertTrue(my.mypics);

        // Next is at (200,255), and polling for recimages[5] waits up to 10 s for the second
        // page's last photo. Istart 4 and Iend 6 then cover indices 4 and 5.
        Phone.tap(200, 255);
        for (int i = 0; i < 200 && my.recimages[5] == null; i++) {
            Thread.sleep(50);
        }
        Phone.waitFor(Myclass.STATE_SHOWMYPHOTOS);
        assertEquals(4, my.Istart);
        assertEquals(6, my.Iend);
        // Back at (20,255) is expected to return to page one under STATE_SHOWFETCHEDIMAGES.
        Phone.tap(20, 255);
        assertEquals(Myclass.STATE_SHOWFETCHEDIMAGES, Myclass.currentState);
        assertEquals(0, my.Istart);

        // (170,180) is the lower right cell, so the opened photo is index 3.
        Phone.tap(170, 180);
        Phone.waitFor(Myclass.STATE_FULLSIZEIMAGESCREEN);
        assertEquals(3, my.INDEX);
        assertTrue(Phone.text(my).contains(my.datetime[3] + " ago"));
    }

    @Test
    public void feedsNewestAndPopularFromTheBottomBar() throws Exception {
        Myclass my = Phone.my();
        Phone.tap(80, 300);
        Phone.waitFor(Myclass.STATE_SHOWFEEDS);
        // Seven photos means ann's six plus bob's one, with bob's listed first.
        assertEquals(7, my.listlth);
        assertEquals("bob", my.feedsusernames[0]);

        Phone.tap(120, 300);
        Phone.waitFor(Myclass.STATE_SHOWNEWEST);
        assertEquals(7, my.listlth);
        assertEquals(bob, my.nuserid[0]);

        Phone.tap(158, 300);
        Phone.waitFor(Myclass.STATE_SHOWPOPULAR);
        assertEquals("1", my.plikes[0]);
        assertEquals(ann, my.puserid[0]);
    }

    @Test
    public void aPhotoAndItsCommentsLeaveTheGridAndItsPaging() throws Exception {
        Myclass my = Phone.my();
        Phone.tap(20, 305); // Back, where another test left a photo open
        Phone.tap(120, 300);
        Phone.waitFor(Myclass.STATE_SHOWNEWEST);
        // a photo in the Next button's column, its comments, and back to the grid
        Phone.tap(200, 70);
        Phone.waitFor(Myclass.STATE_FULLSIZEIMAGESCREEN);
        Phone.tap(210, 305);
        Phone.waitFor(Myclass.STATE_SHOWCOMMENTS);
        Phone.tap(20, 305);
        Phone.tap(20, 305);
        assertEquals(Myclass.STATE_SHOWNEWEST, Myclass.currentState);
        assertEquals(7, my.listlth);

        // Seven items make a second page; after Back and then Next again, Istart must be 4, which
        // shows paging still works after the comments detour.
        Phone.tap(200, 255);
        for (int i = 0; i < 200 && my.recimages[6] == null; i++) {
            Thread.sleep(50);
        }
        Phone.waitFor(Myclass.STATE_SHOWNEWEST);
        Phone.tap(20, 255);
        Phone.tap(200, 255);
        assertEquals(4, my.Istart);
    }
}
