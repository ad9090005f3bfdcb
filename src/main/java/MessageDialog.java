/**
 * A wrapped message above the softkey bar, with up to three buttons.
 */
public final class MessageDialog extends Widget {
    private String[] lines = new String[0];

    public final void setMessage(String text, MenuItem left, MenuItem center, MenuItem right) {
        // The wrap width is 40 less than the screen, 20 less than the box drawn in draw.
        lines = TextRenderer.dialogFont.wrapToArray(text, GameCanvas.screenWidth - 40);
        leftButton = left;
        centerButton = center;
        rightButton = right;
    }

    public final void draw(Graphics2 g) {
        int height = lines.length * TextRenderer.defaultFont.getHeight() + 16;
        WidgetRenderer.drawTextLines(g, 10, GameCanvas.screenHeight - Config.softkeyBarHeight - height - 8, GameCanvas.screenWidth - 20, height, lines);
        super.draw(g);
    }
}
