/*
 * Builds a small world with the local player at (120, 120) and Ann at (160, 100), defines
 * animations with message 30, then feeds effect messages through TestApp.message and drives
 * World.update by hand. Lifetimes are checked with assertLives, which counts ticks until the
 * newest element leaves its list. Other tests read pixels of a painted screen or fields of the
 * effects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each effect from its server message (README, types 30 to 39) through its life in the world. The
 * canvas loop is paused: the test moves the world on itself, a tick at a time.
 */
public class EffectsTest {
    private Player me;
    private Player ann;

    @Before
    public void world() throws Exception {
        // Pausing the canvas means only tick() moves the world, so tick counts are exact.
        TestApp.pauseCanvas();
        World.clear();
        // The waiting list is static and would otherwise carry effects over from an earlier test.
        Effect.waiting.removeAllElements();
        me = new Player();
        me.id = 1;
        me.x = 120;
        me.y = 120;
        Player.setLocal(me);
        ann = new Player();
        ann.id = 2;
        ann.x = 160;
        ann.y = 100;
        World.players.addElement(ann);
        // Resetting the frame count gives effects that act on odd ticks a known starting point.
        GameCanvas.frameCount = 0;
        // animation 0: three frames; 114: the hit of missile kind 114; 120: one the game waits for
        TestApp.message("30 s:0 b:0 b:3 s:1399 b:0 b:0 s:1400 b:2 b:0 s:1401 b:4 b:0");
        TestApp.message("30 s:114 b:0 b:1 s:1299 b:0 b:0");
        TestApp.message("30 s:120 b:120 b:1 s:1399 b:0 b:0");
    }

