/**
 * The base of the quest modules. The worker asks canCast() whether the goal is reached and, while
 * it is not, calls onEvent() with the current quest's map and NPC.
 */
public abstract class Task {
    /** The zone the zone hop is at. */
    public static int cycleIndex = -1;
    private int command = -1;

    public void setup() {
        command = -1;
        cycleIndex = Game.zoneId;
    }

    public boolean canCast(Player player) {
        return false;
    }

    /**
     * A quest step: travel to its map, then talk to its NPC.
     */
    public void onEvent(Player player, int map, byte npc) {
        if (Game.mapId == map) {
            World.talkTo(npc, 0, 0);
        } else {
            startAction(map, -1, -1, -1);
        }
    }

    /**
     * The argument of the next talk to an NPC.
     */
    public final void setCommand(int value) {
        command = value;
    }

    /**
     * Talks to an NPC (-1: the quest's own) with the command set before.
     */
    public final void queueAction(int npc, int option) {
        World.talkTo(npc < 0 ? Player.getInstance().quest.npc : npc, option, command);
    }

    public final void startAction(int map, int zone, int x, int y) {
        ActionBase.travel(map, zone, x, y);
    }
}
