/**
 * Widget and UI frame rendering.
 */
public final class WidgetRenderer {

    /**
     * frameColor and panelColor are passed to setColor, so they hold 0xRRGGBB values: 0x642200
     * and 0x923200.
     */
    public static int frameColor;
    /**
     * Read only by drawAltTexturedArea.
     */
    public static int panelColor;
    /**
     * edgeColor, edgeHeight and iconSize take table slots 2 to 4, which hold 0xRRGGBB-style
     * values, not pixel sizes.
     */
    public static int edgeColor;
    public static int edgeHeight;
    public static int iconSize;
    /**
     * Copied from table slot 5 (24). drawFrameBorder uses it for both the band's top and its
     * height.
     */
    public static int bottomBandHeight;

    /**
     * One table feeds every number in the class, and entries are shared across meanings. Slot 7
     * (1) is a y offset, a rectangle size, the middle softkey's pressed index and an anchor. Slot
     * 10 (0) is black, a zero coordinate and an anchor. Changing an entry changes all of its uses.
     */
    private static int[] constants;

    static {
        // Must run before the field copies below. Otherwise constants is still null when they read
        // it, and class initialisation fails.
        initConstants();
        frameColor = constants[0];
        panelColor = constants[1];
        edgeColor = constants[2];
        edgeHeight = constants[3];
        iconSize = constants[4];
        bottomBandHeight = constants[5];
    }

