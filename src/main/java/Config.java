import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The base of full screens. The canvas forwards paint, update, keys and pointer here; a screen
 * draws in paint(Graphics2), moves on in tick() and reads input in updateInput(). Its softkeys
 * are backItem (left), okItem (centre) and exitItem (right).
 */
public abstract class Config extends Painter {
    /** The softkey drawn pressed: 0 left, 1 centre, 2 right, -1 none. */
    public static int pressedSoftkey = -1;
    public static int softkeyBarHeight = 24;
    public MenuItem backItem;
    public MenuItem okItem;
    public MenuItem exitItem;

    /**
     * Makes this the current screen; an open dialog closes.
     */
    public final void show() {
        // The dialog is cleared before onOpen, so a dialog that onOpen opens stays open.
        GameCanvas.activeDialog = null;
        onOpen();
        GameCanvas.currentScreen = this;
        GameCanvas.getInstance().screen = this;
    }

    public void onOpen() {
    }

    /**
     * Closes what is open on this screen.
     */
    public void reset() {
    }

    /**
     * Lays the screen out again, after a language change.
     */
    public void refresh() {
        onOpen();
    }

    public void tick() {
    }

    /**
     * Softkeys and taps activate the screen's three items.
     */
    public void updateInput() {
        // Only one softkey fires per tick, the left one first.
        if (GameCanvas.keysPressed[10] && backItem != null) {
            backItem.activate();
        } else if (GameCanvas.keysPressed[5] && okItem != null) {
            okItem.activate();
        } else if (GameCanvas.keysPressed[11] && exitItem != null) {
            exitItem.activate();
        }
        // Taps are checked on all three items, whatever key was pressed.
        if (backItem != null) {
            backItem.handleClick();
        }
        if (okItem != null) {
            okItem.handleClick();
        }
        if (exitItem != null) {
            exitItem.handleClick();
        }
    }

    /**
     * One tick: the overlays and the screen move on, the open dialog or else the screen takes the
     * input, then the canvas repaints.
     */
    public void update() {
        // The order matters. Input is taken first and cleared only after the dialog or screen has
        // read it. The repaint comes last so that it shows this tick's state.
        GameCanvas.takeInput();
        GameCanvas.frameCount++;
        PointerAim.tick();
        DialogQueue.update();
        TextScroller.update();
        tick();
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.update();
        } else {
            updateInput();
        }
        GameCanvas.clearTickInput();
        GameCanvas.getInstance().repaint();
        GameCanvas.getInstance().serviceRepaints();
    }

    /**
     * Draws the softkey band; screens draw over the rest.
     */
    public void paint(Graphics2 g) {
        WidgetRenderer.drawFrameBorder(g);
    }

    protected final void paint(Graphics g) {
        Graphics2 g2 = new Graphics2(g);
        g2.setColor(0);
        g2.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        paint(g2);
        // The screen may have narrowed the clip. It is reset so dialogs and overlays can draw
        // anywhere.
        g2.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.draw(g2);
        }
        DialogQueue.draw(g2);
        TextScroller.render(g2);
        PointerAim.draw(g2);
    }

    /**
     * The softkey of a raw key code: 0 left, 1 centre (fire), 2 right, -1 none. Digits are never
     * softkeys.
     */
    public static int softkeyOf(int key) {
        if (key == -6) {
            return 0;
        }
        if (key == -7) {
            return 2;
        }
        // Key 5 is excluded although it may map to FIRE, so a digit press is never read as a
        // softkey.
        return key != Canvas.KEY_NUM5 && gameAction(key) == Canvas.FIRE ? 1 : -1;
    }

    /**
     * The keypad index of a raw key code: digits 0-9, arrows as 2, 4, 6, 8, fire as 5, the left
     * and right softkeys as 10 and 11; -1 for others.
     */
    public static int keyIndex(int key) {
        // Digits are checked before the softkeys, so digit 5 and fire share index 5.
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
            return key - Canvas.KEY_NUM0;
        }
        int softkey = softkeyOf(key);
        if (softkey >= 0) {
            return softkey == 0 ? 10 : softkey == 2 ? 11 : 5;
        }
        // Any other game action falls through to -1.
        switch (gameAction(key)) {
            case Canvas.UP:
                return 2;
            case Canvas.DOWN:
                return 8;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 6;
        }
        return -1;
    }

    private static int gameAction(int key) {
        try {
            return GameCanvas.getInstance().getGameAction(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A key goes to the open dialog at once; the screen, or the dialog's next tick, gets it as
     * pressed unless the dialog took it (a softkey, or a character typed into its box).
     */
    protected final void onKeyDown(int key) {
        int index = keyIndex(key);
        // With a dialog open, only negative codes that are not softkeys (such as arrows) reach the
        // keypad state. Softkeys and typed characters go only to the dialog.
        if (index >= 0 && (GameCanvas.activeDialog == null || key < 0 && softkeyOf(key) < 0)) {
            GameCanvas.keysQueued[index] = true;
            GameCanvas.keysHeld[index] = true;
        }
        // Set for every key, so -1 clears the pressed look on non-softkeys.
        pressedSoftkey = softkeyOf(key);
        if (GameCanvas.activeDialog != null) {
            GameCanvas.activeDialog.handleInput(key);
        }
    }

    protected final void onKeyUp(int key) {
        int index = keyIndex(key);
        if (index >= 0) {
            GameCanvas.keysHeld[index] = false;
        }
        pressedSoftkey = -1;
    }

    protected final void onPointerPressed(int x, int y) {
        GameCanvas.pressX = GameCanvas.pointerX = x;
        GameCanvas.pressY = GameCanvas.pointerY = y;
        GameCanvas.pointerDown = true;
        GameCanvas.tapped = true;
    }

    protected final void onPointerDragged(int x, int y) {
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        // A drag of more than 5 px from the press point in either direction is no longer a tap.
        // For example, 6 px right cancels it, 5 px does not.
        if (TrigTable.abs(x - GameCanvas.pressX) > 5 || TrigTable.abs(y - GameCanvas.pressY) > 5) {
            GameCanvas.tapped = false;
        }
    }

    protected final void onPointerReleased(int x, int y) {
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        GameCanvas.pointerDown = false;
        // The release is kept until the next tick's input is read.
        GameCanvas.releaseQueued = true;
    }
}
