public final class ItemSlot
{
    public int posX;
    public int posY;
    public String text;
    public int count;
    public TradeItem owner;

    /**
     * text starts as an empty string, not null, until it is assigned.
     */
    public ItemSlot()
    {
        text = "";
    }
}
