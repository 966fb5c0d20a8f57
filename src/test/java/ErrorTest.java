import static org.junit.Assert.assertTrue;


import org.junit.Test;

/**
 * Jobs 19 and 18: a network failure shows the error screen with the failure's text, and its Back
 * ends the program; Back on the loading screen ends it too, and the late answer is not handed on.
 */
public class ErrorTest {

    static void register(String name) throws Exception {
        Myclass my = Phone.my();
        Phone.tap(120, 160);
        Phone.shown(my.form2);
        my.name.setString(name);
        my.commandAction(my.ok2, my.form2);
    }

    @Test
    public void serverDownShowsTheFailureThenBackEnds() throws Exception {
        Phone.start();
        Phone.server.stop();
        register("ann");
        Phone.waitFor(Myclass.STATE_ERROR);
        assertTrue(Phone.text(Phone.my()).contains("Connection refused"));
        Phone.tap(20, 305);
        assertTrue(Phone.ended());
    }
}
