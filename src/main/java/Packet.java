import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One frame: a type byte and a payload. Outgoing packets are written through getStream(),
 * incoming ones are read through getInput().
 */
public final class Packet {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream stream;
    private DataInputStream input;

    /**
     * Only this constructor creates the buffer and stream. For such a packet, getInput returns
     * null.
     */
    public Packet(byte type) {
        this.type = type;
        buffer = new ByteArrayOutputStream();
        stream = new DataOutputStream(buffer);
    }

    /**
     * An incoming packet has no buffer or stream: getStream returns null, and getData throws
     * NullPointerException.
     */
    public Packet(byte type, byte[] data) {
        this.type = type;
        input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataOutputStream getStream() {
        return stream;
    }

    public final DataInputStream getInput() {
        return input;
    }

    /**
     * The payload written so far.
     */
    public final byte[] getData() {
        // toByteArray returns a copy, so later writes do not change an array already taken.
        return buffer.toByteArray();
    }

    /**
     * Closing a stream over a byte array keeps its bytes, so a queued packet can still be sent.
     */
    public final void release() {
        try {
            stream.close();
        } catch (IOException e) {
        }
    }
}
