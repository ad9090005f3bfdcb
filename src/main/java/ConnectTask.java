/*
 * Opens a socket connection for a Connection object and starts its I/O. A watchdog thread starts
 * first. The URL is then opened through Connector, data output and input streams are attached,
 * reader and writer threads start, and a first packet is sent before the listener's onConnected is
 * called. The link's connecting flag is true from before Connector.open until after that packet is
 * sent; the Watchdog reads it after 20 seconds and interrupts the connect thread if it is still
 * set. Any exception closes the link and reports onConnectFailed.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

public final class ConnectTask implements Runnable
{
    private final String url;
    final Connection link;
    private static int[] constants;
    
    ConnectTask(Connection link, final String url) {
        this.link = link;
        this.url = url;
    }
    
    @Override
    public final void run() {
        try {
            // The watchdog starts before Connector.open, so its 20 second wait still runs if
            // opening blocks.
            Connection.setWatchdogThread(this.link, new Thread(new Watchdog(this)));
            Connection.getWatchdogThread(this.link).start();
            this.link.connectStartTime = System.currentTimeMillis();
            // constants[0] is 1 (the length of a one-space string), so both connecting and running
            // become true.
            this.link.connecting = (ConnectTask.constants[0] != 0);
            this.link.running = (ConnectTask.constants[0] != 0);
            // The cast needs the URL to open a SocketConnection; any other connection type throws
            // and ends in the catch below.
            this.link.socket = (SocketConnection)Connector.open(this.url);
            this.link.output = ((OutputConnection)this.link.socket).openDataOutputStream();
            this.link.input = ((InputConnection)this.link.socket).openDataInputStream();
            // Reader and writer threads are created only after both streams exist.
            Connection.setReaderThread(this.link, new Thread(Connection.getReader(this.link)));
            Connection.setWriterThread(this.link, new Thread(Connection.getWriter(this.link)));
            Connection.getReaderThread(this.link).start();
            Connection.getWriterThread(this.link).start();
            Connection.setConnectedTime(this.link, System.currentTimeMillis());
            Connection.send(this.link, new Packet((byte)ConnectTask.constants[1]));
            // constants[2] is 0, so connecting is cleared; after this the Watchdog returns without
            // interrupting.
            this.link.connecting = (ConnectTask.constants[2] != 0);
            this.link.listener.onConnected();
        }
        catch (Exception ex) {
            // The link is closed first, and the listener is checked for null only here.
            this.link.close();
            if (this.link.listener != null) {
                this.link.listener.onConnectFailed();
            }
        }
    }
    
    private static void initConstants() {
        (ConnectTask.constants = new int[3])[0] = " ".length();
        ConnectTask.constants[1] = -27;
        ConnectTask.constants[2] = 0;
    }
    
    static {
        initConstants();
    }
}
