/**
 * Server list row. The constructor stores the raw code but appends it to the shown name.
 */
public final class ServerEntry
{
    public String displayName;
    public String address;
    public short code;
    public byte type;
    public byte level;
    public byte flags;
    public short port;
    public short maxPlayers;
    public boolean enabled;

    public ServerEntry(short code, byte type, byte level, String displayName, String address, byte flags, short port, short maxPlayers, boolean enabled)
    {
        this.code = code;
        this.type = type;
        this.level = level;
        // For example, the name "Alpha" with code 12 becomes "Alpha (12)". String.valueOf turns a
        // null name into "null".
        this.displayName = new StringBuffer(String.valueOf(displayName)).append(" (").append(this.code).append(")").toString();
        this.address = address;
        this.flags = flags;
        this.port = port;
        this.maxPlayers = maxPlayers;
        this.enabled = enabled;
    }

    /**
     * type is a signed byte, so negative values are possible. They are rejected here because the
     * range starts at 0.
     */
    public final boolean isTypeValid()
    {
        // Gives the constants[1] flag when type is in 0..constants[0], both ends included, and the
        // constants[2] flag otherwise.
        return type >= 0 && type <= ServerEntry.constants[0] ? ServerEntry.constants[1] != 0 : ServerEntry.constants[2] != 0;
    }

    public final boolean isTypeInRange()
    {
        // Same test, but on the inclusive range constants[3]..constants[4].
        return type >= ServerEntry.constants[3] && type <= ServerEntry.constants[4] ? ServerEntry.constants[1] != 0 : ServerEntry.constants[2] != 0;
    }

    private static void initConstants()
    {
        constants = new int[5];
        constants[0] = (0x4D ^ 0x42);
        constants[1] = " ".length();
        constants[2] = ((0xB9 ^ 0x9A) << " ".length() ^ (0xF3 ^ 0xB0)) & ((0x92 ^ 0xA7) << " ".length() ^ (0xC7 ^ 0xA8) ^ -" ".length());
        constants[3] = (0x6C ^ 0x7B);
        constants[4] = (0x56 ^ 0x4F);
    }

    static
    {
        ServerEntry.initConstants();
    }

    private static int[] constants;
}
