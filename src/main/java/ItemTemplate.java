/**
 * count is stored apart from entries and is never checked against entries.length.
 */
public final class ItemTemplate
{
    public String name;
    public int count;
    public ItemEntry[] entries;
}
