/*
 * Splits strings without regular expressions, and draws random numbers from one shared Random.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Util
{
    private static Random random = new Random();

    /** The parts of text from index start on, cut at each separator. */
    public static String[] split(String text, String separator, int start)
    {
        Vector parts = new Vector();
        int end;
        // Empty parts are kept: split("a::b:", ":", 0) gives "a", "", "b", "".
        while ((end = text.indexOf(separator, start)) >= 0)
        {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /** 0 to n - 1. */
    public static int nextInt(int n)
    {
        return random.nextInt(n);
    }

    /** from to to, both included. */
    public static int range(int from, int to)
    {
        // range(3, 5) is 3 + nextInt(3), so 3, 4 or 5; when from exceeds to, nextInt throws.
        return from + random.nextInt(to - from + 1);
    }
}
