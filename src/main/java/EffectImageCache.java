import javax.microedition.lcdui.Image;

public final class EffectImageCache
{
    public static SyncHashtable effectCache;
    public static SyncHashtable tileCache;
    private static int[] constants;

    public static CachedTile getTile(final short key) {
        CachedTile tile;
        if ((tile = (CachedTile)EffectImageCache.tileCache.get(String.valueOf(key))) == null) {
            EffectImageCache.tileCache.put(String.valueOf(key), tile = new CachedTile());
            "".length();
            PacketSender.getInstance().sendTileRequest(key);
        }
        return tile;
    }

    public static CachedImage getEffect(final short id) {
        try {
            CachedImage cachedImage;
            if ((cachedImage = (CachedImage)EffectImageCache.effectCache.get(String.valueOf(id))) == null || cachedImage.icon == null) {
                if (cachedImage == null) {
                    EffectImageCache.effectCache.put(String.valueOf(id), cachedImage = new CachedImage());
                    "".length();
                }
                cachedImage.icon = ResourceLoader.createImage(TimedEvent.loadRecord("effect " + id));
                // retry the bundled image or the server at most every 10 seconds
                if (cachedImage.icon == null && System.currentTimeMillis() / 1000L - cachedImage.timestamp > 10L) {
                    cachedImage.timestamp = (int)(System.currentTimeMillis() / 1000L);
                    if (id >= 0) {
                        cachedImage.icon = GameCanvas.loadImage("/eff_auto/" + id + ".png");
                    }
                    if (cachedImage.icon == null && Connection.getInstance().running) {
                        PacketSender.getInstance().sendEffectImageRequest(id);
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

    public static void loadEffectImage(final short id, final byte[] data) {
        try {
            CachedImage cachedImage;
            if ((cachedImage = (CachedImage)EffectImageCache.effectCache.get(String.valueOf(id))) == null) {
                cachedImage = new CachedImage();
            }
            EffectImageCache.effectCache.put(String.valueOf(id), cachedImage);
            "".length();
            if (data.length > 0) {
                cachedImage.icon = Image.createImage(data, EffectImageCache.constants[0], data.length);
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
}
