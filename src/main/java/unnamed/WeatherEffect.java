/*
 * Animates falling particles over the camera view for types 1 and 3, each drawn through a
 * FrameStrip built on first use from an image loaded when the class initializes. The constructor
 * scatters the particles around the camera. update moves them and respawns any that pass a
 * depth-dependent line near the bottom or, for type 1, leave the sides. draw converts them to
 * screen coordinates. Particle coordinates are stored at ten times pixel scale, so every bound
 * test and draw divides by 10. Any other type value still builds particles, but neither update nor
 * draw handles it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handles rendering and lifecycle of falling particle weather effects.
 */

public final class WeatherEffect extends GameObject
{
    /**
     * Weather type identifier.
     */
    private byte type = 0;
    /**
     * Number of particles in the effect.
     */
    private int count = 0;
    /**
     * Collection of particle objects.
     */
    private Vector particles;
    /**
     * Image for snow particles. 
     */
    private static Image snowImage;
    /**
     * Image for cobay particles. 
     */
    private static Image cobayImage;
    /**
     * Sprite for cobay particles. 
     */
    private static FrameStrip cobaySprite;
    /**
     * Sprite for snow particles. 
     */
    private static FrameStrip snowSprite;
   
    /**
     * Registers class id 53, then loads both images through _cinitclone before any instance builds
     * a sprite.
     */
    static
    {
        NHQuyet.regClass(53);
    	_cinitclone();
    }
	
    public static void _cinitclone()
    {
        snowImage = main.Game.loadImage("/u/tuyet.png");
        cobayImage = main.Game.loadImage("/u/cobay.png");
    }
    
     /**
     * Distance by which particles may spawn beyond the screen edges. 
     */
    private static final int CoordinateBias = 20;

    /**
     * Creates a new WeatherEffect with the specified type and particle count.
     * @param type The weather type (1 = cobay, 3 = snow)
     * @param count Number of particles to create
     */
    public WeatherEffect(byte type, int count)
    {
        particles = new Vector();
        this.type = type;
        this.count = count;
   
        switch(type)
        {
            case 1:
                // Type 1 ignores the requested count and forces both the field and the loop bound
                // to 10.
                this.count = count = 10;
           
                // The sprite is static, so it is built once from cobayImage by the first type 1
                // instance and shared by later ones.
                if(cobaySprite == null)
                {
           			cobaySprite = new FrameStrip(cobayImage, 16, 10);
                }
           
                break;
       
            case 3: // snow
                if(snowSprite == null)
                {
           			snowSprite = new FrameStrip(snowImage, 5, 5);
                }
       
                break;
        }
   
        // Create particles
   
        for(int x = 0; x < count; x++)
        {
            // Each x is cameraX minus 20 plus a random multiple of 5 spanning the screen width
            // plus 20 pixels on each side; y is cameraY minus 20 plus a random multiple of 5
            // within the screen height. Both are multiplied by 10. Example: a random step of 10
            // gives x = (cameraX - 20 + 50) * 10.
            Particle particle = new Particle(
				(GameScreen.cameraX - CoordinateBias + Util.nextInt((main.Game.screenWidth + (CoordinateBias * 2)) / 5) * 5) * 10,
                (GameScreen.cameraY - CoordinateBias + Util.nextInt(main.Game.screenHeight / 5) * 5) * 10
            );

            // Snow draws its frame from depth, so depth is drawn from a smaller range than for
            // type 1.
            if(type == 3)
            {
                particle.depth = Util.nextInt(3);
            }
            else
            {
                particle.depth = Util.nextInt(4);
            }
       
            // frameCount is 16, 20 or 24, always a multiple of 4, so draw's frame / (frameCount /
            // 4) stays between 0 and 3. For example, with frameCount 24 and frame 23, 23 / 6 gives
            // index 3.
            particle.frameCount = 16 + (Util.nextInt(3) << 2);
            particle.dx = Util.range(-1, 1);
            particle.frame = Util.nextInt(particle.frameCount);
       
            particles.addElement(particle);
        }
    }
   
