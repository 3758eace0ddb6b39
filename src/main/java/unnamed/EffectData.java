/*
 * Holds one effect's frames, groups and sequence, with when it was requested and cached.
 */
package unnamed;

/**
 * Parsed frame data of one effect. A null sequence marks data that is asked for but not here yet.
 */
public final class EffectData
{
    public Frame[] frames;
    public FrameGroup[] groups;
    public short[] sequence;
    public long requestTime;
    public long cacheTime = System.currentTimeMillis();
}
