/*
 * Holds the one player, kept in a static field, along with the per-actor fields. The static bot
 * settings are filled by BotSettings.load. moveTo updates the position locally before sending it,
 * so the camera follows at once.
 */
package unnamed;

import java.util.Vector;

/**
 * The player or another actor on the map, and the bot settings that drive the player.
 */
public final class Actor
{
    public int id;
    public String name = "";
    public int x;
    public int y;
    public int hp;
    public int level;
    public int height = 20;
    public Actor target;
    public SpeechBubble speechBubble;
    /**
     * Set by the Stop menu entry and cleared by MapLayer.setup.
     */
    public boolean stopRequested;

    public static boolean autoEnabled = true;
    public static boolean autoPickup;
    public static int moveStyle;
    public static int moveRange;
    public static int moveLimit;

    /** The player's bag of InventoryItems. */
    public static Vector bag = new Vector();

    /**
     * Created when the class loads and never replaced, so getPlayer never returns null.
     */
    private static Actor player = new Actor();

    public static Actor getPlayer()
    {
        return player;
    }

    /** Walks the player to x, y. */
    public static void moveTo(int x, int y)
    {
        player.x = x;
        player.y = y;
        RequestQueue.getInstance().move(x, y);
    }

    public static InventoryItem findItem(int templateId)
    {
        // A linear search that returns the first item of the given kind, or null when there is
        // none.
        for (int i = 0; i < bag.size(); i++)
        {
            InventoryItem item = (InventoryItem)bag.elementAt(i);
            if (item.template.id == templateId)
            {
                return item;
            }
        }
        return null;
    }

    public static int pickupCount()
    {
        // The size of the whole bag.
        return bag.size();
    }
}
