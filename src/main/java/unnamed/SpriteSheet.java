package unnamed;

public final class SpriteSheet
{
	public byte[] palette;

    public int width;

    public int height;

    public ImageFrame[] sprites;

    public byte[] rawData;

    public ObjectList items;

    public byte[][] rawBlocks;

    public boolean loaded;

    public SpriteSheet()
    {
        this.items = new ObjectList();
        this.rawBlocks = new byte[4][];
        this.loaded = false;
    }
}
