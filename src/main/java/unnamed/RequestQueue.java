/*
 * One shared instance owns the socket. connect opens it and starts a reader thread on run, and the
 * send overloads frame each request under the object's lock. run passes every whole message to
 * handle, which writes straight into static client state such as MapInfo, GameScreen's lists,
 * Actor.bag and the effect caches. Socket and streams change together in connect and close, and
 * isConnected looks only at out. Any read or write failure on the current link closes it and calls
 * MapLayer.suspend; until connect runs again, sends are dropped.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 * The link to the game's server, found by the system property game.server (host:port, default
 * localhost:7777). Each message either way is a command byte, an int length and that many bytes.
 * Sends are dropped while the link is down; a reader thread hands each server message on, and a
 * lost link suspends the bot.
 */
public final class RequestQueue implements Runnable
{
    private static RequestQueue instance;

    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    public static synchronized RequestQueue getInstance()
    {
        if (instance == null)
        {
            instance = new RequestQueue();
        }
        return instance;
    }

    /** Opens the link anew and starts its reader; false when the server cannot be reached. */
    public synchronized boolean connect()
    {
        // Closing first makes an older reader's blocked read fail; it finds in changed and ends
        // without suspending the bot.
        close();
        try
        {
            String server = System.getProperty("game.server");
            // The default splits into {"localhost", "7777"}; a value with no colon, or a port that
            // does not parse, throws here, and connect returns false.
            String[] address = Util.split(server != null ? server : "localhost:7777", ":", 0);
            socket = new Socket(address[0], Integer.parseInt(address[1]));
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            new Thread(this).start();
            return true;
        }
        catch (Exception e)
        {
            close();
            return false;
        }
    }

    public synchronized void close()
    {
        // A null socket throws here and the empty catch absorbs it, so close works even when
        // nothing is open.
        try
        {
            socket.close();
        }
        catch (Exception e)
        {
        }
        socket = null;
        in = null;
        out = null;
    }

    public final boolean isConnected()
    {
        return out != null;
    }

    /**
     * Synchronized so one message's byte, length and body are never interleaved with another
     * sender's, nor written while connect or close swaps the streams.
     */
    private synchronized void send(int command, ByteArrayOutputStream body)
    {
        if (out == null)
        {
            return;
        }
        try
        {
            out.writeByte(command);
            out.writeInt(body.size());
            body.writeTo(out);
            out.flush();
        }
        catch (Exception e)
        {
            close();
            MapLayer.suspend();
        }
    }

    private void send(int command, int[] values)
    {
        // Each value is written as a four-byte int, so {type, id} makes an 8-byte body and
        // revive's empty array a 0-byte one.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        try
        {
            for (int i = 0; i < values.length; i++)
            {
                data.writeInt(values[i]);
            }
        }
        catch (Exception e)
        {
        }
        send(command, body);
    }

    /** Asks for an effect's image (type 0) or frame data (type 1). */
    public final void request(byte type, short id)
    {
        // handle takes effect data as command 0 and an image as command 1, the reverse of these
        // type numbers.
        send(0, new int[] { type, id });
    }

