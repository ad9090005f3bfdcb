/**
 * Pairs an index with a name and a string value in public, mutable fields.
 */
public final class Descriptor {
    public int index;
    public String name;

    public String value;

}
