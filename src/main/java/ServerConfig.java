/**
 * The user and password of the last login, used again by the automatic login.
 */
public final class ServerConfig {
    public static String username = "";
    public static String password = "";
}