    // Draws the left, middle and right softkey entries along the bottom of the screen.
    public static void drawWidgetRow(Graphics2 g, MenuItem leftWidget,
                                     MenuItem middleWidget, MenuItem rightWidget) {
        TextRenderer font = GameCanvas.altLayout ? TextRenderer.altFont : TextRenderer.defaultFont;
        // The offset is 3 in the alt layout and 1 in the plain one. It is added after a fixed 4 px
        // below the bar's top.
        int textY = GameCanvas.altLayout ? constants[6] : constants[7];

        // In the plain layout no softkey background images are drawn. Every label's y is
        // screenHeight - softkeyBarHeight + 4 + 1, which is softkeyBarHeight - 5 px above the
        // bottom.
        if (!GameCanvas.altLayout) {
            if (leftWidget != null) {
                // The left label is at x 5 with anchor 0, the middle one at screenCenterX with
                // anchor 2, and the right one at screenWidth - 5 with anchor 1.
                font.drawString(g, leftWidget.text, constants[8],
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY, constants[10]);
            }
            if (middleWidget != null) {
                font.drawString(g, middleWidget.text, GameCanvas.screenCenterX,
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY, constants[11]);
            }
            if (rightWidget != null) {
                // An icon replaces the right label. It is drawn at (screenWidth - 5, screenHeight
                // - 11) with anchor 10, and the label text is skipped.
                if (rightWidget.icon != null) {
                    g.drawImage(rightWidget.icon, GameCanvas.screenWidth - constants[8],
                            GameCanvas.screenHeight - constants[12], constants[13]);
                    return;
                }
                font.drawString(g, rightWidget.text, GameCanvas.screenWidth - constants[8],
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY,
                        constants[7]);
            }
            // Returning here keeps the plain layout out of the image-based drawing below.
            return;
        }

        // In the alt layout a widget is drawn only if it is non-null and its text measures wider
        // than 0 px. A widget with positive width and height paints itself. Otherwise a softkey
        // image is drawn, then its label with anchor 2.
        if (leftWidget != null
                && font.stringWidth(leftWidget.text) > 0) {
            if (leftWidget.width > 0
                    && leftWidget.height > 0) {
                leftWidget.paint(g);
            } else {
                // Config.pressedSoftkey picks the pressed image: 0 for left, 1 for middle, 2 for
                // right. Any other value shows every softkey unpressed. Each image is placed 1 px
                // below the bar's top.
                if (Config.pressedSoftkey == 0) {
                    g.drawImage(World.softkeyPressedImage, constants[7],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                } else {
                    g.drawImage(World.softkeyImage, constants[7],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                }
                // The left label's x is 35. With softkeyBarHeight 20, for example, its y is
                // screenHeight - 20 + 4 + 3 = screenHeight - 13.
                font.drawString(g, leftWidget.text,
                        constants[14],
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY,
                        constants[11]);
            }
        }

        if (middleWidget != null
                && font.stringWidth(middleWidget.text) > 0) {
            if (middleWidget.width > 0
                    && middleWidget.height > 0) {
                middleWidget.paint(g);
            } else {
                if (Config.pressedSoftkey == constants[7]) {
                    // The middle image starts 35 px left of screenCenterX, while its label sits at
                    // screenCenterX.
                    g.drawImage(World.softkeyPressedImage,
                            GameCanvas.screenCenterX - constants[14],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                } else {
                    g.drawImage(World.softkeyImage,
                            GameCanvas.screenCenterX - constants[14],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                }
                font.drawString(g, middleWidget.text, GameCanvas.screenCenterX,
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY, constants[11]);
            }
        }

        if (rightWidget != null
                && font.stringWidth(rightWidget.text) > 0) {
            if (rightWidget.width > 0
                    && rightWidget.height > 0) {
                rightWidget.paint(g);
            } else {
                if (Config.pressedSoftkey == constants[11]) {
                    // The right image starts at screenWidth - 71 and its label at screenWidth -
                    // 35, 36 px further right. For comparison, the left pair uses x 1 and 35.
                    g.drawImage(World.softkeyPressedImage,
                            GameCanvas.screenWidth - constants[15],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                } else {
                    g.drawImage(World.softkeyImage,
                            GameCanvas.screenWidth - constants[15],
                            GameCanvas.screenHeight - Config.softkeyBarHeight + constants[7], constants[10]);
                }
                font.drawString(g, rightWidget.text,
                        GameCanvas.screenWidth - constants[14],
                        GameCanvas.screenHeight - Config.softkeyBarHeight + constants[9] + textY,
                        constants[11]);
            }
        }
    }

    public static void drawFrameBorder(Graphics2 g) {
        // Only the plain layout gets this band. It is black, bottomBandHeight + 1 = 25 px high from
        // screenHeight - 24, with a grey 1 px line one row below its top.
        if (!GameCanvas.altLayout) {
            g.setColor(constants[10]);
            g.fillRect(constants[10],
                    GameCanvas.screenHeight - bottomBandHeight,
                    GameCanvas.screenWidth, bottomBandHeight + constants[7]);
            g.setColor(constants[16]);
            g.fillRect(constants[10],
                    GameCanvas.screenHeight - (bottomBandHeight - constants[7]),
                    GameCanvas.screenWidth, constants[7]);
        }
    }

    /**
     * Builds a tab from 29 by 27 pieces of World.tabImage, picked by the third drawRegion
     * argument: 81, 135 and 108 when selected, 0, 54 and 27 otherwise. The first piece goes at x,
     * the second at x + width - 29 and the third at x + width - 58. Copies of the third piece then
     * fill from x + 29 in 29 px steps.
     */
    public static void drawTitledBoxCompact(Graphics2 g, boolean selected,
                                            int x, int y, int width, int titleX, int titleY, String title) {
        // Black (0) is set here and is still the current colour when the title is drawn.
        g.setColor(constants[10]);

        if (selected) {
            g.drawRegion(World.tabImage,
                    constants[10], constants[17],
                    constants[18], constants[19],
                    constants[10], x, y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[20],
                    constants[18], constants[19],
                    constants[10], x + width - constants[18], y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[21],
                    constants[18], constants[19],
                    constants[10], x + width - constants[22], y, constants[10]);

            // The loop runs (width - 58) / 29 times, truncated. For width 150 that is 3 tiles at x
            // + 29, 58 and 87, ending at x + 116. The piece at x + 92 then covers the gap up to
            // the right piece at x + 121. Widths below 87 give no tiles.
            for (int tile = constants[10]; tile < (width - constants[22]) / constants[18]; tile++) {
                g.drawRegion(World.tabImage, constants[10], constants[21],
                        constants[18], constants[19],
                        constants[10], x + constants[18] + tile * constants[18],
                        y, constants[10]);
            }
        } else {
            g.drawRegion(World.tabImage,
                    constants[10], constants[10],
                    constants[18], constants[19],
                    constants[10], x, y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[23],
                    constants[18], constants[19],
                    constants[10], x + width - constants[18], y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[19],
                    constants[18], constants[19],
                    constants[10], x + width - constants[22], y, constants[10]);

            for (int tile = constants[10]; tile < (width - constants[22]) / constants[18]; tile++) {
                g.drawRegion(World.tabImage, constants[10], constants[19],
                        constants[18], constants[19],
                        constants[10], x + constants[18] + tile * constants[18],
                        y, constants[10]);
            }
        }

        // The title's position comes only from titleX and titleY, not from x and y, and uses
        // anchor 0.
        TextRenderer.defaultFont.drawString(g, title, titleX, titleY, constants[10]);
    }

    /**
     * Draws the same tab pieces as drawTitledBoxCompact. The height parameter only sizes the clip
     * set before the title.
     */
    public static void drawTitledBox(Graphics2 g, boolean selected,
                                     int x, int y, int width, int height,
                                     int titleX, int titleY, String title) {
        g.setColor(constants[10]);

        if (selected) {
            g.drawRegion(World.tabImage,
                    constants[10], constants[17],
                    constants[18], constants[19],
                    constants[10], x, y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[20],
                    constants[18], constants[19],
                    constants[10], x + width - constants[18], y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[21],
                    constants[18], constants[19],
                    constants[10], x + width - constants[22], y, constants[10]);

            for (int tile = constants[10]; tile < (width - constants[22]) / constants[18]; tile++) {
                g.drawRegion(World.tabImage, constants[10], constants[21],
                        constants[18], constants[19],
                        constants[10], x + constants[18] + tile * constants[18],
                        y, constants[10]);
            }
        } else {
            g.drawRegion(World.tabImage,
                    constants[10], constants[10],
                    constants[18], constants[19],
                    constants[10], x, y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[23],
                    constants[18], constants[19],
                    constants[10], x + width - constants[18], y, constants[10]);
            g.drawRegion(World.tabImage,
                    constants[10], constants[19],
                    constants[18], constants[19],
                    constants[10], x + width - constants[22], y, constants[10]);

            for (int tile = constants[10]; tile < (width - constants[22]) / constants[18]; tile++) {
                g.drawRegion(World.tabImage, constants[10], constants[19],
                        constants[18], constants[19],
                        constants[10], x + constants[18] + tile * constants[18],
                        y, constants[10]);
            }
        }

        // The clip is x + 3, y + 1, width - 4, height - 4, and it is set before the title is
        // drawn. Nothing here restores the clip, so it stays in force for the caller's later
        // drawing.
        g.setClip(x + constants[6], y + constants[7],
                width - constants[9], height - constants[9]);
        TextRenderer.defaultFont.drawString(g, title, titleX, titleY, constants[10]);
    }

    public static void drawTextLines(Graphics2 g, int x, int y,
                                     int width, int height, String[] lines) {
        // drawFrame fills and outlines the box first, so the text lands on top of it.
        drawFrame(x, y, width, height, g);
        // Starts 20 px below y, less one font height, and steps one font height per line. With y
        // 100 and a font height of 12, lines go at 108, 120 and 132.
        int textY = y + constants[24] - TextRenderer.defaultFont.getHeight();

        // Every line is drawn at the box's horizontal middle, x + width / 2, with anchor 2. The
        // height limits nothing, so extra lines run below the frame, and a null array throws.
        for (int line = constants[10]; line < lines.length; line++) {
            TextRenderer.defaultFont.drawString(g, lines[line],
                    x + width / constants[11], textY, constants[11]);
            textY += TextRenderer.defaultFont.getHeight();
        }
    }

    /**
     * Fills with frameColor, then draws three nested outlines: black at -2 px, light grey at -1
     * px and dark at 0 px from the box edge.
     */
    public static void drawFrame(int x, int y, int width, int height, Graphics2 g) {
        g.setColor(frameColor);
        g.fillRect(x, y, width, height);
        g.setColor(constants[10]);
        g.drawRect(x - constants[11], y - constants[11],
                width + constants[6], height + constants[6]);
        g.setColor(constants[25]);
        g.drawRect(x - constants[7], y - constants[7],
                width + constants[7], height + constants[7]);
        g.setColor(constants[26]);
        g.drawRect(x, y, width - constants[7], height - constants[7]);

        // corner ornaments, mirrored and rotated per corner
        if (GameCanvas.altLayout) {
            // The top-left ornament is frameImages[0] drawn as is at (x - 4, y - 3) with anchor
            // 20. The other three draw the whole cornerWidth by cornerHeight region of the same
            // image with transform values 2, 1 and 3, anchored at x + width + 4 and y + height +
            // 3.
            g.drawImage(GameCanvas.frameImages[constants[10]],
                    x - constants[9], y - constants[6], constants[24]);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[11],
                    x + width + constants[9], y - constants[6], TextColor.topRightAnchor);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[7],
                    x - constants[9], y + height + constants[6], TextColor.bottomLeftAnchor);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[6],
                    x + width + constants[9], y + height + constants[6], TextColor.bottomRightAnchor);
            // frameImages[1] sits over the middle of the top edge, at x + width / 2 and 4 px above
            // y.
            g.drawImage(GameCanvas.frameImages[constants[7]],
                    x + width / constants[11], y - constants[9], TextColor.topCenterAnchor);
        }
    }

    /**
     * Draws the same three outlines and corner ornaments as drawFrame but without the frameColor
     * fill, so whatever is already inside the box stays visible.
     */
    public static void drawShadowFrame(int x, int y, int width, int height, Graphics2 g) {
        g.setColor(constants[10]);
        g.drawRect(x - constants[11], y - constants[11],
                width + constants[6], height + constants[6]);
        g.setColor(constants[25]);
        g.drawRect(x - constants[7], y - constants[7],
                width + constants[7], height + constants[7]);
        g.setColor(constants[26]);
        g.drawRect(x, y, width - constants[7], height - constants[7]);

        if (GameCanvas.altLayout) {
            g.drawImage(GameCanvas.frameImages[constants[10]],
                    x - constants[9], y - constants[6], constants[24]);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[11],
                    x + width + constants[9], y - constants[6], TextColor.topRightAnchor);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[7],
                    x - constants[9], y + height + constants[6], TextColor.bottomLeftAnchor);
            g.drawRegion(GameCanvas.frameImages[constants[10]], constants[10], constants[10],
                    GameCanvas.cornerWidth, GameCanvas.cornerHeight, constants[6],
                    x + width + constants[9], y + height + constants[6], TextColor.bottomRightAnchor);
            g.drawImage(GameCanvas.frameImages[constants[7]],
                    x + width / constants[11], y - constants[9], TextColor.topCenterAnchor);
        }
    }

