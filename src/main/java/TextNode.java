/**
 * A string with a position.
 */
public final class TextNode {

    /** X position of this node. */
    public short x;

    /** Y position of this node. */
    public short y;

    /** The string to render. */
    public String text;

    /**
     * The static block has already run by the time this is read, even though constants is declared
     * further down.
     */
    public boolean selected = constants[0] != 0;
    private static int[] constants;

    static {
        initConstants();
    }

    public TextNode(String text, short x, short y) {
        // Coordinates are shorts, so they are limited to -32768 to 32767.
        this.x = x;
        this.y = y;
        this.text = text;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = ((203 ^ 132) << " ".length() ^ 193 + 93 - 218 + 131)
                & ((98 ^ 105) << "   ".length() ^ " ".length() ^ -" ".length());
    }
}
