import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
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
}
