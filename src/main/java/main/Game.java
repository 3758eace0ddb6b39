/*
 * Runs the game screen. start launches a thread that calls step, repaints and sleeps 100 ms, and
 * keeps going until stop clears the loop field. step centres the camera on the player within the
 * map. It updates a snapshot of the game objects and removes any pending ones after the pass. It
 * also runs the periodic cache and speech bubble jobs. paint draws the world through a camera
 * translation, then resets it for the notice, labels and command panel. Key presses work the
 * shared panel, whose menu entries return here through onCommand to start bot tasks.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.AutoEffect;
import unnamed.CommandListener;
import unnamed.CommandPanel;
import unnamed.GameConfig;
import unnamed.GameFont;
import unnamed.GameObject;
import unnamed.GameScreen;
import unnamed.InventoryItem;
import unnamed.MainMenuScreen;
import unnamed.MapLayer;
import unnamed.MapLoadScreen;
import unnamed.MapPoint;
import unnamed.MenuCommand;
import unnamed.SpeechBubble;
import unnamed.Viewport;
import unnamed.giukhu;

/**
 * The game screen: its loop, about ten ticks a second, draws the map around the player. The left
 * soft key opens the main menu; up, down and fire work the open panel, the right soft key closes it.
 */
public class Game extends Canvas implements Runnable, CommandListener
{
    /**
     * Defaults until the first step overwrites them with the canvas size; isVisible and the camera
     * clamp read these values.
     */
    public static int screenWidth = 176;
    public static int screenHeight = 208;
    public static int screenMarginX = 20;
    public static int screenMarginY = 20;
    /**
     * Counts step calls since the class was loaded; step uses it for the every-50 and every-30
     * tick jobs, about 5 and 3 seconds apart at 100 ms per tick.
     */
    public static int tick;
    /**
     * Shared by the key handler and paint; an empty command list means the panel is closed.
     */
    public static CommandPanel commandPanel = new CommandPanel();

    /**
     * The only thread allowed to run the loop; run exits once this no longer refers to it, so stop
     * only has to clear it.
     */
    private Thread loop;
    /**
     * The task that menu entry 3 restarts; its toString gives that entry its label.
     */
    private giukhu keepMap = new giukhu();

    public Game()
    {
        // Set before the screen is shown, so the display never lays it out with its title bar.
        setFullScreenMode(true);
    }

    /**
     * Returns null when the resource is missing or cannot be decoded, so every caller has to
     * check; ImageFrame caches that failure.
     */
    public static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Whether the world point is inside the camera's view. */
    public static boolean isVisible(int x, int y)
    {
        // The range is half open: with cameraX 100 and width 176, x from 100 to 275 is visible and
        // 276 is not.
        return x >= GameScreen.cameraX && x < GameScreen.cameraX + screenWidth
            && y >= GameScreen.cameraY && y < GameScreen.cameraY + screenHeight;
    }

    public final void start()
    {
        // An empty list makes sure the panel is closed before the first frame is drawn.
        commandPanel.setCommands(new Vector());
        loop = new Thread(this);
        loop.start();
    }

    public final void stop()
    {
        // Nothing is interrupted; the thread sees the change after its current step or sleep, so
        // it can take up to about 100 ms to end.
        loop = null;
    }

