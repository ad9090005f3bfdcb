/**
 * Shows queued one-line messages one at a time in a strip near the bottom of the screen. Each one
 * slides in from the right edge, is held, scrolls off to the left, and is followed by a pause
 * before the next. All state is static and shared: enqueue and tryAppend add or merge entries,
 * update advances the state machine and pops the next entry, and draw paints current at scroll.
 * draw also rewrites targetX on touch screens, which moves where update stops the slide.
 */
public final class DialogQueue {
    /**
     * Waiting DialogEntry objects in arrival order; enqueue keeps this to at most 11 entries.
     */
    private static SyncVector entries;
    /**
     * The entry being shown; null means the strip is not drawn.
     */
    private static DialogEntry current;
    private static int state;
    /**
     * Counts update calls within the hold and pause states.
     */
    private static int timer;
    /**
     * The x of the text's left edge; it starts at screenWidth and decreases.
     */
    private static int scroll;
    /**
     * Pixel width of current.text in its font, remeasured whenever that text changes.
     */
    private static int textWidth;
    /**
     * The x where the slide-in stops, and also the left limit the text must pass to finish
     * scrolling out.
     */
    private static int targetX;
    private static int stripHeight;
    private static int[] constants;
    
    static {
        initConstants();
        entries = new SyncVector();
        // Starts in state 5 with an empty queue, so isIdle reports true until something is
        // enqueued.
        state = constants[0];
        targetX = constants[1];
        // stripHeight is the strip height, 20 pixels.
        stripHeight = constants[2];
    }
    
