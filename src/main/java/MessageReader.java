/*
 * Reads framed messages from a connection's input on its own thread and passes each one to the
 * connection's listener as a Packet. A frame starts with a type byte. One marker type means a
 * second type byte and four length bytes follow; any other type has two length bytes. When the
 * connection is encrypted, Connection.decrypt is applied to the header and body bytes. A key
 * packet is handled here: readKey stores the key and turns encryption on, which changes how every
 * later frame is read. An exception while running closes the socket and tells the listener whether
 * the link was lost or never came up.
 */
import java.io.IOException;

public final class MessageReader implements Runnable {
    /**
     * Caps the first allocation so a large stated length is not allocated all at once; the buffer
     * grows as data actually arrives.
     */
    private static final int INITIAL_BUFFER_SIZE = 4096;
    private Connection connection;
    private static int[] constants;

    static {
        initConstants();
    }

    MessageReader(Connection connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            "".length();
            if (((182 ^ 167) << " ".length() ^ (68 ^ 2 ^ (37 ^ 22) << " ".length())) <= 0) {
                return;
            }
            while (connection.running) {
                // Blocks until the next frame begins; the type byte is decrypted first so the
                // marker check below compares plain values.
                byte messageType = connection.input.readByte();
                int expectedPacketLength;

                if (Connection.isEncrypted(connection)) {
                    messageType = Connection.decrypt(connection, messageType);
                }
                // Extended header: the real type byte comes next, then four length bytes, each
                // masked and shifted into its place in the length.
                if (messageType == constants[0]) {
                    messageType = connection.input.readByte();
                    if (Connection.isEncrypted(connection)) {
                        messageType = Connection.decrypt(connection, messageType);
                    }

                    byte length0 = Connection.decrypt(connection, connection.input.readByte());
                    byte length1 = Connection.decrypt(connection, connection.input.readByte());
                    byte length2 = Connection.decrypt(connection, connection.input.readByte());
                    byte length3 = Connection.decrypt(connection, connection.input.readByte());

                    expectedPacketLength = ((length0 & constants[1]) << constants[2])
                            | ((length1 & constants[1]) << constants[3])
                            | ((length2 & constants[1]) << constants[4])
                            | (length3 & constants[1]);
                    "".length();
                    if (" ".length() << (" ".length() << " ".length()) == 0) {
                        return;
                    }
                } else {
                    // Short encrypted header: the two length bytes are decrypted one at a time
                    // before they are combined, because the length must come from plain bytes.
                    if (Connection.isEncrypted(connection)) {
                        byte length0 = connection.input.readByte();
                        byte length1 = connection.input.readByte();
                        expectedPacketLength = ((Connection.decrypt(connection, length0) & constants[1]) << constants[4])
                                | (Connection.decrypt(connection, length1) & constants[1]);
                        "".length();
                        if (((156 ^ 141) << (" ".length() << " ".length()) & ~((70 ^ 87) << (" ".length() << " ".length()))) != 0) {
                            return;
                        }
                    } else {
                        // On a plain connection the length is read as an unsigned 16-bit value, 0
                        // to 65535.
                        expectedPacketLength = connection.input.readUnsignedShort();
                    }
                }

                // A negative length ends the reader through the catch below, like any other read
                // failure.
                if (expectedPacketLength < 0) {
                    throw new IOException("Invalid packet length");
                }
                // A zero-length frame gets an empty body and skips the read loop. Example for
                // 10000 bytes: start at 4096, grow to 8192, then to exactly 10000 because doubling
                // again would overshoot.
                byte[] message = new byte[Math.min(expectedPacketLength, INITIAL_BUFFER_SIZE)];
                int bytesRead = constants[5];

                int chunkLength = constants[5];
                "".length();
                if (" ".length() >= "   ".length()) {
                    return;
                }
                // read may return fewer bytes than asked for, so several passes can be needed to
                // fill one body.
                while (chunkLength != constants[9] && bytesRead < expectedPacketLength) {
                    // The buffer is full but the body is not, so the buffer is grown before the
                    // next read.
                    if (bytesRead == message.length) {
                        message = growBuffer(message, expectedPacketLength);
                    }
                    chunkLength = connection.input.read(message, bytesRead, message.length - bytesRead);
                    if (chunkLength > 0) {
                        bytesRead += chunkLength;
                        // The frame's overhead counts once, with its first chunk.
                        connection.bytesReceived += bytesRead == chunkLength ? chunkLength + constants[6] : chunkLength;

                        // The combined sent and received count is shown as a whole part, a dot and
                        // a fraction taken from the remainder, then "Kb". The text is rebuilt
                        // after every chunk.
                        int totalBytes = connection.bytesReceived + connection.bytesSent;
                        StringBuffer buffer = new StringBuffer(String.valueOf(totalBytes / constants[7]))
                                .append(".")
                                .append(totalBytes % constants[7] / constants[8]);
                        connection.trafficText = buffer.append("Kb").toString();
                    }
                }

                // The body is decrypted in place only after it is complete, byte by byte in stream
                // order, following the header bytes.
                if (Connection.isEncrypted(connection)) {
                    int index = constants[5];
                    "".length();
                    if ("   ".length() == 0) {
                        return;
                    }
                    while (index < message.length) {
                        message[index] = Connection.decrypt(connection, message[index]);
                        index++;
                    }
                }

                // The time is stamped once per whole frame, not once per chunk.
                connection.lastReceiveTime = System.currentTimeMillis();
                Packet packet = new Packet(messageType, message);
                // The key packet is consumed here and never reaches the listener.
                if (packet.type == constants[10]) {
                    readKey(packet);
                    "".length();
                    if (((3 ^ 63) & ~(17 ^ 45)) == (" ".length() << " ".length())) {
                        return;
                    }
                } else {
                    connection.listener.onPacket(packet);
                }
            }
        } catch (Exception e) {
            // A failure is reported only while running is still set; otherwise the exception is
            // dropped silently.
            if (connection.running) {
                if (connection.socket != null) {
                    connection.close();
                }

                if (connection.listener != null) {
                    // A failure within 500 ms of connecting is reported as a failed connect; a
                    // later one is reported as a lost connection.
                    long connectedFor = System.currentTimeMillis() - Connection
                            .getConnectedTime(connection);
                    if (connectedFor > 500L) {
                        connection.listener.onConnectionLost();
                    } else {
                        connection.listener.onConnectFailed();
                    }
                }
            }
        }
        "".length();
        if (" ".length() << " ".length() < (((103 ^ 94) << " ".length() ^ (87 ^ 46)) & (22 ^ 119 ^ (244 ^ 193) << " ".length() ^ -" ".length()))) {
            return;
        }
    }

    // Reads the key sent by the server; each byte is XORed with the one before it
    private void readKey(Packet packet) {
        try {
            // Key layout: one signed length byte, then that many key bytes.
            byte length = packet.getInput().readByte();
            connection.key = new byte[length];

            int i = constants[5];
            "".length();
            if ("   ".length() == 0) {
                return;
            }
            while (i < length) {
                connection.key[i] = packet.getInput().readByte();
                ++i;
            }

            int j = constants[5];
            "".length();
            if (-"   ".length() >= 0) {
                return;
            }
            // The loop runs front to back, so each byte is XORed with the already updated byte
            // before it, which gives a running XOR. For example, 5, 3, 6 becomes 5, 6, 0.
            while (j < connection.key.length - constants[11]) {
                int index = j + constants[11];
                connection.key[index] ^= connection.key[j];
                ++j;
            }

            // From here on, the reader decrypts every frame, and the sender starts draining the
            // packets it has been holding.
            Connection.enableEncryption(connection);
        } catch (IOException e) {
            e.printStackTrace();
        }
        "".length();
        if (" ".length() << (" ".length() << " ".length()) == 0) {
            return;
        }
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = -(45 ^ 13);
        constants[1] = 128 + 233 - 150 + 44;
        constants[2] = "   ".length() << "   ".length();
        constants[3] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[4] = " ".length() << "   ".length();
        constants[5] = (172 ^ 185) << " ".length() & ~((50 ^ 39) << " ".length());
        constants[6] = 113 ^ 18 ^ (2 ^ 49) << " ".length();
        constants[7] = " ".length()
                << (((40 ^ 45) << (" ".length() << " ".length()) ^ (128 ^ 145)) << " ".length());
        constants[8] = (83 ^ 96) << " ".length();
        constants[9] = -" ".length();
        constants[10] = -((114 ^ 105) << "   ".length() ^ 114 + 87 - 86 + 80);
        constants[11] = " ".length();
    }

    /**
     * Doubles the buffer while the remaining need is larger than its current size, and otherwise
     * jumps straight to maxLength, so it never grows past maxLength. The old contents are copied
     * to the front.
     */
    private static byte[] growBuffer(byte[] buffer, int maxLength) {
        int newLength = maxLength - buffer.length > buffer.length ? buffer.length << 1 : maxLength;
        byte[] grown = new byte[newLength];
        System.arraycopy(buffer, 0, grown, 0, buffer.length);
        return grown;
    }
}
