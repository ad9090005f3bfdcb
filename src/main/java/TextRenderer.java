/*
 * Wraps one system-face font with a default colour. init() builds the shared instances and sets
 * Layout.fontHeight. drawString turns the align code into anchor bits, and wrapLines measures ever
 * longer substrings to break text into lines that fit a width.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font and its colour, drawn with the phone's system fonts. Align 0 is left, 1 right, 2 centre.
 */
public final class TextRenderer {
    public static TextRenderer defaultFont;
    public static TextRenderer altFont;
    public static TextRenderer dialogFont;
    public static TextRenderer titleFont;
    public static TextRenderer bodyFont;
    public static TextRenderer font;
    public static TextRenderer smallFont;
    public static TextRenderer standard;
    public static TextRenderer nameFont;
    public static TextRenderer valueFont;
    public static int nameColor = 0xFFFF00;
    private Font systemFont;
    private int color;

    public TextRenderer(int style, int size, int color) {
        this.systemFont = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    /**
     * Makes the shared instances; the phone's fonts exist only once the MIDlet runs.
     */
    public static void init() {
        defaultFont = new TextRenderer(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
        altFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFFFFFF);
        // dialogFont, bodyFont, smallFont, standard and nameFont are the same object as
        // defaultFont.
        dialogFont = defaultFont;
        titleFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF00);
        bodyFont = defaultFont;
        font = titleFont;
        smallFont = defaultFont;
        standard = defaultFont;
        nameFont = defaultFont;
        valueFont = new TextRenderer(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFF4000);
        // This must come after defaultFont exists.
        Layout.fontHeight = defaultFont.getHeight();
    }

    public final int stringWidth(String text) {
        return systemFont.stringWidth(text);
    }

    public final int getHeight() {
        return systemFont.getHeight();
    }

    public final void drawString(Graphics2 g, String text, int x, int y, int align) {
        drawString(g, text, x, y, align, color);
    }

    public final void drawString(Graphics2 g, String text, int x, int y, int align, int rgb) {
        g.setFont(systemFont);
        g.setColor(rgb);
        // Any align other than 1 or 2 is drawn left-aligned; y is always the top edge of the text.
        g.drawString(text, x, y, Graphics.TOP | (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    /**
     * Breaks text into lines no wider than maxWidth, at spaces where it can.
     */
    public final SyncVector wrapLines(String text, int maxWidth) {
        SyncVector lines = new SyncVector();
        int start = 0;
        while (start < text.length()) {
            int end = start + 1;
            int lastSpace = -1;
            // The line grows one character at a time while it still fits, so it always keeps at
            // least its first character, even one wider than maxWidth.
            while (end < text.length() && stringWidth(text.substring(start, end + 1)) <= maxWidth) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // The line only breaks back at a space when text remains. For example, if "ab c" is
            // too wide in "ab cd", lastSpace is 2, so the line is "ab" and the next start skips to
            // 3.
            if (end < text.length() && lastSpace > start) {
                end = lastSpace;
            }
            lines.addElement(text.substring(start, end).trim());
            start = end;
            // Skipping spaces keeps the next line from starting with a blank.
            while (start < text.length() && text.charAt(start) == ' ') {
                start++;
            }
        }
        return lines;
    }

    public final String[] wrapToArray(String text, int maxWidth) {
        // Empty text adds no lines, so the result is an empty array.
        Vector lines = wrapLines(text, maxWidth);
        String[] array = new String[lines.size()];
        lines.copyInto(array);
        return array;
    }
}
