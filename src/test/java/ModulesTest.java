/*
 * Starts each automatic module by choosing its menu label as the game shows it, then checks its
 * requests against the GameServer log. Scripted lines passed to enterWorld answer the login with
 * players, party, skills or quest state, and server.send pushes later messages. After each module
 * is stopped, the test shows its requests have ended, either because a count stays the same after
 * a pause or because BackgroundService is no longer running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import standin.GameServer;

/** Each automatic module started from the in-game menu against the stand-in, and stopped. */
public class ModulesTest {
    /**
     * The talk frame sent by the hand-in task. It is both waited for and counted.
     */
    private static final String TALK = "type=-28 sub=-88 len=4 hex=a8070000";
    private GameServer server;

    @After
    public void stop() {
        TestApp.stop(server);
    }

    @Test
    public void autoPickItemOffersNothingAndConfirmsFiveSecondsAfterTheOtherSideAgrees() throws Exception {
        server = TestApp.enterWorld(TestApp.HERO);
        TestApp.choose("Auto Nhận Đồ");
        server.send("21 b:1");
        // The other side opening a trade (21 b:1) is answered with a type 45 frame of all zero
        // bytes.
        assertNotNull(server.awaitLog("type=45 len=5 hex=0000000000", 3000));
        server.send("21 b:2");
        // The time starts when the other side agrees, so the check below measures the confirm
        // delay of at least 5000 ms.
        long agreed = System.currentTimeMillis();
        assertNotNull(server.awaitLog("type=46 len=0", 8000));
        assertTrue(System.currentTimeMillis() - agreed >= 5000);
        server.send("21 b:0");
        TestApp.choose(ConstantTable.stopLabel);
        server.send("21 b:1");
        Thread.sleep(1000);
        // After the stop, a new trade gets no type 45 answer, so the count stays at 1.
        assertEquals(1, TestApp.count(server, "type=45"));
    }

    @Test
    public void autoWaitPkTravelsToTheSpotThenTargetsTheEnemyAndGreetsOnceAndWalksBackToASpotSetHere() throws Exception {
        // Each type 34 request moves the client to map 70, Arena, and adds Bob as player 3.
        server = TestApp.enterWorld(TestApp.HERO
                + "on 34: 18 s:70 b:0 s:100 s:100 utf:Arena b:1 s:2000\n"
                + "on 34: 3 i:3 utf:Bob s:1400 s:500 i:30 i:60 b:0 b:0 i:-1 i:-1\n");
        TestApp.choose(ConstantTable.settingsLabel);
        TestApp.choose(ConstantTable.enemyLabel);
        // The enemy name typed here is what the module later matches to target Bob.
        TestApp.type("Bob");
        TestApp.press(TestApp.FIRE);
        TestApp.choose("Auto đứng chờ pk");
        // Map 70 is the short 0x0046. The module then walks to a spot and sends one chat line.
        assertNotNull(server.awaitLog("type=34 len=2 hex=0046", 4000));
        assertNotNull(server.awaitLog("type=1 len=4 hex=05dc0210", 3000));
        assertNotNull(server.awaitLog("type=-28 sub=-126", 3000));
        assertTrue(TestApp.waitFor(() -> Player.getInstance().target == World.findPlayer(3)));
        Thread.sleep(1000);
        // A second later there is still only one greeting.
        assertEquals(1, TestApp.count(server, "type=-28 sub=-126"));
        TestApp.choose(ConstantTable.stopLabel);
        server.send("18 s:1 b:0 s:120 s:120 utf:Field b:3 s:800");
        Thread.sleep(1500);
        // After the stop, a map change leads to no further type 34 travel.
        assertEquals(1, TestApp.count(server, "type=34"));
        TestApp.message("5 i:1 s:300 s:200");
        // The spot is recorded while the player is at (300, 200). Moving away to (100, 100) makes
        // the restarted module walk back to 0x012c, 0x00c8.
        TestApp.choose(ConstantTable.settingsLabel);
        TestApp.choose(ConstantTable.spotLabel);
        TestApp.message("5 i:1 s:100 s:100");
        TestApp.choose("Auto đứng chờ pk");
        assertNotNull(server.awaitLog("type=1 len=4 hex=012c00c8", 3000));
    }

    @Test
    public void buffSkillActionRevivesTheDeadMemberOnceThenBuffsThenAttacksUntilStopped() throws Exception {
        // The script adds Ann (player 2) with 0 as her first int and Bob (player 3), a party of
        // the hero and Ann, and skills 10, 30 and 20. It answers a -30 -79 request by setting
        // Ann's value to 60.
        server = TestApp.enterWorld(TestApp.HERO
                + "on -29 -127: 3 i:2 utf:Ann s:160 s:100 i:0 i:60 b:0 b:0 i:-1 i:-1\n"
                + "on -29 -127: 3 i:3 utf:Bob s:140 s:130 i:30 i:60 b:0 b:3 i:-1 i:-1\n"
                + "on -29 -127: 13 b:2 i:1 b:0 utf:Hero i:2 b:1 utf:Ann\n"
                + "on -29 -127: 16 b:3 s:10 b:1 s:60 s:60 b:3 i:500 utf:Strike s:30 b:4 s:0 s:0 b:1 i:3000 utf:Revive"
                + " s:20 b:2 s:0 s:0 b:1 i:60000 utf:Shield\n"
                + "on -30 -79: 6 i:2 i:60 i:0\n");
        TestApp.choose(ConstantTable.settingsLabel);
        TestApp.choose("[ ] " + ConstantTable.attackLabel);
        assertTrue(Controller.attackEnabled);
        TestApp.choose("Buff HS Xa");
        // The first request names player 2, Ann. The skill then chosen is 0x0014, 20.
        assertNotNull(server.awaitLog("type=-30 sub=-79 len=5 hex=b100000002", 3000));
        assertNotNull(server.awaitLog("type=41 len=2 hex=0014", 3000));
        assertNotNull(server.awaitLog("type=74 len=1 hex=00", 1000));
        // Attacks go to player 3, Bob.
        assertNotNull(server.awaitLog("type=61 len=4 hex=00000003", 3000));
        Thread.sleep(1500);
        TestApp.choose(ConstantTable.stopLabel);
        Thread.sleep(300);
        // Counting again after a pause shows that attacks stop with the module.
        int attacks = TestApp.count(server, "type=61");
        Thread.sleep(500);
        assertEquals(attacks, TestApp.count(server, "type=61"));
        // The revive and the skill choice each happen only once.
        assertEquals(1, TestApp.count(server, "sub=-79"));
        assertEquals(1, TestApp.count(server, "type=41"));
    }

