/**
 * User options.
 */
public final class Settings {
    public static boolean hideImages;
}
