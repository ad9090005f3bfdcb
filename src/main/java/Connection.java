import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.io.SocketConnection;

/**
 * The one connection to the game server. connect() opens it on a thread of its own (ConnectTask);
 * MessageReader reads and MessageSender writes. Packets handed to send(Packet) wait in the
 * writer's queue until the server's key arrives; from then on every byte both ways is XORed with
 * the key, at a running position per direction.
 */
public final class Connection {
    /** The game server: a setting that defaults to this machine. */
    public static String host = "127.0.0.1";
    public static int port = 14444;
    public static String server;
    public static boolean autoReconnect;
    private static Connection instance;
    public volatile boolean running;
    public volatile boolean connecting;
    public SocketConnection socket;
    public DataInputStream input;
    public DataOutputStream output;
    public Controller listener = Controller.getInstance();
    /**
     * Null until the server's key arrives, and again after close().
     */
    public byte[] key;
    public int bytesReceived;
    public int bytesSent;
    public String trafficText = "0.0Kb";
    public long lastReceiveTime;
    public long connectStartTime;
    private volatile boolean encrypted;
    /**
     * The running key positions, one for each direction. Both restart at 0 when encryption is
     * switched on.
     */
    private int receivePosition;
    private int sendPosition;
    private long connectedTime;
    private MessageReader reader;
    private MessageSender writer = new MessageSender(this);
    private Thread connectThread;
    private Thread watchdogThread;
    private Thread readerThread;
    private Thread writerThread;

    public static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
        }
        return instance;
    }

    /**
     * Starts connecting and returns at once. The reader and writer are new, so that a thread of the
     * last connection that has not ended yet takes nothing of this one.
     */
    public final void connect(String host, int port) {
        // Kept as "host:port" for display, even if the connection later fails.
        server = host + ":" + port;
        // Fresh reader and writer, so packets queued earlier do not go out on this socket.
        reader = new MessageReader(this);
        writer = new MessageSender(this);
        // Off until the new server's key arrives. The first bytes both ways are plain.
        encrypted = false;
        running = true;
        connectThread = new Thread(new ConnectTask(this, "socket://" + host + ":" + port));
        connectThread.start();
    }

    /**
     * Closes the connection and drops what was still queued.
     */
    public final void disconnect() {
        close();
        // The writer is cleared only here. close() alone keeps queued packets, and connect()
        // replaces the writer anyway.
        writer.clear();
    }

    /**
     * Stops the reader and writer (running is cleared first, so the reader ends quietly), then
     * closes the socket.
     */
    public final void close() {
        // These are cleared before the streams close, so the reader's failing read is taken as a
        // quiet end.
        running = false;
        connecting = false;
        encrypted = false;
        key = null;
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }

    /**
     * Queues a packet for the writer.
     */
    public final void send(Packet packet) {
        writer.enqueue(packet);
    }

    /**
     * Writes one frame now: type, length and payload, all enciphered once the key is on. Payloads of
     * 64 KB and more take the long form: 0xE0, the type, then a four-byte length.
     */
    static void send(Connection connection, Packet packet) {
        // Locked on the connection so that two senders can neither interleave frames nor move
        // sendPosition out of step with the bytes written.
        synchronized (connection) {
            try {
                byte[] data = packet.getData();
                int length = data.length;
                byte[] frame;
                // The long form starts above 0xFFFF. For example, a payload of 70000 gives E0,
                // type, 00 01 11 70 and a frame of 70006 bytes. A payload of 300 gives type, 01 2C
                // and a frame of 303 bytes.
                if (length > 0xFFFF) {
                    frame = new byte[length + 6];
                    frame[0] = (byte) -32;
                    frame[1] = packet.type;
                    frame[2] = (byte) (length >> 24);
                    frame[3] = (byte) (length >> 16);
                    frame[4] = (byte) (length >> 8);
                    frame[5] = (byte) length;
                } else {
                    frame = new byte[length + 3];
                    frame[0] = packet.type;
                    frame[1] = (byte) (length >> 8);
                    frame[2] = (byte) length;
                }
                // The payload goes at offset 3 or 6, right after whichever header was built.
                System.arraycopy(data, 0, frame, frame.length - length, length);
                if (connection.encrypted) {
                    // The header bytes are enciphered too, not only the payload. The position
                    // wraps, so a 4-byte key repeats every 4 bytes.
                    for (int i = 0; i < frame.length; i++) {
                        frame[i] ^= connection.key[connection.sendPosition];
                        connection.sendPosition = (connection.sendPosition + 1) % connection.key.length;
                    }
                }
                connection.output.write(frame);
                connection.output.flush();
                // A frame that fails to write is not counted, and the failure is dropped silently.
                connection.bytesSent += frame.length;
            } catch (IOException e) {
            }
        }
    }

    static byte decrypt(Connection connection, byte value) {
        if (!connection.encrypted) {
            return value;
        }
        // Each byte read must pass through here exactly once. A skipped or repeated byte shifts
        // every later byte off the key.
        byte plain = (byte) (value ^ connection.key[connection.receivePosition]);
        connection.receivePosition = (connection.receivePosition + 1) % connection.key.length;
        return plain;
    }

    static void enableEncryption(Connection connection) {
        // Both positions restart at 0 together, so both directions begin at the first key byte.
        connection.receivePosition = 0;
        connection.sendPosition = 0;
        connection.encrypted = true;
    }

    static boolean isEncrypted(Connection connection) {
        return connection.encrypted;
    }

    static long getConnectedTime(Connection connection) {
        return connection.connectedTime;
    }

    static void setConnectedTime(Connection connection, long time) {
        connection.connectedTime = time;
    }

    static Thread getConnectThread(Connection connection) {
        return connection.connectThread;
    }

    static Thread getWatchdogThread(Connection connection) {
        return connection.watchdogThread;
    }

    static void setWatchdogThread(Connection connection, Thread thread) {
        connection.watchdogThread = thread;
    }

    static Runnable getReader(Connection connection) {
        return connection.reader;
    }

    static Thread getReaderThread(Connection connection) {
        return connection.readerThread;
    }

    static void setReaderThread(Connection connection, Thread thread) {
        connection.readerThread = thread;
    }

    static Runnable getWriter(Connection connection) {
        return connection.writer;
    }

    static Thread getWriterThread(Connection connection) {
        return connection.writerThread;
    }

    static void setWriterThread(Connection connection, Thread thread) {
        connection.writerThread = thread;
    }
}
