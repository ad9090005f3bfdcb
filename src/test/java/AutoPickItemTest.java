import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

public class AutoPickItemTest {
    private GameServer server;

    @After
    public void stopAll() {
        BackgroundService.getInstance().stop();
        server.stop();
    }

    @Test
    public void offersNothingAndConfirmsFiveSecondsAfterTheOtherSideAgrees() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        TestApp.choose("Auto Nhận Đồ");
        server.send("21 b:1");
        assertNotNull(server.awaitLog("type=45 len=5 hex=0000000000", 3000));
        server.send("21 b:2");
        long agreed = System.currentTimeMillis();
        assertNotNull(server.awaitLog("type=46 len=0", 8000));
        assertTrue(System.currentTimeMillis() - agreed >= 5000);
        server.send("21 b:0");
        TestApp.choose(ConstantTable.stopLabel);
        server.send("21 b:1");
        Thread.sleep(1000);
        assertEquals(1, TestApp.count(server, "type=45"));
    }
}
