/*
 * load reads the properties file once and puts its values into static fields here and on Actor and
 * MapLayer. A missing or unreadable file is logged, and the empty Properties then give the
 * defaults: empty lists, false flags and zeros. List values are comma-separated and blank entries
 * are dropped.
 */
package unnamed;

import java.util.Properties;
import java.util.Vector;

/**
 * The bot's settings, read at start from /bot.properties.
 */
public final class BotSettings
{
    /**
     * Names held as strings and matched exactly by isListed.
     */
    public static Vector listedNames = new Vector();
    public static Vector excludedNames = new Vector();

    /** Template ids, as Integers, of the ground items to pick up. */
    public static Vector pickupTargets = new Vector();

    /** Map ids, as Integers, to pass through map by map. */
    public static Vector route = new Vector();
    public static boolean routeEnabled;

    public static void load()
    {
        Properties settings = new Properties();
        try
        {
            settings.load(BotSettings.class.getResourceAsStream("/bot.properties"));
        }
        catch (Exception e)
        {
            System.out.println("Err bot settings:" + e);
        }
        listedNames = list(settings, "listed", false);
        excludedNames = list(settings, "excluded", false);
        pickupTargets = list(settings, "pickup", true);
        route = list(settings, "route", true);
        routeEnabled = flag(settings, "routeEnabled");
        Actor.autoEnabled = flag(settings, "autoEnabled");
        Actor.autoPickup = flag(settings, "autoPickup");
        // A value that is not a number throws NumberFormatException, which is not caught here, and
        // load ends with the fields after it left unset.
        Actor.moveStyle = Integer.parseInt(settings.getProperty("moveStyle", "0"));
        Actor.moveRange = Integer.parseInt(settings.getProperty("moveRange", "0"));
        Actor.moveLimit = Integer.parseInt(settings.getProperty("moveLimit", "0"));
        MapLayer.ignoreStop = flag(settings, "ignoreStop");
    }

    private static boolean flag(Properties settings, String key)
    {
        // Only the exact lowercase "true" counts; "True", "yes" or a missing key all give false.
        return "true".equals(settings.getProperty(key));
    }

    private static Vector list(Properties settings, String key, boolean numbers)
    {
        Vector list = new Vector();
        String[] parts = Util.split(settings.getProperty(key, ""), ",", 0);
        for (int i = 0; i < parts.length; i++)
        {
            // Parts that are empty after trimming, such as those from doubled or trailing commas,
            // are skipped.
            String part = parts[i].trim();
            if (part.length() > 0)
            {
                // The cast gives both branches one type; a part that is not numeric makes
                // Integer.valueOf throw, uncaught here.
                list.addElement(numbers ? (Object)Integer.valueOf(part) : part);
            }
        }
        return list;
    }

    public static boolean isListed(String name)
    {
        // Vector.contains uses equals, so the match is exact and case-sensitive.
        return listedNames.contains(name);
    }

    public static boolean isExcluded(String name)
    {
        return excludedNames.contains(name);
    }

    public static boolean hasPickupTargets()
    {
        return pickupTargets.size() > 0;
    }
}
