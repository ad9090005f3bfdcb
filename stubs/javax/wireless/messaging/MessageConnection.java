package javax.wireless.messaging;

import java.io.IOException;

/**
 * Stand-in for the phone's messaging API (JSR-120), which no registry serves: only the members
 * the client calls.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
