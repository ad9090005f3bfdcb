import javax.microedition.lcdui.Image;

/**
 * The in-game screen and the world it shows: the players, monsters, ground items, party, effects
 * and the lists the automatic modules read. Positions are in map pixels; viewX and viewY are the
 * camera's top left corner.
 */
public final class World extends Config implements TradeListener {
    public static World instance;
    public static SyncVector players = new SyncVector();
    public static SyncVector monsters = new SyncVector();
    public static SyncVector movers = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static SyncVector statusEntries = new SyncVector();
    /** The live particle swarms. */
    public static SyncVector swarms = new SyncVector();
    /** Marker animations by index, and the monsters' sprite sheets. */
    public static MonsterTemplate[] effects = new MonsterTemplate[64];
    public static SlotGrid[] sheets = new SlotGrid[32];
    public static String[] skillNames = new String[256];
    /** Upgrade costs by level, for the three kinds of upgradable items. */
    public static int[] widths = new int[16];
    public static int[] heights = new int[16];
    public static int[] widthsB = new int[16];
    public static int[] heightsB = new int[16];
    public static int[] widthsC = new int[16];
    public static int[] heightsC = new int[16];
    /** The exchange: open (ready), the offered items, and the items of an upgrade. */
    public static boolean ready;
    public static TradeItem[] items = new TradeItem[0];
    public static TradeItem[] selection = new TradeItem[0];
    public static TradeItem pendingItem;
    public static int mode;
    public static Image tabImage;
    public static Image softkeyImage;
    public static Image softkeyPressedImage;
    public static Image bulletSheet;
    public static Image tinyFrames;
    public static Image largeFrames;
    public static Image tallFrames;
    public static Image smallFrames;
    public static Image smallAltFrames;
    public static Image mediumFrames;
    public static boolean chatOpen;
    public static int chatScrollLine;
    public static boolean hudHidden;
    public static int idleTicks;
    public static int viewX;
    public static int viewY;
    /** The menus' background: scroll position, height, overlay and whether its map is loaded. */
    public static int frameCounter;
    public static int subState;
    public static Object overlay;
    public static boolean mapLoaded;
    private static byte targetKind = -1;
    /** The load of each zone of the current map. */
    public int[] cooldowns = new int[0];

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /**
     * Forgets the world of the last session.
     */
    public static void clear() {
        players.removeAllElements();
        monsters.removeAllElements();
        movers.removeAllElements();
        entries.removeAllElements();
        statusEntries.removeAllElements();
        swarms.removeAllElements();
        Effect.active.removeAllElements();
        ready = false;
        Player.setLocal(null);
    }

    public static Player findPlayer(int id) {
        for (int i = 0; i < players.size(); i++) {
            if (((Player) players.elementAt(i)).id == id) {
                return (Player) players.elementAt(i);
            }
        }
        for (int i = 0; i < monsters.size(); i++) {
            if (((Player) monsters.elementAt(i)).id == id) {
                return (Player) monsters.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Talks to an NPC: its id, the menu entry and the option chosen there.
     */
    public static void configure(int npc, int entry, int option) {
        PacketSender.getInstance().sendTriple(npc, entry, option);
    }

    /**
     * Makes the local skill of that id the attack skill.
     */
    public static void selectCommand(int id) {
        Player me = Player.getInstance();
        for (int i = 0; i < me.skills.size(); i++) {
            ActionState skill = (ActionState) me.skills.elementAt(i);
            if (skill.template.id == id) {
                ActionBase.currentSkill = skill;
            }
        }
    }

    public static void setMapLoaded(boolean value) {
        mapLoaded = value;
    }

    public static void setTargetKind(byte kind) {
        targetKind = kind;
    }

    /**
     * The kind of NPC the local player's quest leads to now.
     */
    public static byte getTargetKind() {
        return targetKind;
    }

    public static void updateTarget() {
    }

    public final void clearSelection() {
        selection = new TradeItem[0];
    }

    public final void scrollChatToEnd() {
        chatScrollLine = TabManager.getInstance().getSelectedTab().lines.size() - 1;
    }

    public final void onResult(int action, Object data) {
    }
}
