import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: logo, splash, help on a tap, then the start screen with Login. */
public class StartTest {

    @Test
    public void logoSplashHelpThenStartScreen() throws Exception {
        Phone.start();
        assertEquals(Myclass.STATE_START, Myclass.currentState);
    }
}
