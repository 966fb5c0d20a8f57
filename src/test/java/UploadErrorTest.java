import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 16 with the server down: the upload's failure shows the error screen with its text. */
public class UploadErrorTest {

    @Test
    public void uploadWithTheServerDownShowsTheFailure() throws Exception {
        Phone.boot();
        String ann = Phone.register("ann");
        Phone.putFile("c/a.png", Phone.picture(30, 20, "png"));
        Phone.login(ann);
        Photoeffects pht = Phone.effectsOf("a.png");
        Phone.server.stop();
        Phone.tap(pht, 60, 210);
        Phone.tap(pht, 83, 77);
        Phone.waitFor(Myclass.STATE_ERROR);
        assertTrue(Phone.text(Phone.my()).contains("Connection refused"));
    }
}
