/*
 * Turns bytes into an image, giving null instead of an exception on any failure, including a null
 * array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
    /** The image in bytes, or null when there are none or they are not an image. */
    public static Image createImage(byte[] bytes)
    {
        try
        {
            return Image.createImage(bytes, 0, bytes.length);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
