/**
 * Shows short messages one at a time in a strip at the top of the screen, through a per-tick state
 * machine in update that render draws. pushPage feeds a capped queue, dropping duplicates and
 * merging texts that share their first eight characters. update takes entries from the queue,
 * eases each one in from the right, holds it, scrolls it off left and pauses. All state is static
 * and shared by every caller.
 */
public final class TextScroller {
    private static SyncVector queue;
    private static DialogEntry current;
    private static int state;
    private static int timer;
    private static int scrollPos;
    private static int textWidth;
    /**
     * Resting x of the text: 2 by default, set to 1 for good once an entry is queued on a 128-wide
     * screen.
     */
    private static int target;
    /**
     * Strip height: 15 at first, 20 each tick in flat style, and 0 there once the queue empties.
     */
    public static int stripHeight;

    private static int[] constants;

    static {
        initConstants();

        queue = new SyncVector();
        state = constants[0];
        target = constants[1];
        stripHeight = constants[2];
    }

    public static void render(Graphics2 graphics) {
        int width = GameCanvas.screenWidth;
        if (current != null) {
            graphics.setClip(constants[3], constants[3], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (!GameCanvas.flatStyle) {
                WidgetRenderer.drawFrame(constants[4], constants[5], width + constants[6], stripHeight + constants[7], graphics);
            } else {
                graphics.setColor(constants[3]);
                graphics.fillRect(constants[3], constants[3], width, stripHeight);
            }
            // Text is clipped to stripHeight + 5 rows and drawn at x scrollPos, y 5.
            graphics.setClip(constants[3], constants[3], width, stripHeight + constants[0]);
            current.font.drawString(graphics, current.text, scrollPos, constants[0], constants[3]);
        }
    }

    // States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take the next queued entry
    public static void update() {
        if (GameCanvas.flatStyle) {
            stripHeight = constants[8];
        }
        if (state == 0) {
            // Each tick closes a third of the gap with integer division: from 240 toward 2 the
            // position goes 161, 108, 73, 50 and so on.
            scrollPos += (target - scrollPos) / constants[9];
            // Below a gap of 3 the integer step is 0 and the text would stop short, so it snaps to
            // target + 2 and the hold begins.
            if (scrollPos - target < constants[9]) {
                scrollPos = target + constants[1];
                state = constants[1];
                timer = constants[3];
            }
        } else if (state == constants[1]) {
            // The hold lasts duration + 1 ticks, since the timer must exceed duration.
            timer += constants[10];
            if (timer > current.duration) {
                state = constants[9];
                timer = constants[3];
            }
        } else if (state == constants[9]) {
            // scrollPos + textWidth is the text's right edge. It moves 2 per tick while that edge is
            // at or right of target + screenWidth - 160, then 6 per tick.
            if ((scrollPos + textWidth) < (target + GameCanvas.screenWidth - constants[11])) scrollPos -= constants[12];
            else scrollPos -= constants[1];
            // Once the right edge passes left of target the text is off the strip and the 11-tick
            // pause of state 4 starts.
            if (scrollPos + textWidth < target) {
                state = constants[13];
                timer = constants[3];
            }
        } else if (state == constants[13]) {
            timer += constants[10];
            if (timer > constants[6]) {
                state = constants[0];
                timer = constants[3];
            }
        } else if (state == constants[0]) {
            if (queue.size() > 0) {
                DialogEntry next = (DialogEntry) queue.firstElement();
                queue.removeElementAt(constants[3]);
                // A next entry equal to the current text is dropped, and state stays 5 so the
                // following entry is tried on the next tick.
                if (current != null && next.text.equals(current.text)) {
                    return;
                }
                current = next;
                // textWidth keeps the text width for the scroll-out test. New entries start just past
                // the right edge.
                textWidth = next.font.stringWidth(current.text);
                timer = constants[3];
                state = constants[3];
                scrollPos = GameCanvas.screenWidth;
            } else {
                current = null;
                if (GameCanvas.flatStyle) stripHeight = constants[3];
            }
        }
    }

    public static void pushPage(String text, int duration, TextRenderer font) {
        int handled = constants[3];
        if (current != null && current.text != null && text.equals(current.text)) {
            handled = constants[10];
        } else if (queue.size() > 0 && text.equals(((DialogEntry) queue.lastElement()).text)) {
            handled = constants[10];
        } else if (text.length() >= constants[7]) {
            // Texts sharing their first 8 characters are merged instead of queued again
            if (current != null && current.text != null && state < constants[9] && current.text.length() >= constants[7]
                    && text.substring(constants[3], constants[7]).equals(current.text.substring(constants[3], constants[7]))) {
                // The scan starts at index 7 and appends text from its first differing character
                // on.
                int index = constants[14];
                while (index < text.length() && index < current.text.length() && text.charAt(index) == current.text.charAt(index)) {
                    ++index;
                }
                // With current "Gold +10 at A" and text "Gold +10 at B", the scan stops at 12 and
                // current becomes "Gold +10 at A, B".
                String rest = text.substring(index, text.length());
                current.text = (new StringBuffer(String.valueOf(current.text))).append(", ").append(rest).toString();
                textWidth = current.font.stringWidth(current.text);
                // Width is remeasured for the scroll-out test, and the hold restarts from zero.
                state = constants[1];
                timer = constants[3];
                handled = constants[10];
            } else if (queue.size() > 0) {
                DialogEntry last;
                // Otherwise the same merge goes into the last queued entry, leaving state alone
                // since that entry is not showing yet.
                if ((last = (DialogEntry) queue.lastElement()).text.length() >= constants[7] && text.substring(constants[3], constants[7]).equals(last.text.substring(constants[3], constants[7]))) {
                    int index = constants[14];
                    String lastText = last.text;
                    while (index < text.length() && index < lastText.length() && text.charAt(index) == lastText.charAt(index)) {
                        ++index;
                    }
                    String rest = text.substring(index, text.length());
                    last.text = (new StringBuffer(String.valueOf(lastText))).append(", ").append(rest).toString();
                    handled = constants[10];
                }
            }
        }
        if (handled == 0) {
            if (GameCanvas.screenWidth == constants[15]) target = constants[10];
            // Dropping the oldest once more than 10 wait caps the queue at 11 entries.
            if (queue.size() > constants[6]) queue.removeElementAt(constants[3]);
            queue.addElement(new DialogEntry(text, font, duration));
        }
    }

    /**
     * Values are read by index and several serve unrelated uses: index 9 (3) is state 3 and the
     * easing divisor, index 1 (2) is state 2, the snap offset and the slow scroll step, so editing
     * one value changes all its uses.
     */
    private static void initConstants() {
        constants = new int[16];
        constants[0] = 5;
        constants[1] = 1 << 1;
        constants[2] = 15;
        constants[3] = 0;
        constants[4] = -6;
        constants[5] = -4;
        constants[6] = 10;
        constants[7] = 1 << 3;
        constants[8] = 20;
        constants[9] = 3;
        constants[10] = 1;
        constants[11] = 160;
        constants[12] = 6;
        constants[13] = 1 << 2;
        constants[14] = 7;
        constants[15] = 128;
    }
}
