/**
 * Queues outgoing packets and sends them from its own thread. enqueue and clear work on the same
 * SyncVector that run drains. run loops while the connection is running. Only when the connection
 * is encrypted does run remove packets one at a time and pass them to Connection.send until the
 * queue is empty, so packets queued earlier wait for the key. It sleeps 10 ms between passes, and
 * an interruption ends the loop.
 */
public final class MessageSender implements Runnable {
    private SyncVector queue;
    private Connection connection;
    private static int[] constants;

    static {
        initConstants();
    }

    public MessageSender(Connection connection) {
        this.connection = connection;
        this.queue = new SyncVector();
    }

    public final void clear() {
        queue.removeAllElements();
    }

    public final void enqueue(Packet packet) {
        queue.addElement(packet);
    }

    public final void run() {
        try {
            "".length();
            if (((37 ^ 't') & ~('P' ^ ' ') & ~(" ".length() << "   ".length() & ~("   ".length() << " ".length()))) <= -" ".length()) {
                return;
            }
            while (connection.running) {
                if (Connection.isEncrypted(connection)) {
                    "".length();
                    if (-(19 ^ 15) >= 0) {
                        return;
                    }
                    while (queue.size() > 0) {
                        Packet packet = (Packet) queue.elementAt(constants[0]);
                        queue.removeElementAt(constants[0]);
                        Connection.send(connection, packet);
                    }
                }
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {
        }
        "".length();
        if (-(141 ^ 172 ^ (68 ^ 51)) > 0) {
            return;
        }
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = (84 ^ 101 ^ (150 ^ 165) << " ".length())
                & ((17 ^ 88) << " ".length() ^ 107 + 154 - 229 + 165 ^ -" ".length());
    }
}
