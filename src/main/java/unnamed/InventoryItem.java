/*
 * One class serves both bag entries and ground items; template.id is the kind that pickup targets
 * match.
 */
package unnamed;

/**
 * An item in the bag, or on the ground with its id and position.
 */
public final class InventoryItem
{
    public int id;
    public int x;
    public int y;
    public ItemTemplate template = new ItemTemplate();
    public String useCommand;
}
