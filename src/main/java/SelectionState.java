/**
 * Holds a list selection: the selected index, whether a drag is in progress, and whether a click
 * happened, each starting from a fixed initial value.
 */
public final class SelectionState {
    public int selectedIndex = constants[0];
    public boolean dragging;
    public boolean clicked = constants[1] != 0;
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = -" ".length();
        constants[1] = (253 ^ 190) & ~(89 ^ 26);
    }
}
