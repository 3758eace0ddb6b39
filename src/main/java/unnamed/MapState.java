/*
 * Holds one static map id, which stays -1 until it is set.
 */
package unnamed;

public final class MapState
{
    public static int specialMapId = -1;
}
