/*
 * Holds the kind id that Actor.findItem and the pickup list compare against.
 */
package unnamed;

public final class ItemTemplate
{
    public int id;
}
