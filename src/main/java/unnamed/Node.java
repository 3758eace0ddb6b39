/*
 * Plain mutable trail point: x and y, a byte state, and an index narrowed to a byte, so 200
 * becomes -56.
 */
package unnamed;

/**
 * A point of a trail. Index is the position of the node it is drawn from.
 */
public final class Node
{
    public static String nextText = "Next";

    public int x;
    public int y;
    public byte index;
    public byte state;

    public Node(int x, int y, int index)
    {
        this.x = x;
        this.y = y;
        this.index = (byte)index;
    }
}
