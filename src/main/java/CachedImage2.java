/*
 * Holds an image with a last-access stamp and its creation time in milliseconds.
 */
import javax.microedition.lcdui.Image;

public final class CachedImage2 {
    public Image image = null;
    public long lastAccess = 0L;
    public long createdTime = System.currentTimeMillis();
}
