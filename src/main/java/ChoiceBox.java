/**
 * Runs a two-field input dialog: a wrapped prompt panel sits above two labelled Box fields, and
 * keys, taps and the right softkey follow whichever field is selected. setOptions must run before
 * show, because show wraps the prompt against the left margin that setOptions computes, and
 * setOptions is what places both boxes. show clears the boxes, stores the caller's left and center
 * softkeys and makes this the active dialog. After that, update picks the field, handleInput feeds
 * it keys and draw paints it. selectedBox is the state all of them share, and update rebuilds
 * focus and the right softkey from it each tick.
 */
public final class ChoiceBox extends Widget implements TradeListener
{
    private int left;
    private int labelWidth;
    private int lineCount;
    /**
     * 0 selects firstBox and any other value selects secondBox, as handleInput and update test it.
     */
    private int selectedBox;
    public Box firstBox;
    public Box secondBox;
    private String[] lines;
    /**
     * Values read by index across the class, filled once by the static initializer before any
     * instance exists.
     */
    private static int[] constants;
    
    static {
        initConstants();
    }
    
    public ChoiceBox() {
        new MenuItem("", ChoiceBox.constants[0], null);
        this.firstBox = new Box();
        this.secondBox = new Box();
    }
    
    /**
     * labelWidth is the wider of the two labels in the dialog font, so both boxes start at the
     * same x right of a shared label column and get the same width. Calling this also resets the
     * selection to the first box.
     */
    public final void setOptions(final String firstLabel, final String secondLabel) {
        int labelWidth;
        if (TextRenderer.dialogFont.stringWidth(firstLabel) > TextRenderer.dialogFont.stringWidth(secondLabel)) {
            labelWidth = TextRenderer.dialogFont.stringWidth(firstLabel);
        }
        else {
            labelWidth = TextRenderer.dialogFont.stringWidth(secondLabel);
        }
        this.labelWidth = labelWidth;
        this.left = ChoiceBox.constants[1];
        this.selectedBox = ChoiceBox.constants[2];
        // On screens no wider than constants[3], the left margin becomes constants[4] in place of
        // constants[1].
        if (GameCanvas.screenWidth <= ChoiceBox.constants[3]) {
            this.left = ChoiceBox.constants[4];
        }
        this.firstBox.x = this.left + this.labelWidth + ChoiceBox.constants[4];
        // The first box sits one font line plus a fixed gap above the second. Both are anchored to
        // the bottom of the screen, so they follow screenHeight and not the prompt's length.
        this.firstBox.y = GameCanvas.screenHeight - ChoiceBox.constants[5] * Layout.fontHeight - ChoiceBox.constants[6];
        this.firstBox.width = GameCanvas.screenWidth - ChoiceBox.constants[5] * this.left - this.labelWidth - ChoiceBox.constants[7];
        this.firstBox.height = Layout.fontHeight + ChoiceBox.constants[5];
        // constants[8] evaluates to 1 and constants[2] to 0, so these comparisons give true and
        // false; here the first box starts focused.
        this.firstBox.focused = (ChoiceBox.constants[8] != 0);
        this.firstBox.label = firstLabel;
        this.secondBox.x = this.left + this.labelWidth + ChoiceBox.constants[4];
        this.secondBox.y = GameCanvas.screenHeight - Layout.fontHeight - ChoiceBox.constants[9];
        this.secondBox.width = GameCanvas.screenWidth - ChoiceBox.constants[5] * this.left - this.labelWidth - ChoiceBox.constants[7];
        this.secondBox.height = Layout.fontHeight + ChoiceBox.constants[5];
        this.secondBox.label = secondLabel;
        // The right softkey is the selected box's actionItem, and update keeps it in step when the
        // selection changes.
        super.rightButton = this.firstBox.actionItem;
    }
    
