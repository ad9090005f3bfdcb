/**
 * The zone hop of IdleRunner: the zone it keeps out of, and the wait after each hop.
 */
public final class SlotState {
    public static int avoidedZone = -1;

    public static void advance() {
        Game.refresh();
    }
}
