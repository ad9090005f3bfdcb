import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class BuffSkillActionTest {
    private GameServer server;

    @After
    public void stopAll() {
        BackgroundService.getInstance().stop();
        Controller.attackEnabled = false;
        server.stop();
    }

    @Test
    public void revivesTheDeadMemberOnceThenBuffsThenAttacksUntilStopped() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO
                + "on -29 -127: 3 i:2 utf:Ann s:160 s:100 i:0 i:60 b:0 b:0 i:-1 i:-1\n"
                + "on -29 -127: 3 i:3 utf:Bob s:140 s:130 i:30 i:60 b:0 b:3 i:-1 i:-1\n"
                + "on -29 -127: 13 b:2 i:1 b:0 utf:Hero i:2 b:1 utf:Ann\n"
                + "on -29 -127: 16 b:3 s:10 b:1 s:60 s:60 b:3 i:500 utf:Strike s:30 b:4 s:0 s:0 b:1 i:3000 utf:Revive"
                + " s:20 b:2 s:0 s:0 b:1 i:60000 utf:Shield\n"
                + "on -30 -79: 6 i:2 i:60 i:0\n");
        Controller.attackEnabled = true;
        TestApp.choose("Buff HS Xa");
        assertNotNull(server.awaitLog("type=-30 sub=-79 len=5 hex=b100000002", 3000));
        assertNotNull(server.awaitLog("type=41 len=2 hex=0014", 3000));
        assertNotNull(server.awaitLog("type=74 len=1 hex=00", 1000));
        assertNotNull(server.awaitLog("type=61 len=4 hex=00000003", 3000));
        Thread.sleep(1500);
        TestApp.choose(ConstantTable.stopLabel);
        Thread.sleep(300);
        int attacks = TestApp.count(server, "type=61");
        Thread.sleep(500);
        assertEquals(attacks, TestApp.count(server, "type=61"));
        assertEquals(1, TestApp.count(server, "sub=-79"));
        assertEquals(1, TestApp.count(server, "type=41"));
    }
}
