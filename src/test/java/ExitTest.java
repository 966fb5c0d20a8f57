import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 18: Back on the start screen asks "Are you sure you want to Exit"; its right button ends. */
public class ExitTest {

    @Test
    public void confirmScreenEndsTheProgram() throws Exception {
        Phone.start();
        Phone.tap(20, 305);
        Phone.waitFor(Myclass.STATE_ALERT);
        assertTrue(Phone.text(Phone.my()).contains("Are you sure you want to Exit"));
        Phone.key(KeyEvent.getRightSoftkeyCode(Phone.my()));
        assertTrue(Phone.ended());
    }
}
