/*
 * Represents a clickable menu entry with a position, a size, text or an icon, and an action code.
 * Each frame, handleClick polls checkClicked against the GameCanvas pointer state. When a tap is
 * released over the item, activate hands type and data either to the item's listener or to Game's
 * action handler. paint draws either the icon, or a button background with the text over it. A
 * static character decoder (decodeBase64 with base64Value) shares the class but uses no item
 * state. Every numeric value comes from the constants table, which the static block fills before
 * any constructor or method can read it.
 */
import javax.microedition.lcdui.Image;

public class MenuItem {
    public String text;
    public String[] lines;
    public TradeListener listener;
    /**
     * Action code passed to the handler; activate does nothing unless it is positive.
     */
    public int type;
    public Image icon;
    public int posX;
    public int posY;
    public int width;
    public int height;
    /**
     * Set by checkClicked while the pointer is held inside the hit area; paint uses it to choose
     * between the normal and pressed button images.
     */
    private boolean pressed;
    /**
     * Opaque payload passed along with type to the listener or to Game.handleAction.
     */
    public Object data;

    /**
     * Shared table filled once by initConstants; constructors, painting, hit tests and decoding
     * all read it by index, so each index must keep meaning the same entry.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    public MenuItem(String text, TradeListener tradeListener, int itemType, int x, int y) {
        // Every field first gets the shared default, then the arguments override it below.
        this.posX = constants[0];
        this.posY = constants[0];
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
        this.pressed = constants[0] != 0;
        this.text = text;
        this.type = itemType;
        this.listener = tradeListener;
        this.data = null;
        this.posX = x;
        this.posY = y;
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
    }

    public MenuItem(String text, TradeListener tradeListener, int itemType, Object itemData) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
        this.pressed = constants[0] != 0;
        this.text = text;
        this.type = itemType;
        this.listener = tradeListener;
        this.data = itemData;
    }

    /**
     * With no listener given, listener stays null, so activate routes to Game.handleAction.
     */
    public MenuItem(String text, int itemType, Object itemData) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
        this.pressed = constants[0] != 0;
        this.text = text;
        this.type = itemType;
        this.data = itemData;
    }

    public MenuItem(String text, int itemType) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
        this.pressed = constants[0] != 0;
        this.text = text;
        this.type = itemType;
    }

    public MenuItem(String text, int x, int y) {
        this.posX = constants[0];
        this.posY = constants[0];
        this.width = Layout.buttonWidth;
        this.height = Layout.buttonHeight;
        this.pressed = constants[0] != 0;
        this.text = text;
        // The type takes the same default as position and pressed, so activate fires only if that
        // default is positive.
        this.type = constants[0];
        this.posX = x;
        this.posY = y;
    }

    /**
     * A listener, when present, takes precedence, and Game.handleAction is not called.
     */
    public final void activate() {
        if (this.type > 0) {
            if (this.listener != null) {
                this.listener.onResult(this.type, this.data);
            } else {
                Game.getInstance().handleAction(this.type, this.data);
            }
        }
    }

    public final void paint(Graphics2 g) {
        // An icon is offset by its own width and height divided by constants[1] and drawn with
        // anchor constants[2]; with an icon, no text or background is drawn.
        if (this.icon != null) {
            g.drawImage(this.icon, this.posX + Graphics2.getWidth(this.icon) / constants[1],
                    this.posY + Graphics2.getHeight(this.icon) / constants[1],
                    constants[2]);
        } else {
            if (this.text != "") {
                if (!this.pressed) {
                    g.drawImage(Game.buttonImage, this.posX, this.posY, constants[0]);
                } else {
                    g.drawImage(Game.buttonPressedImage, this.posX, this.posY, constants[0]);
                }
            }

            // Text is drawn even when the background step above was skipped.
            TextRenderer.standard.drawString(g, this.text, this.posX + constants[3],
                    this.posY + constants[4], constants[1]);
        }
    }

    /**
     * Resets pressed on every call, so the pressed look lasts only while the pointer stays down
     * inside the area. The hit rectangle starts constants[2] left of and above the item and grows
     * by constants[4] in each dimension. It returns true only for a release that GameCanvas counts
     * as a tap inside that rectangle.
     */
    public final boolean checkClicked() {
        this.pressed = constants[0] != 0;

        if (GameCanvas.pointerInRect(this.posX - constants[2], this.posY - constants[2],
                this.width + constants[4], this.height + constants[4])) {
            if (GameCanvas.pointerDown) {
                this.pressed = constants[5] != 0;
            }

            if (GameCanvas.pointerReleased && GameCanvas.tapped) {
                return constants[5] != 0;
            }
        }

        return constants[0] != 0;
    }

    public final void handleClick() {
        // Items with posX or posY at zero or below never respond. checkClicked() is then skipped, so
        // pressed is not refreshed.
        if (posX > 0 && posY > 0 && checkClicked()) {
            activate();
            // Clearing pointerDown after activation keeps items checked later with the same press
            // from showing as pressed.
            GameCanvas.pointerDown = constants[0] != 0;
            this.pressed = constants[0] != 0;
        }
    }

    /**
     * Counts the trailing characters equal to constants[6] as padding. It sizes the output as
     * length times constants[4] divided by constants[7], minus that padding. Each loop pass reads
     * four characters, so the input must be non-empty and a multiple of four long, or charAt
     * throws.
     */
    public static byte[] decodeBase64(String encoded) {
        int padding = constants[0];
        int i = encoded.length() - constants[5];

        while (encoded.charAt(i) == constants[6]) {
            padding++;
            i--;
        }

        byte[] result = new byte[((encoded.length() * constants[4]) / constants[7]) - padding];
        int resultIndex = constants[0];

        for (int inputIndex = constants[0]; inputIndex < encoded.length(); inputIndex += 4) {
            // Packs the four 6-bit values into one int, the first in the highest position.
            int chunk = (base64Value(encoded.charAt(inputIndex)) << constants[8])
                    + (base64Value(encoded.charAt(inputIndex + constants[5])) << constants[9])
                    + (base64Value(encoded.charAt(inputIndex + constants[1])) << constants[4])
                    + base64Value(encoded.charAt(inputIndex + constants[2]));

            // The result.length bound lets the final padded chunk write fewer bytes without
            // overflowing the array.
            for (int idx = constants[0]; idx < constants[2] &&
                    resultIndex + idx < result.length; idx++) {
                result[resultIndex + idx] = (byte) (chunk >> (constants[7] *
                        (constants[1] - idx)));
            }

            // Output advances three bytes for every four input characters, matching the sizing
            // above.
            resultIndex += 3;
        }

        return result;
    }

    /**
     * Maps three character ranges to consecutive values using their range offsets, plus two single
     * characters. The padding character maps to constants[0], and any other character maps to
     * constants[22].
     */
    protected static int base64Value(char c) {
        if (c >= constants[10] && c <= constants[11]) {
            return c - constants[10];
        }

        if (c >= constants[12] && c <= constants[13]) {
            return (c - constants[12]) + constants[14];
        }

        if (c >= constants[15] && c <= constants[16]) {
            return (c - constants[15]) + constants[17];
        }

        if (c == constants[18]) {
            return constants[19];
        }

        if (c == constants[20]) {
            return constants[21];
        }

        return (c == constants[6]) ? constants[0] : constants[22];
    }

    /**
     * Computes each entry from fixed expressions once, at class load; changing one entry changes
     * every use of that index above.
     */
    private static void initConstants() {
        constants = new int[23];
        constants[0] = (9 ^ 0x20) << " ".length() & ~((0x77 ^ 0x5e) << " ".length());
        constants[1] = " ".length() << " ".length();
        constants[2] = "   ".length();
        constants[3] = (" ".length() << " ".length() ^ (0x2f ^ 0x24)) << (" ".length() << " ".length());
        constants[4] = "   ".length() << " ".length();
        constants[5] = " ".length();
        constants[6] = 0x50 ^ 0x23 ^ (0x42 ^ 0x65) << " ".length();
        constants[7] = " ".length() << "   ".length();
        constants[8] = (0x4e ^ 0x47) << " ".length();
        constants[9] = "   ".length() << (" ".length() << " ".length());
        constants[10] = 0x71 ^ 0xa ^ (0xdf ^ 0xc2) << " ".length();
        constants[11] = (0xc0 ^ 0x99 ^ (0xbe ^ 0xa3) << (" ".length() << " ".length())) << " ".length();
        constants[12] = 2 ^ 0x63;
        constants[13] = (0x3a ^ 0x5d ^ (0x3c ^ 0x11) << " ".length()) << " ".length();
        constants[14] = (72 + 2 - -27 + 46 ^ (0xdd ^ 0x92) << " ".length()) << " ".length();
        constants[15] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[16] = 8 ^ 0x31;
        constants[17] = (0x38 ^ 0x35) << (" ".length() << " ".length());
        constants[18] = 57 + 106 - 81 + 67 ^ (0x44 ^ 0x1b) << " ".length();
        constants[19] = (159 + 80 - 90 + 40 ^ (0xea ^ 0xbb) << " ".length()) << " ".length();
        constants[20] = (0x36 ^ 0x1d) << (" ".length() << " ".length()) ^ 114 + 50 - 157 + 124;
        constants[21] = 0xf8 ^ 0xc7;
        constants[22] = -" ".length();
    }

    public MenuItem() {
    }
}