    public final void sendText(String text)
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try
        {
            new DataOutputStream(body).writeUTF(text);
        }
        catch (Exception e)
        {
        }
        send(1, body);
    }

    public final void selectTarget(int id)
    {
        // The target is set locally before sending, so it changes even when the link is down and
        // the request is dropped.
        Actor.getPlayer().target = GameScreen.findActor(id);
        send(2, new int[] { id });
    }

    public final void attack(Vector players, Vector targets, int type)
    {
        // One slot holds the type, then come the players, then the targets, with no counts between
        // them: 2 players and 1 target give [type, p0, p1, t0].
        int[] values = new int[players.size() + targets.size() + 1];
        values[0] = type;
        for (int i = 1; i < values.length; i++)
        {
            values[i] = ((Actor)(i <= players.size() ? players.elementAt(i - 1) : targets.elementAt(i - 1 - players.size()))).id;
        }
        send(3, values);
    }

    public final void move(int x, int y)
    {
        send(4, new int[] { x, y });
    }

    public final void changeMap(int map, int zone)
    {
        send(5, new int[] { map, zone });
    }

    public final void pickUp(int itemId)
    {
        send(6, new int[] { itemId });
    }

    public final void revive()
    {
        send(7, new int[0]);
    }

    public void run()
    {
        // connect or close may replace the field while this thread reads, so the thread keeps the
        // stream it started on.
        DataInputStream link = in;
        try
        {
            while (true)
            {
                int command = link.readByte();
                byte[] body = new byte[link.readInt()];
                link.readFully(body);
                try
                {
                    // Each message is parsed from its own bytes, so a handler that reads too much
                    // or too little cannot misalign the stream; its error is only printed.
                    handle(command, new DataInputStream(new ByteArrayInputStream(body)));
                }
                catch (Exception e)
                {
                    System.out.println("Err message " + command + ":" + e);
                }
            }
        }
        catch (Exception e)
        {
            synchronized (this)
            {
                // Only the current link's reader closes it and suspends the bot: after a
                // reconnect, in is a new stream, and after close it is null, so a stale reader
                // just ends.
                if (link == in)
                {
                    close();
                    MapLayer.suspend();
                }
            }
        }
    }

    /** What is left of the message. */
    private static byte[] rest(DataInputStream data) throws Exception
    {
        byte[] bytes = new byte[data.available()];
        data.readFully(bytes);
        return bytes;
    }

    /**
     * Runs on the reader thread; a command with no case is ignored, and its body has already been
     * consumed by run.
     */
    private static void handle(int command, DataInputStream data) throws Exception
    {
        switch (command)
        {
            case 0: // effect data
                AutoEffect.cacheData(data.readShort(), rest(data));
                break;
            case 1: // effect image
                AutoEffect.cacheImage(data.readByte(), rest(data));
                break;
            case 2: // map: id, zone, size; what was on the old map goes
                MapInfo.currentMapId = data.readInt();
                MapInfo.currentZoneId = data.readInt();
                GameConfig.mapWidth = data.readInt();
                GameConfig.mapHeight = data.readInt();
                // The old map's actors, ground items and objects, weather included, are dropped
                // before the new actor messages fill the lists; the player and Actor.bag stay.
                GameScreen.actors.removeAllElements();
                GameScreen.items.removeAllElements();
                GameObject.objects.removeAllElements();
                break;
            case 3: // actor: id, is it the player, name, x, y, hp, level
            {
                int id = data.readInt();
                // An actor whose id is known is updated in place and only an unknown id adds one,
                // so repeated messages never duplicate an actor.
                Actor actor = data.readBoolean() ? Actor.getPlayer() : GameScreen.findActor(id);
                if (actor == null)
                {
                    actor = new Actor();
                    GameScreen.actors.addElement(actor);
                }
                actor.id = id;
                actor.name = data.readUTF();
                actor.x = data.readInt();
                actor.y = data.readInt();
                actor.hp = data.readInt();
                actor.level = data.readInt();
                break;
            }
            case 4: // actor gone
            {
                Actor actor = GameScreen.findActor(data.readInt());
                GameScreen.actors.removeElement(actor);
                if (Actor.getPlayer().target == actor)
                {
                    Actor.getPlayer().target = null;
                }
                break;
            }
            case 5: // item: in the bag or not, id, template, x, y, use command
            {
                boolean inBag = data.readBoolean();
                InventoryItem item = new InventoryItem();
                item.id = data.readInt();
                item.template.id = data.readInt();
                item.x = data.readInt();
                item.y = data.readInt();
                item.useCommand = data.readUTF();
                (inBag ? Actor.bag : GameScreen.items).addElement(item);
                break;
            }
            case 6: // ground item gone
            {
                int id = data.readInt();
                // Walks backwards so that removals do not skip elements; every item with the id
                // goes, not only the first.
                for (int i = GameScreen.items.size() - 1; i >= 0; i--)
                {
                    if (((InventoryItem)GameScreen.items.elementAt(i)).id == id)
                    {
                        GameScreen.items.removeElementAt(i);
                    }
                }
                break;
            }
            case 7: // chat of an actor
            {
                Actor actor = GameScreen.findActor(data.readInt());
                String text = data.readUTF();
                if (actor != null)
                {
                    SpeechBubble.showMessage(text, actor);
                }
                break;
            }
            case 8:
                GameScreen.showNotice(data.readUTF());
                break;
            case 9: // effect: id, x, y, loops, duration, direction
                // Arguments are evaluated left to right, so the fields are read in the written
                // order: short id, int x, int y, byte loops, short duration, int direction.
                AutoEffect.spawn(data.readShort(), data.readInt(), data.readInt(), data.readByte(), data.readShort(), data.readInt());
                break;
            case 10: // weather: type, particles
                GameObject.objects.addElement(new WeatherEffect(data.readByte(), data.readInt()));
                break;
            case 11: // lightning: colour, origin, points
            {
                int color = data.readInt();
                Node origin = new Node(data.readInt(), data.readInt(), 0);
                Vector path = new Vector();
                // The short count is read once; zero or a negative count gives an empty path.
                for (int i = data.readShort(); i > 0; i--)
                {
                    path.addElement(new Node(data.readInt(), data.readInt(), 0));
                }
                Trail.spawn(path, origin, color);
                break;
            }
        }
    }
}
