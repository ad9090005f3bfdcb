/**
 * A one-line text field. Typed characters are added, the clear key or the box's action item
 * removes the last one. Constraints: 0 any text, 1 digits only, 2 a password shown as stars.
 */
public final class Box implements TradeListener {
    /** Sent to the server in the client info: the phone has no text input of its own here. */
    public static boolean enabled;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    public String label;
    public MenuItem actionItem;
    private StringBuffer text = new StringBuffer();
    private int constraints;
    private int ticks;

    public Box() {
        // The delete item calls onResult(1, null) on this box, the same path as the clear key.
        actionItem = new MenuItem(ConstantTable.deleteLabel, this, 1, null);
    }

    public final void setText(String value) {
        text = new StringBuffer(value);
    }

    public final String getText() {
        return text.toString();
    }

    public final void setConstraints(int value) {
        constraints = value;
    }

    public final void keyPressed(int key) {
        // Both codes count as the clear key. The delete is the same one the action item does.
        if (key == -8 || key == 8) {
            onResult(1, null);
        } else if (key >= 32 && (constraints != 1 || (key >= '0' && key <= '9'))) {
            text.append((char) key);
        }
    }

    /**
     * The delete item.
     */
    public final void onResult(int action, Object data) {
        // Deleting from an empty box does nothing.
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
    }

    /**
     * Blinks the cursor.
     */
    public final void update() {
        // Each unit of ticks is one call. The cursor shows for 5 calls, then hides for 5.
        ticks++;
    }

    /**
     * Leaves the clip set to the box.
     */
    public final void draw(Graphics2 g) {
        g.setColor(0);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xFFFFFF : 0x888888);
        g.drawRect(x, y, width, height);
        // The clip lies inside the border, so long text is cut and not drawn over it.
        g.setClip(x + 1, y + 1, width - 1, height - 1);
        String shown = getText();
        if (constraints == 2) {
            shown = stars(shown.length());
        }
        if (focused && ticks / 5 % 2 == 0) {
            shown = shown + "|";
        }
        TextRenderer.dialogFont.drawString(g, shown, x + 2, y + 1, 0);
    }

    /**
     * For example, a 4-character password is drawn as "****".
     */
    private static String stars(int count) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            buffer.append('*');
        }
        return buffer.toString();
    }
}
