import javax.microedition.lcdui.Image;

/**
 * Where the local player is (map and zone), the maps' names, the animations, and the action sink
 * of menu items that have no listener.
 */
public final class Game {
    private static Game instance = new Game();
    public static int mapId = -1;
    public static int zoneId = -1;
    /** The current map's width: x stays below it. */
    public static int mapWidth = 1000;
    public static byte cycle;
    public static String overrideTitle;
    public static AnimationData[] animations = new AnimationData[0];
    public static Image buttonImage;
    public static Image buttonPressedImage;
    /** Map names and zone counts by map id, from the server. */
    public static SyncHashtable maps = new SyncHashtable();

    public static Game getInstance() {
        return instance;
    }

    /**
     * Items without a listener have nothing to do here.
     */
    public final void handleAction(int action, Object data) {
    }

    public static String mapNameOf(int map) {
        Object[] info = (Object[]) maps.get(String.valueOf(map));
        // A map the server has not named yet shows its id as text, so the result is never null.
        return info == null ? String.valueOf(map) : (String) info[0];
    }

    /**
     * A map with a single zone: any zone will do there.
     */
    public static boolean isAnyZone(int map) {
        Object[] info = (Object[]) maps.get(String.valueOf(map));
        // An unknown map counts as single-zone. Otherwise info[1] must be an Integer zone count,
        // so 0 or 1 zones both mean any zone.
        return info == null || ((Integer) info[1]).intValue() <= 1;
    }

    /**
     * Waits for the server's answer to a map, zone or place change.
     */
    public static void refresh() {
        Routine.commit();
    }
}
