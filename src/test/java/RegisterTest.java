/*
 * Runs the registration path twice: an empty name leaves the app in its start state, while "alice"
 * leads to the profile state. The test then checks that record 1 of the Myindex11 store equals
 * Myclass.myid and that the name is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 2: Login with no stored user asks for a name; the server registers it, the id is kept. */
public class RegisterTest {

    @Test
    public void emptyNameReturnsThenNameRegistersAndLogsIn() throws Exception {
        Phone.start();
        Myclass my = Phone.my();
        Phone.tap(120, 160);
        Phone.shown(my.form2);
        my.name.setString("");
        my.commandAction(my.ok2, my.form2);
        assertEquals(Myclass.STATE_START, Myclass.currentState);

        Phone.shown(my);
        Phone.tap(120, 160);
        Phone.shown(my.form2);
        my.name.setString("alice");
        my.commandAction(my.ok2, my.form2);
        my.pointerReleased(210, 308);
        Phone.waitFor(Myclass.STATE_MYPROFILE);
        Phone.shown(my);
        // Opened with false, so the test fails with an exception if registration created no store.
        byte[] stored = RecordStore.openRecordStore("Myindex11", false).getRecord(1);
        assertEquals(Myclass.myid, new String(stored));
        assertEquals("alice", my.myusername);
        assertTrue(Phone.text(my).contains("alice"));
    }
}
