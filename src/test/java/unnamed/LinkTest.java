/*
 * Checks the world the server sends on entering maps, the echo of chat, and the link's loss and
 * return when the server process dies and restarts.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Client.waitFor;

import org.junit.Test;

public class LinkTest
{
    @Test
    public void theServersWorldArrivesAndAnswersWhatIsSent() throws Exception
    {
        Client.start();
        Client.enter(0, 0);
        assertEquals("Hero", Actor.getPlayer().name);
        // On map 0 the first listed actor must be the Elder, whose welcome arrives as chat and
        // shows as its bubble.
        Actor elder = (Actor)GameScreen.actors.elementAt(0);
        assertEquals("Elder", elder.name);
        assertNotNull("its chat shows as a bubble", elder.speechBubble);

        Client.enter(1, 2);
        // Map 1 is 700 wide and carries three monsters; its snow arrives later as a weather
        // object.
        assertEquals(700, GameConfig.mapWidth);
        assertEquals(3, GameScreen.actors.size());
        waitFor("its snow", () -> GameObject.objects.toString().indexOf("WeatherEffect") >= 0);

        Actor.getPlayer().speechBubble = null;
        RequestQueue.getInstance().sendText("hello");
        waitFor("the chat echoed over the player", () -> Actor.getPlayer().speechBubble != null);
    }

    @Test
    public void aLostLinkSuspendsTheBotAndARunningTaskConnectsAgain() throws Exception
    {
        Client.start();
        Client.enter(2, 0);
        giukhu keep = new giukhu();
        keep.reset(0, 0, 0);
        try
        {
            // Killing the process makes the reader's read fail, which closes the link and suspends
            // the bot.
            Client.server.destroy();
            waitFor("suspended", () -> MapLayer.isSuspended());
            RequestQueue.getInstance().move(1, 1); // dropped, not thrown
            Client.startServer();
            // Starting a task once the new server is up must reconnect and lift the suspension.
            MapLayer.start(keep);
            waitFor("connected again", () -> !MapLayer.isSuspended() && RequestQueue.getInstance().isConnected());
            waitFor("the world again", () -> MapInfo.currentMapId == 2);
        }
        finally
        {
            // Stops the task even when an assertion failed.
            keep.stop();
        }
    }
}
