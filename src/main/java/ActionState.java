/**
 * A skill of the local player: what it is, its reach, how many it hits, and its cooldown.
 */
public final class ActionState {
    public short id;
    public Template template;
    public int rangeX;
    public int rangeY;
    public int maxTargets;
    public long cooldown;
    /**
     * 0 until the skill's use is recorded.
     */
    public long lastUseTime;
    public boolean used;

    public ActionState(short id, Template template, int rangeX, int rangeY, int maxTargets, long cooldown) {
        this.id = id;
        this.template = template;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        this.maxTargets = maxTargets;
        this.cooldown = cooldown;
    }

    public final boolean isCoolingDown() {
        // For example, a cooldown of 1500 with the last use 1000 ms ago gives true, and 500 ms
        // later false.
        return System.currentTimeMillis() - lastUseTime < cooldown;
    }
}
