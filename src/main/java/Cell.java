/**
 * Cell record.
 */
public final class Cell {

    /**
     * width and height are signed bytes, limited to -128..127.
     */
    public short index;
    public byte width;
    public byte height;
    /** The effect image drawn for this cell, and its offset. */
    public int image;
    public int offsetX;
    public int offsetY;
}
