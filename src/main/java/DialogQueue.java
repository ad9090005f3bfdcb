/**
 * Static ticker that shows queued messages one at a time in a strip near the bottom of the screen.
 * update() drives the state machine and draw() renders the current entry.
 */
public final class DialogQueue {
    private static SyncVector entries;
    private static DialogEntry current;
    private static int state;
    private static int timer;
    private static int scroll;
    private static int textWidth;
    private static int targetX;
    private static int top;
    private static int[] constants;
    
    static {
        initConstants();
        entries = new SyncVector();
        // Starting in state 5 makes the first update() take an entry from the queue straight away.
        state = constants[0];
        targetX = constants[1];
        // top is the strip height, 20 pixels.
        top = constants[2];
    }
    
    public static void draw(final Graphics2 g) {
        int x = targetX;
        int y = GameCanvas.screenHeight - constants[3];
        int width = GameCanvas.screenWidth;
        // On touch screens the strip is inset and raised to 60 pixels above the bottom. targetX
        // follows the inset, so it is recomputed on every draw. Screens at least 450 wide get a
        // 130-pixel left inset and lose 260 in width; narrower ones start at 80 and lose 170.
        if (GameCanvas.touchScreen) {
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
        // Hidden while nothing is current, or while the active dialog has a center button.
        if (isNotNull(current) && (!isNotNull(GameCanvas.activeDialog) || isNull(GameCanvas.activeDialog.centerButton))) {
            // The clip is first widened to the full screen so the frame or background can be
            // drawn. It is then narrowed to the strip so scrolled text is cut at the strip's
            // edges.
            g.setClip(constants[11], constants[11], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (GameCanvas.touchScreen) {
                WidgetRenderer.drawFrame(x, y - constants[12], width + constants[9], top + constants[13], g);
            }
            else {
                g.setColor(constants[11]);
                g.fillRect(x - constants[1], y, width + constants[1], top);
            }
            g.setClip(x, y, width, top);
            current.font.drawString(g, current.text, scroll, y + constants[14], constants[11]);
        }
    }
    
    // States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take the next entry
    public static void update() {
        if (isZero(state)) {
            // Eases by a third of the remaining distance per tick, using integer division. From
            // scroll 240 toward targetX 2, the first step adds -79, giving 161.
            scroll += (targetX - scroll) / constants[14];
            // Snaps once within 3 pixels, because the eased step can reach zero before scroll
            // equals targetX.
            if (isLessThan(scroll - targetX, constants[14])) {
                scroll = targetX + constants[1];
                state = constants[1];
                timer = constants[11];
            }
        }
        else if (isEqual(state, constants[1])) {
            timer += constants[15];
            if (isGreaterThan(timer, current.duration)) {
                state = constants[14];
                timer = constants[11];
            }
        }
        else if (isEqual(state, constants[14])) {
            // Moves 2 pixels per tick while the text still reaches past the right edge less 20,
            // then 6 per tick once its end is visible.
            if (isLessThan(scroll + textWidth, targetX + GameCanvas.screenWidth - constants[2])) {
                scroll -= constants[16];
            }
            else {
                scroll -= constants[1];
            }
            // Moves on to the pause only when the whole text is left of targetX.
            if (isLessThan(scroll + textWidth, targetX)) {
                state = constants[12];
                timer = constants[11];
            }
        }
        else if (isEqual(state, constants[12])) {
            timer += constants[15];
            // The pause lasts until the timer passes 10 ticks.
            if (isGreaterThan(timer, constants[9])) {
                state = constants[0];
                timer = constants[11];
            }
        }
        else if (isEqual(state, constants[0])) {
            if (isPositive(entries.size())) {
                final DialogEntry current = (DialogEntry)entries.firstElement();
                entries.removeElementAt(constants[11]);
                // An entry equal to the one just shown is dropped. The state stays 5, so the next
                // tick tries the following entry.
                if (isNotNull(DialogQueue.current) && isNonZero(current.text.equals(DialogQueue.current.text) ? 1 : 0)) {
                    return;
                }
                DialogQueue.current = current;
                textWidth = DialogQueue.current.font.stringWidth(DialogQueue.current.text);
                timer = constants[11];
                state = constants[11];
                // Starts off the right edge so that state 0 slides it in.
                scroll = GameCanvas.screenWidth;
            }
            else {
                // With nothing queued the strip clears, and the state stays 5 until something is
                // enqueued.
                current = null;
            }
        }
    }
    
    public static void enqueue(final String s) {
        if (isZero(tryAppend(s) ? 1 : 0)) {
            // On 128-pixel-wide screens the text rests 1 pixel from the left instead of 2.
            if (isEqual(GameCanvas.screenWidth, constants[17])) {
                targetX = constants[15];
            }
            // Drops the oldest entry once more than 10 are waiting, so the queue holds at most 11.
            if (isGreaterThan(entries.size(), constants[9])) {
                entries.removeElementAt(constants[11]);
            }
            entries.addElement(new DialogEntry(s));
        }
    }
    
    // Drops duplicates and merges messages sharing their first characters into the shown or last queued entry
    private static boolean tryAppend(final String s) {
        // Returns true when s was dropped as a repeat of the shown or last queued text, or was
        // merged into one of them. False means the caller queues it as a new entry.
        if (isNotNull(current) && isNotNull(current.text) && isNonZero(s.equals(current.text) ? 1 : 0)) {
            return constants[15] != 0;
        }
        if (isPositive(entries.size()) && isNonZero(s.equals(((DialogEntry)entries.lastElement()).text) ? 1 : 0)) {
            return constants[15] != 0;
        }
        // Texts under 8 characters are never merged.
        if (isLessThan(s.length(), constants[13])) {
            return constants[11] != 0;
        }
        // Merging into the shown entry only happens while it slides in or holds (states below 3)
        // and the first 8 characters match. It restarts the hold, so the longer text gets its full
        // duration.
        if (isNotNull(current) && isNotNull(current.text) && isLessThan(state, constants[14]) && isAtLeast(current.text.length(), constants[13]) && isNonZero(s.substring(constants[11], constants[13]).equals(current.text.substring(constants[11], constants[13])) ? 1 : 0)) {
            int index = constants[18];
            // Starting at index 7, skips characters the two texts share, stopping at the first
            // digit or difference in s. The rest of s is appended after a comma: "Picked up 3
            // arrows" plus "Picked up 2 bolts" gives "Picked up 3 arrows, 2 bolts".
            while (isLessThan(index, s.length()) && isLessThan(index, current.text.length()) && (!isAtLeast(s.charAt(index), constants[19]) || isGreaterThan(s.charAt(index), constants[20])) && !isNotEqual(s.charAt(index), current.text.charAt(index))) {
                ++index;
            }
            final String substring = s.substring(index, s.length());
            current.text = new StringBuffer(String.valueOf(current.text)).append(", ").append(substring).toString();
            textWidth = current.font.stringWidth(current.text);
            state = constants[1];
            timer = constants[11];
            return constants[15] != 0;
        }
        if (isPositive(entries.size())) {
            final String text = ((DialogEntry)entries.lastElement()).text;
            // Same merge rule, applied to the last queued entry. Its timing is left alone because
            // it has not started.
            if (isAtLeast(text.length(), constants[13]) && isNonZero(s.substring(constants[11], constants[13]).equals(text.substring(constants[11], constants[13])) ? 1 : 0)) {
                int index = constants[18];
                while (isLessThan(index, s.length()) && isLessThan(index, text.length()) && (!isAtLeast(s.charAt(index), constants[19]) || isGreaterThan(s.charAt(index), constants[20])) && !isNotEqual(s.charAt(index), text.charAt(index))) {
                    ++index;
                }
                final String substring2 = s.substring(index, s.length());
                ((DialogEntry)entries.lastElement()).text = new StringBuffer(String.valueOf(text)).append(", ").append(substring2).toString();
                return constants[15] != 0;
            }
        }
        return constants[11] != 0;
    }
    
    public static void enqueue(final String s, final int duration, final TextRenderer font) {
        if (isZero(tryAppend(s) ? 1 : 0)) {
            if (isEqual(GameCanvas.screenWidth, constants[17])) {
                targetX = constants[15];
            }
            if (isGreaterThan(entries.size(), constants[9])) {
                entries.removeElementAt(constants[11]);
            }
            entries.addElement(new DialogEntry(s, font, duration));
        }
    }
    
    public static boolean hasQueued() {
        // True only in state 5 with an empty queue, that is, when no entry remains to be taken.
        if (isEqual(state, constants[0]) && isZero(entries.size())) {
            return constants[15] != 0;
        }
        return constants[11] != 0;
    }
    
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
    
    private static boolean isEqual(final int first, final int second) {
        return first == second;
    }
    
    private static boolean isAtLeast(final int first, final int second) {
        return first >= second;
    }
    
    private static boolean isLessThan(final int first, final int second) {
        return first < second;
    }
    
    private static boolean isGreaterThan(final int first, final int second) {
        return first > second;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
    private static boolean isNotEqual(final int first, final int second) {
        return first != second;
    }
}
