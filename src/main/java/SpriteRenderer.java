import javax.microedition.lcdui.Image;

/**
 * Draws an effect image by id. Images that are not loaded yet are skipped.
 */
public final class SpriteRenderer {
    public static void draw(Graphics2 g, int id, int x, int y, int transform, int anchor) {
        CachedImage cached = EffectImageCache.getEffect((short) id);
        if (cached != null && cached.icon != null) {
            Image image = cached.icon;
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
        }
    }
}
