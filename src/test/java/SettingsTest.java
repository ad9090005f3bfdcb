/*
 * Checks that TimedEvent's int and string settings round-trip, that a second save wins, and that
 * names never saved read back as -1 and null; and that MenuItem.decodeBase64 accepts input with
 * no, one or two padding characters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void recordsKeepIntsAndStringsAndMissingOnesReadAsUnset() {
        TestApp.start();
        TimedEvent.saveInt("indLanguage", 1);
        assertEquals(1, TimedEvent.loadInt("indLanguage"));
        TimedEvent.saveInt("indLanguage", 0);
        assertEquals(0, TimedEvent.loadInt("indLanguage"));
        TimedEvent.saveString("nmSleep", "2500");
        assertEquals("2500", TimedEvent.loadString("nmSleep"));
        assertEquals(-1, TimedEvent.loadInt("never saved"));
        assertNull(TimedEvent.loadString("never saved"));
    }

    @Test
    public void base64DecodesWithAndWithoutPadding() {
        // Four characters give three bytes when unpadded, and each '=' drops one: aGk= gives two
        // bytes and aA== gives one.
        assertArrayEquals("hi!".getBytes(), MenuItem.decodeBase64("aGkh"));
        assertArrayEquals("hi".getBytes(), MenuItem.decodeBase64("aGk="));
        assertArrayEquals("h".getBytes(), MenuItem.decodeBase64("aA=="));
    }
}
