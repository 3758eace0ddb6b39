/*
 * Holds a sheet's palette, size, sprites and raw bytes; the constructor starts with an empty item
 * list, four empty raw-block slots and loaded set to false.
 */
package unnamed;

import java.util.Vector;

public final class SpriteSheet
{
	public byte[] palette;

    public int width;

    public int height;

    public ImageFrame[] sprites;

    public byte[] rawData;

    public Vector items;

    public byte[][] rawBlocks;

    public boolean loaded;

    public SpriteSheet()
    {
        this.items = new Vector();
        this.rawBlocks = new byte[4][];
        this.loaded = false;
    }
}
