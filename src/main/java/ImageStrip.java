/*
 * Cuts an image of frames stacked top to bottom into equal frames and draws one frame at a time.
 * The constructor counts how many whole frames of the given height fit and stores each frame's top
 * row. drawFrame copies that one region through Graphics2 with the caller's transform and anchor.
 */
import javax.microedition.lcdui.Image;

public final class ImageStrip {
    private int frameWidth;
    private int frameHeight;
    private int frameCount;
    private Image image;
    private int[] rowOffsets;
    private int imageHeight;
    private static int[] constants;

    static {
        initConstants();
    }

    public ImageStrip(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.imageHeight = image.getHeight();
        // Integer division drops a trailing part shorter than a frame: a 100-pixel image with
        // 30-pixel frames has 3 frames.
        this.frameCount = imageHeight / frameHeight;
        this.rowOffsets = new int[frameCount];
        int i = constants[0];
        "".length();
        if ((((179 ^ 190) << (" ".length() << " ".length()) ^ (46 ^ 1)) & (70 + 95 - 101 + 109 ^ (233 ^ 178) << " ".length() ^ -" ".length())) < 0) {
            throw null;
        }
        while (i < frameCount) {
            // Frame i starts at row i * frameHeight, so frame 2 of 30-pixel frames starts at row
            // 60.
            rowOffsets[i] = i * frameHeight;
            i++;
        }
    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, int anchor, Graphics2 g) {
        // An index outside 0 to frameCount - 1 draws nothing and raises no error.
        if (frameIndex >= 0 && frameIndex < frameCount) {
            g.drawRegion(image, constants[0], rowOffsets[frameIndex], frameWidth, frameHeight, transform, x, y, anchor);
        }
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = (41 ^ 104) & ~(36 ^ 101);
    }
}
