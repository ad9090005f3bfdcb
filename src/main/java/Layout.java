/**
 * Layout metrics set at start: the touch button size (0 on keypad phones) and the line height.
 */
public final class Layout {
    /**
     * Set only in the touch layout, from the button image. Otherwise the width and height stay 0.
     */
    public static int buttonWidth;
    public static int buttonHeight;
    public static int fontHeight;
}
