import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network's analytics agent, whose SDK can't be had: it takes its settings
 * and shows nothing.
 */
public class VservAgent {

    public VservAgent(MIDlet midlet, Hashtable config) {
    }

    public void showAtStart() {
    }

    public void showAtEnd() {
    }
}
