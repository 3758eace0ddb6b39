/*
 * Returns the player to the map, zone and coordinates captured at setup. Each update travels there
 * until the player is on that map and zone, then resets the state and schedules with -1 arguments.
 * loadMap follows BotSettings.route when routing is enabled and the route is non-empty; it returns
 * the map point at the player's position in every case.
 */
package unnamed;

public final class MapLoadScreen extends MapLayer
{
    public final void setup()
    {
        super.setup();
       
        // The current location is captured at setup, so update leads back to where the player
        // stood at that moment.
        this.mapId = MapInfo.currentMapId;
        this.zoneId = MapInfo.currentZoneId;
       
        this.targetX = Actor.getPlayer().x;
        this.targetY = Actor.getPlayer().y;
    }
   
    public final void update() throws InterruptedException
    {
        if (this.mapId == 134 || this.mapId == 135 || this.mapId == 136 || this.mapId == 137)
        {
            MapState.specialMapId = this.mapId;
        }
       
        if (MapLayer.isSuspended())
        {
            if (Actor.autoEnabled)
            {
                MapLayer.resume(true);
            }
       
            return;
        }
        else if (!MapLayer.ignoreStop && Actor.getPlayer().stopRequested)
        {
            this.stop();
            return;
        }
        else
        {
            if (this.mapId == MapInfo.currentMapId && (this.anyZone || this.zoneId == MapInfo.currentZoneId))
            {
                setState(-1);
                scheduleNext(-1, -1);
                return;
            }
       
            InventoryItem item;
            if ((Actor.getPlayer()).hp >= 0 && (item = Actor.findItem(257)) != null && item.template.id == 257)
            {
                RequestQueue.getInstance().sendText(item.useCommand);
            }
        
            // Unlike MainMenuScreen.sleepMillis, an interruption here propagates out of update.
            Thread.sleep(500l);
       
            // Travel is requested only while Actor.autoEnabled is set, so otherwise the screen
            // just waits tick after tick.
            if (Actor.autoEnabled)
            {
                travel(this.mapId, this.zoneId, this.targetX, this.targetY);
            }
       
            return;
        }
    }

    protected final MapPoint loadMap(Actor me, int targetMapId, int routeStep, Actor target, boolean routeFlag) throws InterruptedException
    {
            if(BotSettings.routeEnabled == true && BotSettings.route.size() > 0)
            {
                // The route is advanced before the lookup, so the returned point reflects the
                // player's position after followRoute.
                followRoute(routeStep, routeFlag);
                return MapLayer.pointAt(me.x, me.y);
            }
            return MapLayer.pointAt(me.x, me.y);
    }
   
    public final String toString()
    {
    	return "";
    }
}
