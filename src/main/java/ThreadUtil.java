/**
 * The one sleep helper. Only a stopped module's worker is interrupted: its sleep then throws, so
 * the module ends at once instead of going on to its next request.
 */
public final class ThreadUtil {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException("stopped");
        }
    }
}
