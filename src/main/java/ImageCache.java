/**
 * Images by id, keyed by the id as a decimal string.
 */
public final class ImageCache {
    public static SyncHashtable images = new SyncHashtable();

    /**
     * Caches the effect image of that id once it has loaded (EffectImageCache.getEffect).
     */
    public static void load(int id) {
        // Each id is cached at most once.
        if (images.get(String.valueOf(id)) == null) {
            // The id is cast to short, so ids above 32767 wrap.
            CachedImage cached = EffectImageCache.getEffect((short) id);
            // An effect that is not loaded yet is not cached, so a later call tries again.
            if (cached != null && cached.icon != null) {
                images.put(String.valueOf(id), cached.icon);
            }
        }
    }
}
