/**
 * The base of the automatic modules. A module keeps its post (map postMap, zone postZone, and
 * postX/postY to stand on); the worker calls update() again and again. The statics are the state
 * the modules share: the attack skill, the target lists and the start marks.
 */
public abstract class ActionBase {
    /**
     * Shared by every module and replaced whenever a message 16 reloads the skills: it becomes the
     * first skill, or null if there are none.
     */
    public static ActionState currentSkill;
    public static SyncVector mobTargets = new SyncVector();
    public static SyncVector playerTargets = new SyncVector();
    public static long lastApproachTime;
    public static long lastAttackTime;
    public static long lastItemTime;
    public static boolean teamModeSent;
    private static boolean waiting;
    private static boolean busy;
    /**
     * The post is where the module returns. Only reset() sets these here; -1 in postX/postY means
     * any spot on the map.
     */
    public int postMap;
    public int postZone;
    public int postX;
    public int postY;
    public String postMapName;
    public boolean anyZone;
    public boolean enabled;

    /**
     * The post becomes where the local player is now.
     */
    public void reset() {
        postMap = Game.mapId;
        postZone = Game.zoneId;
        // -1 makes travel() skip the walk, so the module stays on whatever spot it reaches.
        postX = -1;
        postY = -1;
        postMapName = null;
        anyZone = false;
        enabled = true;
    }

    /**
     * Called once when the module starts.
     */
    public void onEnter() {
    }

    protected abstract void update();

    public final void runAction(int map, int zone, int x, int y) {
        // One call does at most one travel step, so the caller repeats it until it arrives.
        travel(map, zone, x, y);
    }

    /**
     * Goes to a map, then a zone (negative: any), then a spot (negative: anywhere), one step per
     * call: the travel request to another map is 34 with the map id, a zone is chosen with 28.
     */
    public static void travel(int map, int zone, int x, int y) {
        // The order matters. The map comes first, then the zone, then the spot, so a zone or spot
        // is never sought on the wrong map. Each branch returns after one request, and the next
        // call sees the new state.
        if (Game.mapId != map) {
            PacketSender.getInstance().sendShortCode((short) map);
            ThreadUtil.sleep(GameConfig.nextMapDelay);
        } else if (zone >= 0 && zone != Game.zoneId && !Game.isAnyZone(map)) {
            PacketSender.getInstance().sendBytePair(zone, -1);
            ThreadUtil.sleep(GameConfig.nextMapDelay);
        } else if (x >= 0 && y >= 0 && (Player.getInstance().x != x || Player.getInstance().y != y)) {
            Player.moveTo(x, y);
        }
    }

    /**
     * The player of that id, or with -1 the nearest one this module may attack.
     */
    public final Player findTarget(Player me, int id) {
        Player best = null;
        for (int i = 0; i < World.players.size(); i++) {
            Player other = (Player) World.players.elementAt(i);
            // With an id, canTarget and distance are ignored and the last player with that id
            // wins. With -1, only players canTarget accepts count, and on equal distance the
            // earlier one is kept.
            if (id >= 0 ? other.id == id : canTarget(me, other) && (best == null || distance(me, other) < distance(me, best))) {
                best = other;
            }
        }
        return best;
    }

    /**
     * Manhattan distance. For example, (10,20) to (13,16) gives 3 + 4 = 7.
     */
    private static int distance(Player a, Player b) {
        return TrigTable.abs(a.x - b.x) + TrigTable.abs(a.y - b.y);
    }

    /**
     * Alive, not me, not of my party, and in fight mode (3).
     */
    public static boolean canTarget(Player me, Player other) {
        return other != null && other != me && other.hp > 0 && other.teamMode == 3 && (me.leaderId < 0 || other.leaderId != me.leaderId);
    }

    /**
     * The nearest live player named as an enemy.
     */
    public static Player findNearestEnemy(Player me) {
        Player best = null;
        for (int i = 0; i < World.players.size(); i++) {
            Player other = (Player) World.players.elementAt(i);
            // Unlike canTarget, this ignores fight mode and party, and checks only the enemy list.
            if (other != me && other.hp > 0 && TargetUtil.isEnemy(other.name) && (best == null || distance(me, other) < distance(me, best))) {
                best = other;
            }
        }
        return best;
    }

    public static boolean isDead(Player player) {
        // A negative HP also counts as dead.
        return player.hp <= 0;
    }

    /**
     * Moves next to the target.
     */
    public static void approach(Player player) {
        Player.moveTo(player.x, player.y);
    }

    /**
     * True until the running module has marked its start with setWaiting(true): AutoWaitPk then
     * holds 1.5 s once, AutoPickItem waits for the player's first exchange, and BuffSkillAction,
     * which never marks it, may buff. The worker clears both marks when a module starts.
     */
    public static boolean isReady() {
        return !waiting;
    }

    public static void setWaiting(boolean value) {
        waiting = value;
    }

    /**
     * True until the running module has marked its start with setBusy(true).
     */
    public static boolean isBusy() {
        // This returns !busy just as isReady returns !waiting. After setBusy(true) it is false.
        return !busy;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }
}
