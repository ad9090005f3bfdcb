/*
 * Static helpers used across the program: a shared random source, length-prefixed byte reading
 * from a Packet's input or a DataInputStream, string replace, split and digit grouping, duration
 * formatting, and platform actions for SMS and URLs. The static initializer fills intConstants
 * when the class loads, before any helper can run, and every helper that reads those entries
 * relies on that. The three block readers each read an int length and pass it to readBlock, and
 * they turn any failure into a null return. The string helpers repeatedly call indexOf and then
 * cut the source down with substring, rather than scanning by index.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class MiscUtils {

    /**
     * One generator shared by every caller, created once in the static block.
     */
    private static Random random;

    /**
     * Filled once by initIntConstants and only read after that; each helper reads fixed slots, so
     * reordering the entries changes every helper that uses them.
     */
    private static int[] intConstants;

    static {
        initIntConstants();
        random = new Random();
    }

    public MiscUtils() {
    }

    /**
     * Returns 0 to bound - 1; Random.nextInt throws IllegalArgumentException when bound is zero or
     * negative.
     */
    public static int randomBelow(int bound) {
        return random.nextInt(bound);
    }

    public static int randomInRange() {
        // The result lies between intConstants[0] and intConstants[0] + intConstants[1] - 1
        // inclusive.
        return intConstants[0] + random.nextInt(intConstants[1]);
    }

    /**
     * Reads a four-byte big-endian length from the packet's input, then exactly that many bytes;
     * returns null on a negative length, on an early end of stream or on any other exception.
     */
    public static byte[] readByteBlock(Packet packet) {
        try {
            int length = packet.getInput().readInt();
            return readBlock(packet.getInput(), length);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Performs the same read as readByteBlock: the length prefix, then the block through
     * readBlock, with null on any failure.
     */
    public static byte[] readByteBlockCopy(Packet packet) {
        try {
            int length = packet.getInput().readInt();
            return readBlock(packet.getInput(), length);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Stream form of the two packet readers, reading the length prefix and block straight from the
     * given DataInputStream.
     */
    public static byte[] readStreamBlock(DataInputStream stream) {
        try {
            int length = stream.readInt();
            return readBlock(stream, length);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Collects exactly length bytes in chunks of at most 1024, so a large declared length makes
     * the output grow as data arrives rather than being allocated up front. For length 2500 the
     * reads ask for 1024, 1024 and 452 bytes, or ask again when read returns fewer; length 0 makes
     * a zero-size chunk, skips the loop and returns an empty array.
     */
    private static byte[] readBlock(InputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[Math.min(length, 1024)];
        int remaining = length;
        while (remaining > 0) {
            // read may return fewer bytes than asked for; the loop repeats until remaining reaches
            // zero.
            int bytesRead = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // The stream ended before the declared length was read; every caller maps this to
            // null.
            if (bytesRead < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, bytesRead);
            remaining -= bytesRead;
        }
        return out.toByteArray();
    }

    /**
     * Replaces occurrences from left to right and searches only the text after each replacement,
     * so a newValue that contains oldValue is not replaced again.
     */
    public static String replaceAll(String source, String oldValue, String newValue) {
        StringBuffer buffer = new StringBuffer();
        int pos;

        // intConstants[3] is -1, the value indexOf returns when there is no match.
        while ((pos = source.indexOf(oldValue)) != intConstants[3]) {
            buffer.append(source.substring(intConstants[2], pos) + newValue);
            source = source.substring(pos + oldValue.length());
        }

        buffer.append(source);
        return buffer.toString();
    }

    /**
     * Groups the characters of a number string with dots. Empty input returns an empty string. A
     * leading character equal to intConstants[4] is removed and "-" is put in front of the result,
     * so input made of only that character returns "-".
     */
    public static String formatThousands(String source) {
        String result = "",
               sign = "";

        if (source.equals("")) {
            return result;
        }

        if (source.charAt(intConstants[2]) == intConstants[4]) {
            sign = "-";
            source = source.substring(intConstants[5]);
        }

        // Walk the digits from the right, inserting a dot before every third one
        for (int i = source.length() - intConstants[5]; i >= 0; i--) {
            // length - 1 - i counts positions from the right, and a dot follows the character
            // whenever that count is a positive multiple of three. For "1234567", i=3 gives a
            // count of 3 and "4.567", and i=0 gives 6 and "1.234.567".
            if ((source.length() - intConstants[5] - i) % intConstants[6] == 0
                    && source.length() - intConstants[5] - i > 0) {
                result = source.charAt(i) + "." + result;
            } else {
                result = source.charAt(i) + result;
            }
        }

        return sign + result;
    }

    public static void sendSms(String text, short phoneNumber) {
        SmsSender.send(text, "sms://" + phoneNumber, new MenuItem("", GameCanvas.getInstance(), intConstants[7], null),
                new MenuItem("", GameCanvas.getInstance(), intConstants[8], null));
    }

    /**
     * Asks the platform to open url, then the finally block calls notifyDestroyed on the holder's
     * instance, whether or not the request threw.
     */
    public static void openUrl(String url) {
        try {
            MidletHolder.instance.platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            MidletHolder.instance.notifyDestroyed();
        }
    }

    /**
     * A larger unit is split out only when the smaller one overflows: seconds into minutes by
     * intConstants[9], minutes into hours by the same value, hours into days by intConstants[10].
     * Days are shown with hours, hours with minutes followed by an apostrophe, and otherwise
     * minutes and seconds.
     */
    public static String formatDuration(int seconds) {
        String formattedTime;

        int minutes = intConstants[2],
            hours = intConstants[2],
            days = intConstants[2];

        if (seconds >= intConstants[9]) {
            minutes = seconds / intConstants[9];
            seconds %= intConstants[9];
        }

        if (minutes >= intConstants[9]) {
            hours = minutes / intConstants[9];
            minutes %= intConstants[9];
        }

        if (hours >= intConstants[10]) {
            days = hours / intConstants[10];
            hours %= intConstants[10];
        }

        if (days > 0) {
            formattedTime = "" + days;
            formattedTime = formattedTime + "d";
            formattedTime = formattedTime + hours + "h";
        } else if (hours > 0) {
            formattedTime = "" + hours;
            formattedTime = formattedTime + "h";
            formattedTime = formattedTime + minutes + "\'";
        } else {
            // Zero-padded mm:ss
            formattedTime = minutes > intConstants[11] ? "" + minutes : "0" + minutes;
            formattedTime = formattedTime + ":";
            // Seconds, like minutes, get a leading "0" when they are not above intConstants[11].
            formattedTime = seconds > intConstants[11] ? formattedTime + seconds : formattedTime + "0" + seconds;
        }

        return formattedTime;
    }

    /**
     * Splits on every occurrence of delimiter and always adds the remainder after the last one, so
     * n delimiters give n + 1 entries. For "a,b," with "," the loop runs twice, then the remainder
     * is empty, which gives three entries.
     */
    public static String[] splitString(String source, String delimiter) {
        SyncVector parts = new SyncVector();
        int pos;

        while ((pos = source.indexOf(delimiter)) >= 0) {
            parts.addElement(source.substring(intConstants[2], pos));
            source = source.substring(pos + delimiter.length());
        }

        parts.addElement(source);
        String[] result = new String[parts.size()];

        if (parts.size() > 0) {
            for (int i = intConstants[2]; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
        }

        return result;
    }

    /**
     * Sets the twelve entries that the helpers above read; called once from the static
     * initializer.
     */
    private static void initIntConstants() {
        intConstants = new int[12];
        intConstants[0] = -(0x2A ^ 0x2D);
        intConstants[1] = ("   ".length() << (" ".length() << (" ".length() << " ".length())) ^ (0xA5 ^ 0x92)) << " ".length();
        intConstants[2] = (0xD2 ^ 0xC1) << (" ".length() << " ".length()) & ~((0x93 ^ 0x80) << (" ".length() << " ".length()));
        intConstants[3] = -" ".length();
        intConstants[4] = 0x44 ^ 0x69;
        intConstants[5] = " ".length();
        intConstants[6] = "   ".length();
        intConstants[7] = 34203 + 43781 - 57791 + 41824 + (2032 + 902 - -3505 + 1004 << "   ".length())
                - (85033 + 67907 - 68385 + 34950) + (42630 + 59656 - 56346 + 40831);
        intConstants[8] = (
                602 + 542 - 472 + 2417 << " ".length()) + (1660 + 3177 - -1253 + 4661 << " ".length()
        ) - (223 + 10839 - 10166 + 9967) + (833 + 2639 - 973 + 196 << " ".length()) << (" ".length() << " ".length());
        intConstants[9] = (0x45 ^ 0x4A) << (" ".length() << " ".length());
        intConstants[10] = "   ".length() << "   ".length();
        intConstants[11] = 0x53 ^ 0x5A;
    }

}
