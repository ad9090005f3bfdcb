/**
 * An item in an inventory slot, or worn (itemDef.type is then its equipment slot), with its
 * upgrade level.
 */
public final class TradeItem {
    public int slot;
    public Template itemDef;
    public int upgradeLevel;
    public int quantity;

    public TradeItem(int slot, Template itemDef, int upgradeLevel, int quantity) {
        this.slot = slot;
        this.itemDef = itemDef;
        this.upgradeLevel = upgradeLevel;
        this.quantity = quantity;
    }

    /**
     * A weapon: upgraded from World.materialValues and World.prices.
     */
    public final boolean isRare() {
        return itemDef.type == 1;
    }

    /**
     * Upgraded from World.specialMaterialValues and World.specialPrices.
     */
    public final boolean isSpecial() {
        return itemDef.type == 9;
    }

    /**
     * Upgraded from World.charmMaterialValues and World.charmPrices.
     */
    public final boolean isCharm() {
        return itemDef.type == 8;
    }
}