    @After
    public void resume() {
        TestApp.resumeCanvas();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            World.getInstance().update();
        }
    }

    /** The effect the message adds to the list lives exactly that many ticks, then leaves it. */
    private static void assertLives(int ticks, Vector list, String message) throws Exception {
        TestApp.message(message);
        // The element under test is taken right after the message, on the assumption that the
        // message appended it last.
        Object effect = list.lastElement();
        // It must still be there after ticks - 1 updates and be gone after one more, so the
        // lifetime is exactly ticks.
        tick(ticks - 1);
        assertTrue(message, list.contains(effect));
        tick(1);
        assertFalse(message, list.contains(effect));
    }

    @Test
    public void timedSpritesPlayTheirLoopsAtAPointMirroredOnAPlayerOrForSeconds() throws Exception {
        // Animation 0 has three frames, so two loops last 6 ticks. With one loop and a mirrored
        // player flag, the next message lasts 3.
        assertLives(6, Effect.active, "31 s:0 s:70 s:75 s:2 b:1");
        assertLives(3, Effect.active, "31 s:0 s:70 s:75 s:1 b:-1");
        assertLives(3, Effect.active, "32 s:0 i:2 b:0 s:1");
        // Animation 120 is timed in seconds, not ticks: it survives 10 ticks, then goes on the
        // first tick after 1.1 s. GameCanvas.effectPlaying is set for as long as it plays.
        TestApp.message("32 s:120 i:1 b:1 s:1");
        assertTrue(GameCanvas.effectPlaying);
        tick(10);
        assertEquals(1, Effect.active.size());
        ThreadUtil.sleep(1100L);
        tick(1);
        assertEquals(0, Effect.active.size());
        assertFalse(GameCanvas.effectPlaying);
        TestApp.message("31 s:9 s:70 s:75 s:1 b:1");
        // Animation 9 was never defined by message 30.
        assertEquals("an undefined animation plays nothing", 0, Effect.active.size());
    }

    @Test
    public void anEffectOnAMonsterPlaysItsTimeAndLeavesWithTheMonster() throws Exception {
        TestApp.message("8 b:0 b:5 utf:Wolf b:0 b:0 b:0");
        TestApp.message("7 i:11 b:0 s:70 s:90 b:0");
        // Monster 11 comes from messages 8 and 7. Five loops of three frames give 15 ticks.
        assertLives(15, Effect.active, "32 s:0 i:11 b:0 s:5");
        TestApp.message("32 s:0 i:11 b:0 s:5");
        // Message 4 removes the monster, so its second effect is gone within 11 ticks, short of
        // its 15.
        TestApp.message("4 i:11");
        tick(11);
        assertEquals(0, Effect.active.size());
    }

    @Test
    public void trailRebuildsFiveTimesOnOddTicksAndOneWithoutPointsInReachLeavesAtOnce() throws Exception {
        // The trail rebuilds on odd ticks. With two points in reach, the fifth rebuild on tick 9
        // (ticks 1, 3, 5, 7, 9) ends it.
        assertLives(9, Effect.active, "33 i:0xAAB7FC s:120 s:105 b:2 s:165 s:80 s:200 s:110");
        // The only point, at x 400, is out of reach, so the trail leaves after one tick.
        assertLives(1, Effect.active, "33 i:0xAAB7FC s:120 s:105 b:1 s:400 s:105");
        assertEquals(0, Effect.waiting.size());
    }

    @Test
    public void missilesReachTheirPlayerOrTimeOut() throws Exception {
        // The missile heads for player 2, Ann. The loop allows it up to 30 ticks.
        TestApp.message("34 s:40 s:200 bool:0 s:120 s:114 s:0 s:0 i:2");
        HomingMissile missile = (HomingMissile) Effect.active.lastElement();
        for (int i = 0; i < 30 && Effect.active.contains(missile); i++) {
            tick(1);
        }
        assertFalse("reached Ann before its age ran out", Effect.active.contains(missile));
        // On arrival the missile is replaced by a TimedSprite of the hit animation 114.
        assertTrue("Ann's hit plays", Effect.active.lastElement() instanceof TimedSprite);
        Effect.active.removeAllElements();
        // With Ann far off the missile cannot arrive and ends when its age runs out, after 31
        // ticks.
        ann.x = 2000;
        assertLives(31, Effect.active, "34 s:40 s:200 bool:1 s:20 s:115 s:0 s:0 i:2");
        assertLives(61, Effect.active, "35 s:220 s:150 s:120 s:150");
        // Player 99 does not exist, so nothing is added.
        TestApp.message("34 s:40 s:200 bool:0 s:120 s:114 s:0 s:0 i:99");
        assertEquals("no missile to an unknown player", 0, Effect.active.size());
        TestApp.message("34 s:40 s:200 bool:1 s:20 s:115 s:0 s:0 i:2");
        TestApp.message("34 s:40 s:200 bool:1 s:20 s:115 s:0 s:0 i:2");
        // The heading field is private, so it is read by reflection. Two identical messages in a
        // row must give different starting headings.
        assertTrue("homing missiles start on turns of the heading",
                heading(Effect.active.elementAt(0)) != heading(Effect.active.elementAt(1)));
    }

    private static int heading(Object missile) throws Exception {
        java.lang.reflect.Field field = HomingMissile.class.getDeclaredField("heading");
        field.setAccessible(true);
        return field.getInt(missile);
    }

    @Test
    public void particlesRiseUntilOneLeavesTheMapOrAMoteReachesItsPlayer() throws Exception {
        // A swarm of two lives 16 ticks, until a particle leaves the map. A mote sent to the
        // unknown player 99 leaves after one tick.
        assertLives(16, World.swarms, "36 b:2 s:150 s:40");
        assertLives(1, World.swarms, "36 b:1 s:90 s:190 i:99");
        TestApp.message("36 b:1 s:90 s:190 i:1");
        // Up to 200 ticks for the mote to reach player 1, the local player.
        for (int i = 0; i < 200 && World.swarms.size() > 0; i++) {
            tick(1);
        }
        assertEquals("the mote reached the local player", 0, World.swarms.size());
    }

    @Test
    public void cursorEasesOntoItsTargetFastWhenNearOrEndsWithItsTimer() throws Exception {
        // 25 px from the aim point: the band under 30 takes it there in one tick
        TestApp.message("37 i:2 s:135 s:92 s:-1 s:1299 s:1307 s:1379");
        assertNotNull(me.cursor);
        tick(1);
        assertNull(me.cursor);
        // When the cursor lands, the player's target becomes Ann.
        assertSame(ann, me.target);
        // The aim point (0, 0) is far away, so only the timer of 3 ends the cursor: still there
        // after 2 ticks, gone after the third.
        TestApp.message("37 i:2 s:0 s:0 s:3 s:1299 s:1307 s:1379");
        tick(2);
        assertNotNull(me.cursor);
        tick(1);
        assertNull(me.cursor);
    }

    @Test
    public void stripsPlayTheirTicksAndDecorationsStayWithTheMap() throws Exception {
        // Message 39 with a final 5 lives 5 ticks.
        assertLives(5, Effect.active, "39 s:1399 s:12 s:4 s:100 s:100 s:5");
        TestApp.message("38 s:1459 s:7 s:5");
        tick(1);
        // One tick is enough for image 1459 to be in ImageCache under the key "1459".
        assertNotNull(ImageCache.images.get("1459"));
        assertEquals(1, World.decorations.size());
        // Message 18 loads a new map, which empties the decoration list.
        TestApp.message("18 s:2 b:0 s:120 s:120 utf:Moor b:1 s:800");
        assertEquals("a new map has its own decorations", 0, World.decorations.size());
    }

    @Test
    public void worldDrawsEffectsDecorationsAndTheCursorInMapCoordinates() throws Exception {
        TestApp.message("31 s:0 s:70 s:75 s:5 b:1");
        TestApp.message("38 s:1459 s:7 s:5");
        tick(1);
        TestApp.message("37 i:2 s:100 s:150 s:-1 s:1380 s:1380 s:1380");
        Image screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        World.getInstance().paint(new Graphics2(screen.getGraphics()));
        // Frame 1400 was defined with an x offset of 2, so it draws at 72 = 70 + 2.
        assertEquals("frame 1400, 2 px right", 0x80FF80, pixel(screen, 72, 75));
        // Cells are 24 px, so cell (7, 5) starts at map point (168, 120). The sampled point lies
        // inside that cell.
        assertEquals("decoration at cell (7, 5)", 0xFF40FF, pixel(screen, 7 * 24 + 12, 5 * 24 + 27 - 3));
        assertEquals("cursor", 0x80C0FF, pixel(screen, me.cursor.posX, me.cursor.posY));
    }

    @Test
    public void spriteGroupAdvancesEffectsOfItsOwnAndDropsTheFinished() throws Exception {
        TestApp.message("31 s:0 s:70 s:75 s:1 b:1");
        Effect effect = (Effect) Effect.active.lastElement();
        Effect.active.removeElement(effect);
        SpriteGroup group = new SpriteGroup();
        group.effects.addElement(effect);
        // The effect has one loop of three frames. It is kept after two updates and dropped on the
        // third.
        group.updateAndPrune((byte) 1, 5);
        group.updateAndPrune((byte) 1, 5);
        assertTrue(group.effects.contains(effect));
        group.updateAndPrune((byte) 1, 5);
        assertFalse(group.effects.contains(effect));
        // The effect had been taken out of Effect.active, and the group does not put it back.
        assertEquals(0, Effect.active.size());
    }

    /** The colour of a map point on the painted screen. */
    private static int pixel(Image screen, int x, int y) {
        int[] rgb = new int[1];
        // Subtracting the view origin turns map coordinates into screen pixels.
        screen.getRGB(rgb, 0, 1, x - World.viewX, y - World.viewY, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