    /**
     * Both fields are emptied and given the caller's constraints before the prompt is wrapped, so
     * reopening the dialog starts with no earlier input.
     */
    public final void show(final String prompt, final MenuItem leftButton, final MenuItem centerButton, final int firstConstraints, final int secondConstraints) {
        this.firstBox.setText("");
        this.firstBox.setConstraints(firstConstraints);
        this.secondBox.setText("");
        this.secondBox.setConstraints(secondConstraints);
        // The wrap width is the screen less three left margins. lineCount comes from wrapLines at
        // the same width, so draw can size the panel to match lines.
        this.lines = TextRenderer.dialogFont.wrapToArray(prompt, GameCanvas.screenWidth - this.left * ChoiceBox.constants[10]);
        this.lineCount = TextRenderer.dialogFont.wrapLines(prompt, GameCanvas.screenWidth - this.left * ChoiceBox.constants[10]).size();
        super.leftButton = leftButton;
        super.centerButton = centerButton;
        // Registering as activeDialog is the last step, after the text, constraints and softkeys
        // are set.
        GameCanvas.activeDialog = this;
    }
    
    /**
     * The prompt panel grows upward: each wrapped line moves its top up by constants[12] and adds
     * the same to its height, so its bottom edge keeps one offset above the softkey bar. Each
     * label gets ": " appended and is drawn left of its box, at box.x minus labelWidth minus
     * constants[14].
     */
    @Override
    public final void draw(final Graphics2 g) {
        WidgetRenderer.drawTextLines(g, this.left, GameCanvas.screenHeight - ChoiceBox.constants[11] - Config.softkeyBarHeight - this.lineCount * ChoiceBox.constants[12], GameCanvas.screenWidth - (this.left << ChoiceBox.constants[8]), ChoiceBox.constants[13] + this.lineCount * ChoiceBox.constants[12], this.lines);
        TextRenderer.dialogFont.drawString(g, new StringBuffer(String.valueOf(this.firstBox.label)).append(": ").toString(), this.firstBox.x - this.labelWidth - ChoiceBox.constants[14], this.firstBox.y + ChoiceBox.constants[14], ChoiceBox.constants[2]);
        this.firstBox.draw(g);
        // The clip goes back to the whole screen between the two boxes, so the second label is not
        // cut by any clip left from drawing the first box.
        g.setClip(ChoiceBox.constants[2], ChoiceBox.constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        TextRenderer.dialogFont.drawString(g, new StringBuffer(String.valueOf(this.secondBox.label)).append(": ").toString(), this.secondBox.x - this.labelWidth - ChoiceBox.constants[14], this.secondBox.y + ChoiceBox.constants[14], ChoiceBox.constants[2]);
        this.secondBox.draw(g);
        super.draw(g);
    }
    
    /**
     * Keys reach only the selected box; then the base Widget sees the same key.
     */
    @Override
    public final void handleInput(final int key) {
        if (this.selectedBox == 0) {
            this.firstBox.keyPressed(key);
        }
        else {
            this.secondBox.keyPressed(key);
        }
        super.handleInput(key);
    }
    
    @Override
    public final void update() {
        // Two key flags set the selection directly, one for each box. If both are set, the second
        // box wins because it is checked last.
        if (GameCanvas.keysPressed[ChoiceBox.constants[5]]) {
            this.selectedBox = ChoiceBox.constants[2];
        }
        if (GameCanvas.keysPressed[ChoiceBox.constants[15]]) {
            this.selectedBox = ChoiceBox.constants[8];
        }
        // Focus and the right softkey are reassigned from selectedBox on every tick, and only the
        // selected box is updated.
        if (this.selectedBox == 0) {
            this.firstBox.focused = (ChoiceBox.constants[8] != 0);
            this.secondBox.focused = (ChoiceBox.constants[2] != 0);
            super.rightButton = this.firstBox.actionItem;
            this.firstBox.update();
        }
        else {
            this.firstBox.focused = (ChoiceBox.constants[2] != 0);
            this.secondBox.focused = (ChoiceBox.constants[8] != 0);
            super.rightButton = this.secondBox.actionItem;
            this.secondBox.update();
        }
        // A tap needs the touch flag, the press flag and the release flag all set. It changes
        // selectedBox after focus has been applied, so the switch shows on the next tick.
        if (GameCanvas.touchScreen && GameCanvas.tapped && GameCanvas.pointerReleased) {
            if (GameCanvas.pointerInRect(this.firstBox.x, this.firstBox.y, this.firstBox.width, this.firstBox.height)) {
                this.selectedBox = ChoiceBox.constants[2];
            }
            if (GameCanvas.pointerInRect(this.secondBox.x, this.secondBox.y, this.secondBox.width, this.secondBox.height)) {
                this.selectedBox = ChoiceBox.constants[8];
            }
        }
        // Softkey positions are recomputed every tick because rightButton can change with the
        // selection. All three share one y near the bottom and are spaced around the screen's
        // horizontal centre.
        if (super.leftButton != null) {
            super.leftButton.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] - ChoiceBox.constants[16];
            super.leftButton.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        if (super.centerButton != null) {
            super.centerButton.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] - ChoiceBox.constants[18];
            super.centerButton.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        if (super.rightButton != null) {
            super.rightButton.posX = GameCanvas.screenWidth / ChoiceBox.constants[5] + ChoiceBox.constants[19];
            super.rightButton.posY = GameCanvas.screenHeight - ChoiceBox.constants[17];
        }
        // The base update runs only after the softkeys have been placed.
        super.update();
    }
    
    /**
     * A result callback has no effect on this dialog.
     */
    @Override
    public final void onResult(final int action, final Object data) {
    }
    
    /**
     * Fills the index table from constant expressions when the class loads.
     */
    private static void initConstants() {
        (ChoiceBox.constants = new int[20])[0] = (0x42 ^ 0x3F) << "   ".length();
        ChoiceBox.constants[1] = (0xBA ^ 0x83 ^ (0x79 ^ 0x76) << (" ".length() << " ".length())) << "   ".length();
        ChoiceBox.constants[2] = ((0xDD ^ 0xBA) << " ".length() ^ 100 + 130 - 212 + 177) & (0x6B ^ 0xE ^ (0xB2 ^ 0xBF) << "   ".length() ^ -" ".length());
        ChoiceBox.constants[3] = ((0x27 ^ 0x6E) << " ".length() ^ 41 + 17 - -7 + 88) << (" ".length() << (" ".length() << " ".length()));
        ChoiceBox.constants[4] = ((0xF0 ^ 0xA7) << " ".length() ^ 144 + 121 - 114 + 20) << " ".length();
        ChoiceBox.constants[5] = " ".length() << " ".length();
        ChoiceBox.constants[6] = (0xBA ^ 0xA3) << " ".length();
        ChoiceBox.constants[7] = ((0x56 ^ 0x69) << " ".length() ^ (0x41 ^ 0x3A)) << (" ".length() << " ".length());
        ChoiceBox.constants[8] = " ".length();
        ChoiceBox.constants[9] = 0x11 ^ 0x72 ^ (0x0 ^ 0x9) << "   ".length();
        ChoiceBox.constants[10] = "   ".length();
        ChoiceBox.constants[11] = 0x6E ^ 0x3B;
        ChoiceBox.constants[12] = 62 + 132 - 129 + 96 ^ (0xB1 ^ 0x9A) << (" ".length() << " ".length());
        ChoiceBox.constants[13] = ((0x9B ^ 0x94) << "   ".length() ^ (0xF8 ^ 0x85)) << (" ".length() << (" ".length() << " ".length()));
        ChoiceBox.constants[14] = (0x38 ^ 0x3F) << (" ".length() << (" ".length() << " ".length())) ^ (0x59 ^ 0x2C);
        ChoiceBox.constants[15] = " ".length() << "   ".length();
        ChoiceBox.constants[16] = (0x7A ^ 0x7F) << (0xAE ^ 0xAB);
        ChoiceBox.constants[17] = (175 + 130 - 125 + 5 ^ (0x46 ^ 0x6B) << (" ".length() << " ".length())) << " ".length();
        ChoiceBox.constants[18] = 0x42 ^ 0x7D ^ (0x6F ^ 0x68) << (" ".length() << " ".length());
        ChoiceBox.constants[19] = (200 + 174 - 294 + 121 ^ (0x48 ^ 0x29) << " ".length()) << "   ".length();
    }
}
