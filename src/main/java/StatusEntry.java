/**
 * A status on the local player, such as a fight, with its remaining time.
 */
public final class StatusEntry {
    public int state;
    public int cooldown2;
    public boolean active;

    public StatusEntry(int state, int cooldown2, boolean active) {
        this.state = state;
        this.cooldown2 = cooldown2;
        this.active = active;
    }
}
