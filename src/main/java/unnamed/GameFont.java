/*
 * Two shared instances, white and black, draw with the small plain system font. wrapText measures
 * with that same font, so its lines fit what drawString draws.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text colour on the system font. Align 0 is left, 1 right, 2 centred on x.
 */
public final class GameFont
{
    public static GameFont plainFont = new GameFont(0xffffff);
    public static GameFont darkFont = new GameFont(0);

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int color;

    private GameFont(int color)
    {
        this.color = color;
    }

    /** Splits text into lines no wider than width, breaking at spaces where it can. */
    public final String[] wrapText(String text, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length())
        {
            // Each line holds at least one character, even one wider than width, so the loop
            // always moves forward.
            int end = start + 1;
            while (end < text.length() && font.substringWidth(text, start, end + 1 - start) <= width)
            {
                end++;
            }
            // If text remains and a space lies after start, the line breaks just after it: "ab cd"
            // with room for 4 characters reaches end 4, space 2 sets end 3, giving "ab" and then
            // "cd".
            int space = text.lastIndexOf(' ', end - 1);
            if (end < text.length() && space > start)
            {
                end = space + 1;
            }
            // trim drops the space left at the end of the line.
            lines.addElement(text.substring(start, end).trim());
            start = end;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final void drawString(Graphics g, String text, int x, int y, int align)
    {
        g.setColor(color);
        // The anchor is always TOP, so y is the top of the text.
        g.drawString(text, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }
}
