/*
 * Runs bot tasks against the server process that Client starts. Client.enter moves the player
 * between maps, and waitFor polls shared static state. Each test starts a task with MapLayer.start
 * and expects it to stop or be cleared. The @After method resets MapLayer.current, ignoreStop and
 * routeEnabled, so a failing test leaves no task or route on for the next one.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Client.waitFor;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class BotTest
{
    @After
    public void stopTheTask()
    {
        MapLayer.current = null;
        MapLayer.ignoreStop = false;
        BotSettings.routeEnabled = false;
    }

    private static Actor named(String name)
    {
        for (int i = 0; i < GameScreen.actors.size(); i++)
        {
            if (((Actor)GameScreen.actors.elementAt(i)).name.equals(name))
            {
                return (Actor)GameScreen.actors.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void trainingTravelsAttacksAllButTheExcludedPicksUpAndStops() throws Exception
    {
        Client.start();
        Client.enter(0, 0);
        // Command 1 toggles auto attack, which is why the finally block calls it again, even after
        // a failed assertion.
        MainMenuScreen.instance.onCommand(1, null); // auto attack on
        // The task is set up for point 0; the first wait expects that point's map 1, zone 0.
        MainMenuScreen.instance.initialize(0, MapPoint.locations[0].map, MapPoint.locations[0].zone);
        MapLayer.start(MainMenuScreen.instance);
        try
        {
            waitFor("at the point's map and zone", () -> MapInfo.currentMapId == 1 && MapInfo.currentZoneId == 0);
            int bag = Actor.pickupCount();
            // The bag count is taken before waiting, so only pickups made during the task count.
            waitFor("monsters killed and their drops picked up", () -> Actor.pickupCount() >= bag + 2);
            // Monsters spawn with 30 hp and each hit takes 10, so 30 means the Guard was never
            // attacked.
            assertEquals("the excluded Guard is left alone", 30, named("Guard").hp);
            Actor.getPlayer().stopRequested = true;
            waitFor("stopped", () -> MapLayer.current == null);
        }
        finally
        {
            MainMenuScreen.instance.onCommand(1, null);
        }
    }

    @Test
    public void holdPositionWalksBackAndTakesTheRouteBackToItsMap() throws Exception
    {
        Client.start();
        Client.enter(2, 0);
        MapLoadScreen hold = new MapLoadScreen();
        hold.setup();
        int x = Actor.getPlayer().x;
        MapLayer.start(hold);
        // Moving the player 80 to the right must make the hold task walk it back to the x saved
        // before the start.
        Actor.moveTo(x + 80, Actor.getPlayer().y);
        waitFor("back where it started", () -> Actor.getPlayer().x == x);

        // With route 1 then 2 and the player dropped on map 1, zone 1, the task must return to map
        // 2 and its saved x.
        BotSettings.routeEnabled = true;
        BotSettings.route = new Vector();
        BotSettings.route.addElement(new Integer(1));
        BotSettings.route.addElement(new Integer(2));
        Client.enter(1, 1);
        waitFor("back on its map by the route", () -> MapInfo.currentMapId == 2 && Actor.getPlayer().x == x);

        // While ignoreStop is set, the stop request must leave the task current; clearing the flag
        // then lets it stop.
        MapLayer.ignoreStop = true;
        Actor.getPlayer().stopRequested = true;
        Thread.sleep(300L);
        assertSame("a stop request is ignored when set so", hold, MapLayer.current);
        MapLayer.ignoreStop = false;
        waitFor("stopped", () -> MapLayer.current == null);
    }

    @Test
    public void keepMapAsksForItsMapWhenTheRouteIsOff() throws Exception
    {
        Client.start();
        Client.enter(2, 0);
        giukhu keep = new giukhu();
        keep.reset(0, 0, 0);
        assertEquals(GameConfig.mapWidth, keep.width);
        MapLayer.start(keep);
        // With the route off, the keep task must ask for map 2 itself after being sent away.
        Client.enter(1, 0);
        waitFor("back on its map", () -> MapInfo.currentMapId == 2);
    }

    @Test
    public void quickSlotsTakeThePlayersTargetAndAreCleared() throws Exception
    {
        Client.start();
        Actor target = new Actor();
        target.name = "Wolf";
        Actor.getPlayer().target = target;
        Actor.getPlayer().speechBubble = null;
        // Quick slots are static, so they are cleared first; two assignments fill slot 1, then
        // slot 2, with the target's name.
        MainMenuScreen.clearQuickSlots();
        MainMenuScreen.assignQuickSlot();
        MainMenuScreen.assignQuickSlot();
        assertEquals("Wolf", MainMenuScreen.quickSlot1);
        assertEquals("Wolf", MainMenuScreen.quickSlot2);
        assertTrue(BotSettings.isListed("Wolf"));
        // The bubble was nulled above, so a new one shows the name went out as chat and came back.
        waitFor("its name sent", () -> Actor.getPlayer().speechBubble != null);
        MainMenuScreen.clearQuickSlots();
        assertEquals("", MainMenuScreen.quickSlot1 + MainMenuScreen.quickSlot2);
    }

    @Test
    public void theLevelFilterPassesOnlyActorsAboveThePlayersLevel()
    {
        // Level 5 must fail and 6 pass: the filter wants strictly above the player's level.
        Actor.getPlayer().level = 5;
        LevelThresholdFilter filter = new LevelThresholdFilter();
        Actor actor = new Actor();
        actor.level = 5;
        assertFalse(filter.isAboveThreshold(actor));
        actor.level = 6;
        assertTrue(filter.isAboveThreshold(actor));
    }
}
