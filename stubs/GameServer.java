// STAND-IN for the game's server, which is not rebuilt here. A plain world for the client to run
// against: one player, a few monsters a map, ground items, weather, chat echo and effects. Each
// connection gets a world of its own. Run: java stubs/GameServer.java [port]   (default 7777)
// It listens on this machine only. Messages either way: command byte, int length, that many bytes.

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;

public class GameServer {
    // id, zones, width, height, weather type (0 none), weather particles
    static final int[][] MAPS = { { 0, 1, 480, 240, 0, 0 }, { 1, 3, 700, 240, 3, 30 }, { 2, 1, 600, 240, 1, 25 }, { 23, 2, 400, 240, 0, 0 } };
    static final String[] MONSTERS = { "Slime", "Wolf", "Guard" };

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        try (ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress())) {
            System.out.println("Stand-in game server on " + server.getLocalSocketAddress());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> new GameServer().serve(socket)).start();
            }
        }
    }

    static class Unit { int id, x, y, hp, level, template; String name; }

    final Random random = new Random();
    final Unit player = new Unit();
    final List<Unit> monsters = new ArrayList<>();
    final List<Unit> ground = new ArrayList<>();
    final List<String> dead = new ArrayList<>(); // killed monsters come back one a pickup
    int nextId = 100, map, zone;
    DataOutputStream out;

    void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            player.id = 1; player.name = "Hero"; player.x = 60; player.y = 200; player.hp = 100; player.level = 5;
            item(true, nextId++, 257, 0, 0, "/use 257");
            enter(0, 0);
            send(8, d -> d.writeUTF("Connected to the stand-in server"));
            while (true) {
                int command = in.readByte();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                handle(command, new DataInputStream(new ByteArrayInputStream(body)));
            }
        } catch (IOException e) {
            System.out.println("Client gone: " + e);
        }
    }

    void handle(int command, DataInputStream in) throws IOException {
        switch (command) {
            case 0 -> { int type = in.readInt(), id = in.readInt(); if (type == 1) send(0, d -> { d.writeShort(id); d.write(effectData()); }); else send(1, d -> { d.writeByte(id); d.write(effectImage(id)); }); }
            case 1 -> { String text = in.readUTF(); send(7, d -> { d.writeInt(player.id); d.writeUTF(text); }); }
            case 3 -> { in.readInt(); while (in.available() > 0) attack(in.readInt()); }
            case 4 -> { player.x = in.readInt(); player.y = in.readInt(); }
            case 5 -> { int m = in.readInt(), z = in.readInt(); if (find(m) != null) enter(m, Math.max(0, Math.min(z, find(m)[1] - 1))); }
            case 6 -> pickUp(in.readInt());
            case 7 -> { player.hp = 100; actor(player, true); }
            default -> { }
        }
    }

    static int[] find(int mapId) {
        for (int[] m : MAPS) if (m[0] == mapId) return m;
        return null;
    }

    void enter(int mapId, int zoneId) throws IOException {
        int[] m = find(mapId);
        map = mapId; zone = zoneId;
        monsters.clear(); ground.clear(); dead.clear();
        send(2, d -> { d.writeInt(m[0]); d.writeInt(zoneId); d.writeInt(m[2]); d.writeInt(m[3]); });
        player.x = Math.min(player.x, m[2] - 10);
        actor(player, true);
        if (mapId == 0) {
            Unit elder = spawn("Elder", 130);
            send(7, d -> { d.writeInt(elder.id); d.writeUTF("Welcome, hero!\nThe forest lies east.\nMind the Guard."); });
        } else if (mapId != 23) {
            for (String name : MONSTERS) spawn(name, 40 + random.nextInt(m[2] - 80));
        }
        if (m[4] != 0) send(10, d -> { d.writeByte(m[4]); d.writeInt(m[5]); });
    }

    Unit spawn(String name, int x) throws IOException {
        Unit u = new Unit();
        u.id = nextId++; u.name = name; u.x = x; u.y = 200; u.hp = 30; u.level = 1 + random.nextInt(8);
        monsters.add(u);
        actor(u, false);
        return u;
    }

    void attack(int id) throws IOException {
        Unit target = monsters.stream().filter(u -> u.id == id).findFirst().orElse(null);
        if (target == null) return;
        target.hp = Math.max(0, target.hp - 10);
        actor(target, false);
        send(9, d -> { d.writeShort(3); d.writeInt(target.x); d.writeInt(target.y - 10); d.writeByte(1); d.writeShort(0); d.writeInt(target.x >= player.x ? 1 : -1); });
        send(11, d -> {
            d.writeInt(0x80c0ff); d.writeInt(player.x); d.writeInt(player.y - 15);
            d.writeShort(2); d.writeInt((player.x + target.x) / 2); d.writeInt(target.y - 30); d.writeInt(target.x); d.writeInt(target.y - 10);
        });
        if (target.hp == 0) {
            monsters.remove(target);
            send(4, d -> d.writeInt(target.id));
            item(false, nextId++, 10 + random.nextInt(2), target.x, target.y, "");
            dead.add(target.name);
        }
    }

    void pickUp(int id) throws IOException {
        for (Unit item : ground) {
            if (item.id == id) {
                ground.remove(item);
                send(6, d -> d.writeInt(id));
                item(true, id, item.template, 0, 0, "/use " + item.template);
                if (!dead.isEmpty()) spawn(dead.remove(0), 40 + random.nextInt(find(map)[2] - 80));
                return;
            }
        }
    }

    void item(boolean inBag, int id, int template, int x, int y, String use) throws IOException {
        if (!inBag) {
            Unit item = new Unit();
            item.id = id; item.template = template;
            ground.add(item);
        }
        send(5, d -> { d.writeBoolean(inBag); d.writeInt(id); d.writeInt(template); d.writeInt(x); d.writeInt(y); d.writeUTF(use); });
    }

    void actor(Unit u, boolean isPlayer) throws IOException {
        send(3, d -> { d.writeInt(u.id); d.writeBoolean(isPlayer); d.writeUTF(u.name); d.writeInt(u.x); d.writeInt(u.y); d.writeInt(u.hp); d.writeInt(u.level); });
    }

    /** Four 16 x 16 frames side by side, played in order, each drawn centred above the spot. */
    static byte[] effectData() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(4);
        for (int i = 0; i < 4; i++) { d.writeByte(0); d.writeByte(16 * i); d.writeByte(0); d.writeByte(16); d.writeByte(16); }
        d.writeShort(4);
        for (int i = 0; i < 4; i++) { d.writeByte(1); d.writeShort(-8); d.writeShort(-16); d.writeByte(i); }
        d.writeShort(4);
        for (int i = 0; i < 4; i++) d.writeShort(i);
        return bytes.toByteArray();
    }

    /** A plain placeholder strip for effectData's frames, its shade chosen by the effect id. */
    static byte[] effectImage(int id) throws IOException {
        BufferedImage image = new BufferedImage(64, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 4; i++) {
            int rgb = Color.HSBtoRGB(id / 20f, 0.6f, 0.6f + 0.1f * i);
            for (int x = 16 * i + 4; x < 16 * i + 12; x++) for (int y = 4; y < 12; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    interface Body { void write(DataOutputStream d) throws IOException; }

    synchronized void send(int command, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.write(new DataOutputStream(bytes));
        out.writeByte(command);
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }
}
