/**
 * An item in the inventory (cacheIndex is its slot) or worn (itemDef.type is its equipment slot),
 * with its upgrade level in position.
 */
public final class TradeItem {
    public int cacheIndex;
    public Template itemDef;
    public int position;
    public int quantity;

    public TradeItem(int cacheIndex, Template itemDef, int position, int quantity) {
        this.cacheIndex = cacheIndex;
        this.itemDef = itemDef;
        this.position = position;
        this.quantity = quantity;
    }

    /**
     * A weapon: upgraded from World.widths and World.heights.
     */
    public final boolean isRare() {
        return itemDef.type == 1;
    }

    /**
     * Upgraded from World.widthsB and World.heightsB.
     */
    public final boolean isSpecial() {
        return itemDef.type == 9;
    }

    /**
     * Upgraded from World.widthsC and World.heightsC.
     */
    public final boolean isCharm() {
        return itemDef.type == 8;
    }
}