    /** Quest 9 without a class: join class 1 at its book NPC, wait for the class item, use it. */
    @Test
    public void autoMissionTaskJoinsTheChosenClassOnceItsItemArrivesAndStopsWhileWaiting() throws Exception {
        // Quest 9 state with step target map 1 and NPC 5.
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 17 b:9 b:0 i:0 b:0 b:1 s:1 b:5 b:0\n");
        TestApp.choose("Auto Nhiệm Vụ 20");
        // The typed 1 is the chosen class.
        TestApp.type("1");
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8050100", 3000));
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8090100", 3000));
        // The item list the module waits for. Once it arrives, it sends two type 11 uses, with 01
        // and then 00.
        server.send("14 b:12 b:2 b:0 s:94 b:30 b:0 b:0 s:1 b:1 s:40 b:30 b:0 b:0 s:1");
        assertNotNull(server.awaitLog("type=11 len=1 hex=01", 3000));
        assertNotNull(server.awaitLog("type=11 len=1 hex=00", 1000));
        assertNotNull(server.awaitLog("type=-28 sub=-88 len=4 hex=a8040000", 3000));
        assertNotNull(server.awaitLog("type=-30 sub=-107", 1000));
        // An empty list sends the module back to waiting, so the talk a8090100 appears a second
        // time.
        server.send("14 b:12 b:0");
        assertTrue(TestApp.waitFor(() -> TestApp.count(server, "hex=a8090100") == 2));
        TestApp.choose(ConstantTable.stopLabel);
        server.send("14 b:12 b:1 b:0 s:94 b:30 b:0 b:0 s:1");
        Thread.sleep(1500);
        // After the stop, a new item list brings no more uses, so type 11 stays at 2.
        assertEquals(2, TestApp.count(server, "type=11"));
    }

    /** The quest's step is on map 2 at NPC 7: go there and talk until the progress rises. */
    @Test
    public void startValueTaskHandsInAtTheQuestNpcUntilTheProgressRises() throws Exception {
        // Quest 3 at progress 4, with its step on map 2 at NPC 7. A type 34 request moves the
        // client to map 2.
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 17 b:3 b:0 i:4 b:0 b:1 s:2 b:7 b:0\n"
                + "on 34: 18 s:2 b:0 s:100 s:100 utf:Town b:1 s:800\n");
        TestApp.choose("Trả NV");
        assertNotNull(server.awaitLog("type=34 len=2 hex=0002", 3000));
        assertNotNull(server.awaitLog(TALK, 3000));
        TestApp.choose(ConstantTable.stopLabel);
        // The module is stopped here, so the talks must have stopped.
        int talks = quietCount();
        TestApp.choose("Trả NV");
        // A restart resumes talking.
        assertTrue(TestApp.waitFor(() -> TestApp.count(server, TALK) > talks));
        // Progress 5 is higher than 4, which is what ends the talks.
        server.send("17 b:3 b:1 i:5 b:0 b:1 s:2 b:7 b:0");
        assertTrue(TestApp.waitFor(() -> Player.getInstance().questProgress == 5));
        // The talks stop once the progress rises, yet the background service still runs.
        quietCount();
        assertTrue(BackgroundService.getInstance().isRunning());
    }

    /** Quest 13 step 1 with no item in slot 1: the purchase is asked for again and again, unanswered. */
    @Test
    public void stopEndsAutoMissionTaskWhileItRepeatsThePurchase() throws Exception {
        // Quest 13 step 1. The purchase frame gets no reply, so the module keeps repeating it.
        server = TestApp.enterWorld(TestApp.HERO + "on -29 -127: 17 b:13 b:1 i:0 b:0 b:1 s:1 b:5 b:0\n");
        TestApp.choose("Auto Nhiệm Vụ 20");
        TestApp.type("1");
        TestApp.press(TestApp.FIRE);
        assertNotNull(server.awaitLog("type=13 len=4 hex=0701000a", 3000));
        TestApp.choose(ConstantTable.stopLabel);
        // Stop ends the service even in the middle of that loop.
        assertTrue(!BackgroundService.getInstance().isRunning());
    }

    /** The talks counted once they have stopped coming. */
    private int quietCount() {
        // Frames still in flight get 300 ms to arrive. After that, no new talk may appear within
        // 500 ms.
        ThreadUtil.sleep(300L);
        int talks = TestApp.count(server, TALK);
        ThreadUtil.sleep(500L);
        assertEquals(talks, TestApp.count(server, TALK));
        return talks;
    }
}
