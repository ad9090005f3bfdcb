/**
 * The next-map delay in milliseconds, saved as "nmSleep".
 */
public final class GameConfig {
    /**
     * One second, used until startApp reads a saved "nmSleep" value.
     */
    public static long nextMapDelay = 1000L;
}
