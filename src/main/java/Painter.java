/*
 * Abstract base for screen parts: subclasses supply painting on a Graphics, a per-tick update, and
 * key and pointer handlers.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Painter {
    protected abstract void paint(Graphics g);

    protected abstract void update();

    protected abstract void onKeyDown(int key);

    protected abstract void onKeyUp(int key);

    protected abstract void onPointerPressed(int x, int y);

    protected abstract void onPointerDragged(int x, int y);

    protected abstract void onPointerReleased(int x, int y);
}