    public static void draw(final Graphics2 g) {
        int x = targetX;
        // Without a touch screen, the strip spans the full width from targetX and sits 23 pixels
        // above the bottom.
        int y = GameCanvas.screenHeight - constants[3];
        int width = GameCanvas.screenWidth;
        if (GameCanvas.touchScreen) {
            // On touch screens the strip is inset, with a layout chosen by whether the screen is
            // at least 450 pixels wide, and targetX becomes two pixels right of the new x.
            if (GameCanvas.screenWidth >= constants[4]) {
                x = constants[5];
                width = GameCanvas.screenWidth - constants[6];
            }
            else {
                x = constants[7];
                width = GameCanvas.screenWidth - constants[8] - constants[9];
            }
            y = GameCanvas.screenHeight - constants[10];
            targetX = x + constants[1];
        }
        // The strip is hidden while an active dialog has a center softkey, but update does not
        // check this, so messages keep moving out of sight.
        if (current != null && (GameCanvas.activeDialog == null || GameCanvas.activeDialog.centerButton == null)) {
            g.setClip(constants[11], constants[11], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (GameCanvas.touchScreen) {
                WidgetRenderer.drawFrame(x, y - constants[12], width + constants[9], stripHeight + constants[13], g);
            }
            else {
                g.setColor(constants[11]);
                g.fillRect(x - constants[1], y, width + constants[1], stripHeight);
            }
            // Clipping to the strip cuts the text at the strip's edges while scroll carries it in
            // from the right and off to the left.
            g.setClip(x, y, width, stripHeight);
            current.font.drawString(g, current.text, scroll, y + constants[14], constants[11]);
        }
    }
    
    // States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take the next entry
    public static void update() {
        if (state == 0) {
            // Each call closes a third of the gap to targetX. Integer division makes the step 0
            // once the gap is under 3, so the snap below is what ends the slide. For example,
            // scroll 240 with targetX 2 first becomes 240 + (-238 / 3) = 161.
            scroll += (targetX - scroll) / constants[14];
            if (scroll - targetX < constants[14]) {
                scroll = targetX + constants[1];
                state = constants[1];
                timer = constants[11];
            }
        }
        else if (state == constants[1]) {
            // Holds for current.duration + 1 calls, which is 21 with the default duration of 20.
            timer += constants[15];
            if (timer > current.duration) {
                state = constants[14];
                timer = constants[11];
            }
        }
        else if (state == constants[14]) {
            // While the text's right end is at or beyond targetX + screenWidth - 20, it moves 2
            // pixels per call so the rest passes slowly. Once that end is inside this limit, it
            // moves 6.
            if (scroll + textWidth < targetX + GameCanvas.screenWidth - constants[2]) {
                scroll -= constants[16];
            }
            else {
                scroll -= constants[1];
            }
            // The state ends once the whole text has passed left of targetX.
            if (scroll + textWidth < targetX) {
                state = constants[12];
                timer = constants[11];
            }
        }
        else if (state == constants[12]) {
            timer += constants[15];
            // Pauses for 11 calls with the text scrolled out before the next entry is taken.
            if (timer > constants[9]) {
                state = constants[0];
                timer = constants[11];
            }
        }
        else if (state == constants[0]) {
            if (entries.size() > 0) {
                final DialogEntry next = (DialogEntry)entries.firstElement();
                entries.removeElementAt(constants[11]);
                // An entry repeating the text just shown is discarded, and the method returns
                // still in state 5, so the next call tries the following entry.
                if (DialogQueue.current != null && next.text.equals(DialogQueue.current.text)) {
                    return;
                }
                DialogQueue.current = next;
                textWidth = DialogQueue.current.font.stringWidth(DialogQueue.current.text);
                timer = constants[11];
                state = constants[11];
                // A new entry starts at the right edge and slides in from state 0.
                scroll = GameCanvas.screenWidth;
            }
            else {
                // With nothing queued, current is cleared, so draw stops painting the strip.
                current = null;
            }
        }
    }
    
    public static void enqueue(final String text) {
        if (!tryAppend(text)) {
            // On a 128-pixel-wide screen, the slide target moves to x = 1.
            if (GameCanvas.screenWidth == constants[17]) {
                targetX = constants[15];
            }
            // Drops the oldest waiting entry once more than 10 are waiting, so the queue tops out
            // at 11 after the add.
            if (entries.size() > constants[9]) {
                entries.removeElementAt(constants[11]);
            }
            entries.addElement(new DialogEntry(text));
        }
    }
    
    // Drops duplicates and merges messages sharing their first characters into the shown or last queued entry
    private static boolean tryAppend(final String text) {
        // Returns true when text was dropped as a repeat of the shown or last queued text, or was
        // merged into one of them. False means the caller queues it as a new entry.
        if (current != null && current.text != null && text.equals(current.text)) {
            return constants[15] != 0;
        }
        if (entries.size() > 0 && text.equals(((DialogEntry)entries.lastElement()).text)) {
            return constants[15] != 0;
        }
        // Texts shorter than 8 characters are never merged, which also keeps the substring(0, 8)
        // calls below in range.
        if (text.length() < constants[13]) {
            return constants[11] != 0;
        }
        // Merging into current is allowed only during slide-in or hold (states below 3). The
        // merged entry returns to hold with timer 0, so the longer text gets a full hold.
        if (current != null && current.text != null && state < constants[14] && current.text.length() >= constants[13] && text.substring(constants[11], constants[13]).equals(current.text.substring(constants[11], constants[13]))) {
            int index = constants[18];
            // Starting at index 7, skips characters the two texts share, stopping at the first
            // digit or difference in text. The rest of text is appended after a comma: "Picked up 3
            // arrows" plus "Picked up 2 bolts" gives "Picked up 3 arrows, 2 bolts".
            while (index < text.length() && index < current.text.length() && (text.charAt(index) < constants[19] || text.charAt(index) > constants[20]) && text.charAt(index) == current.text.charAt(index)) {
                ++index;
            }
            final String rest = text.substring(index, text.length());
            current.text = new StringBuffer(String.valueOf(current.text)).append(", ").append(rest).toString();
            textWidth = current.font.stringWidth(current.text);
            state = constants[1];
            timer = constants[11];
            return constants[15] != 0;
        }
        if (entries.size() > 0) {
            final String lastText = ((DialogEntry)entries.lastElement()).text;
            // The same merge is made against the newest queued entry; its width is measured later,
            // when update takes it.
            if (lastText.length() >= constants[13] && text.substring(constants[11], constants[13]).equals(lastText.substring(constants[11], constants[13]))) {
                int index = constants[18];
                while (index < text.length() && index < lastText.length() && (text.charAt(index) < constants[19] || text.charAt(index) > constants[20]) && text.charAt(index) == lastText.charAt(index)) {
                    ++index;
                }
                final String rest = text.substring(index, text.length());
                ((DialogEntry)entries.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(rest).toString();
                return constants[15] != 0;
            }
        }
        return constants[11] != 0;
    }
    
    /**
     * Works like the single-argument enqueue, but with a caller-chosen font and hold length.
     */
    public static void enqueue(final String text, final int duration, final TextRenderer font) {
        if (!tryAppend(text)) {
            if (GameCanvas.screenWidth == constants[17]) {
                targetX = constants[15];
            }
            if (entries.size() > constants[9]) {
                entries.removeElementAt(constants[11]);
            }
            entries.addElement(new DialogEntry(text, font, duration));
        }
    }
    
    /**
     * True only in state 5 with nothing queued; current may still be set until the next update
     * clears it.
     */
    public static boolean isIdle() {
        if (state == constants[0] && entries.size() == 0) {
            return constants[15] != 0;
        }
        return constants[11] != 0;
    }
    
    /**
     * Index table: entry 11 is 0 and entry 15 is 1, which the boolean returns compare against 0.
     */
    private static void initConstants() {
        (constants = new int[21])[0] = (0x8a ^ 0x8f);
        constants[1] = " ".length() << " ".length();
        constants[2] = (0x74 ^ 0x71) << (" ".length() << " ".length());
        constants[3] = (0x3B ^ 0x2C);
        constants[4] = (167 + 14 - 17 + 61 << " ".length());
        constants[5] = ((0x71 ^ 0x4E) << (" ".length() << " ".length()) ^ (71 + 172 - 98 + 44)) << " ".length();
        constants[6] = (0x6B ^ 0x2A) << (" ".length() << " ".length());
        constants[7] = (0x3C ^ 0x49 ^ (0x9 ^ 0xE) << (" ".length() << (" ".length() << " ".length()))) << (" ".length() << (" ".length() << " ".length()));
        constants[8] = ((0x52 ^ 0x7D) << (" ".length() << " ".length()) ^ (28 + 67 - -57 + 33)) << (0x90 ^ 0xBD ^ (0x0 ^ 0x5) << "   ".length());
        constants[9] = (0x34 ^ 0x31) << " ".length();
        constants[10] = (0x9F ^ 0x90) << (" ".length() << " ".length());
        constants[11] = " ".length() - " ".length();
        constants[12] = " ".length() << (" ".length() << " ".length());
        constants[13] = " ".length() << "   ".length();
        constants[14] = "   ".length();
        constants[15] = " ".length();
        constants[16] = "   ".length() << " ".length();
        constants[17] = " ".length() << (0x55 ^ 0x52);
        constants[18] = (0x7A ^ 0x7D);
        constants[19] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[20] = (0x76 ^ 0x4F);
    }
}
