/*
 * Draws a short-lived jagged figure from an origin node out to a set of points. spawn drops points
 * too far from the origin, then buildPath builds for each point a chain of nodes stepping toward
 * it, plus random side sparks. Each node's index names its parent within the same segment vector.
 * update rebuilds the shape on odd Game.tick values so it flickers. It can make the first point
 * the new head, and it removes the trail after its fifth rebuild. draw links each node to its
 * parent and, in anchored fading mode, reveals more lines on each call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

public final class Trail extends GameObject
{
  /**
   * colors[0] is used for every line. colors[1], set by spawn, is used for the extra lines beside
   * links whose node state is -1.
   */
  private int[] colors = { 16579837, 11188220 };

  /**
   * The same Vector passed to spawn. Nodes in it have their state and index reset before each
   * rebuild.
   */
  private Vector points = new Vector();
  private Vector[] segments;
  private Node head;
  /**
   * Counted in 10 ms units, so the first point is dropped at most once every 300 ms.
   */
  private long lastTick = 0L;

  private boolean anchored = false;
  private boolean fading = true;
  private int ageCount = 0;
  private int phase = 0;
  private int drawCount = 0;
  /**
   * In anchored fading mode, draw stops after this many counted nodes and raises the limit by 7,
   * so each call shows 7 more. It is reset to 7 on removal.
   */
  private int maxDraw = 7;

  /**
   * Edits the caller's vector in place, removing points at least 100 px away horizontally or 50 px
   * vertically from origin. The index steps back after each removal so the shifted element is
   * checked. Null entries are kept.
   */
  public static void spawn(Vector path, Node origin, int color)
  {
    Trail trail = new Trail();
    trail.colors[1] = color;
    for (int i = 0; i < path.size(); i++) {
      Node node = (Node)path.elementAt(i);
      if ((node != null) && ((MathUtil.abs(node.x - origin.x) >= 100) || (MathUtil.abs(node.y - origin.y) >= 50)))
      {
        path.removeElementAt(i);
        i--;
      }
    }
    trail.buildPath(path, origin, true);
    objects.addElement(trail);
  }

  /**
   * When not anchored, points are sorted by ascending x before building.
   */
  private void buildPath(Vector path, Node start, boolean anchored) {
    if (path.size() == 0) return;
    this.anchored = anchored;
    if (!anchored) {
      int size = path.size();
      for (int i = 0; i < size - 1; i++) {
        Node smallest = (Node)path.elementAt(i);
        for (int j = i + 1; j < size; j++) {
          Node other = (Node)path.elementAt(j);
          if (smallest.x > other.x) {
            path.setElementAt(smallest, j);
            path.setElementAt(other, i);
            smallest = other;
          }
        }
      }
    }
    points = path;
    head = start;

    segments = new Vector[path.size()];
    for (int i = 0; i < segments.length; i++)
      segments[i] = new Vector();
    // An index of -1 gives the head no parent, so no line is drawn from it.
    start.index = -1;
    segments[0].addElement(start);

    int target = -1;
    int built = 0;
    // Each pass builds one chain. Anchored chains go in order, each starting at the previous
    // point. Otherwise, a random point still at state -1 is picked and marked 0.
    while (built < path.size())
    {
      int fromX = start.x;
      int fromY = start.y;
      if (anchored && target != -1) {
        Node previous = (Node)path.elementAt(target);
        fromX = previous.x;
        fromY = previous.y;
      }
      if (!anchored) {
        // pick a random point that is not connected yet
        int free = 0;
        for (int i = 0; i < path.size(); i++) {
          if (((Node)path.elementAt(i)).state == -1)
            free++;
        }
        int picked;
        pick: {
          if (free != 0) {
            int choice = MathUtil.random(free);
            int seen = 0;
            for (int i = 0; i < path.size(); i++) {
              Node node = (Node)path.elementAt(i);
              if (node.state == -1) {
                if (choice == seen) {
                  node.state = 0;
                  picked = i;
                  break pick;
                }
                seen++;
              }
            }
          }
          picked = -1;
        }
        target = picked;
      }
      else target++;

      // The first node links to the last node already in this segment. For segments after the
      // first, that is -1 (no link).
      int parent = segments[target].size() - 1;
      Node end = (Node)path.elementAt(target);
      int angle = MathUtil.angleOf(end.x - fromX, -(end.y - fromY));
      int step = MathUtil.random(15) + 10;
      // Node n sits step*n along the aim, jittered by a few degrees, and >>10 removes the 1024
      // scale of cos and sin. For example, with step 20, node 3 lies about 60 px out. y is negated
      // for screen coordinates. The chain stops once it is within 20 px of the point.
      for (int n = 0; ; n++) {
        int direction = 0;
        if (n != 0)
          direction = angle - 5 + MathUtil.random(10);
        int index = MathUtil.angleToIndex(direction);
        int dx = step * n * MathUtil.cos(index) >> 10;
        int dy = -(step * n * MathUtil.sin(index)) >> 10;
        Node node = new Node(fromX + dx, fromY + dy, parent++);
        segments[target].addElement(node);

        if (MathUtil.distance(fromX, fromY, fromX + dx, fromY + dy) >= MathUtil.distance(fromX, fromY, end.x, end.y) - 20) {
          built++; break;
        }
      }
    }
    // Adds a tip at the exact point, linked to the last chain node. Both are set to state -1 so
    // they get the colored lines. Only nodes counted before the tip receive sparks, at most one
    // each, and sparks are state 0 and draw single.
    for (int i = 0; i < segments.length; i++) {
      int size = segments[i].size();
      Node end = (Node)path.elementAt(i);
      end.index = ((byte)(segments[i].size() - 1));
      end.state = -1;
      Node tip = new Node(end.x, end.y, end.index);
      tip.state = -1;
      segments[i].addElement(tip);
      for (int j = 1; j < size; j++) {
        Node base = (Node)segments[i].elementAt(j);
        int branches = MathUtil.random(2);
        for (int k = 0; k < branches; k++) {
          int degrees = 180 + MathUtil.random(180);
          int length = 5 + MathUtil.random(10);
          int dx = length * MathUtil.cos(MathUtil.angleToIndex(degrees)) >> 10;
          int dy = -(length * MathUtil.sin(MathUtil.angleToIndex(degrees))) >> 10;
          Node spark = new Node(base.x + dx, base.y + dy, j);
          spark.state = 0;
          segments[i].addElement(spark);
        }
      }
    }
  }

  public final void update() {
    if (head == null) {
      // head stays null only when buildPath returned early on an empty path.
      pending.addElement(this);
      return;
    }
    try {
      if (Game.tick % 2 == 1)
      {
        head.index = -1;
        head.state = -1;
        // Clears the marks buildPath left, so the rebuild sees every point as free.
        for (int i = 0; i < points.size(); i++) {
          Node node = (Node)points.elementAt(i);
          node.state = -1;
          node.index = -1;
        }
        // Fading advances the start. The first point becomes the head and leaves points, so the
        // figure shortens from its origin.
        if ((anchored) && (fading) && (points.size() > 1) && 
          (System.currentTimeMillis() / 10L - lastTick > 30L)) {
          lastTick = (System.currentTimeMillis() / 10L);
          head = ((Node)points.elementAt(0));
          points.removeElementAt(0);
        }
        buildPath(points, head, anchored);
        if (ageCount > 3) {
          maxDraw = 7;
          objects.removeElement(this);
        }
        ageCount++;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void draw(Graphics g) {
    drawCount = 0;
    if (++phase >= 12) phase = 0;
    if (segments == null) return;
    for (int i = 0; i < segments.length; i++) {
      for (int j = 0; j < segments[i].size(); j++) {
        Node node = (Node)segments[i].elementAt(j);
        // Skips the head and chain starts, whose index is -1. A line is drawn only when both ends
        // are visible.
        if ((node.index < 0) || (node.index >= segments[i].size())) {
          continue;
        }
        Node parent = (Node)segments[i].elementAt(node.index);
        if ((Game.isVisible(node.x, node.y)) && (Game.isVisible(parent.x, parent.y))) {
          g.setColor(colors[0]);
          g.drawLine(node.x, node.y, parent.x, parent.y);
          if (node.state == -1) {
            g.setColor(colors[1]);
            g.drawLine(node.x - 1, node.y, parent.x - 1, parent.y);
            if ((anchored) && (fading)) {
              g.drawLine(node.x + 1, node.y, parent.x + 1, parent.y);
            }
          }
        }
        if ((!anchored) || (!fading)) continue;
        // Nodes that fall off screen still count toward the reveal limit.
        drawCount += 1;
        if (drawCount >= maxDraw) {
          maxDraw += 7;
          return;
        }
      }
    }
  }
}
