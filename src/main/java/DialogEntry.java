/**
 * Holds one message for DialogQueue: its text, the font it is drawn with, and how many update
 * calls it stays held fully on screen.
 */
public final class DialogEntry {
    public String text;
    TextRenderer font;
    public int duration;
    private static int[] constants;
    
    static {
        initConstants();
    }
    
    public DialogEntry(final String text) {
        this.font = TextRenderer.defaultFont;
        this.text = text;
        // The default hold is 20 update calls, drawn in the default font.
        this.duration = DialogEntry.constants[0];
    }
    
    public DialogEntry(final String text, final TextRenderer font, final int duration) {
        this.font = font;
        this.text = text;
        this.duration = duration;
    }
    
    /**
     * Leaves text and font null and duration 0, so these fields need setting before DialogQueue
     * measures or draws the entry.
     */
    public DialogEntry() {
    }
    
    private static void initConstants() {
        (DialogEntry.constants = new int[1])[0] = (0x82 ^ 0x87) << (" ".length() << " ".length());
    }
}
