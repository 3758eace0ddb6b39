/*
 * Static state read by Game.paint and by the bot tasks; a notice lasts 3 seconds after showNotice.
 */
package unnamed;

import java.util.Vector;

/**
 * What the map shows besides its objects: the other actors, the ground items, the camera and the
 * notice line.
 */
public final class GameScreen
{
    public static Vector actors = new Vector();

    /** InventoryItems lying on the ground. */
    public static Vector items = new Vector();

    /**
     * The top-left world point of the view, set by Game.step every tick.
     */
    public static int cameraX;
    public static int cameraY;

    public static String notice;
    /**
     * The time in milliseconds after which paint stops showing the notice.
     */
    public static long noticeEnd;

    public static void showNotice(String text)
    {
        notice = text;
        noticeEnd = System.currentTimeMillis() + 3000L;
    }

    /** Asks the server to revive the player. */
    public static void revive()
    {
        RequestQueue.getInstance().revive();
    }

    public static Actor findActor(int id)
    {
        // The player is checked first, so its id always resolves to the player even if it also
        // appears in actors.
        if (Actor.getPlayer().id == id)
        {
            return Actor.getPlayer();
        }
        for (int i = 0; i < actors.size(); i++)
        {
            Actor actor = (Actor)actors.elementAt(i);
            if (actor.id == id)
            {
                return actor;
            }
        }
        return null;
    }
}
