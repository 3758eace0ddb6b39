/*
 * Draws one cell of a vertical strip; frame index starts at y index times height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames of one size stacked top to bottom in one image.
 */
public final class FrameStrip
{
    private Image image;
    private int width;
    private int height;

    public FrameStrip(Image image, int width, int height)
    {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public final void drawFrame(int index, int x, int y, int transform, int anchor, Graphics g)
    {
        // Draws nothing when the image is missing or the frame runs past its bottom; with height
        // 16 and a 48 px image, only indices 0 to 2 draw.
        if (image != null && (index + 1) * height <= image.getHeight())
        {
            g.drawRegion(image, 0, index * height, width, height, transform, x, y, anchor);
        }
    }
}
