/*
 * Subclasses are placed in objects. Each tick Game.step calls update on a snapshot of objects,
 * then removes everything listed in pending. Game.paint calls draw with the translation and clip
 * set to the camera view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Something on the map that the game loop updates and draws each tick.
 */
public abstract class GameObject
{
    public static Vector objects = new Vector();

    /** The copy of objects that the current pass goes over. */
    public static Vector visibleObjects = new Vector();

    /** Objects dropped from objects after the current pass. */
    public static Vector pending = new Vector();

    public abstract void update();

    public abstract void draw(Graphics g);
}
