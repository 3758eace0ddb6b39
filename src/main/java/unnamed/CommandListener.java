/*
 * Receives the code and argument of a MenuCommand when it fires; the implementer decides what each
 * code means.
 */
package unnamed;

public interface CommandListener
{
    void onCommand(int command, Object arg);
}
