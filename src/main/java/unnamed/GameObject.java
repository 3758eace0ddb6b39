package unnamed;

/**
 * Something on the map that the game loop updates and draws each tick.
 */
public abstract class GameObject
{
    public static ObjectList objects = new ObjectList();

    /** The copy of objects that the current pass goes over. */
    public static ObjectList visibleObjects = new ObjectList();

    /** Objects dropped from objects after the current pass. */
    public static ObjectList pending = new ObjectList();

    public abstract void update();

    public abstract void draw(GameGraphics g);
}
