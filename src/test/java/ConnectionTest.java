/*
 * Checks the client's connection against a local GameServer that logs each frame it receives as a
 * text line: the handshake and login, one request of each encoding, frames of 64 KB and more in
 * both directions, a failed connect versus a lost session, and automatic reconnect. Each test
 * starts the server through TestApp and matches log lines with awaitLog. The server field is what
 * the @After method stops, so a test that replaces the server must store the new one there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class ConnectionTest {
    private GameServer server;

    @After
    public void stop() {
        TestApp.stop(server);
    }

    @Test
    public void handshakeThenClientInfoAndLoginInTheirLayouts() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        // A zero wait expects these lines to be logged already by the time enterWorld returns.
        assertNotNull(server.awaitLog("key request (plaintext)", 0));
        assertNotNull(server.awaitLog("C>S #1 type=-29 sub=-125 len=50 hex=83010000000000b0000000dc", 0));
        // The expected random value is read from the client's own "random" record, so the test
        // holds whatever value was stored.
        assertNotNull(server.awaitLog("login user=\"tester\" pass=\"secret\" version=\"1.4.8\" a=\"\" b=\"\" random=\""
                + TimedEvent.loadString("random") + "\" loginMode=0", 0));
        // A successful login also leaves the user name in ServerConfig.
        assertEquals("tester", ServerConfig.username);
    }

    @Test
    public void aRequestOfEachGroupArrivesIntact() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        PacketSender sender = PacketSender.getInstance();
        sender.sendPassword("pw");
        sender.sendChatLine("hi");
        sender.sendPosition(300, 2);
        sender.sendShortCommand(47);
        sender.sendByteValue(3);
        sender.sendIntGold(1000);
        sender.sendJoin();
        sender.sendEffectImageRequest((short) 1060);
        // The frames follow the calls above in order. For example, sendPosition(300, 2) writes two
        // shorts, 0x012c and 0x0002, and sendIntGold(1000) writes sub -62 (0xc2) and then the int
        // 0x000003e8. For negative types the sub byte is also the first payload byte, which is why
        // len counts it.
        String[] frames = {"type=-30 sub=-83 len=5 hex=ad00027077", "type=-23 len=4 hex=00026869", "type=1 len=4 hex=012c0002",
                "type=41 len=2 hex=002f", "type=15 len=1 hex=03", "type=-30 sub=-62 len=5 hex=c2000003e8", "type=-28 sub=-69 len=1 hex=bb",
                "type=125 len=3 hex=010424"};
        for (int i = 0; i < frames.length; i++) {
            // The frame text is also the failure message, so a failing run names the request that
            // never arrived.
            assertNotNull(frames[i], server.awaitLog("C>S #1 " + frames[i], 5000));
        }
    }

    @Test
    public void framesOf64KbAndMoreGoBothWaysInTheLongForm() throws Exception {
        // 70000 bytes is more than 65535, so the frame needs the long length form. The last byte
        // is set to 7 so that the received copy proves the tail arrived.
        byte[] image = new byte[70000];
        image[69999] = 7;
        File file = File.createTempFile("big", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), image);
        // The scripted line makes the server answer a type 1 request with a type 125 frame that
        // carries effect 77, read from the temporary file.
        server = TestApp.enterWorld(TestApp.HERO + "on 1: 125 b:1 s:77 ifile:" + file.getPath() + "\n");
        PacketSender.getInstance().sendBlob("n", image, (byte) 2);
        // The frame is 9 bytes longer than the 70000-byte image because the blob's other fields
        // travel with it.
        assertNotNull(server.awaitLog("C>S #1 type=-30 sub=-67 len=70009 ", 5000));
        // Only this type 1 request triggers the scripted 70000-byte reply.
        PacketSender.getInstance().sendPosition(1, 1);
        assertTrue(TestApp.waitFor(() -> TimedEvent.loadRecord("effect 77") != null));
        assertEquals(7, TimedEvent.loadRecord("effect 77")[69999]);
    }

    @Test
    public void aDropWithinHalfASecondIsAFailedConnectLaterALostOne() throws Exception {
        TestApp.start();
        server = TestApp.server("connect: close\n");
        GameCanvas.mainMenu.show();
        TestApp.press(TestApp.FIRE);
        // The server closes as soon as the client connects, which the client reports as a failed
        // connect.
        assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.connectFailedMsg)));
        TestApp.press(TestApp.FIRE);
        // Dismissing the message leaves a ChoiceBox as the active dialog.
        assertTrue(GameCanvas.activeDialog instanceof ChoiceBox);
        server.stop();
        // This close comes 1000 ms after entering, past half a second, so it counts as a lost
        // session and the client returns to the main menu.
        server = TestApp.enterWorld(TestApp.HERO + "after 1000: close\n");
        assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.connectionLostMsg)));
        assertSame(GameCanvas.mainMenu, GameCanvas.currentScreen);
    }

    @Test
    public void withAutoReconnectALostSessionLogsInAgainOnceTheServerIsBack() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        int port = server.getPort();
        // The flag is set before the server stops, so the drop is met with a reconnect.
        Connection.autoReconnect = true;
        TestApp.choose(ConstantTable.settingsLabel);
        TestApp.choose(ConstantTable.autoTextLabel);
        TestApp.type("back again");
        TestApp.press(TestApp.FIRE);
        server.stop();
        // The new server must use the same port, because the client reconnects to the address it
        // already has.
        server = new GameServer(port, TestApp.HERO);
        // getPort stays negative until start succeeds. Binding the old port can fail for a moment
        // after the stop, so the loop retries every 100 ms and rethrows on the 31st failure.
        for (int tries = 0; server.getPort() < 0; tries++) {
            try {
                server.start();
            } catch (java.net.BindException e) {
                if (tries == 30) {
                    throw e;
                }
                ThreadUtil.sleep(100L);
            }
        }
        assertNotNull(server.awaitLog("login user=\"tester\" pass=\"secret\" version=\"1.4.8\"", 15000));
        assertTrue(TestApp.waitFor(() -> GameCanvas.currentScreen == World.instance));
        // The auto text from the settings is sent again after the new login: sub 0x82, length
        // 0x000a (10), then the bytes of "back again".
        assertNotNull(server.awaitLog("type=-28 sub=-126 len=13 hex=82000a6261636b20616761696e", 15000));
    }
}
