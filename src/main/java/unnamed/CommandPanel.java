/*
 * setCommands replaces the list and resets the selection. move wraps around the ends, and fire
 * closes the panel before firing so that a handler can open a new list. draw paints rows 16 px
 * tall, starting at y 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of MenuCommands shown over the map, one of them selected; empty when closed.
 */
public final class CommandPanel
{
    /**
     * The vector is stored as given, not copied.
     */
    public Vector commands = new Vector();
    public int selected;

    public final void setCommands(Vector commands)
    {
        this.commands = commands;
        this.selected = 0;
    }

    public final boolean isOpen()
    {
        return commands.size() > 0;
    }

    public final void move(int step)
    {
        if (isOpen())
        {
            // Adding the size before the modulo keeps the result non-negative: with 7 entries,
            // step -1 from 0 gives (0 - 1 + 7) % 7 = 6.
            selected = (selected + step + commands.size()) % commands.size();
        }
    }

    /** Closes the panel and fires the selected command, which may open it again. */
    public final void fire()
    {
        if (isOpen())
        {
            MenuCommand command = (MenuCommand)commands.elementAt(selected);
            // Closing first means a command that sets new commands keeps them.
            setCommands(new Vector());
            command.fire();
        }
    }

    public final void draw(Graphics g, int width)
    {
        for (int i = 0; i < commands.size(); i++)
        {
            g.setColor(i == selected ? 0x3060c0 : 0x202020);
            g.fillRect(10, 10 + i * 16, width - 20, 16);
            GameFont.plainFont.drawString(g, ((MenuCommand)commands.elementAt(i)).name, 14, 11 + i * 16, 0);
        }
        // The border is drawn only when there are rows, because an empty list would give it a
        // negative height.
        if (isOpen())
        {
            g.setColor(0xffffff);
            g.drawRect(10, 10, width - 21, commands.size() * 16 - 1);
        }
    }
}
