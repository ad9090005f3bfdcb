import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class AutoWaitPkTest {
    private GameServer server;

    @After
    public void stopAll() {
        BackgroundService.getInstance().stop();
        TargetUtil.enemies.removeAllElements();
        server.stop();
    }

    @Test
    public void travelsToTheSpotThenTargetsTheEnemyAndGreetsOnce() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO
                + "on 34: 18 s:70 b:0 s:100 s:100 utf:Arena b:1 s:2000\n"
                + "on 34: 3 i:3 utf:Bob s:1400 s:500 i:30 i:60 b:0 b:0 i:-1 i:-1\n");
        TargetUtil.enemies.addElement("Bob");
        TestApp.choose("Auto đứng chờ pk");
        assertNotNull(server.awaitLog("type=34 len=2 hex=0046", 4000));
        assertNotNull(server.awaitLog("type=1 len=4 hex=05dc0210", 3000));
        assertNotNull(server.awaitLog("type=-28 sub=-126", 3000));
        assertTrue(TestApp.waitFor(() -> Player.getInstance().target == World.findPlayer(3)));
        Thread.sleep(1000);
        assertEquals(1, TestApp.count(server, "type=-28 sub=-126"));
        TestApp.choose(ConstantTable.stopLabel);
        server.send("18 s:1 b:0 s:120 s:120 utf:Field b:3 s:800");
        Thread.sleep(1500);
        assertEquals(1, TestApp.count(server, "type=34"));
    }
}
