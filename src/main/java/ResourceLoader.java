import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    /**
     * Decodes an encoded image; null for missing or undecodable data.
     */
    public static Image createImage(byte[] data) {
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
