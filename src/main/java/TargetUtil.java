/**
 * The players the user named as enemies.
 */
public final class TargetUtil {
    public static SyncVector enemies = new SyncVector();

    public static boolean isEnemy(String name) {
        return enemies.contains(name);
    }
}
