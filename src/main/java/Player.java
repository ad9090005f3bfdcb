import java.util.Vector;

/**
 * A character in the world. The local player is reached through getInstance(); its static helpers
 * move it and look into its inventory.
 */
public class Player {
    /** The local player is busy with another window: an exchange is open. */
    public static boolean busy;
    /** The share of the maximum HP under which a heal is cast. */
    public static int healPercent = 50;
    /**
     * Null until setLocal. The static helpers dereference it, so they throw NullPointerException
     * before a local player is set.
     */
    private static Player local;
    /** The local player's stats by code. */
    public static SyncHashtable stats = new SyncHashtable();
    public int id;
    public String name = "";
    public int x;
    public int y;
    public int width = 16;
    public int height = 32;
    public int direction = 1;
    /** The level on the local player; 15 means gone on others. */
    public int state;
    public int status;
    /** The main quest's index. */
    public int type;
    public int questProgress;
    public NamedCode command = new NamedCode("", (byte) 0);
    public Descriptor spot = new Descriptor();
    public Template job = new Template(0, 0, 0);
    public Template tool = new Template(0, 0, 0);
    public Quest quest;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int gold;
    public int facing;
    public int condition;
    public int teamMode;
    public int leaderId = -1;
    public int partnerId = -1;
    public int actionState;
    public int slot;
    public int phase;
    public int waitFlag;
    public TradeItem[] inventory = new TradeItem[0];
    /**
     * Ten equipment slots, all null until filled.
     */
    public TradeItem[] equipment = new TradeItem[10];
    public Vector skills = new Vector();
    public Vector buffs = new Vector();
    public Player target;
    public Player targetCharacter;
    public Player targetObject;
    public Sprite cursor;
    public boolean pendingAction;
    public int disguise;
    public MonsterTemplate effect;
    public int effectFrame = -1;
    public int pose;
    /** Per pose and part (body, legs, arms): the sheet slot and the x and y offsets. */
    public int[][][] frameOffsets = {{{0, 0, 0}, {1, 0, 0}, {2, 0, 0}}};
    private String text;
    private int textTicks;

    public static Player getInstance() {
        return local;
    }

    public static void setLocal(Player player) {
        local = player;
    }

    /**
     * Moves the local player there and tells the server.
     */
    public static void moveTo(int x, int y) {
        // The position changes locally at once. It does not wait for the server's reply.
        local.x = x;
        local.y = y;
        PacketSender.getInstance().sendPosition(x, y);
    }

    /**
     * The local player's first item of that id, in the inventory.
     */
    public static TradeItem findItem(int id) {
        // Null slots are skipped, and the first match in slot order wins.
        for (int i = 0; i < local.inventory.length; i++) {
            if (local.inventory[i] != null && local.inventory[i].itemDef.id == id) {
                return local.inventory[i];
            }
        }
        return null;
    }

    /**
     * The upgrade value of the materials (type 26, id 0 to 3) in the local inventory.
     */
    public static int materialTotal() {
        int total = 0;
        for (int i = 0; i < local.inventory.length; i++) {
            TradeItem item = local.inventory[i];
            // Ids 0 to 3 index World.materialValues, so it needs at least four entries. Each item
            // counts once. For example, materials 1 and 3 add materialValues[1] +
            // materialValues[3].
            if (item != null && item.itemDef.type == 26 && item.itemDef.id <= 3) {
                total += World.materialValues[item.itemDef.id];
            }
        }
        return total;
    }

    /**
     * How many skills the local player has learned.
     */
    public static int skillCount() {
        return local.skills.size();
    }

    public static boolean hasSkill(int id) {
        for (int i = 0; i < local.skills.size(); i++) {
            // Every element of skills must be an ActionState, or this throws ClassCastException.
            if (((ActionState) local.skills.elementAt(i)).template.id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The local player's HP.
     */
    public static int getHp() {
        return local.hp;
    }

    /**
     * A stat of the local player by code; 0 when the server sent none.
     */
    public static int getStat(int code) {
        // Stats are keyed by the code as a decimal string, e.g. code 7 under "7".
        Integer value = (Integer) stats.get(String.valueOf(code));
        return value == null ? 0 : value.intValue();
    }

    /**
     * Uses the first inventory item of that id, such as a potion.
     */
    public final void useItem(int itemId) {
        TradeItem item = findItem(itemId);
        // Nothing is sent when no such item is held.
        if (item != null) {
            PacketSender.getInstance().sendUseItem(item.slot);
        }
    }

    /**
     * Shows text over the character for a while.
     */
    public final void showText(String value, int color) {
        text = value;
        // The text stays for 20 updateAnimation calls.
        textTicks = 20;
    }

    public boolean isVisible() {
        return GameCanvas.isOnScreen(x, y);
    }

    public final void onCursorDone() {
        // The character target wins over the object target. With neither set, target becomes null.
        target = targetCharacter != null ? targetCharacter : targetObject;
    }

    public final void runPendingAction() {
        pendingAction = false;
    }

    /**
     * A missile has reached this character: its hit animation plays here.
     */
    public final void onHomingDone(int index, int group, boolean homing, int kind) {
        // The kind must index a non-null animation, or no hit animation spawns.
        if (kind >= 0 && kind < Game.animations.length && Game.animations[kind] != null) {
            TimedSprite.spawnFollowing(kind, this, 1);
        }
    }

    public void updateAnimation() {
        if (textTicks > 0) {
            textTicks--;
        }
    }

    /**
     * A plain figure with its name, and any text over it.
     */
    public void draw(Graphics2 g) {
        // The local player is drawn blue and everyone else grey.
        g.setColor(this == local ? 0x40A0FF : 0xC0C0C0);
        g.fillRect(x - width / 2, y - height, width, height);
        // The name sits one line above the figure and the text two lines above, so they do not
        // overlap.
        TextRenderer.defaultFont.drawString(g, name, x, y - height - TextRenderer.defaultFont.getHeight(), 2);
        if (textTicks > 0) {
            TextRenderer.valueFont.drawString(g, text, x, y - height - 2 * TextRenderer.defaultFont.getHeight(), 2);
        }
    }
}
