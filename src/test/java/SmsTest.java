import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.microemu.MIDletBridge;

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
            assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.smsSentMsg)));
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
        assertTrue(TestApp.waitFor(() -> TestApp.screenShows(ConstantTable.smsFailedMsg)));
    }

    @Test
    public void openUrlHandsTheUrlToTheHostAndEndsTheMidlet() {
        TestApp.start();
        TestApp.HostRecorder host = new TestApp.HostRecorder(MIDletBridge.getMicroEmulator());
        MIDletBridge.setMicroEmulator(host);
        try {
            MiscUtils.openUrl("http://127.0.0.1/pay");
        } finally {
            MIDletBridge.setMicroEmulator(host.real);
        }
        assertEquals("http://127.0.0.1/pay", host.url);
        assertTrue(host.ended);
    }
}
