/*
 * Drives the running MIDlet through key codes sent to its current Display screen, checking the
 * command panel, then teardown and relaunch of the static state.
 */
package main;

import static org.junit.Assert.*;
import static unnamed.Client.waitFor;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.Client;
import unnamed.MainMenuScreen;
import unnamed.MapPoint;
import unnamed.MenuCommand;

public class GameMidletTest
{
    @Test
    public void softKeyOpensTheMenuAndOptionsShowTheBotsOptions() throws Exception
    {
        Client.start();
        Game game = (Game)Display.getDisplay(GameMidlet.instance).getCurrent();
        // Key -6 must open the panel listing every MapPoint location first, then six further
        // entries.
        game.keyPressed(-6);
        assertEquals(MapPoint.locations.length + 6, Game.commandPanel.commands.size());
        assertEquals(MapPoint.locations[0].name, ((MenuCommand)Game.commandPanel.commands.elementAt(0)).name);
        game.keyPressed(-1);
        game.keyPressed(-1);
        game.keyPressed(-1);
        game.keyPressed(-1); // up from the first entry wraps to the last: stop, slots, slot, options
        assertEquals("Options", ((MenuCommand)Game.commandPanel.commands.elementAt(Game.commandPanel.selected)).name);
        // Choosing Options replaces the panel's commands with three entries.
        game.keyPressed(-5);
        assertEquals(3, Game.commandPanel.commands.size());
        // Key -7 must then close the panel.
        game.keyPressed(-7);
        assertFalse(Game.commandPanel.isOpen());
    }

    @Test
    public void destroyClearsTheStaticsAndAStartSetsThemUpAgain() throws Exception
    {
        Client.start();
        assertNotNull(MainMenuScreen.instance);
        GameMidlet.instance.destroyApp(true);
        assertNull(MainMenuScreen.instance);
        // The tick is read after destroyApp; if it is unchanged 300 ms later, the game loop has
        // stopped.
        int tick = Game.tick;
        Thread.sleep(300L);
        assertEquals("the loop stopped", tick, Game.tick);

        // launch starts a new MIDlet in the same JVM, so statics such as quickSlot1 must come back
        // empty.
        Client.launch();
        assertNotNull(MainMenuScreen.instance);
        assertEquals("", MainMenuScreen.quickSlot1);
        waitFor("the loop ticks", () -> Game.tick > tick + 3);
    }
}
