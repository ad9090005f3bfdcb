/*
 * Gives named constants for the Graphics anchor bit pairs top-right, bottom-left, bottom-right and
 * top-centre, so callers need not OR them each time.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Anchors for the mirrored frame corners.
 */
public final class TextColor {
    public static final int topRightAnchor = Graphics.TOP | Graphics.RIGHT;
    public static final int bottomLeftAnchor = Graphics.BOTTOM | Graphics.LEFT;
    public static final int bottomRightAnchor = Graphics.BOTTOM | Graphics.RIGHT;
    public static final int topCenterAnchor = Graphics.TOP | Graphics.HCENTER;
}
