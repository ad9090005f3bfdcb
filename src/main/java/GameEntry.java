/**
 * Keeps one entry that pairs an id with a short code chosen from a type byte and, for the id form,
 * with a resolved Player in target. The first constructor fills value, name and group; the second
 * fills index, active and name and resolves target at once. The static methods walk World.entries
 * from its start: refreshTargets re-resolves every target through World.findPlayer except the
 * local player's, and releaseTarget clears one. All of them read the static constants table, which
 * the static initializer fills before any constructor or static method can run.
 */
public final class GameEntry {
    /**
     * Id matched by refreshTargets and releaseTarget; only the second constructor sets it, so
     * entries built with the first keep 0.
     */
    public int index;
    public int value;
    /**
     * Taken from constants slot 0 to 6 by the type byte; a type outside 0 to 6 matches no case and
     * leaves it 0.
     */
    public short code;
    public String name;
    public boolean active;
    /**
     * Either the shared local Player instance or whatever World.findPlayer returned for index;
     * releaseTarget sets it back to null.
     */
    public Player target;
    public int group;
    /**
     * Slots 0 to 6 hold the code for each type; slot 7 is the start index of both list walks.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    public GameEntry(byte type, int value, String name, int group) {
        // Each type picks its own slot, e.g. type 3 stores (short)constants[3]; the cast keeps
        // only the low 16 bits of the table value.
        switch (type) {
            case 0 -> {
                this.code = (short)constants[0];
                "".length();
                if (3 == 0) {
                    throw null;
                }
            }
            case 1 -> {
                this.code = (short)constants[1];
                "".length();
                if (1 << (1 << 1) <= 0) {
                    throw null;
                }
            }
            case 2 -> {
                this.code = (short)constants[2];
                "".length();
                if ((1 << (1 << 1) & (1 << (1 << 1) ^ -1)) != 0) {
                    throw null;
                }
            }
            case 3 -> {
                this.code = (short)constants[3];
                "".length();
                if ((7 ^ 11) == 0) {
                    throw null;
                }
            }
            case 4 -> {
                this.code = (short)constants[4];
                "".length();
                if (((0x23 ^ 0x30) & ~(0x6a ^ 0x79)) != ((0xb4 ^ 0x9d) & ~(0x73 ^ 0x5a))) {
                    throw null;
                }
            }
            case 5 -> {
                this.code = (short)constants[5];
                "".length();
                if ((((0x6c ^ 0x65) << 3 ^ (0x2c ^ 0x73)) & ((0x85 ^ 0x96) << 3 ^ 105 + 115 - 101 + 24 ^ -1)) != 0) {
                    throw null;
                }
            }
            case 6 -> this.code = (short)constants[6];
        }

        // index, active and target are not touched here, so they stay 0, false and null.
        this.name = name;
        this.value = value;
        this.group = group;
    }

    /**
     * playerId is a player id kept in index. When it matches the local player's id, the shared
     * Player instance is used instead of a World lookup.
     */
    public GameEntry(int playerId, byte type, String name, boolean active) {
        this.index = playerId;
        this.active = active;
        switch (type) {
            case 0 -> {
                this.code = (short)constants[0];
                "".length();
                if (1 << (1 << 1) > 1 << (1 << 1)) {
                    throw null;
                }
            }
            case 1 -> {
                this.code = (short)constants[1];
                "".length();
                if (-1 >= 0) {
                    throw null;
                }
            }
            case 2 -> {
                this.code = (short)constants[2];
                "".length();
                if (3 == ((28 ^ 17) << (1 << 1) & ~((53 ^ 36) << (1 << 1)))) {
                    throw null;
                }
            }
            case 3 -> {
                this.code = (short)constants[3];
                "".length();
                if (null != null) {
                    throw null;
                }
            }
            case 4 -> {
                this.code = (short)constants[4];
                "".length();
                if (-1 > 0) {
                    throw null;
                }
            }
            case 5 -> {
                this.code = (short)constants[5];
                "".length();
                if (3 <= -1) {
                    throw null;
                }
            }
            case 6 -> this.code = (short)constants[6];
        }

        this.name = name;
        if (playerId == Player.getInstance().id) {
            this.target = Player.getInstance();
            "".length();
            if (1 << (1 << 1) < 0) {
                throw null;
            }
        } else {
            this.target = World.findPlayer(playerId);
        }
    }

    public static void refreshTargets() {
        // constants[7] is 0, so the walk starts at the first element and covers the whole vector.
        int idx = constants[7];
        "".length();
        if (3 == 1) {
            return;
        } else {
            while (idx < World.entries.size()) {
                // Every element is cast to GameEntry; any other object in World.entries throws
                // ClassCastException and stops the walk.
                GameEntry entry = (GameEntry)World.entries.elementAt(idx);
                // The local player's entry is skipped so it keeps the shared instance the
                // constructor gave it.
                if (entry.index != Player.getInstance().id) {
                    entry.target = World.findPlayer(entry.index);
                }

                ++idx;
            }

        }
    }

    /**
     * Clears target only on the first entry whose index equals playerId, then stops. Later entries
     * with the same index keep their target.
     */
    public static void releaseTarget(int playerId) {
        int idx = constants[7];
        "".length();
        if (3 == (1 << 1)) {
            return;
        } else {
            while (idx < World.entries.size()) {
                GameEntry entry = (GameEntry)World.entries.elementAt(idx);
                if (entry.index == playerId) {
                    entry.target = null;
                    return;
                }

                ++idx;
            }

        }
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 128 + 573 - 94 + 40;
        constants[1] = 390 + 303 - 474 + 372 << 1;
        constants[2] = 503 + 915 - 1000 + 763;
        constants[3] = 151 + 0 - -4 + 44 + (162 + 50 - -369 + 8) - (67 + 112 - -106 + 120) + ((0x55 ^ 0x14) << (1 << 1));
        constants[4] = 271 + 442 - 469 + 401;
        constants[5] = (0x95 ^ 0x90) + ((0x38 ^ 0x35) << 3) - ((0xa7 ^ 0x80) << 1) + ((0xcb ^ 0x8e) << 1) << (1 << 1);
        constants[6] = 184 + 150 - 297 + 202 + (76 + 30 - -9 + 14) - (52 + 72 - -75 + 34) + ((0x10 ^ 0x6b) << 3);
        // (88 ^ 122) is 34 and (40 ^ 15) is 39; 34 & ~39 clears every set bit, giving 0.
        constants[7] = (88 ^ 122) & ~(40 ^ 15);
    }
}
