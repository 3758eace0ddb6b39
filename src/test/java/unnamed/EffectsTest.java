/*
 * Spawns the client's visual objects directly (server-fetched effects, trails, weather and speech
 * bubbles) and waits for each to appear in or leave GameObject.objects. Reflection reads private
 * fields where a result is not otherwise visible.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Client.waitFor;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EffectsTest
{
    @Test
    public void anEffectIsFetchedStoredAndPlayedForItsLoopsOrItsTime() throws Exception
    {
        Client.start();
        Actor me = Actor.getPlayer();
        // The first plays 2 loops with duration 0; the second has loops -1 and duration 2, so it
        // must end by time and outlast the first.
        AutoEffect.spawn((short)7, me.x, me.y, (byte)2, (short)0, -1);
        AutoEffect.spawn((short)7, me.x, me.y, (byte)-1, (short)2, 1);
        // Assumes each spawn appended its object, so the two are the last elements.
        GameObject played = (GameObject)GameObject.objects.elementAt(GameObject.objects.size() - 2);
        GameObject kept = (GameObject)GameObject.objects.lastElement();
        waitFor("two loops played", () -> !GameObject.objects.contains(played));
        assertTrue("a timed effect outlasts its loops", GameObject.objects.contains(kept));
        // The image fetched for id 7 must now be in the record store under "effauto 7".
        assertNotNull("its image is stored", ResourceStore.load("effauto 7"));
        waitFor("its time up", () -> !GameObject.objects.contains(kept));
    }

    @Test
    public void effectDataNotAskedForIsKept() throws Exception
    {
        Client.start();
        // Data for id 12 is handed in directly, without any request, and must still be cached.
        AutoEffect.cacheData((short)12, new byte[] { 1, 0, 0, 0, 5, 5, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0 });
        Field field = AutoEffect.class.getDeclaredField("dataCache");
        field.setAccessible(true);
        // The cache is keyed by the id as a string.
        assertEquals(1, ((EffectData)((Hashtable)field.get(null)).get("12")).sequence.length);
    }

    @Test
    public void modeOneKeepsEffectImagesOutOfTheStore() throws Exception
    {
        Client.start();
        InputStream in = getClass().getResourceAsStream("/u/941.png");
        byte[] png = new byte[in.available()];
        in.read(png);
        // mode is static, so it is set back to 0; with mode 1 the image must stay out of the
        // record store.
        main.GameMidlet.mode = 1;
        AutoEffect.cacheImage((byte)9, png);
        assertNull(ResourceStore.load("effauto 9"));
        main.GameMidlet.mode = 0;
        AutoEffect.cacheImage((byte)9, png);
        assertNotNull(ResourceStore.load("effauto 9"));
    }

    @Test
    public void aTrailIsBuiltFromItsNearPointsDrawnAndGone() throws Exception
    {
        Client.start();
        Actor me = Actor.getPlayer();
        Vector path = new Vector();
        path.addElement(new Node(me.x + 150, me.y, 0));
        path.addElement(new Node(me.x + 30, me.y - 10, 0));
        // The origin is 20 left of the player; the point 150 to the right must be dropped from
        // path, the one 30 to the right kept.
        Trail.spawn(path, new Node(me.x - 20, me.y - 10, 0), 0x00ff00);
        assertEquals("the far point is dropped", 1, path.size());
        Trail trail = (Trail)GameObject.objects.lastElement();

        Image image = Image.createImage(main.Game.screenWidth, main.Game.screenHeight);
        Graphics g = image.getGraphics();
        // The initial Graphics colour is black, so the image starts all black and any other pixel
        // counts as lit.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Translating by the camera offset puts world coordinates where the screen would show
        // them.
        g.translate(-GameScreen.cameraX, -GameScreen.cameraY);
        trail.draw(g);
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int lit = 0;
        for (int i = 0; i < rgb.length; i++)
        {
            // Alpha is masked off, so only the colour decides.
            lit += (rgb[i] & 0xffffff) != 0 ? 1 : 0;
        }
        assertTrue("drawn", lit > 10);
        waitFor("gone after its rebuilds", () -> !GameObject.objects.contains(trail));
    }

    @Test
    public void weatherParticlesFallAndComeBackWhateverTheirCount() throws Exception
    {
        Client.start();
        Field field = WeatherEffect.class.getDeclaredField("particles");
        field.setAccessible(true);
        // Types 1 and 3: type 1 must cap the 25 requested particles at 10, while type 3 keeps all
        // 25.
        for (byte type = 1; type <= 3; type += 2)
        {
            WeatherEffect weather = new WeatherEffect(type, 25);
            Vector particles = (Vector)field.get(weather);
            assertEquals(type == 1 ? 10 : 25, particles.size());
            Particle particle = (Particle)particles.elementAt(0);
            boolean fell = false;
            boolean cameBack = false;
            // Within 300 updates the first particle must both fall (y grows) and come back (y
            // drops).
            for (int i = 0; i < 300; i++)
            {
                int y = particle.y;
                weather.update();
                fell |= particle.y > y;
                cameBack |= particle.y < y;
            }
            assertTrue("type " + type, fell && cameBack);
        }
    }

    @Test
    public void aTwoLineBubbleAdvancesByItselfAndABubbleGoesWhenItsTimeIsUp() throws Exception
    {
        Client.start();
        Actor owner = new Actor();
        // The newline makes two bubbles shown in turn; the first must become SpeechBubble.current.
        SpeechBubble.showMessage("first\nsecond", owner);
        SpeechBubble first = owner.speechBubble;
        assertSame(first, SpeechBubble.current);
        waitFor("the second line", () -> owner.speechBubble != null && owner.speechBubble != first);
        waitFor("the first line gone", () -> !GameObject.objects.contains(first));
        SpeechBubble second = owner.speechBubble;
        waitFor("the end of the message", () -> owner.speechBubble == null && !GameObject.objects.contains(second));

        // A bubble made with 3 must leave the objects by itself.
        SpeechBubble brief = SpeechBubble.createBubble("hi", 3, owner);
        waitFor("its time up", () -> !GameObject.objects.contains(brief));
    }
}
