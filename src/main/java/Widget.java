/**
 * The base of dialogs: three buttons along the softkey bar, which the softkeys and taps activate.
 */
public class Widget {
    public MenuItem leftButton;
    public MenuItem centerButton;
    public MenuItem rightButton;

    public void draw(Graphics2 g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        WidgetRenderer.drawFrameBorder(g);
        WidgetRenderer.drawWidgetRow(g, leftButton, centerButton, rightButton);
    }

    /**
     * Gets raw key codes.
     */
    public void handleInput(int key) {
        int softkey = Config.softkeyOf(key);
        MenuItem item = softkey == 0 ? leftButton : softkey == 1 ? centerButton : softkey == 2 ? rightButton : null;
        if (item != null) {
            item.activate();
        }
    }

    public void update() {
        if (leftButton != null) {
            leftButton.handleClick();
        }
        if (centerButton != null) {
            centerButton.handleClick();
        }
        if (rightButton != null) {
            rightButton.handleClick();
        }
    }
}
