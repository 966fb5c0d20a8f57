import javax.microedition.lcdui.Canvas;

/**
 * Soft key codes of the handset. The phones this program runs on (and MicroEmulator) send -6
 * for the left soft key and -7 for the right one.
 */
class KeyEvent {
    static final int LEFT_SOFTKEY = -6;
    static final int RIGHT_SOFTKEY = -7;

    static int getLeftSoftkeyCode(Canvas canvas) {
        return LEFT_SOFTKEY;
    }

    static int getRightSoftkeyCode(Canvas canvas) {
        return RIGHT_SOFTKEY;
    }
}
