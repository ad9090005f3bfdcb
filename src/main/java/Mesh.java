/**
 * Holds short x and y arrays and a byte index array, all public.
 */
public final class Mesh
{
    public short[] xs;
    public short[] ys;
    public byte[] indices;

    public Mesh() {
    }
}
