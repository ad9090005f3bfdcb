/*
 * Checks where EffectImageCache gets an effect image: from its saved "effect N" record, from the
 * bundle, or from a type 125 request to the server whose reply is saved as a record. Tiles are
 * also fetched by request. The server script answers kind 1 for id 4200 and kind 2 for tile 7 with
 * the same PNG. Counting logged requests shows that each one is sent only once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Test;
import standin.GameServer;

/**
 * Effect images by id: the "effect N" record, the bundled /eff_auto/N.png, else the server's
 * answer to request 125, kept in the record for the next start; tiles from the server.
 */
public class EffectImageTest {
    /**
     * This one file feeds both scripted replies and is the byte reference for the saved record.
     */
    private static final String PNG = "stubs/standin/effects/strip.png";
    private GameServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void imagesComeFromTheRecordTheBundleOrTheServerWhoseAnswerIsKept() throws Exception {
        // The first scripted line answers the login with the hero. The other two answer the two
        // request kinds.
        server = TestApp.enterWorld("on -29 -127: 1 i:1 utf:Hero s:1 b:0 s:120 s:120 b:12 b:2 b:6 i:80 i:100 i:40 i:50 i:5000 b:0 b:0\n"
                + "on 125 1: 125 b:1 s:4200 ifile:" + PNG + "\n"
                + "on 125 2: 125 b:2 s:7 ifile:" + PNG + "\n");
        byte[] png = Files.readAllBytes(Paths.get(PNG));
        // Saving the record before the first lookup makes id 4100 come from the record and not
        // from the server.
        TimedEvent.saveRecord("effect 4100", png);
        assertNotNull("from its record", EffectImageCache.getEffect((short) 4100).icon);
        // Id 1433 has no record, so a non-null icon can only come from the bundle.
        assertNotNull("bundled", EffectImageCache.getEffect((short) 1433).icon);

        Image screen = Image.createImage(16, 64);
        SpriteRenderer.draw(new Graphics2(screen.getGraphics()), 4200, 0, 0, 0, 20);
        // The first draw only starts the request. The mutable image is still white at the sampled
        // pixel.
        assertEquals("not loaded yet: nothing drawn", 0xFFFFFF, pixel(screen));
        // The request is kind 1 followed by id 4200 as a short, 0x1068.
        assertNotNull(server.awaitLog("C>S #1 type=125 len=3 hex=011068", 5000));
        assertTrue(TestApp.waitFor(() -> EffectImageCache.getEffect((short) 4200).icon != null));
        SpriteRenderer.draw(new Graphics2(screen.getGraphics()), 4200, 0, 0, 0, 20);
        assertEquals("the server's image, drawn", 0xFF3C3C, pixel(screen));
        assertArrayEquals(png, TimedEvent.loadRecord("effect 4200"));

        // Clearing the in-memory cache acts as a fresh start, so the lookup must fall back to the
        // saved record.
        EffectImageCache.effectCache.clear();
        assertNotNull("the next start reads the record", EffectImageCache.getEffect((short) 4200).icon);
        // The prefix matches every kind 1 request, so a count of one shows that neither 4100 nor
        // 1433 was asked for.
        assertEquals("asked for once, and only for 4200", 1, requests("type=125 len=3 hex=01"));

        assertTrue(TestApp.waitFor(() -> EffectImageCache.getTile((short) 7).image != null));
        // Kind 2 followed by tile 7 as the short 0x0007.
        assertEquals(1, requests("type=125 len=3 hex=020007"));
    }

    private int requests(String text) {
        return (int) server.log().stream().filter(line -> line.contains("C>S") && line.contains(text)).count();
    }

    private static int pixel(Image image) {
        int[] rgb = new int[1];
        // Reads the single pixel at (8, 8), inside where the 16 by 64 image is drawn.
        image.getRGB(rgb, 0, 1, 8, 8, 1, 1);
        // The mask drops the alpha byte so only the RGB value is compared.
        return rgb[0] & 0xFFFFFF;
    }
}
