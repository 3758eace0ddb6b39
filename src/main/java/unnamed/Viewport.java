/*
 * Holds a shared current instance and one horizontal position.
 */
package unnamed;

public final class Viewport
{
    public static Viewport current;

    public int x;
}
