/*
 * Tasks are subclasses. start stores the task in current and, if needed, launches the single bot
 * thread, which calls current.update every 100 ms and logs exceptions. update checks suspension
 * first, then a stop request, then whether the player is on the task's map; only then does it call
 * the subclass's onTick. travel, loadMap and followRoute send requests and then sleep 500 ms on
 * the bot thread, which delays the next update. _clears lets NHQuyet reset the statics.
 */
package unnamed;

/**
 * Base of the bot's tasks. A bot thread runs the current task, calling update() about ten times a
 * second; the task keeps to its map and zone, travelling back when the player is off them.
 */
public abstract class MapLayer
{
    /**
     * The map and zone the task belongs to, captured by setup.
     */
    public int mapId;
    public int zoneId;
    /**
     * When set, travel accepts any zone of the map.
     */
    public boolean anyZone;
    /**
     * The target point, set by reset or by scheduleNext.
     */
    public int targetX;
    public int targetY;
    public int width;
    public int height;

    /** The route step last taken, -1 when none. */
    protected int state = -1;

    /** When set, a stop request does not end a task. */
    public static boolean ignoreStop;

    /**
     * The task the bot thread runs; stop sets it to null.
     */
    public static MapLayer current;
    private static Thread botThread;
    private static boolean suspended;

    static
    {
        // Registers with NHQuyet, so _clears runs when the MIDlet is destroyed.
        NHQuyet.regClass(58);
    }

    public static void _cinitclone()
    {
    }

    public static void _clears()
    {
        // Clearing botThread ends its loop, which compares the field with itself on every pass;
        // the next start creates a new thread.
        current = null;
        botThread = null;
    }

    /** Makes task the running one, starting the bot thread when none runs. */
    public static synchronized void start(MapLayer task)
    {
        current = task;
        // Only one bot thread runs; later calls to start only swap the task it runs.
        if (botThread == null)
        {
            botThread = new Thread()
            {
                public void run()
                {
                    while (botThread == this)
                    {
                        try
                        {
                            if (current != null)
                            {
                                current.update();
                            }
                            Thread.sleep(100L);
                        }
                        catch (Exception e)
                        {
                            System.out.println("Err bot:" + e);
                        }
                    }
                }
            };
            botThread.start();
        }
    }

    /** The task starts on the current map, with no stop request. */
    public void setup()
    {
        this.mapId = MapInfo.currentMapId;
        this.zoneId = MapInfo.currentZoneId;
        this.state = -1;
        // Starting any task cancels an earlier press of Stop.
        Actor.getPlayer().stopRequested = false;
    }

    /** Starts the task where the player stands. */
    public void reset()
    {
        setup();
        // The target becomes where the player stands at this moment.
        this.targetX = Actor.getPlayer().x;
        this.targetY = Actor.getPlayer().y;
    }

    public void update() throws InterruptedException
    {
        // While suspended, update only retries the connection when autoEnabled is set, about ten
        // times a second.
        if (isSuspended())
        {
            if (Actor.autoEnabled)
            {
                resume(true);
            }
            return;
        }
        if (!ignoreStop && Actor.getPlayer().stopRequested)
        {
            // stop drops the task only while it is still current, so an older task cannot clear a
            // newer one.
            stop();
        }
        else if (this.mapId != MapInfo.currentMapId)
        {
            travel(this.mapId, this.zoneId, this.targetX, this.targetY);
        }
        else
        {
            onTick();
        }
    }

    /**
     * A hook for subclasses; it runs only while the player is on the task's map and no stop
     * request is pending.
     */
    protected void onTick()
    {
    }

