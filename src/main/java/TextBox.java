/**
 * Runs a single-field input dialog: a wrapped prompt panel above one Box, with a close item as the
 * left softkey, the caller's center softkey, and the box's actionItem as the right softkey. The
 * constructor fixes the box geometry from the screen size at that moment. show resets the box,
 * builds a new close item with GameCanvas as its listener, places the softkeys once and makes this
 * the active dialog. Keys and updates go to the box first, then to the base Widget.
 */
public final class TextBox extends Widget
{
    private int left;
    public Box box;
    private String[] lines;
    private static int[] constants;
    
    static {
        initConstants();
    }
    
    public TextBox() {
        this.left = TextBox.constants[0];
        // Screens no wider than constants[1] use constants[2] as the left margin.
        if (GameCanvas.screenWidth <= TextBox.constants[1]) {
            this.left = TextBox.constants[2];
        }
        (this.box = new Box()).x = this.left + TextBox.constants[2];
        this.box.y = GameCanvas.screenHeight - Layout.fontHeight - TextBox.constants[3];
        this.box.width = GameCanvas.screenWidth - TextBox.constants[4] * (this.left + TextBox.constants[2]);
        this.box.height = Layout.fontHeight + TextBox.constants[4];
        this.box.focused = (TextBox.constants[5] != 0);
        // The right softkey can be fixed here because there is only one box.
        super.rightButton = this.box.actionItem;
    }
    
    public final void show(final String prompt, final MenuItem centerButton, final int constraints) {
        // Any exception is printed and swallowed; if it comes before the last step, activeDialog
        // is not switched to this dialog.
        try {
            this.box.setText("");
            this.box.setConstraints(constraints);
            // The prompt is wrapped to the screen less two left margins, the same width draw uses
            // for the panel.
            this.lines = TextRenderer.dialogFont.wrapToArray(prompt, GameCanvas.screenWidth - (this.left << TextBox.constants[5]));
            super.leftButton = new MenuItem(ConstantTable.closeLabel, GameCanvas.getInstance(), TextBox.constants[6], null);
            super.centerButton = centerButton;
            if (super.leftButton != null) {
                // Softkeys are placed only here, not on every tick as in ChoiceBox, so their
                // positions follow the screen size at the time of show.
                super.leftButton.posX = GameCanvas.screenWidth / TextBox.constants[4] - TextBox.constants[7];
                super.leftButton.posY = GameCanvas.screenHeight - TextBox.constants[8];
            }
            if (super.centerButton != null) {
                super.centerButton.posX = GameCanvas.screenWidth / TextBox.constants[4] - TextBox.constants[9];
                super.centerButton.posY = GameCanvas.screenHeight - TextBox.constants[8];
            }
            if (super.rightButton != null) {
                super.rightButton.posX = GameCanvas.screenWidth / TextBox.constants[4] + TextBox.constants[10];
                super.rightButton.posY = GameCanvas.screenHeight - TextBox.constants[8];
            }
            GameCanvas.activeDialog = this;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void draw(final Graphics2 g) {
        // Unlike in ChoiceBox, the panel height stays constants[12] however many lines the prompt
        // wraps to.
        WidgetRenderer.drawTextLines(g, this.left, GameCanvas.screenHeight - TextBox.constants[11] - Config.softkeyBarHeight, GameCanvas.screenWidth - (this.left << TextBox.constants[5]), TextBox.constants[12], this.lines);
        this.box.draw(g);
        super.draw(g);
    }
    
    @Override
    public final void handleInput(final int key) {
        // Every key goes to the single box before the base Widget sees it.
        this.box.keyPressed(key);
        super.handleInput(key);
    }
    
    @Override
    public final void update() {
        this.box.update();
        super.update();
    }
    
    private static void initConstants() {
        (TextBox.constants = new int[13])[0] = ((0xB ^ 0x64) ^ (0xA5 ^ 0x90) << " ".length()) << "   ".length();
        TextBox.constants[1] = (0x4C ^ 0x47) << (" ".length() << (" ".length() << " ".length()));
        TextBox.constants[2] = (0xAC ^ 0xA9) << " ".length();
        TextBox.constants[3] = 0x7A ^ 0x51;
        TextBox.constants[4] = " ".length() << " ".length();
        TextBox.constants[5] = " ".length();
        TextBox.constants[6] = (861 + 830 - 1548 + 806 << " ".length()) + (481 + 184 - 509 + 1101) - (243 + 173 - 194 + 93 << (" ".length() << " ".length())) + (1236 + 386 - 695 + 346 << " ".length()) << " ".length();
        TextBox.constants[7] = (0x80 ^ 0x85) << (0x33 ^ 0x36);
        TextBox.constants[8] = (0x34 ^ 0x15 ^ (0xAC ^ 0xA7) << (" ".length() << " ".length())) << " ".length();
        TextBox.constants[9] = 0x76 ^ 0x55;
        TextBox.constants[10] = (0xAE ^ 0xA5) << "   ".length();
        TextBox.constants[11] = 0x50 ^ 0x1D;
        TextBox.constants[12] = "   ".length() << ("   ".length() << " ".length()) ^ 54 + 33 - -4 + 42;
    }
}
