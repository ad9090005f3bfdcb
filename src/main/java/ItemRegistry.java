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
    public static ServerEntry findByName(final String name, final byte level) {
        // Linear scan that returns the first entry with an equal displayName whose level is 2 or
        // equals level, or null if none matches.
        ServerEntry entry;
        Enumeration enumeration = ItemRegistry.registry.elements();
        do {
            if (!enumeration.hasMoreElements()) {
                return null;
            }
            entry = (ServerEntry) enumeration.nextElement();
        } while (!entry.displayName.equals(name) || (entry.level != ItemRegistry.constants[0] && entry.level != level));
        return entry;
    }
    
    public static ServerEntry findById(final short code) {
        return (ServerEntry) ItemRegistry.registry.get(new Short(code));
    }
    
    public static short getValue(final short code) {
        // An unregistered code makes findById return null, so this throws NullPointerException.
        return findById(code).port;
    }
    
    private static void initConstants() {
        (ItemRegistry.constants = new int[1])[0] = 2;
    }
}
