/**
 * Waits of the automatic modules for the server: after a request, commit() waits until the next
 * server message arrives, three seconds at most.
 */
public final class Routine {
    private static volatile boolean answered = true;

    public static void commit() {
        answered = false;
        for (int i = 0; i < 30 && !answered; i++) {
            ThreadUtil.sleep(100L);
        }
    }

    /**
     * Called by the message handler for every server message.
     */
    public static void answer() {
        answered = true;
    }

    public static boolean isBusy() {
        return !answered;
    }

    /**
     * A step ends: nothing is awaited any more.
     */
    public static void finish() {
        answered = true;
    }

    public static void halt() {
        answered = true;
    }

    public static void reset() {
        answered = true;
    }
}
