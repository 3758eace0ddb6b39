/*
 * Parallel arrays: part i draws frame frameIndices[i] at offsetX[i], offsetY[i].
 */
package unnamed;

/**
 * The parts of one animation step: each draws a frame at an offset from the effect's position.
 */
public final class FrameGroup
{
    public short[] offsetX;
    public short[] offsetY;
    public byte[] frameIndices;
}
