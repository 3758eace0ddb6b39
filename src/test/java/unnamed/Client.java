/*
 * Runs the server source as a child java process on a port found free and points RequestQueue at
 * it through game.server. It then launches the MIDlet in the Headless host. start can be called by
 * every test: the server starts once per JVM and a shutdown hook kills it, while the MIDlet is
 * launched again only when GameMidlet.instance is null, as after destroyApp.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Test support: the stand-in server as a process on a free port and the client started in
 * MicroEmulator's Headless host, once for all tests.
 */
public final class Client
{
    static Process server;
    static int port;

    public static synchronized void start() throws Exception
    {
        if (server == null)
        {
            // Port 0 makes the system pick a free port, which is released again so the server can
            // bind it.
            ServerSocket free = new ServerSocket(0);
            port = free.getLocalPort();
            free.close();
            System.setProperty("game.server", "localhost:" + port);
            startServer();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> server.destroy()));
        }
        if (main.GameMidlet.instance == null)
        {
            launch();
        }
    }

    public static void launch() throws Exception
    {
        // -1 means no map, so the wait ends only once the server's map message has set a real id.
        MapInfo.currentMapId = -1;
        Headless.main(new String[] { "--appclassloader", "system", "main.GameMidlet" });
        waitFor("the map", () -> MapInfo.currentMapId >= 0);
    }

    public static void startServer() throws Exception
    {
        // The relative source path resolves against the working directory, which must contain the
        // stubs folder.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", "" + port).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        out.readLine(); // it says where it listens once it does
        // The rest of the output is drained on its own thread so that a full pipe never blocks the
        // server.
        new Thread(() -> { try { while (out.readLine() != null) { } } catch (Exception e) { } }).start();
    }

    /** Enters a map and zone, as the server sends it. */
    public static void enter(int map, int zone) throws Exception
    {
        RequestQueue.getInstance().changeMap(map, zone);
        // The wait also needs an actor listed, so the map's actor messages have begun to arrive.
        waitFor("map " + map, () -> MapInfo.currentMapId == map && MapInfo.currentZoneId == zone && GameScreen.actors.size() > 0);
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException
    {
        // Polls at most 150 times every 100 ms, about 15 seconds, then checks once more, so a late
        // success still passes.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(100L);
        }
        assertTrue(what, done.getAsBoolean());
    }
}
