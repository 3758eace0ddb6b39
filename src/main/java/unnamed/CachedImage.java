/*
 * Holds one shared effect image and its last-use time.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class CachedImage
{
  public Image image;
  public long timestamp;
}
