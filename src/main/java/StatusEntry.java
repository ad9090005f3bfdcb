/**
 * A status on the local player, such as a fight, with its remaining time.
 */
public final class StatusEntry {
    public int state;
    public int timeLeft;
    public boolean active;

    public StatusEntry(int state, int timeLeft, boolean active) {
        this.state = state;
        this.timeLeft = timeLeft;
        this.active = active;
    }
}
