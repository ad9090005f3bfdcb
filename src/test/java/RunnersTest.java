import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

/** Each runner started from the in-game menu, on a thread of its own. */
public class RunnersTest {
    private GameServer server;

    @After
    public void stop() {
        TestApp.stop(server);
    }

    /** Zones 15 on, next to character 13, each hop waiting for the server, until a status runs. */
    @Test
    public void idleRunnerHopsZonesNextToCharacter13UntilAStatusIsActive() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 3 i:13 utf:Guard s:180 s:150 i:1 i:1 b:0 b:0 i:-1 i:-1\n"
                + "on 28: 6 i:1 i:80 i:40\n");
        TestApp.choose(ConstantTable.idleLabel);
        // 0x00b4, 0x0096 = (180, 150), the Guard's position.
        assertNotNull(server.awaitLog("type=1 len=4 hex=00b40096", 3000));
        // 0x0f is zone 15, then 0x10 is zone 16.
        assertNotNull(server.awaitLog("type=28 len=2 hex=0fff", 1000));
        assertNotNull(server.awaitLog("type=28 len=2 hex=10ff", 1000));
        server.send("20 b:1 b:1 s:60 bool:1");
        ThreadUtil.sleep(1500L);
        // Once a status is active, hopping stops: no more than three zone requests in all.
        assertTrue(TestApp.count(server, "type=28") <= 3);
    }

    /** Items of types below 10, 16 and 17, and item 23, are handed in; the others stay. */
    @Test
    public void pickupRunnerHandsInTheItemsTheFilterAccepts() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 14 b:12 b:4 b:0 s:16 b:16 b:0 b:0 s:5 b:1 s:23 b:26 b:0 b:0 s:1"
                + " b:2 s:7 b:3 b:0 b:0 s:1 b:3 s:8 b:26 b:0 b:0 s:1\n");
        TestApp.choose(ConstantTable.pickupLabel);
        assertNotNull(server.awaitLog("type=14 len=1 hex=02", 3000));
        ThreadUtil.sleep(300L);
        // Slots 0, 1 and 2 are each handed in once; with three requests in total, slot 3 is never
        // sent.
        assertEquals(1, TestApp.count(server, "type=14 len=1 hex=00"));
        assertEquals(1, TestApp.count(server, "type=14 len=1 hex=01"));
        assertEquals(3, TestApp.count(server, "type=14"));
    }

    /** Skill 33 chosen and sent, then cast at the given x and y the given number of times. */
    @Test
    public void moveRunnerCastsSkill33AtTheSpotTheGivenNumberOfTimes() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 16 b:2 s:10 b:1 s:60 s:60 b:3 i:500 utf:Strike"
                + " s:33 b:1 s:10 s:10 b:1 i:0 utf:Dash\n");
        TestApp.choose(ConstantTable.moveLabel);
        TestApp.type("3 40 50");
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("type=41 len=2 hex=0021", 3000));
        ThreadUtil.sleep(300L);
        // 0x21 = skill 33, 0x28 = x 40, 0x32 = y 50, repeated the 3 times asked for.
        assertEquals(3, TestApp.count(server, "type=29 len=3 hex=212832"));
        assertEquals(33, ActionBase.currentSkill.template.id);
    }

    /** The stack in slot 2 holds three: it is used three times. */
    @Test
    public void tickThreadUsesTheChosenStackAsOftenAsItHolds() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 14 b:12 b:1 b:2 s:16 b:20 b:0 b:0 s:3\n");
        TestApp.choose(ConstantTable.useLabel);
        TestApp.type("2");
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("type=11 len=1 hex=02", 3000));
        ThreadUtil.sleep(300L);
        // The stack holds three, so it is used three times and no more.
        assertEquals(3, TestApp.count(server, "type=11"));
    }
}
