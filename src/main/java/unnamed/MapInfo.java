/*
 * Each MAPS row holds a map id, a single-zone flag and a town flag. find returns that row, or all
 * zeros for an unknown id, so unknown maps are neither single-zone nor towns. currentMapId stays
 * -1 until it is set.
 */
package unnamed;

/**
 * The map the player is on, and the maps of the world: id, zones, town.
 */
public final class MapInfo
{
    public static int currentMapId = -1;
    public static int currentZoneId;

    private static final int[][] MAPS = { { 0, 1, 1 }, { 1, 3, 0 }, { 2, 1, 0 }, { 23, 2, 1 } };

    private static int[] find(int mapId)
    {
        for (int i = 0; i < MAPS.length; i++)
        {
            if (MAPS[i][0] == mapId)
            {
                return MAPS[i];
            }
        }
        return new int[3];
    }

    public static boolean hasSingleZone(int mapId)
    {
        return find(mapId)[1] == 1;
    }

    public static boolean isTown(int mapId)
    {
        return find(mapId)[2] == 1;
    }
}