    public final void stop()
    {
        if (current == this)
        {
            current = null;
        }
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    /** Makes point pointIndex, when there is one, the task's target and walks there, or to x. */
    public final void scheduleNext(int pointIndex, int x)
    {
        // A negative index keeps the current target.
        if (pointIndex >= 0)
        {
            this.targetX = MapPoint.locations[pointIndex].x;
            this.targetY = MapPoint.locations[pointIndex].y;
        }
        Actor me = Actor.getPlayer();
        // x >= 0 overrides only the horizontal target; y is always targetY.
        int toX = x >= 0 ? x : this.targetX;
        // No move is sent when the player already stands there.
        if (me.x != toX || me.y != this.targetY)
        {
            Actor.moveTo(toX, this.targetY);
        }
    }

    /** Style 0 stays on the target; else a random x within range of it, at most limit from the player. */
    public final int nextMoveTarget(int style, int range, int limit)
    {
        if (style == 0)
        {
            return this.targetX;
        }
        // An example: targetX 200, range 30, limit 50, player x 100, with Util.nextInt(61)
        // returning 10, gives offset 80, clamped to 50, so 150; max keeps the result at 0 or
        // above.
        int x = this.targetX - range + Util.nextInt(2 * range + 1) - Actor.getPlayer().x;
        return Math.max(0, Actor.getPlayer().x + Math.max(-limit, Math.min(limit, x)));
    }

    /** Goes to the map, then the zone, then walks to x, y. */
    public final void travel(int map, int zone, int x, int y)
    {
        try
        {
            Actor me = Actor.getPlayer();
            if (MapInfo.currentMapId != map)
            {
                // Passes the target map's index on BotSettings.route (-1 when it is not on the
                // route), the player's target and true; the base loadMap uses only the map.
                loadMap(me, map, BotSettings.route.indexOf(new Integer(map)), me.target, true);
            }
            else if (!this.anyZone && MapInfo.currentZoneId != zone)
            {
                // Right map but wrong zone: asks for a zone change, then waits 500 ms.
                RequestQueue.getInstance().changeMap(map, zone);
                Thread.sleep(500L);
            }
            // Walks only once the map and zone match; otherwise the next update tries again.
            if (MapInfo.currentMapId == map && (this.anyZone || MapInfo.currentZoneId == zone))
            {
                Actor.moveTo(x, y);
            }
        }
        catch (InterruptedException e)
        {
        }
    }

    /** Asks the server for the map and gives it time to come. */
    protected MapPoint loadMap(Actor me, int targetMapId, int routeStep, Actor target, boolean routeFlag) throws InterruptedException
    {
        // Always asks for zone 0, then returns a point at the player's position, tagged with the
        // current ids.
        RequestQueue.getInstance().changeMap(targetMapId, 0);
        Thread.sleep(500L);
        return pointAt(me.x, me.y);
    }

    /**
     * Takes the next map of BotSettings.route from the current one towards step routeStep, or, when
     * that is not on the route, forwards when routeFlag is set and back when not.
     */
    protected final void followRoute(int routeStep, boolean routeFlag) throws InterruptedException
    {
        int at = BotSettings.route.indexOf(new Integer(MapInfo.currentMapId));
        // Moves forward when the current map is before routeStep, backward when it is after, and
        // follows routeFlag when routeStep is negative.
        boolean forward = routeStep >= 0 ? at < routeStep : routeFlag;
        // With route [1, 2, 23] on map 2 and routeStep 0, at is 1, the move is backward and next
        // is 0, so map 1; a map not on the route starts at 0.
        int next = at < 0 ? 0 : forward ? at + 1 : at - 1;
        // At either end of the route next falls outside it, and nothing is sent.
        if (next >= 0 && next < BotSettings.route.size() && next != at)
        {
            this.state = next;
            RequestQueue.getInstance().changeMap(((Integer)BotSettings.route.elementAt(next)).intValue(), 0);
            Thread.sleep(500L);
        }
    }

    /** Walks to and picks up the first ground item that is a pickup target. */
    public static void collectItems()
    {
        for (int i = 0; i < GameScreen.items.size(); i++)
        {
            InventoryItem item = (InventoryItem)GameScreen.items.elementAt(i);
            // contains uses equals, so an Integer of the same value matches.
            if (BotSettings.pickupTargets.contains(new Integer(item.template.id)))
            {
                // Walks to the item and requests it in the same call, then returns, so each call
                // handles one item.
                Actor.moveTo(item.x, item.y);
                RequestQueue.getInstance().pickUp(item.id);
                return;
            }
        }
    }

    public static MapPoint pointAt(int x, int y)
    {
        return new MapPoint("", MapInfo.currentMapId, MapInfo.currentZoneId, x, y);
    }

    public static boolean isSuspended()
    {
        return suspended;
    }

    /** Connects again when run is set; the bot stays suspended while that fails. */
    public static void resume(boolean run)
    {
        // With run false, suspension is cleared without connecting; with run true, it stays only
        // if connect returns false.
        suspended = run && !RequestQueue.getInstance().connect();
    }

    /** Called by the link when it is lost. */
    public static void suspend()
    {
        // Called by GameMidlet when the first connection fails.
        suspended = true;
    }
}
