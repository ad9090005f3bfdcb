/**
 * Keeps a moving object's current point (px, py) and its previous point (oldX, oldY). directionX
 * and directionY are per-step deltas: the distance between the two points, shifted right by
 * constants[1].
 */
public final class Mover
{
    public int oldY;
    public int oldX;
    public int px;
    public int py;
    public int directionX;
    public int directionY;
    public int type;
    public ServerEntry info;
    public byte timeCounter;
    public CachedImage2 canvasImageItem;
    public boolean tried;
    public long drawTime;

    public Mover(short type, short itemId, int fromX, int fromY, int x, int y)
    {
        tried = Mover.constants[0] != 0;
        drawTime = 0;
        this.type = type;
        info = ItemRegistry.findById(itemId);
        this.oldX = fromX;
        this.oldY = fromY;
        px = x;
        py = y;
        // Arithmetic right shift rounds toward negative infinity, so a small negative distance
        // gives a delta of -1, not 0.
        directionX = (x - fromX) >> Mover.constants[1];
        directionY = (y - fromY) >> Mover.constants[1];
    }

    public Mover(short type, short itemId, int x, int y)
    {
        tried = Mover.constants[0] != 0;
        drawTime = 0;
        this.type = type;
        info = ItemRegistry.findById(itemId);
        px = x;
        oldX = x;
        py = y;
        oldY = y;
        // This constructor leaves directionX and directionY at zero, so the mover starts still.
        timeCounter = (byte) Mover.constants[3];
    }

    public final void moveTo(int x, int y)
    {
        // oldX and oldY are not touched here, so the deltas are always measured from the stored
        // previous point.
        px = x;
        py = y;
        directionX = (x - oldX) >> Mover.constants[1];
        directionY = (y - oldY) >> Mover.constants[1];
        timeCounter = (byte) Mover.constants[1];
    }

    private static void initConstants()
    {
        constants = new int[4];
        constants[0] = (0x1E ^ 0x7) & ~(0x2A ^ 0x33);
        constants[1] = (" ".length() << " ".length());
        constants[2] = (0x93 ^ 0x96);
        constants[3] = " ".length();
    }

    static
    {
        Mover.initConstants();
    }

    private static int[] constants;
}
