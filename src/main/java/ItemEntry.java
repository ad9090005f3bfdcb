/**
 * An entry of an ItemTemplate.
 */
public final class ItemEntry {
}
