/**
 * An effect image by id played at a point as an ImageStrip (frames stacked vertically), one
 * frame a tick, for a number of ticks. Nothing is drawn until the image has loaded.
 */
public final class StripEffect extends Effect {
    private int imageId;
    private int frameWidth;
    private int frameHeight;
    private int x;
    private int y;
    private int ticks;
    private int age;
    private int frameCount;
    private ImageStrip strip;

    public static void spawn(int imageId, int frameWidth, int frameHeight, int x, int y, int ticks) {
        StripEffect effect = new StripEffect();
        effect.imageId = imageId;
        effect.frameWidth = frameWidth;
        effect.frameHeight = frameHeight;
        effect.x = x;
        effect.y = y;
        effect.ticks = ticks;
        active.addElement(effect);
    }

    public final void update() {
        age++;
        if (age >= ticks) {
            active.removeElement(this);
        }
    }

    /**
     * Frame age modulo the strip's frame count, centred on the point.
     */
    public final void draw(Graphics2 g) {
        if (strip == null) {
            CachedImage cached = EffectImageCache.getEffect((short) imageId);
            if (cached == null || cached.icon == null) {
                return;
            }
            strip = new ImageStrip(cached.icon, frameWidth, frameHeight);
            frameCount = Math.max(1, cached.icon.getHeight() / frameHeight);
        }
        if (GameCanvas.isOnScreen(x, y)) {
            strip.drawFrame(age % frameCount, x, y, 0, 3, g);
        }
    }
}
