/**
 * The items handed in automatically: types below 10, types 16 and 17, and item 23.
 */
public final class ItemFilter {
    public static boolean accepts(TradeItem item) {
        // A null item is never accepted. Otherwise itemDef must be set.
        return item != null && (item.itemDef.type < 10 || item.itemDef.type == 16 || item.itemDef.type == 17 || item.itemDef.id == 23);
    }
}
