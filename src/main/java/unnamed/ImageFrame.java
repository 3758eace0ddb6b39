package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small images by number, loaded once from /u/NUMBER.png.
 */
public final class ImageFrame
{
    /**
     * Maps an Integer id to its Image, or to the id itself when loading failed, so a missing file
     * is tried only once.
     */
    private static Hashtable images = new Hashtable();

    public static void draw(Graphics g, int id, int x, int y, int transform, int anchor)
    {
        Integer key = new Integer(id);
        if (!images.containsKey(key))
        {
            Image image = main.Game.loadImage("/u/" + id + ".png");
            // A Hashtable cannot hold null values, so the key stands in for a failed load.
            images.put(key, image != null ? image : key);
        }
        Object image = images.get(key);
        // Failed ids draw nothing; loaded ones draw the whole image with the given transform and
        // anchor.
        if (image instanceof Image)
        {
            Image img = (Image)image;
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
        }
    }
}