    /**
     * Renders all particles with animation frames.
     */
    public final void draw(Graphics graphics)
    {
        // Cancels any translation so particles are drawn in screen coordinates; the clip reaches
        // 200 pixels above the top so particles spawned above the screen can show.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, -200, main.Game.screenWidth, 200 + main.Game.screenHeight);
   
        switch(this.type)
        {
            case 1:
           
                for(int index = 0; index < this.count; index++)
                {
                    Particle particle = (Particle)this.particles.elementAt(index);
               
                    cobaySprite.drawFrame((particle.frame / (particle.frameCount / 4)), ((particle.x / 10) - GameScreen.cameraX), ((particle.y / 10) - GameScreen.cameraY), 0, 3, graphics);
                }
       
                break;
       
            case 3: // snow particles
           
                for(int index = 0; index < this.count; index++)
                {
                    Particle particle;
           
                    // Snow particles at depth 0 are skipped when drawing, though they still move.
                    if((particle = (Particle)this.particles.elementAt(index)).depth > 0)
                    {
                        if(Viewport.current == null)
                        {
                            Viewport.current = new Viewport();
                        }
           
	                    int offsetX;
                        // Horizontal parallax shrinks with depth. Example: a viewport x of 120
                        // gives an offset of 40 at depth 0, 20 at depth 1 and 0 at depth 2.
                        int parallax = (((Viewport.current.x * (2 - particle.depth) * 20))/ 120);
	                    offsetX = (parallax) - GameScreen.cameraX;
               
                        // The snow frame index is the particle's depth.
                        snowSprite.drawFrame(particle.depth, (offsetX + (particle.x / 10)), ((particle.y / 10) - GameScreen.cameraY), 2, 0, graphics);
                    }
                }
       
                break;
        }
    }
   
    /**
     * Updates particle positions each frame.
     */
    public final void update()
    {
        switch(this.type)
        {
            case 1:
           
                for(int index = 0; index < this.count; index++)
                {
                    Particle particle = (Particle)this.particles.elementAt(index);
               
                    // Type 1 falls one pixel per update and drifts dx pixels sideways, advancing
                    // its animation frame and wrapping to 0 at frameCount.
                    particle.y += 10;
                    particle.x += particle.dx * 10;
               
                    ++particle.frame;
               
                    if(particle.frame >= particle.frameCount)
                    {
                        particle.frame = 0;
                    }
               
                    // The respawn line is (3 - depth) * 40 pixels above the screen bottom, so
                    // depth 3 reaches the bottom while depth 0 restarts 120 pixels above it.
                    // Leaving either side past screenMarginX also triggers a respawn.
                    if((particle.y / 10) > ((GameScreen.cameraY + main.Game.screenHeight) - (3 - particle.depth) * 40) ||
                       ((particle.x / 10) < (GameScreen.cameraX - main.Game.screenMarginX)) ||
                       ((particle.x / 10) > (GameScreen.cameraX + main.Game.screenWidth + main.Game.screenMarginX)))
                    {
                        this.respawn(particle);
                    }
                }
       
                break;
       
            case 3: // snow logic
           
                for(int index = 0; index < this.count; index++)
                {
                    Particle particle = (Particle)this.particles.elementAt(index);
           
                    // Snow speed grows with depth. Example: depth 2 moves 15 tenths down and 6
                    // tenths right per update, so 1.5 pixels down.
                    particle.y += (particle.depth + 1) * 5;
                    particle.x += (1 + particle.depth) << 1;
           
                    // Snow respawns (3 - depth) * 30 pixels above the screen bottom.
                    if((particle.y / 10) > ((GameScreen.cameraY + main.Game.screenHeight) - (3 - particle.depth) * 30))
                    {
                        this.respawn(particle);
                    }
           
                    int parallax = ((GameScreen.cameraX * (2 - particle.depth) * 20) / 120);
               
                    // Instead of respawning, snow past a side is moved by the screen width plus 20
                    // pixels, which wraps it to the other side without changing its y.
                    if((particle.x / 10) + parallax < (GameScreen.cameraX - 10))
                    {
                        particle.x += (main.Game.screenWidth + 20) * 10;
                    }
               
                    if((particle.x / 10) + parallax > (GameScreen.cameraX + main.Game.screenWidth + 10))
                    {
                        particle.x -= (main.Game.screenWidth + 20) * 10;
                    }
                }
       
                break;
        }
    }
   
    /**
     * Respawn particle to top of screen at random position.
     */
    private void respawn(Particle particle)
    {
        // Uses the same x rule as the constructor, but y starts screenMarginY pixels above the
        // camera rather than 20. The particle's frame, frameCount and dx are kept.
        particle.x = ((GameScreen.cameraX - CoordinateBias + Util.nextInt((main.Game.screenWidth + (CoordinateBias * 2)) / 5) * 5) * 10);
        particle.y = ((GameScreen.cameraY - main.Game.screenMarginY + Util.nextInt(main.Game.screenHeight / 5) * 5) * 10);
   
        if(this.type == 3)
        {
            particle.depth = Util.nextInt(3);
        }
        else
        {
            particle.depth = Util.nextInt(4);
        }
    }
   
    /**
     * The sprites are rebuilt only when null and from the static images, so _cinitclone must
     * reload the images before a new instance is created after this.
     */
    public static void _clears()
    {
        cobaySprite = null;
        snowSprite = null;
        snowImage = null;
        cobayImage = null;
    }
}
