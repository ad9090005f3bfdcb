/**
 * The one sleep helper: an interrupted sleep just ends early.
 */
public final class ThreadUtil {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
