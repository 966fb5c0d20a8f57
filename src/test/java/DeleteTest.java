import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 12: one of my photos, from My Photos full size, deleted with the delete button; the
 * popup's Back returns to My Profile, also after a follow earlier on.
 */
public class DeleteTest {

    @Test
    public void deleteMyPhoto() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        Phone.upload(ann, Phone.picture(60, 50, "jpg"));
        Phone.upload(ann, Phone.picture(50, 50, "jpg"));
        Phone.upload(Phone.register("bob"), Phone.picture(50, 50, "jpg"));
        Myclass my = Phone.login(ann);
        ProfileTest.openOwner();
        Phone.tap(150, 75);
        Phone.waitFor(Myclass.STATE_POPUP);
        Phone.tap(20, 305);
        Phone.tap(196, 300);
        Phone.waitFor(Myclass.STATE_MYPROFILE);
        Phone.tap(150, 40);
        Phone.waitFor(Myclass.STATE_SHOWMYPHOTOS);
        Phone.tap(60, 70);
        Phone.waitFor(Myclass.STATE_FULLSIZEIMAGESCREEN);
        String deleted = my.mphtid[0];

        Phone.tap(200, 265);
        Phone.waitFor(Myclass.STATE_POPUP);
        assertTrue(Phone.text(my).contains("Photo Deleted"));
        Phone.tap(20, 305);
        assertEquals(Myclass.STATE_MYPROFILE, Myclass.currentState);
        String left = Phone.get("screentype=22&user_id=" + ann);
        assertEquals("1", new Parsing().parseString(left, "listofitem"));
        assertTrue(!left.contains("<photo_id0>" + deleted + "<"));
    }
}
