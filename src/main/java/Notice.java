/**
 * Plain data holder for a label, a quantity and a slot index.
 */
public final class Notice
{
    public String label;
    public int quantity;
    public int slot;
}
