import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: with an id stored, Login shows My Profile: name, picture and the counts. */
public class LoginAgainTest {

    @Test
    public void storedUserSeesProfileWithCounts() throws Exception {
        Phone.boot();
        String bob = Phone.register("bob");
        String ann = Phone.register("ann");
        Phone.get("screentype=7&actiontype=1&user_id=" + ann + "&follow_id=" + bob);
        Phone.upload(bob, Phone.picture(50, 40, "jpg"));
        String photo = new Parsing().parseString(Phone.get("screentype=22&user_id=" + bob), "photo_id0");
        Phone.get("screentype=5&user_id=" + bob + "&photo_id=" + photo + "&com_user_id=" + ann);
        Phone.get("screentype=6&user_id=" + bob + "&com_user_id=" + ann + "&photo_id=" + photo + "&comment=hi");

        Myclass my = Phone.login(bob);
        assertEquals("bob", my.myusername);
        assertEquals("1", my.totalfollow);
        assertEquals("0", my.totalfollowing);
        assertEquals("1", my.likes);
        assertEquals("1", my.mytotalcomments);
        assertEquals(60, my.profileimage.getWidth());

        // an answer with no picture's address ends the loading on the error screen
        my.fetchparseddata(null, "<user_name>bob</user_name>", 1);
        assertEquals(Myclass.STATE_ERROR, Myclass.currentState);
    }
}