    /**
     * Fills the box with frameColor 0x642200 only. This is drawFrame's fill without the outlines
     * or ornaments.
     */
    public static void drawTexturedArea(int x, int y, int width, int height, Graphics2 g) {
        g.setColor(frameColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Makes the same solid fill as drawTexturedArea, but with panelColor 0x923200.
     */
    public static void drawAltTexturedArea(int x, int y, int width, int height, Graphics2 g) {
        g.setColor(panelColor);
        g.fillRect(x, y, width, height);
    }

    /**
     * Entries 0 to 5 seed the public fields, and the rest are read directly by the drawing
     * methods. Slots 0 to 4, 16, 25 and 26 hold 0xRRGGBB-style values. The others are offsets,
     * sizes, region rows, pressed-softkey indexes and anchor values.
     */
    private static void initConstants() {
        constants = new int[27];
        constants[0] = 0x642200;
        constants[1] = 0x923200;
        constants[2] = 0x3C1400;
        constants[3] = 0xE84F00;
        constants[4] = 0xFFFFFF;
        constants[5] = 24;
        constants[6] = 3;
        constants[7] = 1;
        constants[8] = 5;
        constants[9] = 4;
        constants[10] = 0;
        constants[11] = 2;
        constants[12] = 11;
        constants[13] = 10;
        constants[14] = 35;
        constants[15] = 71;
        constants[16] = 0x888888;
        constants[17] = 81;
        constants[18] = 29;
        constants[19] = 27;
        constants[20] = 135;
        constants[21] = 108;
        constants[22] = 58;
        constants[23] = 54;
        constants[24] = 20;
        constants[25] = 0xD4D4D4;
        constants[26] = 0x574949;
    }
}