    public void run()
    {
        Thread me = Thread.currentThread();
        // Comparing identity means a later start with a new thread also ends the old one.
        while (loop == me)
        {
            try
            {
                // An exception in a tick is logged and the loop carries on, still repainting.
                step();
            }
            catch (Exception e)
            {
                System.out.println("Err tick:" + e);
            }
            repaint();
            try
            {
                // The sleep is fixed, so each tick lasts at least 100 ms plus the time step takes.
                Thread.sleep(100L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /** One tick: camera, objects, caches, the multi-line bubble. */
    public final void step()
    {
        tick++;
        // The size is read every tick, so a change in canvas size takes effect on the next tick.
        screenWidth = getWidth();
        screenHeight = getHeight();
        Actor me = Actor.getPlayer();
        // Clamps the camera to the map: with mapWidth 480 and width 176, player x 50 gives -38 and
        // then 0, and x 460 gives min(304, 372) = 304; a screen wider than the map ends at 0.
        GameScreen.cameraX = Math.max(0, Math.min(GameConfig.mapWidth - screenWidth, me.x - screenWidth / 2));
        GameScreen.cameraY = Math.max(0, Math.min(GameConfig.mapHeight - screenHeight, me.y - screenHeight / 2));
        if (Viewport.current == null)
        {
            Viewport.current = new Viewport();
        }
        Viewport.current.x = GameScreen.cameraX;

        // visible holds every object as of the start of this pass.
        Vector visible = GameObject.visibleObjects;
        visible.removeAllElements();
        // A snapshot, so updates that add to objects do not disturb this pass; objects added now
        // are first updated on the next tick.
        Object[] all = GameObject.objects.toArray();
        for (int i = 0; i < all.length; i++)
        {
            visible.addElement(all[i]);
        }
        for (int i = 0; i < all.length; i++)
        {
            ((GameObject)all[i]).update();
        }
        // Removal waits until every update has run, so dropping an object never shifts the indices
        // in the middle of a pass.
        for (int i = 0; i < GameObject.pending.size(); i++)
        {
            GameObject.objects.removeElement(GameObject.pending.elementAt(i));
        }
        GameObject.pending.removeAllElements();

        if (tick % 50 == 0)
        {
            AutoEffect.purgeImages();
            AutoEffect.purgeData();
        }
        // Every 30 ticks, about 3 seconds, the current bubble moves on through its nextLineTimer.
        if (tick % 30 == 0 && SpeechBubble.current != null)
        {
            SpeechBubble.current.nextLineTimer.fire();
        }
    }

    protected void paint(Graphics g)
    {
        int cameraX = GameScreen.cameraX;
        int cameraY = GameScreen.cameraY;
        // Clears the whole canvas, including any area past the edges of the map.
        g.setColor(0x102010);
        g.fillRect(0, 0, getWidth(), getHeight());
        // From here on, drawing uses world coordinates.
        g.translate(-cameraX, -cameraY);
        g.setColor(0x3a6a3a);
        g.fillRect(0, 0, GameConfig.mapWidth, GameConfig.mapHeight);
        Object[] items = GameScreen.items.toArray();
        g.setColor(0xe0c040);
        for (int i = 0; i < items.length; i++)
        {
            // Each item is a 6 by 6 square whose bottom centre sits on the item's position.
            g.fillRect(((InventoryItem)items[i]).x - 3, ((InventoryItem)items[i]).y - 6, 6, 6);
        }
        Object[] actors = GameScreen.actors.toArray();
        for (int i = 0; i < actors.length; i++)
        {
            drawActor(g, (Actor)actors[i], 0xc04040);
        }
        // The player is drawn after the other actors, so it appears on top of them.
        drawActor(g, Actor.getPlayer(), 0x4080ff);

        Object[] objects = GameObject.objects.toArray();
        for (int i = 0; i < objects.length; i++)
        {
            // An object may leave its own translation and clip behind; this brings the translation
            // back to exactly minus the camera, and the clip back to the view, before each draw.
            g.translate(-cameraX - g.getTranslateX(), -cameraY - g.getTranslateY());
            g.setClip(cameraX, cameraY, getWidth(), getHeight());
            ((GameObject)objects[i]).draw(g);
        }
        // Returns to screen coordinates for the overlay.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());

        // The notice is shown until noticeEnd, 3 seconds after GameScreen.showNotice.
        if (GameScreen.notice != null && System.currentTimeMillis() < GameScreen.noticeEnd)
        {
            GameFont.plainFont.drawString(g, GameScreen.notice, getWidth() / 2, 2, 2);
        }
        GameFont.plainFont.drawString(g, "Menu", 2, getHeight() - 14, 0);
        MapLayer task = MapLayer.current;
        if (task != null)
        {
            // The current task's text, right-aligned in the bottom-right corner.
            GameFont.plainFont.drawString(g, task.toString(), getWidth() - 2, getHeight() - 14, 1);
        }
        // Drawn last, so the panel sits over everything else.
        commandPanel.draw(g, getWidth());
    }

    private void drawActor(Graphics g, Actor actor, int color)
    {
        g.setColor(color);
        // A body 10 px wide and height px tall, with its bottom centre on the actor's position;
        // the label sits 13 px above its top.
        g.fillRect(actor.x - 5, actor.y - actor.height, 10, actor.height);
        GameFont.plainFont.drawString(g, actor.name + " " + actor.hp, actor.x, actor.y - actor.height - 13, 2);
    }

    protected void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        // Raw key codes are checked before game actions, so these keys never move the selection
        // even when the device also maps them to an action.
        if (keyCode == -6)
        {
            openMenu();
        }
        else if (keyCode == -7 || keyCode == -8)
        {
            commandPanel.setCommands(new Vector());
        }
        else if (action == UP)
        {
            commandPanel.move(-1);
        }
        else if (action == DOWN)
        {
            commandPanel.move(1);
        }
        else if (action == FIRE)
        {
            commandPanel.fire();
        }
        // Repaints at once, so the change shows without waiting for the next tick.
        repaint();
    }

    private void openMenu()
    {
        // Builds the menu: one entry per map point, carrying its index as the argument, then the
        // fixed entries.
        Vector menu = new Vector();
        for (int i = 0; i < MapPoint.locations.length; i++)
        {
            menu.addElement(new MenuCommand(MapPoint.locations[i].name, this, 1, new Integer(i)));
        }
        menu.addElement(new MenuCommand("Hold position", this, 2, null));
        menu.addElement(new MenuCommand(keepMap.toString(), this, 3, null));
        menu.addElement(MainMenuScreen.createWidget("Options", 4));
        menu.addElement(new MenuCommand("Quick slot", this, 5, null));
        menu.addElement(new MenuCommand("Clear slots", this, 6, null));
        menu.addElement(new MenuCommand("Stop", this, 7, null));
        commandPanel.setCommands(menu);
    }

    /**
     * Reached through CommandPanel.fire, after the panel has already been closed; codes with no
     * case do nothing.
     */
    public void onCommand(int command, Object arg)
    {
        switch (command)
        {
            case 1: // train at a map point
                // openMenu stored the index of the map point as an Integer.
                int index = ((Integer)arg).intValue();
                // Points the shared screen at the chosen map and zone, then makes it the running
                // task; this starts the bot thread if it is not running.
                MainMenuScreen.instance.initialize(index, MapPoint.locations[index].map, MapPoint.locations[index].zone);
                MapLayer.start(MainMenuScreen.instance);
                break;
            case 2:
                // A new task set up on the current map and zone; its setup also clears any earlier
                // stop request.
                MapLoadScreen hold = new MapLoadScreen();
                hold.setup();
                MapLayer.start(hold);
                break;
            case 3:
                // The same keepMap instance is reset each time before it is started again.
                keepMap.reset(0, 0, 0);
                MapLayer.start(keepMap);
                break;
            case 5:
                MainMenuScreen.assignQuickSlot();
                break;
            case 6:
                MainMenuScreen.clearQuickSlots();
                break;
            case 7:
                // The running task stops on its next update, unless MapLayer.ignoreStop is set.
                Actor.getPlayer().stopRequested = true;
                break;
        }
    }
}
