import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class StartValueTaskTest {
    private static final String TALK = "type=-28 sub=-88 len=4 hex=a8070000";
    private GameServer server;

    @After
    public void stopAll() {
        BackgroundService.getInstance().stop();
        server.stop();
    }

    /** The quest's step is on map 2 at NPC 7: go there and talk until the progress rises. */
    @Test
    public void handsInAtTheQuestNpcUntilTheProgressRises() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 17 b:3 b:0 i:4 b:0 b:1 s:2 b:7 b:0\n"
                + "on 34: 18 s:2 b:0 s:100 s:100 utf:Town b:1 s:800\n");
        TestApp.choose("Trả NV");
        assertNotNull(server.awaitLog("type=34 len=2 hex=0002", 3000));
        assertNotNull(server.awaitLog(TALK, 3000));
        TestApp.choose(ConstantTable.stopLabel);
        int talks = quietCount();
        TestApp.choose("Trả NV");
        assertTrue(TestApp.waitFor(() -> TestApp.count(server, TALK) > talks));
        server.send("17 b:3 b:1 i:5 b:0 b:1 s:2 b:7 b:0");
        assertTrue(TestApp.waitFor(() -> Player.getInstance().questProgress == 5));
        quietCount();
        assertTrue(BackgroundService.getInstance().isRunning());
    }

    /** The talks counted once they have stopped coming. */
    private int quietCount() {
        ThreadUtil.sleep(300L);
        int talks = TestApp.count(server, TALK);
        ThreadUtil.sleep(500L);
        assertEquals(talks, TestApp.count(server, TALK));
        return talks;
    }
}
