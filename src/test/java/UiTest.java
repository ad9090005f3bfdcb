/*
 * Drives the start-up screens and dialogs with the key presses and taps a user makes: the splash
 * choosing the language picker or the login form, the picker saving a language and rebuilding
 * labels, login, the next-map delay dialog, exit, and the clamp on the joystick knob.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import standin.GameServer;

public class UiTest {
    private GameServer server;

    @After
    public void stop() {
        TestApp.stop(server);
    }

    @Test
    public void splashShowsThePickerOnFirstRunAndTheLoginFormOnceALanguageIsSaved() throws Exception {
        TestApp.start();
        try {
            // Removing the saved language store lets LanguageTicker take the first-run path; a
            // store that is already missing throws, which is ignored.
            RecordStore.deleteRecordStore("vjindLanguage");
        } catch (Exception e) {
        }
        new LanguageTicker().show();
        assertTrue(TestApp.waitFor(() -> GameCanvas.currentScreen == GameCanvas.languageMenu));
        TimedEvent.saveInt("indLanguage", 0);
        new LanguageTicker().show();
        assertTrue(TestApp.waitFor(() -> GameCanvas.currentScreen == GameCanvas.mainMenu));
    }

    @Test
    public void pickerChoosesWithKeysOrATapThenSavesRebuildsStringsClearsCachesAndGoesOn() {
        TestApp.start();
        GameCanvas.languageMenu.show();
        TimedEvent.saveString("data", "cached");
        // KEY_NUM8 moves the picker down to the second language, which is saved as index 1; the
        // tap further below picks index 0 again.
        TestApp.press(Canvas.KEY_NUM8);
        TestApp.press(TestApp.FIRE);
        assertTrue(TestApp.waitFor(() -> GameCanvas.currentScreen == GameCanvas.mainMenu));
        assertEquals(1, TimedEvent.loadInt("indLanguage"));
        assertEquals("OK", ConstantTable.okLabel);
        assertTrue(TestApp.screenShows("Delete"));
        // The value cached above must be gone after a language change.
        assertNull(TimedEvent.loadString("data"));
        GameCanvas.languageMenu.show();
        tap(GameCanvas.screenCenterX, 77);
        assertTrue(TestApp.waitFor(() -> GameCanvas.currentScreen == GameCanvas.mainMenu));
        assertEquals(0, TimedEvent.loadInt("indLanguage"));
        assertEquals("Chọn", ConstantTable.okLabel);
    }

    @Test
    public void loginFormTakesTypedTextAndOkLogsIn() throws Exception {
        TestApp.start();
        server = TestApp.server(TestApp.HERO);
        // Emptied first, so the asserts below pass only if OK stored the typed values.
        ServerConfig.username = ServerConfig.password = "";
        GameCanvas.mainMenu.show();
        TestApp.type("a8n2");
        TestApp.press(GameCanvas.getInstance().getKeyCode(Canvas.DOWN));
        TestApp.type("pw1x");
        // This key removes the trailing x typed above, as the expected password pw1 shows.
        TestApp.press(-8);
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("login user=\"a8n2\" pass=\"pw1\" version=\"1.4.8\"", 5000));
        assertEquals("a8n2", ServerConfig.username);
        assertEquals("pw1", ServerConfig.password);
    }

    @Test
    public void nextMapDelayIsSavedWhenPositiveAndTheCloseButtonClosesTheDialog() {
        TestApp.start();
        GameConfig.nextMapDelay = 1000L;
        CommandHandler.createCommand("", 93).activate();
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        assertEquals("1000", GameCanvas.inputDialog.box.getText());
        // The box starts as 1000; this key drops the last digit to 100, and typing 25 then makes
        // 10025.
        TestApp.press(-8);
        TestApp.type("25");
        TestApp.press(TestApp.FIRE);
        assertEquals(10025L, GameConfig.nextMapDelay);
        assertEquals("10025", TimedEvent.loadString("nmSleep"));
        assertNull(GameCanvas.activeDialog);
        CommandHandler.createCommand("", 93).activate();
        // Zero is not positive, so the delay keeps 10025.
        GameCanvas.inputDialog.box.setText("0");
        TestApp.press(TestApp.FIRE);
        assertEquals(10025L, GameConfig.nextMapDelay);
        CommandHandler.createCommand("", 93).activate();
        TestApp.press(TestApp.LEFT_SOFTKEY);
        assertNull(GameCanvas.activeDialog);
        GameConfig.nextMapDelay = 1000L;
    }

    @Test
    public void exitStopsTheModuleAndTheConnectionThenEndsTheMidlet() {
        TestApp.start();
        GameCanvas.languageMenu.show();
        // A running module and autoReconnect set to true let the last assert show that exit
        // cleared both.
        BackgroundService.getInstance().start(new StartValueTaskStub());
        Connection.autoReconnect = true;
        TestApp.HostRecorder host = new TestApp.HostRecorder(MIDletBridge.getMicroEmulator());
        MIDletBridge.setMicroEmulator(host);
        try {
            TestApp.press(TestApp.RIGHT_SOFTKEY);
            assertTrue(TestApp.waitFor(() -> host.ended));
        } finally {
            MIDletBridge.setMicroEmulator(host.real);
            // A new canvas thread keeps the screen loop going for the later tests that share this
            // MIDlet.
            new Thread(GameCanvas.getInstance()).start();
        }
        assertTrue(!BackgroundService.getInstance().isRunning() && !Connection.autoReconnect);
    }

    @Test
    public void joystickKnobStaysOnItsCircleWhenTheDragLeavesTheSquare() {
        TestApp.start();
        if (Player.getInstance() == null) {
            Player.setLocal(new Player());
        }
        PointerAim stick = new PointerAim();
        int savedWidth = GameCanvas.screenWidth;
        GameCanvas.screenWidth = 360;
        GameCanvas.pointerDown = true;
        GameCanvas.pressX = GameCanvas.pointerX = 30;
        GameCanvas.pressY = GameCanvas.pointerY = 180;
        stick.update();
        GameCanvas.pointerX = 90;
        GameCanvas.pointerY = 260;
        stick.update();
        GameCanvas.pointerDown = false;
        GameCanvas.screenWidth = savedWidth;
        // The drag is 60 right and 80 down from the press at 30,180, a distance of 100; the knob
        // ends only 16 right and 22 down, in about the same direction.
        assertEquals(46, stick.endX);
        assertEquals(202, stick.endY);
        // One more update runs with the pointer up; nothing is asserted on it.
        stick.update();
    }

    private static void tap(int x, int y) {
        GameCanvas.getInstance().pointerPressed(x, y);
        GameCanvas.getInstance().pointerReleased(x, y);
        ThreadUtil.sleep(3 * Controller.frameTime);
    }

    /** A module that waits until it is stopped. */
    static final class StartValueTaskStub extends ActionBase {
        protected void update() {
        }
    }
}
