/**
 * A quest: its steps and the index of the current one.
 */
public final class Quest {
    public int label;
    public String[] slot;
    /** Where the current step is done: its map and NPC. */
    public int map;
    public int npc;

    public Quest(int label, String[] slot, int map, int npc) {
        this.label = label;
        this.slot = slot;
        this.map = map;
        this.npc = npc;
    }
}
