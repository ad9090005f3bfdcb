import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class WorldTest {
    private GameServer server;

    @After
    public void stopServer() {
        TestApp.stop(server);
    }

    @Test
    public void loginReplyAndWorldMessagesFillTheInGameScreen() throws Exception {
        String script = new String(Files.readAllBytes(Paths.get("stubs/standin/example.script")), "UTF-8");
        server = TestApp.enterWorld(script.replace("ifile:", "ifile:stubs/standin/"));
        // Twelve inventory entries mark that the scripted messages after login have been handled.
        assertTrue(TestApp.waitFor(() -> Player.getInstance().inventory.length == 12));
        Player me = Player.getInstance();
        assertEquals("Hero", me.name);
        assertEquals(1, Game.mapId);
        assertEquals("Green Field", Game.mapNameOf(1));
        assertSame(me, ((GameEntry) World.entries.elementAt(0)).target);
        assertSame(World.findPlayer(2), ((GameEntry) World.entries.elementAt(1)).target);
        assertEquals(2, World.monsters.size());
        assertEquals("Wolf", ((Monster) World.monsters.elementAt(1)).type.imageName);
        assertEquals(1, World.movers.size());
        assertEquals("Potion (5)", ((Mover) World.movers.elementAt(0)).info.displayName);
        assertEquals(16, Player.findItem(16).itemDef.id);
        assertTrue(TestApp.waitFor(() -> TabManager.getInstance().getSelectedTab().lines.contains("c0hello there")));
    }

    @Test
    public void theStatusLineShowsTheTrafficOfTheBytesReadAndSent() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        Connection connection = Connection.getInstance();
        // Sends a utf field whose payload is 3002 bytes: two length bytes plus 3000 ASCII
        // characters.
        server.send("25 utf:" + "x".repeat(3000));
        assertTrue(TestApp.waitFor(() -> {
            int total = connection.bytesReceived + connection.bytesSent;
            // Shows whole kilobytes, then the remainder divided by 102: a total of 3500 gives 3
            // and 428/102 = 4, so "Field/0  3.4Kb".
            return total > 3000 && TestApp.screenShows("Field/0  " + total / 1024 + "." + total % 1024 / 102 + "Kb");
        }));
    }

    @Test
    public void holdingUpMovesTheLocalPlayerUpAndSendsItsPosition() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        int up = GameCanvas.getInstance().getKeyCode(Canvas.UP);
        GameCanvas.getInstance().keyPressed(up);
        ThreadUtil.sleep(5 * Controller.frameTime);
        GameCanvas.getInstance().keyReleased(up);
        assertTrue(Player.getInstance().y < 120);
        assertNotNull(server.awaitLog("type=1 len=4 hex=00780074", 3000));
    }

    /** A touch screen 360 wide: the joystick's zone is x <= 80, y >= 110. */
    @Test
    public void draggingTheJoystickRightMovesTheLocalPlayerRight() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        GameCanvas.touchScreen = true;
        GameCanvas.screenWidth = 360;
        try {
            // Presses at 50,180, inside the joystick zone, then drags 40 pixels right along the
            // same row.
            GameCanvas.getInstance().pointerPressed(50, 180);
            ThreadUtil.sleep(3 * Controller.frameTime);
            GameCanvas.getInstance().pointerDragged(90, 180);
            assertNotNull(server.awaitLog("type=1 len=4 hex=00800078", 3000));
        } finally {
            // The release, the touch flag and the width 176 are restored even if the wait fails.
            GameCanvas.getInstance().pointerReleased(90, 180);
            ThreadUtil.sleep(3 * Controller.frameTime);
            GameCanvas.touchScreen = false;
            GameCanvas.screenWidth = 176;
        }
        assertTrue(Player.getInstance().x > 120);
    }

    @Test
    public void aTapOnAMenuLineRunsThatEntry() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        TestApp.press(TestApp.LEFT_SOFTKEY);
        SyncVector menu = World.instance.menu;
        int line = menu.indexOf(menu.lastElement()) - 1;
        assertEquals(ConstantTable.settingsLabel, ((MenuItem) menu.elementAt(line)).text);
        int height = TextRenderer.defaultFont.getHeight();
        // Because line is one above the last entry, size + 1 - line is always 3, so y lies two and
        // a half font heights above the softkey bar, in the middle of that entry's row.
        int y = GameCanvas.screenHeight - Config.softkeyBarHeight - (menu.size() + 1 - line) * height + height / 2;
        GameCanvas.getInstance().pointerPressed(88, y);
        ThreadUtil.sleep(3 * Controller.frameTime);
        GameCanvas.getInstance().pointerReleased(88, y);
        ThreadUtil.sleep(3 * Controller.frameTime);
        assertTrue(((MenuItem) World.instance.menu.firstElement()).text.endsWith(ConstantTable.attackLabel));
        TestApp.press(TestApp.LEFT_SOFTKEY);
    }

    @Test
    public void aKeyThatClosesADialogDoesNothingMoreOnTheScreen() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        TestApp.choose(ConstantTable.settingsLabel);
        TestApp.choose(ConstantTable.nextMapLabel);
        TestApp.press(TestApp.FIRE);
        assertNull(GameCanvas.activeDialog);
        // Message 26 carries a text expected to show in a dialog; after FIRE closes it, no other
        // dialog may be left open.
        TestApp.message("26 utf:Hello");
        TestApp.press(TestApp.FIRE);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void keyZeroInTheChatClosesTheSelectedPrivateTabOnly() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        // Message 24 delivers a private line from Zed, which gets its own tab.
        TestApp.message("24 b:2 utf:Zed utf:psst");
        TabManager tabs = TabManager.getInstance();
        TestApp.press(TestApp.RIGHT_SOFTKEY);
        TestApp.press('4');
        assertEquals("Zed", tabs.getSelectedTab().title);
        // With Zed selected, 0 closes that tab; pressed again on a remaining tab it closes
        // nothing, leaving four.
        TestApp.press('0');
        assertNull(tabs.findTab("Zed"));
        TestApp.press('0');
        assertEquals(4, tabs.tabs.size());
        TestApp.press('6');
        TestApp.press(TestApp.RIGHT_SOFTKEY);
    }

    /** A notice merged into the one shown scrolls out whole: the strip shows none of it in the pause. */
    @Test
    public void aNoticeMergedIntoTheShownOneScrollsOutWhole() throws Exception {
        TestApp.pauseCanvas();
        GameCanvas.closeDialog();
        try {
            while (!DialogQueue.isIdle()) {
                DialogQueue.update();
            }
            TestApp.message("25 utf:Pickedup-3-arrows");
            // Five ticks put the first notice on screen before the second one arrives and is
            // merged into it.
            for (int i = 0; i < 5; i++) {
                DialogQueue.update();
            }
            TestApp.message("25 utf:Pickedup-2-bolts-and-7-stones");
            int ticks = 0;
            int lastShown = 0;
            while (!DialogQueue.isIdle()) {
                DialogQueue.update();
                ticks++;
                if (noticeShown()) {
                    lastShown = ticks;
                }
            }
            // More than ten ticks must pass after the text last shows: for example, shown last at
            // tick 40 and idle at 55 gives 15.
            assertTrue(ticks - lastShown > 10);
        } finally {
            TestApp.resumeCanvas();
        }
    }

    /** Whether the notice strip at the bottom shows any text. */
    private static boolean noticeShown() {
        int width = GameCanvas.screenWidth;
        Image screen = Image.createImage(width, GameCanvas.screenHeight);
        Graphics2 g = new Graphics2(screen.getGraphics());
        g.setColor(0);
        g.fillRect(0, 0, width, GameCanvas.screenHeight);
        DialogQueue.draw(g);
        int[] strip = new int[width * 20];
        // Reads a band 20 rows high that starts 23 rows above the bottom, covering rows height-23
        // to height-4.
        screen.getRGB(strip, 0, width, 0, GameCanvas.screenHeight - 23, width, 20);
        for (int i = 0; i < strip.length; i++) {
            // The mask drops the alpha byte, so only colour bits on the black background count as
            // text.
            if ((strip[i] & 0xFFFFFF) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theChatTabsAreRebuiltWhileTheChatIsOpen() {
        TestApp.start();
        // The rebuild runs with the chat flag set, as it would with the chat open; finally clears
        // the flag for later tests.
        World.chatOpen = true;
        try {
            TabManager.resetInstance();
            assertEquals(4, TabManager.getInstance().tabs.size());
        } finally {
            World.chatOpen = false;
        }
    }

    @Test
    public void aMoverFromAPointMeasuresItsStepsFromThatPoint() {
        Mover mover = new Mover((short) 0, (short) 5, 100, 40, 140, 80);
        assertEquals(10, mover.directionX);
        assertEquals(10, mover.directionY);
        mover.moveTo(160, 120);
        assertEquals(15, mover.directionX);
        // The expected steps are the distances from the start point 100,40 divided by four: 40/4
        // and 40/4, then 60/4 and 80/4; measured from 140,80 they would be 5 and 10.
        assertEquals(20, mover.directionY);
    }
}
