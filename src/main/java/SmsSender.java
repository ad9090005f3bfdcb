import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {
    private final String address;
    private final String text;
    private final String recipient;
    private final MenuItem onSent;
    private final MenuItem onError;

    /**
     * The first constructor argument is the connection address. phoneNumber therefore fills both
     * address and recipient, and message becomes the message text.
     */
    public static void send(String message, String phoneNumber, MenuItem successCallback, MenuItem errorCallback) {
        new Thread(new SmsSender(phoneNumber, message, phoneNumber, successCallback, errorCallback)).start();
    }

    private SmsSender(String url, String text, String to, MenuItem sentCallback, MenuItem errorCallback) {
        address = url;
        this.text = text;
        recipient = to;
        onSent = sentCallback;
        onError = errorCallback;
    }

    public final void run() {
        // Runs on its own thread, so callbacks fire off the caller's thread. Any exception,
        // including one thrown by onSent, activates onError. The connection is closed either way.
        MessageConnection con = null;
        try {
            con = (MessageConnection) Connector.open(address);
            TextMessage msg = (TextMessage) con.newMessage("text");
            msg.setAddress(address);
            msg.setPayloadText(text);
            con.send(msg);
            System.out.println((new StringBuffer("SMS data: ")).append(text).append(", to: ").append(recipient).toString());
            onSent.activate();
        } catch (Exception e) {
            onError.activate();
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
