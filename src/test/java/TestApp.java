import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import standin.GameServer;

/**
 * Starts the MIDlet once per test run in MicroEmulator's headless host (memory record stores),
 * drives the canvas as the phone would, and runs the stand-in game server for a test.
 */
final class TestApp {
    static final int FIRE = -5;
    static final int LEFT_SOFTKEY = -6;
    static final int RIGHT_SOFTKEY = -7;
    /** The login reply of a script: Hero (id 1, class 0, job 6) enters map 1, zone 0 of 3, at 120,120. */
    static final String HERO = "on -29 -127: 1 i:1 utf:Hero s:1 b:0 s:120 s:120 b:12 b:0 b:6 i:80 i:100 i:40 i:50 i:5000 b:0 b:0\n"
            + "on -29 -127: 18 s:1 b:0 s:120 s:120 utf:Field b:3 s:800\n";

    /**
     * This runs once per JVM: later calls return at once while MidletHolder.instance is set. It is
     * synchronized so that two tests can't launch two hosts.
     */
    static synchronized void start() {
        if (MidletHolder.instance == null) {
            System.setProperty("microedition.platform", "test");
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "MidletHolder"});
            // The result is ignored, so after ten seconds start returns even if the splash is
            // still showing.
            waitFor(() -> GameCanvas.currentScreen != null && !(GameCanvas.currentScreen instanceof LanguageTicker));
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for a condition; false if it never held. */
    static boolean waitFor(Condition condition) {
        // 200 tries of 50 ms make up the ten seconds, and one last check follows the final sleep.
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return true;
            }
            ThreadUtil.sleep(50L);
        }
        return condition.holds();
    }

    /** A key press and release, then two frames so that the screen has read it. */
    static void press(int key) {
        GameCanvas.getInstance().keyPressed(key);
        GameCanvas.getInstance().keyReleased(key);
        ThreadUtil.sleep(3 * Controller.frameTime);
    }

    /**
     * Opens the in-game menu (unless a list of it is open) and runs the first entry whose label
     * starts so, with the keys a user presses: down until it is chosen, then fire.
     */
    static void choose(String label) {
        if (World.instance.menu == null) {
            press(LEFT_SOFTKEY);
        }
        int index = 0;
        // The label must be in the open list, because this loop has no bound of its own.
        while (!((MenuItem) World.instance.menu.elementAt(index)).text.startsWith(label)) {
            index++;
        }
        for (int i = 0; i < index; i++) {
            // Each '8' moves the choice down one entry.
            press('8');
        }
        press(FIRE);
    }

    /** How many requests in the stand-in's log contain the text. */
    static int count(GameServer server, String text) {
        int count = 0;
        for (String line : server.log()) {
            if (line.contains("C>S") && line.contains(text)) {
                count++;
            }
        }
        return count;
    }

    static void type(String text) {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    /** Ends the running module and the client's session quietly, then the stand-in. */
    static void stop(GameServer server) {
        BackgroundService.getInstance().stop();
        // Reconnecting is turned off before the disconnect, so no new session follows it.
        Connection.autoReconnect = false;
        Connection.getInstance().disconnect();
        if (server != null) {
            server.stop();
        }
    }

    /** Stops the canvas loop, so that a test moves the screen on itself, one tick at a time. */
    static void pauseCanvas() {
        start();
        GameCanvas.running = false;
        // The loop thread gets four frames to finish its current tick before the test drives the
        // screen.
        ThreadUtil.sleep(4 * Controller.frameTime);
    }

    static void resumeCanvas() {
        if (!GameCanvas.running) {
            // The loop runs again on a fresh thread, and this waits until that thread has set
            // running.
            new Thread(GameCanvas.getInstance()).start();
            waitFor(() -> GameCanvas.running);
        }
    }

    /**
     * Hands the client one server message as the connection does, written as in a stand-in
     * script: a type, then b:, s:, i:, bool: and utf: fields ("31 s:0 s:70 s:75 s:2 b:1").
     */
    static void message(String message) throws IOException {
        // Fields are split on single spaces, so utf text here may not contain a space.
        String[] fields = message.split(" ");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 1; i < fields.length; i++) {
            // Every field after the type needs a colon.
            String kind = fields[i].substring(0, fields[i].indexOf(':'));
            String text = fields[i].substring(kind.length() + 1);
            // Long.decode accepts 0x-hex and negatives. intValue keeps the low 32 bits, and
            // writeByte and writeShort keep fewer still.
            int value = kind.equals("utf") ? 0 : Long.decode(text).intValue();
            switch (kind) {
                case "utf" -> out.writeUTF(text);
                case "b" -> out.writeByte(value);
                case "s" -> out.writeShort(value);
                case "i" -> out.writeInt(value);
                // bool lands here and must be numeric: 1 gives true and 0 gives false, while
                // "true" fails in Long.decode. Any unlisted kind also lands here.
                default -> out.writeBoolean(value != 0);
            }
        }
        // The type is parsed as an int and cut to a byte, so 231 and -25 give the same type.
        Controller.getInstance().onPacket(new Packet((byte) Integer.parseInt(fields[0]), bytes.toByteArray()));
    }

    /** A stand-in server on a free port that the client will connect to. */
    static GameServer server(String script) throws Exception {
        // Port 0 lets the system pick a free port, which getPort reads back after start.
        GameServer server = new GameServer(0, script);
        server.start();
        Connection.host = "127.0.0.1";
        Connection.port = server.getPort();
        return server;
    }

    /**
     * Logs in from the login screen as a user does, against a stand-in that answers the login
     * with the script's messages; waits for the in-game screen.
     */
    static GameServer enterWorld(String script) throws Exception {
        start();
        Connection.getInstance().disconnect();
        GameServer server = server(script);
        GameCanvas.mainMenu.show();
        // The cast assumes the login form is the active dialog once the main menu shows.
        ChoiceBox form = (ChoiceBox) GameCanvas.activeDialog;
        form.firstBox.setText("tester");
        form.secondBox.setText("secret");
        press(FIRE);
        if (!waitFor(() -> GameCanvas.currentScreen == World.instance)) {
            throw new AssertionError("no world: " + server.log());
        }
        return server;
    }

    /** Paints the canvas as the phone does and tells whether the text was drawn. */
    static boolean screenShows(String text) {
        StringBuffer drawn = new StringBuffer();
        J2SEMutableImage screen = new J2SEMutableImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics2D awt = (Graphics2D) screen.getImage().getGraphics();
        awt.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.getInstance().paint(new J2SEDisplayGraphics(awt, screen) {
            public void drawString(String s, int x, int y, int anchor) {
                // Every drawn string is recorded, one per line, and is still painted.
                drawn.append(s).append('\n');
                super.drawString(s, x, y, anchor);
            }
        });
        return drawn.indexOf(text) >= 0;
    }

    /**
     * The headless host, recording the URL it is asked to handle and the MIDlet that ends. The end
     * is not passed on, so the MIDlet stays up for the other tests of this JVM.
     */
    static final class HostRecorder implements MicroEmulator {
        final MicroEmulator real;
        String url;
        boolean ended;

        HostRecorder(MicroEmulator real) {
            this.real = real;
        }

        public boolean platformRequest(String url) {
            this.url = url;
            // The request is passed on as well, so the real host still sees it.
            return real.platformRequest(url);
        }

        public void notifyDestroyed(MIDletContext context) {
            ended = true;
        }

        /**
         * Left empty like notifyDestroyed, so the MIDlet's context stays in place.
         */
        public void destroyMIDletContext(MIDletContext context) {
        }

        public RecordStoreManager getRecordStoreManager() {
            return real.getRecordStoreManager();
        }

        public Launcher getLauncher() {
            return real.getLauncher();
        }

        public String getAppProperty(String key) {
            return real.getAppProperty(key);
        }

        public InputStream getResourceAsStream(String name) {
            return real.getResourceAsStream(name);
        }

        public int checkPermission(String permission) {
            return real.checkPermission(permission);
        }
    }
}
