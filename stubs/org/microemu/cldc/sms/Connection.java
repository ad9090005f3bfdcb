package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/**
 * The phone's SMS service stand-in, for local testing. MicroEmulator's Connector loads this class
 * for sms:// addresses. Each text message sent through it is recorded as one line, its address, a
 * tab and its text, appended to the file named by the system property sms.log, or else (unset or
 * empty) printed to standard output; a file it can't write fails the sending. It sends nothing
 * anywhere and grants nothing. unclosed counts the connections opened and not closed yet.
 */
public final class Connection implements ClosedConnection, MessageConnection {
    public static volatile int unclosed;

    public javax.microedition.io.Connection open(String name) {
        unclosed++;
        return new Connection();
    }

    /**
     * The type is ignored and a text message is always returned, whereas JSR-120 gives a binary
     * message for the binary type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        record(text.address + "\t" + text.payload);
    }

    public void close() {
        unclosed--;
    }

    private static synchronized void record(String line) throws IOException {
        String file = System.getProperty("sms.log");
        if (file == null || file.isEmpty()) {
            System.out.println(line);
            return;
        }
        try (PrintStream out = new PrintStream(new FileOutputStream(file, true), true, "UTF-8")) {
            out.println(line);
        }
    }

    /** A text message: what SmsSender sets on it. */
    static final class Text implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
