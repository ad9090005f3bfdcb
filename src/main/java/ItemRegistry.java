import java.util.Enumeration;

public final class ItemRegistry
{
    public static SyncHashtable registry;
    private static int[] constants;
    
    static {
        initConstants();
        ItemRegistry.registry = new SyncHashtable();
    }
    
    public static void register(final ServerEntry serverEntry) {
        // Keyed by code, so a second entry with the same code replaces the first.
        ItemRegistry.registry.put(new Short(serverEntry.code), serverEntry);
    }
    
    // Entries of level 2 match any requested level.
    public static ServerEntry findByName(final String s, final byte b) {
        // Linear scan that returns the first entry with an equal displayName whose level is 2 or
        // equals b, or null if none matches.
        ServerEntry next;
        Enumeration enumeration = ItemRegistry.registry.elements();
        do {
            if (!enumeration.hasMoreElements()) {
                return null;
            }
            next = (ServerEntry) enumeration.nextElement();
        } while (!next.displayName.equals(s) || (next.level != ItemRegistry.constants[0] && next.level != b));
        return next;
    }
    
    public static ServerEntry findById(final short n) {
        return (ServerEntry) ItemRegistry.registry.get(new Short(n));
    }
    
    public static short getValue(final short n) {
        // An unregistered code makes findById return null, so this throws NullPointerException.
        return findById(n).port;
    }
    
    private static void initConstants() {
        (ItemRegistry.constants = new int[1])[0] = 2;
    }
}
