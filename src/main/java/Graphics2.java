/*
 * Forwards drawing calls to the MIDP Graphics passed to the constructor, which every instance
 * method then uses. Null images are not drawn, and drawRegion trims the source rectangle to the
 * image's bounds before handing it on. The static getWidth and getHeight divide real pixel sizes
 * by the shared scale, so scale must be set to a nonzero value before either is called.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps the phone's Graphics. Images that are not loaded yet are skipped, and image regions are
 * kept inside their image.
 */
public final class Graphics2 {
    /**
     * Divisor for getWidth and getHeight; at zero those calls throw ArithmeticException.
     */
    public static int scale;
    public static byte displayMode;
    private Graphics g;

    public Graphics2(Graphics g) {
        this.g = g;
    }

    /**
     * Integer division truncates: with scale 2 a 48- or 49-pixel-wide image both give 24.
     */
    public static int getWidth(Image image) {
        return image.getWidth() / scale;
    }

    public static int getHeight(Image image) {
        return image.getHeight() / scale;
    }

    public final void setColor(int rgb) {
        g.setColor(rgb);
    }

    public final void setFont(Font font) {
        g.setFont(font);
    }

    public final void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        g.drawString(text, x, y, anchor);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    public final void drawRegion(Image image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
        if (image != null) {
            // Keeps the region from running past the right and bottom edges: for a 64-wide image,
            // sx 50 and width 20 give width 14.
            width = Math.min(width, image.getWidth() - sx);
            height = Math.min(height, image.getHeight() - sy);
            // A negative start, or a start at or past the edge (width 0 or less), skips the draw,
            // since Graphics.drawRegion throws IllegalArgumentException for a region outside the
            // image.
            if (sx >= 0 && sy >= 0 && width > 0 && height > 0) {
                g.drawRegion(image, sx, sy, width, height, transform, x, y, anchor);
            }
        }
    }

    public final void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public final void translate(int x, int y) {
        g.translate(x, y);
    }

    public final int getTranslateX() {
        return g.getTranslateX();
    }

    public final int getTranslateY() {
        return g.getTranslateY();
    }
}
