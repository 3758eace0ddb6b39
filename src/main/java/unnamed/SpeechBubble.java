package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Speech bubble that displays temporary text above game entities.
 * Supports multi-line messages with automatic line-by-line display.
 */
public final class SpeechBubble extends GameObject implements CommandListener
{
    /**
     * The entity this speech bubble is anchored to.
     */
    private Actor owner;

    /**
     * Remaining display duration in ticks.
     * Bubble is removed when this reaches 0.
     */
    private int lifetime;

    /**
     * Wrapped text lines for rendering.
     */
    private String[] wrappedLines;

    /**
     * X position for rendering (centered).
     * Follows the owner's x position.
     */
    private int anchorX;

    /**
     * Y position for rendering (above entity).
     */
    private int anchorY;

    /**
     * Index of the message line currently shown.
     */
    private int lineIndex;

    /**
     * All message lines for multi-line display.
     * Used with automatic line advancement.
     */
    private String[] allLines;

    /**
     * Width of speech bubble.
     */
    private int bubbleWidth;

    /**
     * Command that advances to the next message line.
     */
    public MenuCommand nextLineTimer;

    /**
     * Owner height offset for positioning.
     */
    private int heightOffset;

    /**
     * Animation counter for opening effect.
     * Starts at 7 and decrements.
     */
    private int animStep;

    /**
     * Currently active multi-line speech bubble.
     */
    public static SpeechBubble current;

    static
    {
        NHQuyet.regClass(54);
        _cinitclone();
    }
	
    public static void _cinitclone()
    {
    }
    
    public SpeechBubble()
    {
    	this.bubbleWidth = 100;
    }
    
    public static void _clears()
    {
        current = null;
    }
    
    /**
     * Creates and displays a new speech bubble above the specified entity.
     * Handles multi-line messages by splitting on newlines.
     */
    public static void showMessage(String text, Actor owner)
    {
        String[] lines;
   
        if((lines = Util.split(text, "\n", 0)).length == 1)
        {
            createBubble(lines[0], 1000, owner);
        }
        else
        {
            (current = createBubble(lines[0], 1000, owner)).lineIndex = 0;
            current.allLines = lines;
            current.nextLineTimer = new MenuCommand(Node.nextText, current, 8000, null);
        }
    }

    /**
     * Creates a new SpeechBubble and registers it with the game.
     * Calculates appropriate width and wraps text for display.
     * @param text Message text to display
     * @param lifetime Display duration in ticks
     * @param entity Entity to anchor bubble to (will be updated each tick)
     */
    public static SpeechBubble createBubble(String text, int lifetime, Actor entity)
    {
        SpeechBubble bubble = new SpeechBubble();

        if(text.length() < 10)
        {
            bubble.bubbleWidth = 64;
        }

        if(main.Game.screenWidth == 128)
        {
            bubble.bubbleWidth = 128;
        }

        bubble.wrappedLines = GameFont.plainFont.wrapText(text, bubble.bubbleWidth - 10);

        bubble.lifetime = lifetime;
        bubble.owner = entity;
        bubble.anchorX = entity.x;
        bubble.anchorY = entity.y;
        entity.speechBubble = bubble;

        // Start opening animation (7 frames)

        bubble.animStep = 7;
        GameObject.objects.addElement(bubble);

        return bubble;
    }

    /**
     * Updates bubble position and lifetime each frame.
     * Follows owner entity and removes self when expired.
     */
    public final void update()
    {
        if(this.owner != null)
        {
            this.anchorX = this.owner.x;
            this.anchorY = this.owner.y;
            this.heightOffset = this.owner.height + 10;
        }

        if(this.lifetime > 0)
        {
            --this.lifetime;
        }

        if(this.animStep > 1)
        {
            --this.animStep;
        }

        if((this.owner != null && this.owner.speechBubble != null && this.owner.speechBubble != this) ||
           (this.owner != null && this.owner.speechBubble == null) ||
           this.lifetime == 0)
        {
            GameObject.visibleObjects.removeElement(this);
            GameObject.objects.removeElement(this);
        }
    }

    /**
     * Renders the speech bubble as a white rounded box with a black outline.
     */
    public final void draw(Graphics graphics)
    {
        // Center bubble above anchor point

        int posX = this.anchorX - (this.bubbleWidth / 2);

        int posY = this.anchorY - this.heightOffset - 15 +
                   this.animStep - (this.wrappedLines.length * 12) - 10;
        graphics.setColor(16777215);
        graphics.fillRoundRect(posX - 1, posY, this.bubbleWidth + 2, 13 + (this.wrappedLines.length) * 12, 12, 12);

        graphics.setColor(0);
        graphics.drawRoundRect(posX - 1, posY, this.bubbleWidth + 1, 12 + (this.wrappedLines.length) * 12, 12, 12);

        int tailX = this.anchorX - 3;
        int baseY = this.anchorY - this.heightOffset - 15 + this.animStep;
   
        ImageFrame.draw(graphics, 941, tailX, baseY + 2, 0, 17);

        for(int line = 0; line < this.wrappedLines.length; ++line)
        {
            GameFont.darkFont.drawString(graphics, this.wrappedLines[line], this.anchorX, baseY + line * 12 - (this.wrappedLines.length * 12) - 4, 2);
        }
    }

    /**
     * Command callback to advance to next message line.
     * Creates a new bubble for each line in sequence.
     */
    public final void onCommand(int command, Object arg)
    {
        if(command == 8000)
        {
            int nextIndex = current.lineIndex + 1;

            if(nextIndex >= current.allLines.length)
            {
                current.owner.speechBubble = null;
                current = null;
                return;
            }
       
            SpeechBubble next;
            (next = createBubble(current.allLines[nextIndex], 1000, current.owner)).lineIndex = nextIndex;
            next.allLines = current.allLines;
            next.nextLineTimer = current.nextLineTimer;
            current = next;
        }
    }

}
