/*
 * Sets up the game once, when the MIDlet first starts, in an order each step relies on. Screen
 * size comes before touch detection, and loaded images come before the corner and button sizes
 * read from them. Saved settings, then the server system properties, are read before the screens
 * are built and the canvas is shown. prepareExit clears GameCanvas.running, which destroyApp uses
 * to end the canvas thread.
 */
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: sets up the canvas, tables, fonts, strings, settings, the effects' strip images,
 * dialogs and screens, shows the splash and starts the canvas thread. The game server is read
 * from the system properties server.host and server.port, and auto.reconnect=true logs in again
 * after a lost connection.
 */
public final class MidletHolder extends MIDlet {
    public static MIDlet instance;
    public static int clientType = 1;
    public static int buildNumber = 148;
    public static String buildName = "1.4.8";
    public static int loginMode;
    public static String server;
    /**
     * startApp runs again when a paused MIDlet resumes; this flag stops a second setup and a
     * second canvas thread.
     */
    private boolean started;

    public MidletHolder() {
        instance = this;
    }

    protected final void startApp() {
        if (started) {
            return;
        }
        started = true;
        GameCanvas canvas = GameCanvas.getInstance();
        GameCanvas.screenWidth = canvas.getScreenWidth();
        GameCanvas.screenHeight = canvas.getScreenHeight();
        GameCanvas.screenCenterX = GameCanvas.screenWidth / 2;
        // A touch phone narrower than 320 pixels, such as one 240 wide, still gets the keypad
        // layout.
        GameCanvas.touchScreen = canvas.hasPointerEvents() && GameCanvas.screenWidth >= 320;
        GameCanvas.altLayout = GameCanvas.touchScreen;
        GameCanvas.guest = GameCanvas.altLayout;
        GameCanvas.flatStyle = !GameCanvas.altLayout;
        Game.buttonImage = GameCanvas.loadImage("/ui/button.png");
        Game.buttonPressedImage = GameCanvas.loadImage("/ui/button_pressed.png");
        World.softkeyImage = GameCanvas.loadImage("/ui/softkey.png");
        World.softkeyPressedImage = GameCanvas.loadImage("/ui/softkey_pressed.png");
        World.tabImage = GameCanvas.loadImage("/ui/tab.png");
        GameCanvas.frameImages[0] = GameCanvas.loadImage("/ui/corner.png");
        GameCanvas.frameImages[1] = GameCanvas.loadImage("/ui/ornament.png");
        // Read from the corner image, so it has to be loaded first.
        GameCanvas.cornerWidth = GameCanvas.frameImages[0].getWidth();
        GameCanvas.cornerHeight = GameCanvas.frameImages[0].getHeight();
        // Only the touch layout takes its button size from the button image.
        if (GameCanvas.altLayout) {
            Layout.buttonWidth = Game.buttonImage.getWidth();
            Layout.buttonHeight = Game.buttonImage.getHeight();
        }
        TrigTable.buildTables();
        TextRenderer.init();
        // A negative stored value, such as -1, falls back to language 0.
        ConstantTable.languageId = Math.max(0, TimedEvent.loadInt("indLanguage"));
        ConstantTable.initStrings();
        String delay = TimedEvent.loadString("nmSleep");
        if (delay != null) {
            // A saved value replaces the 1000 ms default.
            GameConfig.nextMapDelay = Long.parseLong(delay);
        }
        if (TimedEvent.loadString("random") == null) {
            // Written only when missing, so the value stays the same across runs. Masking with
            // Long.MAX_VALUE clears the sign bit, so the base-36 text never starts with a minus
            // sign.
            TimedEvent.saveString("random", Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36));
        }
        // Each property replaces the default only when it is set; the port is parsed as a decimal
        // int.
        Connection.host = System.getProperty("server.host") != null ? System.getProperty("server.host") : Connection.host;
        Connection.port = System.getProperty("server.port") != null ? Integer.parseInt(System.getProperty("server.port")) : Connection.port;
        // Only the exact string "true" turns this on; a missing property leaves it off.
        Connection.autoReconnect = "true".equals(System.getProperty("auto.reconnect"));
        World.bulletSheet = GameCanvas.loadImage("/fx/bullet.png");
        World.tinyFrames = GameCanvas.loadImage("/fx/tiny.png");
        World.largeFrames = GameCanvas.loadImage("/fx/large.png");
        World.tallFrames = GameCanvas.loadImage("/fx/tall.png");
        World.smallFrames = GameCanvas.loadImage("/fx/small.png");
        World.smallAltFrames = GameCanvas.loadImage("/fx/smallAlt.png");
        World.mediumFrames = GameCanvas.loadImage("/fx/medium.png");
        GameCanvas.refreshLayout();
        GameCanvas.languageMenu = new MainMenuScreen();
        GameCanvas.mainMenu = new LoginScreen();
        GameCanvas.activeScreen = World.getInstance();
        new LanguageTicker().show();
        // The canvas becomes the current display before its thread starts.
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // Ends the canvas loop whether or not unconditional is set.
        prepareExit("destroy");
    }

    /**
     * Stops the canvas thread before the MIDlet ends.
     */
    public static void prepareExit(String reason) {
        GameCanvas.running = false;
    }
}
