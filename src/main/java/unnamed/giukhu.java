/*
 * MapLayer variant that takes its size from GameConfig on reset, ignoring the arguments, and does
 * nothing on tick.
 */
package unnamed;

public final class giukhu extends MapLayer
{
  public long time;

  public final void reset(int value, int width, int height)
  {
    super.reset();
    this.width = GameConfig.mapWidth;
    this.height = GameConfig.mapHeight;
  }

  protected void onTick() {
  }

  public final String toString() {
    return "Auto Giữ Map";
  }
}
