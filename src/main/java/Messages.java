/**
 * The text sent after each automatic login.
 */
public final class Messages {
    public static String autoText = "";
}
