/*
 * Class names are stored under their id, so a second registration with the same id replaces the
 * first. callAll looks up each class by reflection and calls its static no-argument method. A
 * failure is logged for that class alone, and the rest still run.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The classes whose statics live as long as one run of the game. Each registers from its static
 * block; clearAll empties them with their _clears() when the MIDlet is destroyed, and a later
 * start in the same VM sets them up again with their _cinitclone().
 */
public final class NHQuyet
{
    private static Hashtable classes = new Hashtable();
    private static boolean cleared;

    public static void regClass(int id)
    {
        // The caller is the registering class's static block.
        classes.put(new Integer(id), new Throwable().getStackTrace()[1].getClassName());
    }

    public static void clearAll()
    {
        callAll("_clears");
        // The flag makes initAll do nothing on the first start, since the static blocks have only
        // just run.
        cleared = true;
    }

    public static void initAll()
    {
        if (cleared)
        {
            callAll("_cinitclone");
            cleared = false;
        }
    }

    private static void callAll(String method)
    {
        for (Enumeration e = classes.elements(); e.hasMoreElements(); )
        {
            try
            {
                // initialize false looks up the class without running its static block again.
                Class.forName((String)e.nextElement(), false, NHQuyet.class.getClassLoader()).getMethod(method).invoke(null);
            }
            catch (Exception x)
            {
                System.out.println("Err " + method + ":" + x);
            }
        }
    }
}
