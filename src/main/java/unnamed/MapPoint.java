/*
 * A fixed table of named points; the main menu offers one entry per index, and scheduleNext reads
 * x and y by index.
 */
package unnamed;

/**
 * A named place of a map and zone.
 */
public final class MapPoint
{
    /**
     * Each menu command stores an index into this array, so reordering it changes which point an
     * entry picks.
     */
    public static MapPoint[] locations = {
        new MapPoint("Forest gate", 1, 0, 120, 200),
        new MapPoint("Deep forest", 1, 2, 520, 200),
        new MapPoint("Cave", 2, 0, 300, 200)
    };

    public String name;
    public int map;
    public int zone;
    public int x;
    public int y;

    public MapPoint(String name, int map, int zone, int x, int y)
    {
        this.name = name;
        this.map = map;
        this.zone = zone;
        this.x = x;
        this.y = y;
    }
}
