/*
 * GAME SERVER STAND-IN, for local testing only.
 *
 * The game's real server can't be had. This small program stands in for it on loopback
 * (127.0.0.1 only): it speaks the client's framing and key handshake, logs every frame the
 * client sends (decoded where it can) and answers from a script of server messages that the
 * tester writes. It simulates no game and sends nothing of its own except the key reply.
 *
 * Command line:
 *   java -cp target/classes standin.GameServer <port> <script-file> [<log-file>]
 * <port> 0 picks a free port (printed). The log goes to stdout and, if given, is appended to
 * <log-file>. The script file is re-read for each new connection, so it can be edited between
 * connections.
 *
 * Wire protocol:
 *   frame := type(1) len(u16, big-endian) payload[len]
 *          | 0xE0 type(1) len(u32, big-endian) payload[len]    (over-length form: len >= 65536,
 *                                                           or type 0xE0 itself)
 *   The client first sends the plaintext key request E5 00 00. The server answers in plaintext
 *   E5 | n+1 (u16) | n | r[0..n-1] with r[0]=K[0], r[i]=K[i]^K[i-1] for a fresh random key K of
 *   4..16 bytes. After that every byte both ways is XORed with K[pos], pos counting 0,1,2,...
 *   (mod K's length), one position for receiving and one for sending.
 *
 * Script format (one rule per line):
 *   # comment lines and blank lines are ignored
 *   connect: <message>              sent right after the key reply, in file order
 *   on <type> [<sub>]: <message>    sent each time a client frame of that type arrives (and, if
 *                                   <sub> is given, whose first payload byte equals <sub>)
 *   after <ms>: <message>           sent <ms> milliseconds after the key reply
 *   <message> := <type> <field>*    a frame of that type whose payload is the fields in order
 *              | close              close this connection
 *   <field> := b:<n> | bool:<0|1|true|false> | s:<n> | i:<n> | l:<n> | utf:<text>
 *            | utf:"<text with spaces>" | hex:<hexbytes> | file:<path> | ifile:<path>
 * Fields are written as java.io.DataOutputStream does: b writeByte, bool writeBoolean,
 * s writeShort, i writeInt, l writeLong, utf writeUTF, hex raw bytes, file a file's raw bytes,
 * ifile the file's length (writeInt) then its bytes. Numbers may be negative or 0x-hex; a type
 * or sub may be given signed (-29) or unsigned (0xE3). Inside quotes, \" and \\ stand for " and \.
 * Paths are relative to the script file's folder (to the working directory when the script is
 * given as text). Several rules may match one frame: all are sent, in file order.
 * Example:
 *   on -29 -127: 10 b:1 utf:"welcome back" i:0x10
 *   after 30000: close
 */
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    private static final int HEX_LIMIT = 256;

    private final int port;
    private final String scriptText;   // set when the script is given as text
    private final File scriptFile;     // set when the script is a file
    private final PrintStream logOut;  // the log file, or null
    private List<Rule> rules;
    private final List<String> lines = new ArrayList<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket listener;
    private Thread acceptor;
    private volatile boolean running;
    private int connCount;

    /** For in-process tests: the script is given as text; relative paths are against the working directory. */
    public GameServer(int port, String scriptText) {
        this.port = port;
        this.scriptText = scriptText;
        this.scriptFile = null;
        this.logOut = null;
        this.rules = parseScript(scriptText, null);
    }

    private GameServer(int port, File scriptFile, PrintStream logOut) throws IOException {
        this.port = port;
        this.scriptText = null;
        this.scriptFile = scriptFile;
        this.logOut = logOut;
        this.rules = readScriptFile();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || args.length > 3) {
            System.err.println("usage: java standin.GameServer <port> <script-file> [<log-file>]");
            System.exit(2);
        }
        PrintStream logOut = args.length == 3
                ? new PrintStream(new FileOutputStream(args[2], true), true, "UTF-8") : null;
        GameServer server;
        try {
            server = new GameServer(Integer.parseInt(args[0]), new File(args[1]), logOut);
        } catch (IllegalArgumentException e) {
            System.err.println("script error: " + e.getMessage());
            System.exit(2);
            return;
        } catch (IOException e) {
            System.err.println("cannot read the script: " + e);
            System.exit(2);
            return;
        }
        server.start();
        server.acceptor.join();
    }

    /** Binds 127.0.0.1 and starts accepting connections. */
    public void start() throws IOException {
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        running = true;
        log("listening on 127.0.0.1:" + getPort());
        acceptor = new Thread(this::acceptLoop, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return listener == null ? -1 : listener.getLocalPort();
    }

    /** Closes the listener and every open connection. */
    public void stop() {
        running = false;
        try {
            if (listener != null) listener.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close("server stopped");
        log("server stopped");
    }

    /** A copy of all log lines so far. */
    public List<String> log() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** The first log line containing the text, waiting up to timeoutMs; null if none. */
    public String awaitLog(String contains, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (lines) {
            int checked = 0;
            while (true) {
                for (; checked < lines.size(); checked++) {
                    if (lines.get(checked).contains(contains)) return lines.get(checked);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                try {
                    lines.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
    }

    /** Sends one script message ("<type> <field>*" or "close") to every open keyed connection now. */
    public void send(String message) {
        Message m = parseMessage(message, null);
        for (Conn c : conns) {
            if (c.keyed) c.deliver(m);
        }
    }

    private void log(String text) {
        String line = LocalTime.now().format(TIME) + " " + text;
        synchronized (lines) {
            lines.add(line);
            lines.notifyAll();
        }
        System.out.println(line);
        if (logOut != null) logOut.println(line);
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = listener.accept();
                Conn c = new Conn(s, ++connCount);
                conns.add(c);
                Thread t = new Thread(c, "standin-conn-" + c.id);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("error: accept failed: " + e);
                return;
            }
        }
    }

    private synchronized List<Rule> rulesForConnection() {
        if (scriptFile != null) {
            try {
                rules = readScriptFile();
            } catch (IOException | IllegalArgumentException e) {
                log("error: script " + scriptFile + ": " + e.getMessage() + " (keeping the previous rules)");
            }
        }
        return rules;
    }

    private List<Rule> readScriptFile() throws IOException {
        String text = new String(Files.readAllBytes(scriptFile.toPath()), StandardCharsets.UTF_8);
        return parseScript(text, scriptFile.getAbsoluteFile().getParentFile());
    }

    // ---------------------------------------------------------------- one connection

    private final class Conn implements Runnable {
        final Socket socket;
        final int id;
        DataInputStream in;
        OutputStream out;
        byte[] key;
        int recvPos, sendPos;
        volatile boolean keyed, closed;
        Timer timer;

        Conn(Socket socket, int id) {
            this.socket = socket;
            this.id = id;
        }

        public void run() {
            log("#" + id + " connection opened from " + socket.getRemoteSocketAddress());
            List<Rule> script = rulesForConnection();
            boolean inFrame = false;
            try {
                socket.setTcpNoDelay(true);
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                out = socket.getOutputStream();
                // the key request, plaintext
                byte type = in.readByte();
                inFrame = true;
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                inFrame = false;
                log("C>S #" + id + " type=" + type + " len=" + payload.length + " hex=" + hex(payload)
                        + (type == -27 ? " key request (plaintext)" : ""));
                if (type != -27) {
                    close("the first frame is not the key request (type -27)");
                    return;
                }
                sendKey();
                timer = new Timer("standin-timer-" + id, true);
                for (Rule r : script) {
                    if (r.kind == Rule.CONNECT) deliver(r.message);
                    if (r.kind == Rule.AFTER) {
                        final Message m = r.message;
                        timer.schedule(new TimerTask() {
                            public void run() {
                                deliver(m);
                            }
                        }, r.ms);
                    }
                }
                while (!closed) {
                    int rawType = readCipher();   // EOF here is a clean end
                    inFrame = true;
                    boolean over = (byte) rawType == (byte) 0xE0;
                    long len;
                    if (over) {
                        rawType = readCipher();
                        len = ((long) readCipher() << 24) | (readCipher() << 16) | (readCipher() << 8) | readCipher();
                        if (len > 64 << 20) throw new IOException("over-length frame of " + len + " bytes (limit 64 MB)");
                    } else {
                        len = (readCipher() << 8) | readCipher();
                    }
                    payload = new byte[(int) len];
                    in.readFully(payload);
                    for (int i = 0; i < payload.length; i++) payload[i] = decipher(payload[i]);
                    inFrame = false;
                    byte frameType = (byte) rawType;
                    boolean group = frameType == -29 || frameType == -28 || frameType == -30;
                    log("C>S #" + id + " type=" + frameType + (group && len > 0 ? " sub=" + payload[0] : "")
                            + " len=" + len + (over ? " (over-length form)" : "") + " hex=" + hex(payload)
                            + describe(frameType, payload));
                    for (Rule r : script) {
                        if (r.kind == Rule.ON && (byte) r.type == frameType
                                && (r.sub == null || (len > 0 && (byte) r.sub.intValue() == payload[0]))) {
                            deliver(r.message);
                        }
                    }
                }
            } catch (EOFException e) {
                close(inFrame ? "EOF from client in the middle of a frame" : "EOF from client");
            } catch (IOException e) {
                close(closed ? "" : "error: " + e);
            }
        }

        int readCipher() throws IOException {
            return decipher(in.readByte()) & 255;
        }

        byte decipher(byte b) {
            byte plain = (byte) (b ^ key[recvPos]);
            recvPos = (recvPos + 1) % key.length;
            return plain;
        }

        synchronized void sendKey() throws IOException {
            int n = 4 + random.nextInt(13);
            byte[] k = new byte[n];
            random.nextBytes(k);
            byte[] frame = new byte[4 + n];
            frame[0] = -27;
            frame[1] = (byte) ((n + 1) >> 8);
            frame[2] = (byte) (n + 1);
            frame[3] = (byte) n;
            for (int i = 0; i < n; i++) frame[4 + i] = (byte) (i == 0 ? k[0] : k[i] ^ k[i - 1]);
            out.write(frame);
            out.flush();
            key = k;
            recvPos = 0;
            sendPos = 0;
            keyed = true;
            log("S>C #" + id + " type=-27 len=" + (n + 1) + " hex=" + hex(Arrays.copyOfRange(frame, 3, frame.length))
                    + " key reply (plaintext), effective key K=" + hex(k));
        }

        /** Sends one script message; errors are logged, never thrown. */
        void deliver(Message m) {
            if (closed) return;
            if (m.close) {
                close("by script");
                return;
            }
            try {
                sendFrame(m.type, m.payload());
            } catch (IOException e) {
                if (!closed) log("error: #" + id + " sending type=" + m.type + ": " + e);
            }
        }

        synchronized void sendFrame(byte type, byte[] payload) throws IOException {
            if (closed) return;
            boolean over = payload.length >= 65536 || type == (byte) 0xE0;   // a bare E0 would read as the marker
            int n = payload.length;
            ByteArrayOutputStream buf = new ByteArrayOutputStream(n + 6);
            if (over) {
                buf.write(0xE0);
                buf.write(type);
                buf.write(n >>> 24);
                buf.write(n >>> 16);
            } else {
                buf.write(type);
            }
            buf.write(n >>> 8);
            buf.write(n);
            buf.write(payload);
            byte[] frame = buf.toByteArray();
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[sendPos];
                sendPos = (sendPos + 1) % key.length;
            }
            out.write(frame);
            out.flush();
            log("S>C #" + id + " type=" + type + " len=" + n + (over ? " (over-length form)" : "") + " hex=" + hex(payload));
        }

        void close(String reason) {
            synchronized (this) {
                if (closed) return;
                closed = true;
            }
            if (timer != null) timer.cancel();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            conns.remove(this);
            log("#" + id + " connection closed: " + reason);
        }
    }

    // ---------------------------------------------------------------- the script

    private static final class Rule {
        static final int CONNECT = 0, ON = 1, AFTER = 2;
        int kind, type;
        Integer sub;
        long ms;
        Message message;
    }

    private static final class Message {
        boolean close;
        byte type;
        final List<Object[]> fields = new ArrayList<>();   // {kind, value}

        byte[] payload() throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(buf);
            for (Object[] field : fields) {
                String kind = (String) field[0];
                Object value = field[1];
                switch (kind) {
                    case "b" -> dataOut.writeByte(((Long) value).intValue());
                    case "bool" -> dataOut.writeBoolean((Boolean) value);
                    case "s" -> dataOut.writeShort(((Long) value).intValue());
                    case "i" -> dataOut.writeInt(((Long) value).intValue());
                    case "l" -> dataOut.writeLong((Long) value);
                    case "utf" -> dataOut.writeUTF((String) value);
                    case "hex" -> dataOut.write((byte[]) value);
                    default -> {   // file, ifile
                        byte[] data = Files.readAllBytes(((File) value).toPath());
                        if (kind.equals("ifile")) dataOut.writeInt(data.length);
                        dataOut.write(data);
                    }
                }
            }
            return buf.toByteArray();
        }
    }

    private static List<Rule> parseScript(String text, File baseDir) {
        List<Rule> out = new ArrayList<>();
        String[] lineArr = text.split("\r?\n");
        for (int i = 0; i < lineArr.length; i++) {
            String line = lineArr[i].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                int colon = line.indexOf(':');
                if (colon < 0) throw new IllegalArgumentException("no ':'");
                String[] head = line.substring(0, colon).trim().split("\\s+");
                Rule r = new Rule();
                if (head[0].equals("connect") && head.length == 1) {
                    r.kind = Rule.CONNECT;
                } else if (head[0].equals("on") && (head.length == 2 || head.length == 3)) {
                    r.kind = Rule.ON;
                    r.type = (int) number(head[1], -128, 255);
                    if (head.length == 3) r.sub = (int) number(head[2], -128, 255);
                } else if (head[0].equals("after") && head.length == 2) {
                    r.kind = Rule.AFTER;
                    r.ms = number(head[1], 0, Long.MAX_VALUE);
                } else {
                    throw new IllegalArgumentException("expected 'connect:', 'on <type> [<sub>]:' or 'after <ms>:'");
                }
                r.message = parseMessage(line.substring(colon + 1), baseDir);
                out.add(r);
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("line " + (i + 1) + ": " + e.getMessage() + ": " + line);
            }
        }
        return out;
    }

    private static Message parseMessage(String text, File baseDir) {
        List<String> tokens = tokens(text);
        Message m = new Message();
        if (tokens.isEmpty()) throw new IllegalArgumentException("empty message");
        if (tokens.size() == 1 && tokens.get(0).equals("close")) {
            m.close = true;
            return m;
        }
        m.type = (byte) number(tokens.get(0), -128, 255);
        for (String token : tokens.subList(1, tokens.size())) {
            int colon = token.indexOf(':');
            String kind = colon < 0 ? token : token.substring(0, colon);
            String argument = colon < 0 ? "" : token.substring(colon + 1);
            Object value;
            switch (kind) {
                case "b" -> value = number(argument, -128, 255);
                case "s" -> value = number(argument, -32768, 65535);
                case "i" -> value = number(argument, Integer.MIN_VALUE, 0xFFFFFFFFL);
                case "l" -> value = number(argument, Long.MIN_VALUE, Long.MAX_VALUE);
                case "bool" -> {
                    if (!argument.matches("0|1|true|false")) throw new IllegalArgumentException("bad bool '" + argument + "'");
                    value = argument.equals("1") || argument.equals("true");
                }
                case "utf" -> value = argument;
                case "hex" -> {
                    if (!argument.matches("([0-9a-fA-F]{2})*")) throw new IllegalArgumentException("bad hex '" + argument + "'");
                    byte[] bytes = new byte[argument.length() / 2];
                    for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(argument.substring(2 * i, 2 * i + 2), 16);
                    value = bytes;
                }
                case "file", "ifile" -> {
                    if (argument.isEmpty()) throw new IllegalArgumentException("empty path");
                    File file = new File(argument);
                    value = file.isAbsolute() || baseDir == null ? file : new File(baseDir, argument);
                }
                default -> throw new IllegalArgumentException("unknown field '" + token + "'");
            }
            m.fields.add(new Object[] {kind, value});
        }
        return m;
    }

    /** Splits on white space; "..." groups text with spaces, \" and \\ escape inside quotes. */
    private static List<String> tokens(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder token = null;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\' && i + 1 < text.length()) token.append(text.charAt(++i));
                else if (c == '"') quoted = false;
                else token.append(c);
            } else if (Character.isWhitespace(c)) {
                if (token != null) out.add(token.toString());
                token = null;
            } else {
                if (token == null) token = new StringBuilder();
                if (c == '"') quoted = true;
                else token.append(c);
            }
        }
        if (quoted) throw new IllegalArgumentException("unclosed quote");
        if (token != null) out.add(token.toString());
        return out;
    }

    /** A decimal or 0x-hex number, optionally negative, within [min, max]. */
    private static long number(String text, long min, long max) {
        try {
            boolean negative = text.startsWith("-");
            String digits = negative ? text.substring(1) : text;
            long value = digits.startsWith("0x") || digits.startsWith("0X")
                    ? Long.parseUnsignedLong(digits.substring(2), 16) : Long.parseLong(digits);
            if (negative) value = -value;
            if (value < min || value > max) throw new IllegalArgumentException("number out of range: " + text);
            return value;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number '" + text + "'");
        }
    }

    // ---------------------------------------------------------------- decoding client frames

    /** Best-effort decode of the client info and login frames. */
    private static String describe(byte type, byte[] payload) {
        if (type != -29 || payload.length == 0 || (payload[0] != -125 && payload[0] != -127)) return "";
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload, 1, payload.length - 1));
        StringBuilder sb = new StringBuilder();
        try {
            if (payload[0] == -125) {
                sb.append(" clientinfo clientType=").append(in.readByte()).append(" displayMode=").append(in.readByte())
                        .append(" pointer=").append(in.readBoolean()).append(" width=").append(in.readInt())
                        .append(" height=").append(in.readInt()).append(" box=").append(in.readBoolean())
                        .append(" sound=").append(in.readBoolean()).append(" platform=").append(quote(in.readUTF()))
                        .append(" zeroByte=").append(in.readByte()).append(" zeroInt=").append(in.readInt())
                        .append(" language=").append(in.readByte()).append(" buildNumber=").append(in.readInt())
                        .append(" buildName=").append(quote(in.readUTF()));
            } else {
                sb.append(" login user=").append(quote(in.readUTF())).append(" pass=").append(quote(in.readUTF()))
                        .append(" version=").append(quote(in.readUTF())).append(" a=").append(quote(in.readUTF()))
                        .append(" b=").append(quote(in.readUTF())).append(" random=").append(quote(in.readUTF()))
                        .append(" loginMode=").append(in.readByte());
            }
            if (in.available() > 0) sb.append(" (").append(in.available()).append(" extra bytes)");
        } catch (IOException e) {
            sb.append(" (payload too short or malformed)");
        }
        return sb.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length && i < HEX_LIMIT; i++) sb.append(String.format("%02x", b[i] & 255));
        if (b.length > HEX_LIMIT) sb.append("...(").append(b.length).append(" bytes)");
        return sb.toString();
    }
}
