/*
 * Draws an image from ImageCache.images, keyed by imageId as a string, at a pixel position fixed
 * at construction from grid cell coordinates. The draw is skipped when Settings.hideImages is set
 * or no image is cached under that key.
 */
import javax.microedition.lcdui.Image;

public final class ImageSprite
{
    public int imageId;
    private int x;
    private int y;
    private static int[] constants;
    
    public ImageSprite(final int cellX, final int cellY) {
        // Cells are 24 pixels; x = cellX*24+12 and y = cellY*24+24+3, so cell (2, 1) gives (60,
        // 51).
        this.x = cellX * ImageSprite.constants[0] + ImageSprite.constants[1];
        this.y = cellY * ImageSprite.constants[0] + ImageSprite.constants[0] + ImageSprite.constants[2];
    }
    
    private Object lookupImage() {
        Object value;
        Object image;
        if ((value = ImageCache.images.get(String.valueOf(this.imageId))) != null) {
            image = value;
        }
        else {
            image = null;
        }
        
        return image;
    }
    
    public final void draw(final Graphics2 graphics) {
        // lookupImage is called twice, once to test for an image and once to fetch it.
        if (!Settings.hideImages && this.lookupImage() != null) {
            graphics.drawImage((Image)this.lookupImage(), this.x, this.y, ImageSprite.constants[3]);
        }
    }
    
    private static void initConstants() {
        (ImageSprite.constants = new int[4])[0] = 3 << 3;
        ImageSprite.constants[1] = 3 << 2;
        ImageSprite.constants[2] = 3;
        ImageSprite.constants[3] = 33;
    }
    
    static {
        initConstants();
    }
}
