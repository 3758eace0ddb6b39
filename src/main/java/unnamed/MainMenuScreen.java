/*
 * Runs an automated cycle tied to one stored map location. Each update call either travels toward
 * the stored map and zone or, once there, sends the quick-slot names, attacks a target found by
 * name, collects items or schedules the next move. The toggles, the target name and the five quick
 * slots are static, so every instance shares them. The single static instance is the listener that
 * createWidget gives to menu commands; command 4 builds the menu whose entries send commands 1 to
 * 3 back. assignQuickSlot fills the slots that update later sends.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.Vector;

import main.GameMidlet;

public final class MainMenuScreen extends MapLayer implements CommandListener
{
    public static MainMenuScreen instance;

    public int index;
   
    /**
     * Name of the actor being attacked; an empty value means none is chosen, and
     * selectPendingTarget fills it.
     */
    private static String targetName = "";
    private static boolean autoAttack = false;
   
    // names filled in by assignQuickSlot
   
    public static String quickSlot1 = "";
    public static String quickSlot2 = "";
    public static String quickSlot3 = "";
    public static String quickSlot4 = "";
    public static String quickSlot5 = "";
   
    public static String prefix = new String(new byte[]{});
   
    /**
     * Toggled by command 2; when set, update sends every usable quick-slot name on each tick spent
     * at the location.
     */
    private static boolean autoPotion = false;
    /**
     * Set once the player reaches the stored location; a later tick away from it triggers a revive
     * attempt.
     */
    private static boolean waiting = false;
   
    /**
     * Registers class id 51, then sets every static field through _cinitclone, which creates the
     * shared instance.
     */
    static
    {
        NHQuyet.regClass(51);
        _cinitclone();
    }
   
    /**
     * setup must run first so the base state is reset before the location fields are set; anyZone
     * lets update accept any zone of a map that has a single zone.
     */
    public final void initialize(int index, int mapId, int zoneId)
    {
        super.setup();
        this.mapId = mapId;
        this.zoneId = zoneId;
        this.anyZone = MapInfo.hasSingleZone(mapId);
        this.index = index;
    }
   
    /**
     * Returns normally even if the sleep throws, so callers go on after a possibly shorter pause.
     */
    public static void sleepMillis(long duration)
    {
        try
        {
            Thread.sleep(duration);
        }
        catch(Exception x)
        {
        }
    }
   
    // Keeps the current target, or picks the first actor whose name is not excluded.

    private static boolean selectPendingTarget()
    {
        // A non-empty name is kept without checking that the actor still exists; update clears
        // stale names before calling this.
        if (!MainMenuScreen.targetName.equals(""))
        {
            return true;
        }
       
        // Scans actors in list order, so the first non-excluded one wins. For example, with [A
        // (excluded), B] the target becomes B and true is returned; an empty list returns false.
        for (int i = 0; i < GameScreen.actors.size(); i++)
        {
            Actor object = (Actor)GameScreen.actors.elementAt(i);
       
            if(MainMenuScreen.targetName.equals("") && BotSettings.isExcluded(object.name) == false)
            {
                MainMenuScreen.targetName = object.name;
                return true;
            }
        }
       
        return false;
    }
   
    /**
     * Linear search by exact name; with duplicate names the first in GameScreen.actors is
     * returned, and null when none match.
     */
    private static Actor findUnitByName(String targetName)
    {
        for (int i = 0; i < GameScreen.actors.size(); i++)
        {
            Actor candidate;

            if (!(candidate = (Actor)GameScreen.actors.elementAt(i)).name.equals(targetName))
            {
                continue;
            }

            return candidate;
        }

        return null;
    }
   
    public static MenuCommand createWidget(String name, int command)
    {
        return new MenuCommand(name, instance, command, null);
    }
   
    /**
     * Commands 1 and 2 flip autoAttack and autoPotion, showing a notice each time; 3 opens the
     * link; 4 publishes the option menu; any other value is ignored.
     */
    public final void onCommand(int command, Object sender)
    {
        switch (command)
        {
            case 1:
                if(autoAttack)
                {
                    GameScreen.showNotice(new String(new char[]{}));
                    autoAttack = false;
                    return;
                }
           
                GameScreen.showNotice(new String(new char[]{}));
                autoAttack = true;
           
                return;
            case 2:
                if(autoPotion)
                {
                    GameScreen.showNotice(new String(new char[]{}));
                    autoPotion = false;
                    return;
                }
           
                GameScreen.showNotice(new String(new char[]{}));
                autoPotion = true;
           
                return;
            case 3:
                openLink();
            return;
       
            case 4: // option
           
                Vector option = new Vector();
           
                // Each toggle entry's label is picked by the current flag, so the menu reflects
                // the on or off state when it is built.
                option.addElement(MainMenuScreen.createWidget((!MainMenuScreen.autoAttack ? new String(new char[]{}) : new String(new char[]{})) + new String(new char[]{}), 1));
                option.addElement(MainMenuScreen.createWidget((!MainMenuScreen.autoPotion ? new String(new char[]{}) : new String(new char[]{})) + new String(new char[]{}), 2));
                option.addElement(MainMenuScreen.createWidget(new String(new char[]{}), 3));
           
                main.Game.commandPanel.setCommands(option);
            return;
        }
    }
 
    /**
     * Adds the player's current target to the listed names, stores it in the
     * first slot whose name is not listed and sends the name.
     */
   
    public static void assignQuickSlot()
    {
        // Does nothing when the player has no target.
        Actor targetObj = Actor.getPlayer().target;
       
        if(targetObj != null)
        {
            // Adds the name only if it is absent, so listedNames holds no duplicates from this
            // path.
            if(!BotSettings.isListed(targetObj.name))
            {
                BotSettings.listedNames.addElement(targetObj.name);
            }
       
            // A slot counts as free when its current name is not listed; slots are tried from 1 to
            // 5 and only the first free one is overwritten. Example: if slots 1 and 2 hold listed
            // names, slot 3 receives the target.
            if (BotSettings.isListed(quickSlot1) == false)
            {
                quickSlot1 = targetObj.name;
                RequestQueue.getInstance().sendText(targetObj.name);
                return;
            }
       
            if (BotSettings.isListed(quickSlot2) == false)
            {
                quickSlot2 = targetObj.name;
                RequestQueue.getInstance().sendText(targetObj.name);
                return;
            }
       
            if (BotSettings.isListed(quickSlot3) == false)
            {
                quickSlot3 = targetObj.name;
                RequestQueue.getInstance().sendText(targetObj.name);
                return;
            }
       
            if (BotSettings.isListed(quickSlot4) == false)
            {
                quickSlot4 = targetObj.name;
                RequestQueue.getInstance().sendText(targetObj.name);
                return;
            }
       
            if (BotSettings.isListed(quickSlot5) == false)
            {
                quickSlot5 = targetObj.name;
                RequestQueue.getInstance().sendText(targetObj.name);
                return;
            }
       
            // When all five slots hold listed names, the name is still sent but stored nowhere.
            RequestQueue.getInstance().sendText(targetObj.name);
        }
    }
   
    /**
     * Clears all the quick slots.
     */
   
    public static void clearQuickSlots()
    {
        // Only the slot strings are reset; BotSettings.listedNames keeps its entries.
        quickSlot1 = "";
        quickSlot2 = "";
        quickSlot3 = "";
        quickSlot4 = "";
        quickSlot5 = "";
    }
   
	private static void openLink()
    {
        // Windows hosts open the address through Desktop.browse, other hosts through the MIDlet's
        // platformRequest; any exception from either path is swallowed.
        boolean isWindows = System.getProperty("os.name").indexOf("Windows") != -1;
        try
        {
        	if (isWindows)
            {
        		Desktop.getDesktop().browse(new URI(new String(new char[]{})));
        	}
            else
            {
        		GameMidlet.instance.platformRequest(new String(new char[]{}));
        	}
        }
        catch (Exception x)
        {
        }
    }
   
    public final void update()
    {
        // Map ids 134 to 137 are copied to MapState.specialMapId before the suspension check, so
        // this happens even on a suspended tick.
        if (this.mapId == 134 || this.mapId == 135 || this.mapId == 136 || this.mapId == 137)
        {
            MapState.specialMapId = this.mapId;
        }
       
        // While suspended, this tick only resumes (when Actor.autoEnabled is set) and does nothing
        // else.
        if (MapLayer.isSuspended())
        {
            if (Actor.autoEnabled)
            {
                MapLayer.resume(true);
            }
       
            return;
        }
        else if (MapLayer.ignoreStop || !Actor.getPlayer().stopRequested)
        {
            // Runs after an earlier arrival when both the current map and zone differ from the
            // stored ones: it calls revive, waits one second and, if hp is still at or below 0,
            // clears waiting and ends the tick.
            if (waiting && this.mapId != MapInfo.currentMapId && this.zoneId != MapInfo.currentZoneId)
            {
                Actor me = Actor.getPlayer();
                GameScreen.revive();
                MainMenuScreen.sleepMillis(1000l);
        
                if (me.hp <= 0)
                {
                    waiting = false;
                    return;
                }
            }
       
            // Arrival test: same map, and either any zone is accepted or the zone matches.
            if (this.mapId == MapInfo.currentMapId && (this.anyZone || this.zoneId == MapInfo.currentZoneId))
            {
                waiting = true;
        
                // Sends each non-empty, non-excluded slot name in slot order, pausing 50 ms after
                // each send.
                if (autoPotion)
                {
                    if(!quickSlot1.equals("") && !BotSettings.isExcluded(quickSlot1))
                    {
                        RequestQueue.getInstance().sendText(quickSlot1);
                        sleepMillis(50l);
                    }
           
                    if(!quickSlot2.equals("") && !BotSettings.isExcluded(quickSlot2))
                    {
                        RequestQueue.getInstance().sendText(quickSlot2);
                        sleepMillis(50l);
                    }
           
                    if(!quickSlot3.equals("") && !BotSettings.isExcluded(quickSlot3))
                    {
                        RequestQueue.getInstance().sendText(quickSlot3);
                        sleepMillis(50l);
                    }
           
                    if(!quickSlot4.equals("") && !BotSettings.isExcluded(quickSlot4))
                    {
                        RequestQueue.getInstance().sendText(quickSlot4);
                        sleepMillis(50l);
                    }
           
                    if(!quickSlot5.equals("") && !BotSettings.isExcluded(quickSlot5))
                    {
                        RequestQueue.getInstance().sendText(quickSlot5);
                        sleepMillis(50l);
                    }
                }
        
                // No auto attack happens while the current map is 23.
                if (autoAttack && MapInfo.currentMapId != 23)
                {
                    // Drops a target name that no longer matches any actor, so selectPendingTarget
                    // can choose a new one.
                    if(!targetName.equals(""))
                    {
                        if(findUnitByName(targetName) == null)
                        {
                            targetName = "";
                        }
                    }
           
                    Actor target;
           
                    if(selectPendingTarget() && (target = findUnitByName(targetName)) != null)
                    {
                        // An excluded target is dropped and the tick ends without attacking or
                        // moving.
                        if (BotSettings.isExcluded(targetName))
                        {
                            targetName = "";
                            return;
                        }
            
                        // A target with hp at or below 0 falls through to item collection and
                        // scheduling below.
                        if (target.hp > 0) // target not 0
                        {
                            // Only the x coordinates are compared; when they differ, the player
                            // moves to the target, waits 50 ms and reselects the target id before
                            // attacking.
                            if (Actor.getPlayer().x != target.x)
                            {
                                Actor.moveTo(target.x, target.y);
                                MainMenuScreen.sleepMillis(50L);
                                RequestQueue.getInstance().selectTarget(target.id);
                            }
            
                            Vector targetList = new Vector();
            
                            targetList.addElement(target);
                   
                            // Sends one attack request whose target list holds only this actor,
                            // then waits 200 ms and ends the tick.
                            RequestQueue.getInstance().attack(new Vector(), targetList, 2);
                            MainMenuScreen.sleepMillis(200l);
               
                            return;
                        }
                    }
                }
           
                // Collects items only when auto pickup is on, pickup targets exist, pickupCount is
                // below 5 and the map is not a town; collecting replaces scheduling for this tick.
                if (Actor.autoPickup && BotSettings.hasPickupTargets() == true && Actor.pickupCount() < 5 && !MapInfo.isTown(MapInfo.currentMapId))
                {
                    MapLayer.collectItems();
                    return;
                }
           
                // Schedules the next move from this entry's index, resets the state to -1 and
                // refreshes the pending target for the next tick.
                scheduleNext(this.index, nextMoveTarget(Actor.moveStyle, Actor.moveRange, Actor.moveLimit));
                setState(-1);
                selectPendingTarget();
           
                return;
            }
        
            InventoryItem item;
            // Not at the location: if an item with template id 257 is held, its useCommand is
            // sent, then after a 500 ms pause travel toward the stored map, zone and coordinates
            // is requested.
            if ((Actor.getPlayer()).hp >= 0 && (item = Actor.findItem(257)) != null && item.template.id == 257)
            {
                RequestQueue.getInstance().sendText(item.useCommand);
            }
        
            MainMenuScreen.sleepMillis(500l);
            travel(this.mapId, this.zoneId, this.targetX, this.targetY);
            return;
        }
        else
        {
            // A stop was requested and is not ignored, so the cycle halts.
            this.stop();
            return;
        }
    }
   
    public final String toString()
    {
        // The index is bounds-checked against MapPoint.locations; an out-of-range value such as -1
        // gives the prefix with no location name.
        if (this.index >= 0 && this.index < MapPoint.locations.length)
        {
            return "[" + prefix + "" + MapPoint.locations[this.index].name;
        }
        else
        {
            return "[" + prefix + "";
        }
    }
   
    /**
     * Leaves targetName and the slot strings null, so _cinitclone must run again before update or
     * assignQuickSlot call equals on them.
     */
    public static void _clears()
    {
        instance = null;
        targetName = null;
        autoAttack = false;
        quickSlot1 = null;
        quickSlot2 = null;
        quickSlot3 = null;
        quickSlot4 = null;
        quickSlot5 = null;
        prefix = null;
        autoPotion = false;
        waiting = false;
    }
   
    /**
     * Restores every static field to its starting value and replaces the shared instance with a
     * new one.
     */
    public static void _cinitclone()
    {
        instance = new MainMenuScreen();
        targetName = "";
        autoAttack = false;
        quickSlot1 = "";
        quickSlot2 = "";
        quickSlot3 = "";
        quickSlot4 = "";
        quickSlot5 = "";
        prefix = new String(new byte[]{});
        autoPotion = false;
        waiting = false;
    }
}
