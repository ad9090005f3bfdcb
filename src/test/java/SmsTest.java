import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class SmsTest {
    @Test
    public void sentSmsIsRecordedAndTheUserSeesSent() throws Exception {
        TestApp.start();
        File log = File.createTempFile("sms", ".log");
        log.deleteOnExit();
        System.setProperty("sms.log", log.getPath());
        try {
            GameCanvas.closeDialog();
            MiscUtils.sendSms("HELLO 42", (short) 8085);
            assertTrue(TestApp.waitFor(() -> screenShows(ConstantTable.smsSentMsg)));
            assertEquals("sms://8085\tHELLO 42" + System.lineSeparator(),
                    new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.clearProperty("sms.log");
        }
    }

    @Test
    public void smsToAnAddressWithNoServiceShowsFailed() {
        TestApp.start();
        GameCanvas.closeDialog();
        SmsSender.send("HELLO", "nosms://8085", new MenuItem("", GameCanvas.getInstance(), 88827, null),
                new MenuItem("", GameCanvas.getInstance(), 88828, null));
        assertTrue(TestApp.waitFor(() -> screenShows(ConstantTable.smsFailedMsg)));
    }

    @Test
    public void openUrlHandsTheUrlToTheHostAndEndsTheMidlet() {
        TestApp.start();
        HostRecorder host = new HostRecorder(MIDletBridge.getMicroEmulator());
        MIDletBridge.setMicroEmulator(host);
        try {
            MiscUtils.openUrl("http://127.0.0.1/pay");
        } finally {
            MIDletBridge.setMicroEmulator(host.real);
        }
        assertEquals("http://127.0.0.1/pay", host.url);
        assertSame(MidletHolder.instance, host.destroyed);
    }

    /** Paints the canvas as the phone does and tells whether the text was drawn. */
    private static boolean screenShows(String text) {
        StringBuffer drawn = new StringBuffer();
        J2SEMutableImage screen = new J2SEMutableImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics2D awt = (Graphics2D) screen.getImage().getGraphics();
        awt.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.getInstance().paint(new J2SEDisplayGraphics(awt, screen) {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.append(s).append('\n');
                super.drawString(s, x, y, anchor);
            }
        });
        return drawn.indexOf(text) >= 0;
    }

    /**
     * The headless host, recording the URL it is asked to handle and the MIDlet that ends. The end
     * is not passed on, so the MIDlet stays up for the other tests of this JVM.
     */
    static final class HostRecorder implements MicroEmulator {
        final MicroEmulator real;
        String url;
        Object destroyed;

        HostRecorder(MicroEmulator real) {
            this.real = real;
        }

        public boolean platformRequest(String url) {
            this.url = url;
            return real.platformRequest(url);
        }

        public void notifyDestroyed(MIDletContext context) {
            destroyed = context.getMIDlet();
        }

        public void destroyMIDletContext(MIDletContext context) {
        }

        public RecordStoreManager getRecordStoreManager() {
            return real.getRecordStoreManager();
        }

        public Launcher getLauncher() {
            return real.getLauncher();
        }

        public String getAppProperty(String key) {
            return real.getAppProperty(key);
        }

        public InputStream getResourceAsStream(String name) {
            return real.getResourceAsStream(name);
        }

        public int checkPermission(String permission) {
            return real.checkPermission(permission);
        }
    }
}
