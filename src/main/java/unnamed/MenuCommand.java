/*
 * Binds a label to a listener, a code and an optional argument; Game's menu, for instance, passes
 * code 1 with the Integer index of a point.
 */
package unnamed;

/**
 * A named entry that hands its command and argument to its listener when fired.
 */
public final class MenuCommand
{
    public String name;
    private CommandListener listener;
    private int command;
    private Object arg;

    public MenuCommand(String name, CommandListener listener, int command, Object arg)
    {
        this.name = name;
        this.listener = listener;
        this.command = command;
        this.arg = arg;
    }

    public final void fire()
    {
        listener.onCommand(command, arg);
    }
}
