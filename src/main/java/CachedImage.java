import javax.microedition.lcdui.Image;

/**
 * An effect image and the time, in seconds, of the last attempt to load it.
 */
public final class CachedImage {
    public Image icon;
    public int timestamp;
}
