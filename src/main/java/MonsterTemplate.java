import javax.microedition.lcdui.Image;

/**
 * Per-type monster data: images, frames, raw bytes and a tile map.
 */
public final class MonsterTemplate
{
    public byte type;
    public String name;
    public Image[] images;
    public Cell[] frames;
    public Mesh[] sounds;
    public byte direction;
    public byte state;
    public byte frame;
    public short width;
    public int flags;
    public byte[] data;
    public byte[][] tileMap;

    public MonsterTemplate()
    {
        // constants[0] is cast to byte, so a value outside -128..127 would wrap.
        frame = (byte) MonsterTemplate.constants[0];
    }

    private static void initConstants()
    {
        constants = new int[1];
        constants[0] = ((0xC7 ^ 0x88) << " ".length() ^ 4 + 79 - -52 + 14) << (" ".length() << " ".length())
                & ((0x8D ^ 0xB0 ^ (0x66 ^ 0x7D) << " ".length()) << (" ".length() << " ".length()) ^ -" ".length());
    }

    static
    {
        MonsterTemplate.initConstants();
    }

    private static int[] constants;
}
