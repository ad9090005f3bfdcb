/**
 * Images by id, keyed by the id as a decimal string.
 */
public final class ImageCache {
    public static SyncHashtable images = new SyncHashtable();
}
