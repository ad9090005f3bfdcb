/*
 * Stores small values in MIDP RecordStores, one store per name under a "vj" prefix holding a
 * single record, and builds int and UTF-8 string helpers on saveRecord and loadRecord. It also
 * parses and formats timed entries as space-separated lines; each parsed event belongs to a
 * ServerEntry whose code picks a Player stat. The four query methods compare that stat with
 * endTime or endValue. toRecordString writes the fields in the order parse reads them, so its
 * output parses back. The constants table is filled by the static initializer before any method
 * reads it.
 */
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public final class TimedEvent {
    public ServerEntry owner;
    public String label;
    public int cooldown;
    public int id;
    public int endTime;
    public int startTime;
    public int startValue;
    public int endValue;
    public static int counter;
    public static long timestamp;
    public static boolean saving;
    /**
     * Slots 0 to 7 evaluate to 1, 0, -1, 2, 3, 4, 5, 6; slot 1 is 0 because both sides of its &
     * are 90 and ~90.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    public static InputStream getResourceStream(String filename) {
        return "".getClass().getResourceAsStream(filename);
    }

    // Record stores are kept under a "vj" prefix
    public static void saveRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            // constants[0] is 1, so the store is created when absent.
            store = RecordStore.openRecordStore("vj" + name, constants[0] != 0);
            // A store that already has records gets record 1 overwritten; a fresh store gets
            // addRecord, which gives its first record id 1, the id loadRecord reads.
            if (store.getNumRecords() > 0) {
                store.setRecord(constants[0], data, constants[1], data.length);
                "".length();
                if (1 << (1 << 1) == 0) {
                    return;
                }
            } else {
                store.addRecord(data, constants[1], data.length);
                "".length();
            }

            store.closeRecordStore();
        } catch (Exception e) {
            // A failed write still closes the store.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception closed) {
            }
            return;
        }

        "".length();
        if (3 == (1 << 1)) {
            return;
        }
    }

    public static byte[] loadRecord(String name) {
        try {
            // createIfNecessary is false here, so a missing store throws and null is returned; an
            // empty store fails on getRecord(1) the same way.
            RecordStore store = RecordStore.openRecordStore("vj" + name, constants[1] != 0);
            byte[] data = store.getRecord(constants[0]);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveInt(String name, int value) {
        try {
            // Only one byte is kept: 200 is stored as (byte)-56 and loadInt returns -56, so only
            // -128 to 127 round-trip.
            byte[] data = new byte[constants[0]];
            data[constants[1]] = (byte)value;
            saveRecord(name, data);
        } catch (Exception e) {
            return;
        }

        "".length();
        if (-1 < 0) {
            return;
        }
    }

    public static void saveString(String name, String value) {
        try {
            saveRecord(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        "".length();
        if (1 << (1 << 1) <= -1) {
            return;
        }
    }

    public static String loadString(String name) {
        byte[] data = loadRecord(name);
        if (data == null) {
            return null;
        } else {
            try {
                return new String(data, "UTF-8");
            } catch (Exception e) {
                // Falls back to the platform default encoding if UTF-8 decoding throws.
                return new String(data);
            }
        }
    }

    public static int loadInt(String name) {
        byte[] data = loadRecord(name);
        int result;
        if (data == null) {
            // A missing record yields -1, the same as a stored -1.
            result = constants[2];
            "".length();
            if (1 < 0) {
                return (74 ^ 73) << 1 ^ (85 ^ 82) & -1;
            }
        } else {
            result = data[constants[1]];
        }

        return result;
    }

    private static void deleteRecord(String name) {
        try {
            RecordStore.deleteRecordStore("vj" + name);
        } catch (Exception e) {
            return;
        }

        "".length();
        if (1 << (1 << 1) == 0) {
            return;
        }
    }

    public static void deleteAllRecords() {
        // Each delete swallows its own failure, so absent stores do not stop the rest.
        deleteRecord("nj_arrow");
        deleteRecord("nj_effect");
        deleteRecord("nj_image");
        deleteRecord("nj_part");
        deleteRecord("nj_skill");
        deleteRecord("data");
        deleteRecord("dataVersion");
        deleteRecord("map");
        deleteRecord("mapVersion");
        deleteRecord("skill");
        deleteRecord("killVersion");
        deleteRecord("item");
        deleteRecord("itemVersion");
    }

    public static TimedEvent parse(ServerEntry owner, String line) {
        TimedEvent event = new TimedEvent();
        event.owner = owner;
        // Token layout is label, id, cooldown, endTime, startValue, startTime, endValue at indexes
        // 0 to 6.
        String[] parts = MiscUtils.splitString(line, " ");
        event.label = parts[constants[1]];

        try {
            event.id = Integer.parseInt(parts[constants[0]]);
            event.cooldown = Integer.parseInt(parts[constants[3]]);
            event.endTime = Integer.parseInt(parts[constants[4]]);
        } catch (Exception e) {
            event.startValue = constants[1];
            event.startTime = constants[1];
            "".length();
            if (3 <= 1) {
                return null;
            }
        }

        // For "fire 3 10 500" tokens 4 to 6 are missing, the index error is caught, startValue and
        // startTime become 0, and the event is kept because cooldown is 10.
        try {
            event.startValue = Integer.parseInt(parts[constants[5]]);
            event.startTime = Integer.parseInt(parts[constants[6]]);
            event.endValue = Integer.parseInt(parts[constants[7]]);
        } catch (Exception e) {
            event.startValue = constants[1];
            event.startTime = constants[1];
            "".length();
            if (1 << (1 << 1) != 1 << (1 << 1)) {
                return null;
            }
        }

        TimedEvent result;
        // With both cooldown and startTime 0 no query can report anything, so e.g. "x 1 0 0 2 0 9"
        // returns null.
        if (event.cooldown == 0 && event.startTime == 0) {
            result = null;
            "".length();
            if ((3 << (1 << 1) & (3 << (1 << 1) ^ -1)) > 0) {
                return null;
            }
        } else {
            result = event;
        }

        return result;
    }

    public final boolean isExpired() {
        int result;
        // With endTime 500 and an owner stat of 530 this returns true, and getElapsed returns 30.
        if (this.cooldown > 0 && Player.getStat(this.owner.code) > this.endTime) {
            result = constants[0];
            "".length();
            if (2 <= 1) {
                return ((85 ^ 106) & ~(55 ^ 124)) != 0;
            }
        } else {
            result = constants[1];
        }

        return result != 0;
    }

    public final boolean isBeforeDeadline() {
        int result;
        // With endValue 40 and a stat of 25 this returns true, and getRemaining returns 15.
        if (this.startTime > 0 && Player.getStat(this.owner.code) < this.endValue) {
            result = constants[0];
        } else {
            result = constants[1];
        }

        return result != 0;
    }

    public final int getElapsed() {
        int result;
        if (this.cooldown > 0 && Player.getStat(this.owner.code) > this.endTime) {
            result = Player.getStat(this.owner.code) - this.endTime;
            "".length();
            if (3 != 3) {
                return 2 << 1 & ~(2 << 1);
            }
        } else {
            result = constants[1];
        }

        return result;
    }

    public final int getRemaining() {
        int result;
        if (this.startTime > 0 && Player.getStat(this.owner.code) < this.endValue) {
            result = this.endValue - Player.getStat(this.owner.code);
            "".length();
            if (11 <= 0) {
                return 4 << 1 & ~(4 << 1);
            }
        } else {
            result = constants[1];
        }

        return result;
    }

    public final String toRecordString() {
        return this.label + " " + this.id + " " + this.cooldown + " " + this.endTime + " " + this.startValue + " " + this.startTime + " " + this.endValue;
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 1;
        constants[1] = (1 + 8 - -85 + 53 ^ (0xfd ^ 0xa2) << 1) << 1 & ((108 + 143 - 224 + 120 ^ (0x54 ^ 0xb) << 1) << 1 ^ -1);
        constants[2] = -1;
        constants[3] = 1 << 1;
        constants[4] = 2 + 1;
        constants[5] = 1 << (1 << 1);
        constants[6] = 0xc7 ^ 0x8e ^ (0x73 ^ 0x60) << (1 << 1);
        constants[7] = 3 << 1;
    }
}
