/**
 * A quest: its steps and the index of the current one.
 */
public final class Quest {
    public int step;
    public String[] steps;
    /** Where the current step is done: its map and NPC. */
    public int map;
    public int npc;

    public Quest(int step, String[] steps, int map, int npc) {
        this.step = step;
        this.steps = steps;
        this.map = map;
        this.npc = npc;
    }
}
