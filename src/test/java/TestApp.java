/**
 * Starts the MIDlet once per test run in MicroEmulator's headless host (memory record stores),
 * and drives the canvas as the phone would.
 */
final class TestApp {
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
}
