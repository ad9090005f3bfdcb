/**
 * Pairs a name string with a single byte code; both fields are public and mutable.
 */
public class NamedCode {
    public String name;
    public byte code;

    public NamedCode(final String name, final byte code) {
        this.name = name;
        this.code = code;
    }

    public NamedCode() {
    }
}
