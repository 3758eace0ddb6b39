/*
 * Plain mutable particle state; the constructor sets only the position, and every other field
 * starts at zero.
 */
package unnamed;

/**
 * One weather particle. Position is in tenths of a pixel.
 */
public final class Particle
{
    public int x;
    public int y;
    public int depth;
    public int frameCount;
    public int dx;
    public int frame;

    public Particle(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
