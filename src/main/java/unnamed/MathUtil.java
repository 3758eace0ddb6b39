/*
 * Small static helpers; random hands off to Util.nextInt.
 */
package unnamed;

/**
 * Whole-number geometry. Angles are degrees, counted anticlockwise from the x axis; sin and cos
 * are scaled by 1024.
 */
public final class MathUtil
{
    public static int random(int n)
    {
        return Util.nextInt(n);
    }

    public static int abs(int value)
    {
        // Integer.MIN_VALUE has no positive counterpart, so it comes back unchanged.
        return value < 0 ? -value : value;
    }

    public static int distance(int x1, int y1, int x2, int y2)
    {
        // The products are computed in double so large differences do not overflow, and the result
        // is truncated: (0,0) to (1,1) gives 1.
        return (int)Math.sqrt((double)(x2 - x1) * (x2 - x1) + (double)(y2 - y1) * (y2 - y1));
    }

    public static int angleOf(int dx, int dy)
    {
        // atan2 returns -180 to 180 degrees, which is mapped into 0 to 359: dx 0, dy -1 gives -90
        // and then 270.
        return angleToIndex((int)Math.round(Math.toDegrees(Math.atan2(dy, dx))));
    }

    /** The angle brought into 0 to 359, the index sin and cos take. */
    public static int angleToIndex(int degrees)
    {
        // Java's % keeps the sign of the dividend: -90 gives -90, plus 360 is 270, mod 360 is 270;
        // 450 gives 90.
        return (degrees % 360 + 360) % 360;
    }

    public static int sin(int index)
    {
        // sin(90) is 1024 and sin(30) is 512.
        return (int)Math.round(Math.sin(Math.toRadians(index)) * 1024);
    }

    public static int cos(int index)
    {
        return (int)Math.round(Math.cos(Math.toRadians(index)) * 1024);
    }
}
