package unnamed;

/**
 * The world size in pixels, read by the camera clamp and the map background.
 */
public final class GameConfig
{
    public static int mapWidth = 480;
    public static int mapHeight = 240;
}
