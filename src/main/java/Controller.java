import java.util.Vector;

/**
 * The connection's listener and the handler of server messages; it also holds the settings the
 * automatic modules read and the time of a frame.
 */
public final class Controller {
    private static Controller instance = new Controller();
    /** Milliseconds per frame. */
    public static long frameTime = 50L;
    public static boolean attackEnabled;
    public static boolean hideSkillName;
    /** The pickup range of the zone hop; negative means any distance. */
    public static int range = -1;
    /** The spot AutoWaitPk waits on: map, zone and position (-1 until set). */
    public static int targetMap = -1;
    public static int targetType;
    public static int targetX = -1;
    public static int targetY = -1;
    /** Players whom the healer revives, and players never hit. */
    public static Vector reviveList = new Vector();
    public static Vector excluded = new Vector();
    private Thread reconnect;

    public static Controller getInstance() {
        return instance;
    }

    public static boolean isReviveAllowed(String name) {
        return reviveList.contains(name);
    }

    public static boolean isExcluded(String name) {
        return excluded.contains(name);
    }

    /**
     * The local player's target becomes the nearest enemy, if any.
     */
    public static void refreshTarget() {
        Player me = Player.getInstance();
        Player enemy = ActionBase.findNearestEnemy(me);
        if (enemy != null) {
            me.target = enemy;
        }
    }

    /**
     * Says something to the players nearby.
     */
    public final void log(String text) {
        PacketSender.getInstance().sendText(text);
    }

    public final void onConnected() {
    }

    public final void onConnectFailed() {
        lost();
    }

    public final void onConnectionLost() {
        lost();
    }

    /**
     * With auto-reconnect on, one StartupRunner at a time logs in again.
     */
    private synchronized void lost() {
        if (Connection.autoReconnect && (reconnect == null || !reconnect.isAlive())) {
            reconnect = new Thread(new StartupRunner(Connection.getInstance()));
            reconnect.start();
        }
    }

    /**
     * Leaves the game: no more reconnecting, and the connection is closed.
     */
    public final void shutdown() {
        Connection.autoReconnect = false;
        Connection.getInstance().disconnect();
    }

    public final void onPacket(Packet packet) {
        Routine.answer();
    }
}
