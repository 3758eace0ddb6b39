/*
 * Source rectangle of one frame within an effect image; the static label is cleared by _clears.
 */
package unnamed;

public final class Frame
{
  public int srcX;
  public int srcY;
  public int width;
  public int height;
  public static String label;

  public static void _cinitclone()
  {
  }

  public static void _clears()
  {
    label = null;
  }

  static
  {
    NHQuyet.regClass(57);

    _cinitclone();
  }
}
