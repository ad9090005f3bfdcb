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

    static synchronized void start() {
        if (MidletHolder.instance == null) {
            System.setProperty("microedition.platform", "test");
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "MidletHolder"});
            waitFor(() -> GameCanvas.currentScreen != null);
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Waits up to ten seconds for a condition; false if it never held. */
    static boolean waitFor(Condition condition) {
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
     * Opens the in-game menu and runs the first entry whose label starts so, with the keys a
     * user presses: down until it is chosen, then fire.
     */
    static void choose(String label) {
        press(LEFT_SOFTKEY);
        int index = 0;
        while (!((MenuItem) World.instance.menu.elementAt(index)).text.startsWith(label)) {
            index++;
        }
        for (int i = 0; i < index; i++) {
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

    /** A stand-in server on a free port that the client will connect to. */
    static GameServer server(String script) throws Exception {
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
        ChoiceBox form = (ChoiceBox) GameCanvas.activeDialog;
        form.firstBox.setText("tester");
        form.secondBox.setText("secret");
        press(FIRE);
        if (!waitFor(() -> GameCanvas.currentScreen == World.instance)) {
            throw new AssertionError("no world: " + server.log());
        }
        return server;
    }
}
