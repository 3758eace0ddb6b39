/*
 * Accepts only actors whose level is strictly above a threshold; that threshold is the player's
 * level, read once when the filter is constructed, so later level changes do not move it.
 */
package unnamed;

public final class LevelThresholdFilter extends UnitFilter
{
    private int levelThreshold = Actor.getPlayer().level;
   
    public final boolean isAboveThreshold(Actor entity)
    {
        if(entity.level > this.levelThreshold)
        {
            return true;
        }
   
        return false;
    }
   
    public final void applyEffect(Actor unit, byte type, byte value)
    {
    }
   
    public final String toString()
    {
        return "";
    }
}
