import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the maker's promotion screen shown on the way out (an ad, not available): it
 * shows nothing, and callPromotion ends the MIDlet.
 */
public class TwistCanvas extends Canvas {

    public TwistCanvas(MIDlet midlet) {
    }

    protected void paint(Graphics g) {
    }

    public void callPromotion(MIDlet midlet, TwistCanvas canvas) {
        midlet.notifyDestroyed();
    }
}
