import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class SmsTest {
    @Test
    public void theServersSmsIsRecordedAndTheUserSeesSent() throws Exception {
        TestApp.start();
        File log = File.createTempFile("sms", ".log");
        log.deleteOnExit();
        System.setProperty("sms.log", log.getPath());
        try {
            GameCanvas.closeDialog();
            TestApp.message("40 utf:HELLO s:8085");
            assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.smsSentMsg)));
            assertEquals("sms://8085\tHELLO" + System.lineSeparator(),
                    new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            // unclosed rises on each open and falls on each close, so zero means the sender closed
            // the connection it opened.
            assertTrue("its connection is closed", TestApp.waitFor(() -> org.microemu.cldc.sms.Connection.unclosed == 0));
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
        assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.smsFailedMsg)));
    }

    @Test
    public void theServersUrlIsHandedToTheHostAndTheMidletEnds() throws Exception {
        TestApp.start();
        TestApp.HostRecorder host = new TestApp.HostRecorder(MIDletBridge.getMicroEmulator());
        MIDletBridge.setMicroEmulator(host);
        try {
            TestApp.message("41 utf:http://localhost/pay");
        } finally {
            MIDletBridge.setMicroEmulator(host.real);
        }
        assertEquals("http://localhost/pay", host.url);
        assertTrue(host.ended);
    }
}
