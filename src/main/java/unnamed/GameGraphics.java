package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The lcdui Graphics with the drawing calls the map objects make.
 */
public final class GameGraphics
{
    public Graphics g;

    public GameGraphics(Graphics g)
    {
        this.g = g;
    }

    public final void setColor(int rgb)
    {
        g.setColor(rgb);
    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void drawRegion(Image image, int x, int y, int width, int height, int transform, int destX, int destY, int anchor)
    {
        g.drawRegion(image, x, y, width, height, transform, destX, destY, anchor);
    }

    public final void translate(int x, int y)
    {
        g.translate(x, y);
    }

    public final int getTranslateX()
    {
        return g.getTranslateX();
    }

    public final int getTranslateY()
    {
        return g.getTranslateY();
    }

    public final void setClip(int x, int y, int width, int height)
    {
        g.setClip(x, y, width, height);
    }
}
