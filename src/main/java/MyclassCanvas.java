/*
 * A canvas bound to a Myclass owner, whose paint draws nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class MyclassCanvas extends Canvas {
    
    private final Myclass owner;
    
    MyclassCanvas(Myclass owner) {
        this.owner = owner;
    }
    
    protected void paint(Graphics g) {
    }

   
}
