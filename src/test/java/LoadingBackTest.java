import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Job 18: Back on the loading screen ends the program; the late failure is not handed on. */
public class LoadingBackTest {

    @Test
    public void backWhileLoadingEnds() throws Exception {
        Phone.start();
        Phone.server.stop();
        ServerSocket silent = new ServerSocket(Phone.server.port(), 5, InetAddress.getByName("127.0.0.1"));
        ErrorTest.register("ann");
        Socket s = silent.accept();
        Phone.waitFor(Myclass.STATE_LOADING);
        Phone.tap(20, 305);
        assertTrue(Phone.ended());
        s.close();
        silent.close();
        Thread.sleep(500);
        assertTrue(Myclass.currentState != Myclass.STATE_ERROR);
    }
}
