import javax.microedition.lcdui.Image;

/**
 * A tile image; empty until the server's reply fills it.
 */
public final class CachedTile {
    public Image image;
}
