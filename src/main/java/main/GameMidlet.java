/*
 * Starts the game only once per MIDlet; startApp returns early when the game already exists,
 * because the platform may call it again. The order matters: statics are restored, settings are
 * loaded before anything reads them, and the screen is shown. A failed connection leaves the bot
 * suspended so its tasks retry, and only then does the loop start.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BotSettings;
import unnamed.MapLayer;
import unnamed.NHQuyet;
import unnamed.RequestQueue;

/**
 * Starts the game: the bot's settings, the game screen, the link to the server and the game loop.
 */
public class GameMidlet extends MIDlet
{
    public static GameMidlet instance;

    /** 1: effect images are not stored. */
    public static int mode;

    private Game game;

    protected void startApp()
    {
        if (game != null)
        {
            return;
        }
        instance = this;
        NHQuyet.initAll();
        BotSettings.load();
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        if (!RequestQueue.getInstance().connect())
        {
            MapLayer.suspend();
        }
        game.start();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        game.stop();
        RequestQueue.getInstance().close();
        NHQuyet.clearAll();
    }
}
