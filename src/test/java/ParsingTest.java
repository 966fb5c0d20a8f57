import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The server's answers are tags; a key is matched whole, and a missing one reads as empty. */
public class ParsingTest {

    @Test
    public void keysAreMatchedWholeAndMissingOnesAreEmpty() {
        Parsing p = new Parsing();
        String answer = "<likes1>7</likes1><like1>3</like1><like10>9</like10><user_name>Ann Lee</user_name>";
        assertEquals("3", p.parseString(answer, "like1"));
        assertEquals("7", p.parseString(answer, "likes1"));
        assertEquals("Ann Lee", p.parseString(answer, "user_name"));
        assertEquals("", p.parseString(answer, "user_pic"));
        assertEquals("", p.parseString("<popup>cut off", "popup"));
    }
}
