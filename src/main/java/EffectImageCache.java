import javax.microedition.lcdui.Image;

public final class EffectImageCache
{
    public static SyncHashtable effectCache;
    public static SyncHashtable tileCache;
    private static int[] constants;

    public static CachedTile getTile(final short key) {
        CachedTile tile;
        if (isNull(tile = (CachedTile)EffectImageCache.tileCache.get(String.valueOf(key)))) {
            EffectImageCache.tileCache.put(String.valueOf(key), tile = new CachedTile());
            "".length();
            PacketSender.getInstance().sendShortPrefix(key);
        }
        return tile;
    }

    public static CachedImage getEffect(final short n) {
        try {
            CachedImage cachedImage;
            if (!isNotNull(cachedImage = (CachedImage)EffectImageCache.effectCache.get(String.valueOf(n))) || (isNotNull(cachedImage) && isNull(cachedImage.icon))) {
                if (isNull(cachedImage)) {
                    EffectImageCache.effectCache.put(String.valueOf(n), cachedImage = new CachedImage());
                    "".length();
                }
                cachedImage.icon = ResourceLoader.createImage(TimedEvent.loadRecord("effect " + n));
                // retry the bundled image or the server at most every 10 seconds
                if (isNull(cachedImage.icon) && isPositive(compareLong(System.currentTimeMillis() / 1000L - cachedImage.timestamp, 10L))) {
                    cachedImage.timestamp = (int)(System.currentTimeMillis() / 1000L);
                    if (isNonNegative(n)) {
                        cachedImage.icon = GameCanvas.loadImage("/eff_auto/" + n + ".png");
                    }
                    if (isNull(cachedImage.icon) && isNonZero(Connection.getInstance().running ? 1 : 0)) {
                        PacketSender.getInstance().sendShortWithPrefix(n);
                        cachedImage.timestamp = (int)(System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            }
            return cachedImage;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void loadEffectImage(final short n, final byte[] array) {
        try {
            CachedImage cachedImage;
            if (isNull(cachedImage = (CachedImage)EffectImageCache.effectCache.get(String.valueOf(n)))) {
                cachedImage = new CachedImage();
            }
            EffectImageCache.effectCache.put(String.valueOf(n), cachedImage);
            "".length();
            if (isPositive(array.length)) {
                cachedImage.icon = Image.createImage(array, EffectImageCache.constants[0], array.length);
                "".length();
                if (1 != 1) {
                    return;
                }
            }
            else {
                cachedImage.timestamp = (int)(System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        }
        catch (Exception ex) {
            return;
        }
        "".length();
        if (2 < 0) {
            return;
        }
    }

    private static void initConstants() {
        (constants = new int[1])[0] = 0;
    }

    static {
        initConstants();
        effectCache = new SyncHashtable();
        tileCache = new SyncHashtable();
    }

    private static int compareLong(final long n, final long n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
