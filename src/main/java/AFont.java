import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The program's own text drawing. Font 0 is small plain, font 1 small bold, both MIDP system
 * fonts. Like a bitmap font strip, the text is always drawn in black, whatever colour the
 * Graphics holds; the Graphics' colour and font are left as they were.
 */
class AFont {
    final Font SMALL_FONT_STRIP = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    final Font SMALL_BOLD_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    Font getFont(int font) {
        return font == 1 ? SMALL_BOLD_FONT : SMALL_FONT_STRIP;
    }

    int stringWidth(String s, int font) {
        return s == null ? 0 : getFont(font).stringWidth(s);
    }

    void drawString(Graphics g, String s, int x, int y, int anchor, int font) {
        if (s == null) {
            return;
        }
        int color = g.getColor();
        Font old = g.getFont();
        g.setColor(0, 0, 0);
        g.setFont(getFont(font));
        g.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        g.setFont(old);
        g.setColor(color);
    }

    /**
     * Draws s from (x, y) in lines that end before the x coordinate width, breaking at spaces (a
     * word too long for a line is broken where it no longer fits); lines are lineGap pixels apart
     * beyond the font's height. Returns the y below the last line.
     */
    int wrapText(Graphics g, String s, int x, int y, int width, int lineGap, int font) {
        if (s == null) {
            return y;
        }
        Font f = getFont(font);
        int start = 0;
        while (start < s.length()) {
            int end = start + 1;
            int lastBreak = -1;
            while (end < s.length() && f.substringWidth(s, start, end + 1 - start) <= width - x) {
                if (s.charAt(end) == ' ') {
                    lastBreak = end;
                }
                end++;
            }
            if (end < s.length() && lastBreak > start) {
                end = lastBreak;
            }
            drawString(g, s.substring(start, end), x, y, 0, font);
            y += f.getHeight() + lineGap;
            start = end;
            while (start < s.length() && s.charAt(start) == ' ') {
                start++;
            }
        }
        return y;
    }
}
