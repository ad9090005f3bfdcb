import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable, TradeListener {
    
    public static GameCanvas instance;

    public Painter screen;

    /**
     * Safe to read constants here: the static block filled it before any instance could be built.
     */
    private int pixelScale = constants[0];

    public static boolean running;

    /** The static UI state: screen size, screens, dialogs, key and pointer state. */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenCenterX;
    public static boolean touchScreen;
    public static boolean altLayout;
    public static boolean flatStyle;
    public static boolean guest;
    public static boolean soundEnabled;
    public static boolean hideCloseHint;
    public static boolean effectPlaying;
    public static int frameCount;
    public static int state;
    public static Config currentScreen;
    public static Config activeScreen;
    public static Config mainMenu;
    public static Config languageMenu;
    public static Widget activeDialog;
    public static TextBox inputDialog;
    public static MessageDialog messageDialog;
    public static Image[] frameImages = new Image[2];
    public static int cornerWidth;
    public static int cornerHeight;
    /** The local player's positions at the last three ticks, newest first. */
    public static ConstantTable[] trail = {new ConstantTable(0, 0, 0), new ConstantTable(0, 0, 0), new ConstantTable(0, 0, 0)};
    /** Per keypad index (0-9, 10 left softkey, 11 right softkey): pressed this tick, and held. */
    public static boolean[] keysPressed = new boolean[12];
    public static boolean[] keysHeld = new boolean[12];
    /** Input that arrived during a frame, taken at the start of the next one. */
    public static boolean[] keysQueued = new boolean[12];
    public static boolean releaseQueued;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static boolean pointerDown;
    public static boolean pointerReleased;
    public static boolean tapped;
    public static boolean pointerLocked;
    private static int[] constants;

    static {
        initConstants();
    }

    public GameCanvas() {
        // Full-screen mode only when constants[0] is non-zero; Graphics2 shares the same scale so
        // drawing and pointer input agree.
        this.setFullScreenMode(constants[0] != 0);
        Graphics2.scale = this.pixelScale = constants[0];
    }

    /**
     * The global listener: 8882 closes the dialog, 8886 closes it and shows the main menu again,
     * 8885 exits, 88827 and 88828 tell how an SMS went.
     */
    public final void onResult(int action, Object data) {
        switch (action) {
            case 8882:
                closeDialog();
                break;
            case 8886:
                mainMenu.show();
                break;
            case 8885:
                CommandHandler.getInstance().onResult(100, data);
                break;
            case 88827:
                showMessage(ConstantTable.smsSentMsg);
                break;
            case 88828:
                showMessage(ConstantTable.smsFailedMsg);
        }
    }

    public static void closeDialog() {
        activeDialog = null;
    }

    /**
     * Shows text in the message dialog, with a close button.
     */
    public static void showMessage(String text) {
        showMessage(text, 8882);
    }

    /**
     * Shows text in the message dialog, with a close button that runs that action of the global
     * listener.
     */
    public static void showMessage(String text, int closeAction) {
        // The close button routes back into this canvas's onResult with closeAction, so the same
        // switch handles it.
        messageDialog.setMessage(text, null, new MenuItem(ConstantTable.closeLabel, getInstance(), closeAction, null), null);
        activeDialog = messageDialog;
    }

    /**
     * Back to the start: dialogs closed and rebuilt in the language chosen now, the world emptied,
     * the main menu shown.
     */
    public static void reset() {
        // The old dialog is dropped before refreshLayout replaces the dialog objects, and the
        // world is emptied before the menu shows.
        activeDialog = null;
        refreshLayout();
        World.clear();
        mainMenu.show();
    }

    /**
     * Rebuilds what shows text after a language change.
     */
    public static void refreshLayout() {
        inputDialog = new TextBox();
        messageDialog = new MessageDialog();
    }

    /**
     * Makes the input that arrived since the last frame this frame's input.
     */
    public static void takeInput() {
        for (int i = 0; i < keysQueued.length; i++) {
            // OR keeps a key already marked pressed this tick; clearing the queue makes each press
            // count once.
            keysPressed[i] |= keysQueued[i];
            keysQueued[i] = false;
        }
        pointerReleased |= releaseQueued;
        releaseQueued = false;
    }

    /**
     * Clears the one-tick input: keys pressed and a finished tap.
     */
    public static void clearTickInput() {
        for (int i = 0; i < keysPressed.length; i++) {
            keysPressed[i] = false;
        }
        // tapped is cleared only once the release has been seen, so it stays set while the pointer
        // is still down.
        if (pointerReleased) {
            pointerReleased = false;
            tapped = false;
        }
    }

    public static boolean pointerInRect(int x, int y, int width, int height) {
        // Half-open box: x=10, width=5 covers 10 to 14, not 15.
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    /**
     * A world point inside the camera's view, with a margin for what is drawn around it.
     */
    public static boolean isOnScreen(int x, int y) {
        // Strict bounds with a 40-pixel margin left, right and above, and 80 below.
        return x > World.viewX - 40 && x < World.viewX + screenWidth + 40 && y > World.viewY - 40 && y < World.viewY + screenHeight + 80;
    }

    public static Image loadImage(String path) {
        try {
            // Any failure gives null, so callers have to check the result.
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The wait marker: a dot circling once a second.
     */
    public static void drawMarker(int x, int y, Graphics2 g) {
        // 30 degrees a frame, so one full turn takes 12 frames.
        int angle = frameCount * 30 % 360;
        g.setColor(0xFFFFFF);
        // The table value times 5 is divided by 1024; the -1 centres the 3x3 square on that point.
        g.fillRect(x + TrigTable.cos(angle) * 5 / 1024 - 1, y + TrigTable.sin(angle) * 5 / 1024 - 1, 3, 3);
    }

    public static void setState(int value) {
        state = value;
    }

    /**
     * The menus' background: a band of lines scrolling with World.frameCounter, tinted by state.
     */
    public static void paintBackground(Graphics2 g) {
        // Each state step adds 0x10 to red and blue: state 1 gives 0x202050. A large state can
        // carry into the next channel.
        g.setColor(0x102040 + state * 0x100010);
        // The start offset runs from 0 down to -39, so the 40-pixel pattern shifts one pixel per
        // frame and wraps.
        for (int x = -(World.frameCounter % 40); x < screenWidth; x += 40) {
            g.drawLine(x, World.subState / 2, x + 40, World.subState);
        }
    }

    public static GameCanvas getInstance() {
        // Created lazily with no locking; the first caller builds it.
        if (instance == null) {
            instance = new GameCanvas();
        }
        return instance;
    }

    protected final void paint(Graphics g) {
        screen.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        screen.onKeyDown(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        screen.onKeyUp(keyCode);
    }

    protected final void pointerDragged(int rawX, int rawY) {
        // Raw device coordinates are divided by pixelScale into the scaled space the screen draws
        // in.
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerDragged(x, y);
    }

    protected final void pointerPressed(int rawX, int rawY) {
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerPressed(x, y);
    }

    protected final void pointerReleased(int rawX, int rawY) {
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerReleased(x, y);
    }

    public final int getScreenHeight() {
        // While pixelScale keeps the value from constants[0], this is the real canvas size;
        // otherwise it is constants[1].
        return pixelScale == constants[0]
                ? getHeight()
                        : constants[1];
    }

    public final int getScreenWidth() {
        return pixelScale == constants[0]
                ? getWidth()
                        : constants[1];
    }

    public final void run() {
        try {
            // A short pause before the first frame.
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        // The loop runs only when constants[0] is non-zero, and it ends once running is cleared.
        running = constants[0] != 0;
        while (running) {
            try {
                long startTime = System.currentTimeMillis();
                screen.update();

                long deltaTime = System.currentTimeMillis() - startTime;
                try {
                    // Sleep for the rest of the frame, or at least 1 ms
                    long sleepTime = deltaTime < Controller.frameTime
                            ? (Controller.frameTime - deltaTime)
                            : 1L;
                    // With frameTime 50: an update of 20 ms sleeps 30, and one of 60 ms sleeps 1.
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                try {
                    // After a failed frame, wait a second before trying again, so a repeating
                    // error does not spin.
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = "   ".length() >> " ".length();
        constants[1] = (119 ^ 46 ^ (20 ^ 61) << " ".length()) << "   ".length()
                & (((95 ^ 76) << (" ".length() << " ".length()) ^ (38 ^ 97)) << "   ".length() ^ -" ".length());
    }
}
