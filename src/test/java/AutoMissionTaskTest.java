import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class AutoMissionTaskTest {
    private GameServer server;

    @After
    public void stopAll() {
        BackgroundService.getInstance().stop();
        server.stop();
    }

    /** Quest 9 without a class: join class 1 at its book NPC, wait for the class item, use it. */
    @Test
    public void joinsTheChosenClassOnceItsItemArrivesAndStopsWhileWaiting() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 17 b:9 b:0 i:0 b:0 b:1 s:1 b:5 b:0\n");
        TestApp.choose("Auto Nhiệm Vụ 20");
        TestApp.type("1");
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8050100", 3000));
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8090100", 3000));
        server.send("14 b:12 b:2 b:0 s:94 b:30 b:0 b:0 s:1 b:1 s:40 b:30 b:0 b:0 s:1");
        assertNotNull(server.awaitLog("type=11 len=1 hex=01", 3000));
        assertNotNull(server.awaitLog("type=11 len=1 hex=00", 1000));
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8040000", 3000));
        assertNotNull(server.awaitLog("type=-30 sub=-107", 1000));
        server.send("14 b:12 b:0");
        assertTrue(TestApp.waitFor(() -> TestApp.count(server, "hex=a8090100") == 2));
        TestApp.choose(ConstantTable.stopLabel);
        server.send("14 b:12 b:1 b:0 s:94 b:30 b:0 b:0 s:1");
        Thread.sleep(1500);
        assertEquals(2, TestApp.count(server, "type=11"));
    }
}
