/**
 * Language picker screen with two choices. Any selection other than 0 saves constants[6] as the
 * language; 0 saves constants[2].
 */
public final class MainMenuScreen extends Config implements TradeListener
{
    private int width;
    private int height;
    private int x;
    private int y;
    private int selected;

    public MainMenuScreen()
    {
        // Starts at constants[0]. onOpen later keeps that value for guests only.
        selected = MainMenuScreen.constants[0];
    }

    public final void onOpen()
    {
        World.subState = GameCanvas.screenHeight;
        if (GameCanvas.state == MainMenuScreen.constants[1])
        {
            GameCanvas.setState(MainMenuScreen.constants[2]);
            if ((0x55 ^ 0x50) << " ".length() < 0)
            {
                return;
            }
        }
        else
        {
            GameCanvas.setState(Game.cycle);
        }
        super.onOpen();
        if (World.overlay != null)
        {
            World.overlay = null;
        }
        // The assignment is the left operand, so it always runs before either comparison. The
        // clock modulo 9 gives 0..8. The values constants[3] and constants[4] are replaced by
        // constants[5].
        if ((Game.cycle = (byte) (System.currentTimeMillis() % 9L)) == MainMenuScreen.constants[3] || Game.cycle == MainMenuScreen.constants[4])
        {
            Game.cycle = (byte) MainMenuScreen.constants[5];
        }
        World.setMapLoaded(MainMenuScreen.constants[6] != 0);
        World.frameCounter = MainMenuScreen.constants[7];
        width = MainMenuScreen.constants[8];
        height = MainMenuScreen.constants[9];
        // A fixed screen width of constants[10], or a height of at most constants[11], gets the
        // smaller box size.
        if (GameCanvas.screenWidth == MainMenuScreen.constants[10] || GameCanvas.screenHeight <= MainMenuScreen.constants[11])
        {
            width = MainMenuScreen.constants[12];
            height = MainMenuScreen.constants[13];
        }
        // Screen size and box size are divided separately. With odd sizes, integer rounding can
        // move the box by one pixel.
        x = GameCanvas.screenWidth / MainMenuScreen.constants[1] - width / MainMenuScreen.constants[1];
        y = GameCanvas.screenHeight / MainMenuScreen.constants[1] - height / MainMenuScreen.constants[1];
        // On short screens the box is raised further, by constants[15].
        if (GameCanvas.screenHeight <= MainMenuScreen.constants[14])
        {
            y -= MainMenuScreen.constants[15];
        }
        // Guests get an empty OK label.
        final String label = GameCanvas.guest ? "" : ConstantTable.okLabel;
        okItem = new MenuItem(label, this, MainMenuScreen.constants[16], null);
        exitItem = new MenuItem(ConstantTable.exitLabel, GameCanvas.getInstance(), MainMenuScreen.constants[17], null);
        selected = MainMenuScreen.constants[0];
        // Guests keep selected at constants[0], so no language row is highlighted for them.
        if (!GameCanvas.guest)
        {
            selected = MainMenuScreen.constants[2];
        }
        // Only guests on wide screens get OK and Exit placed on one shared row, either side of the
        // centre line.
        if (GameCanvas.guest && GameCanvas.screenWidth >= MainMenuScreen.constants[18])
        {
            okItem.posX = GameCanvas.screenWidth / MainMenuScreen.constants[1] - MainMenuScreen.constants[19];
            exitItem.posX = GameCanvas.screenWidth / MainMenuScreen.constants[1] + MainMenuScreen.constants[20];
            final MenuItem okItem = this.okItem;
            final MenuItem exitItem = this.exitItem;
            final int itemY = GameCanvas.screenHeight - MainMenuScreen.constants[21];
            exitItem.posY = itemY;
            okItem.posY = itemY;
        }
    }

    public final void paint(final Graphics2 g)
    {
        g.setColor(MainMenuScreen.constants[2]);
        g.fillRect(MainMenuScreen.constants[2], MainMenuScreen.constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paintBackground(g);
        WidgetRenderer.drawFrame(x, y, width, height, g);
        g.setColor(WidgetRenderer.edgeColor);
        // Outline and fill must use the same rectangle. Both compute it from the language label
        // width, so they have to change together.
        g.drawRoundRect(GameCanvas.screenCenterX - TextRenderer.font.stringWidth(ConstantTable.languageLabel) / MainMenuScreen.constants[1] - MainMenuScreen.constants[22], y + MainMenuScreen.constants[23], TextRenderer.font.stringWidth(ConstantTable.languageLabel) + MainMenuScreen.constants[24], MainMenuScreen.constants[25], MainMenuScreen.constants[4], MainMenuScreen.constants[4]);
        g.setColor(WidgetRenderer.panelColor);
        g.fillRoundRect(GameCanvas.screenCenterX - TextRenderer.font.stringWidth(ConstantTable.languageLabel) / MainMenuScreen.constants[1] - MainMenuScreen.constants[22], y + MainMenuScreen.constants[23], TextRenderer.font.stringWidth(ConstantTable.languageLabel) + MainMenuScreen.constants[24], MainMenuScreen.constants[25], MainMenuScreen.constants[4], MainMenuScreen.constants[4]);
        TextRenderer.font.drawString(g, ConstantTable.languageLabel, GameCanvas.screenCenterX, y + MainMenuScreen.constants[22], MainMenuScreen.constants[1]);
        final String[] languageNames = ConstantTable.languageNames;
        // This local y shadows the field. Rows are drawn from it, each constants[19] pixels below
        // the last.
        int y = this.y + MainMenuScreen.constants[26];
        int index = MainMenuScreen.constants[2];
        if (true && -" ".length() > 0)
        {
            return;
        }
        // one row per language, the selected one highlighted
        while (index < languageNames.length)
        {
            g.setColor(WidgetRenderer.edgeColor);
            g.fillRect(x + MainMenuScreen.constants[15], y + index * MainMenuScreen.constants[19], width - MainMenuScreen.constants[27], MainMenuScreen.constants[28]);
            g.setColor(MainMenuScreen.constants[29]);
            g.drawRect(x + MainMenuScreen.constants[15], y + index * MainMenuScreen.constants[19], width - MainMenuScreen.constants[27], MainMenuScreen.constants[28]);
            // The selected row is drawn a second time in highlight colours, on top of its normal
            // colours.
            if (index == selected)
            {
                g.setColor(WidgetRenderer.panelColor);
                g.fillRect(x + MainMenuScreen.constants[15], y + index * MainMenuScreen.constants[19], width - MainMenuScreen.constants[27], MainMenuScreen.constants[28]);
                g.setColor(MainMenuScreen.constants[30]);
                g.drawRect(x + MainMenuScreen.constants[15], y + index * MainMenuScreen.constants[19], width - MainMenuScreen.constants[27], MainMenuScreen.constants[28]);
            }
            TextRenderer.smallFont.drawString(g, languageNames[index], x + width / MainMenuScreen.constants[1], y + index * MainMenuScreen.constants[19] + MainMenuScreen.constants[31], MainMenuScreen.constants[1]);
            ++index;
            if (MainMenuScreen.constants[6] - MainMenuScreen.constants[2] >= 0)
            {
                continue;
            }
            return;
        }
        // Drawn after the rows, so the base screen and the widget row appear above the list.
        super.paint(g);
        WidgetRenderer.drawWidgetRow(g, backItem, okItem, exitItem);
    }

    public final void tick()
    {
        // The compound assignment runs before the comparison. The counter wraps back to
        // constants[7] once it passes screenWidth * constants[32] + constants[7].
        if ((World.frameCounter += MainMenuScreen.constants[6]) > GameCanvas.screenWidth * MainMenuScreen.constants[32] + MainMenuScreen.constants[7])
        {
            World.frameCounter = MainMenuScreen.constants[7];
        }
        super.tick();
    }

    public final void updateInput()
    {
        // Any of the four keys toggles the selection: 0 becomes constants[6], anything else
        // becomes constants[2].
        if (GameCanvas.keysPressed[MainMenuScreen.constants[1]] || GameCanvas.keysPressed[MainMenuScreen.constants[5]] || GameCanvas.keysPressed[MainMenuScreen.constants[4]] || GameCanvas.keysPressed[MainMenuScreen.constants[31]])
        {
            int newSelected;
            if (this.selected == 0)
            {
                newSelected = MainMenuScreen.constants[6];
                if (-" ".length() << " ".length() >= 0)
                {
                    return;
                }
            }
            else
            {
                newSelected = MainMenuScreen.constants[2];
            }
            this.selected = newSelected;
        }
        // A press inside the list area always confirms. The row under the pointer replaces the
        // selection only while scrolling is set, and it is not clamped to the list length.
        if (GameCanvas.pointerReleased && GameCanvas.pointerInRect(x + MainMenuScreen.constants[15], y + MainMenuScreen.constants[33], width - MainMenuScreen.constants[15], MainMenuScreen.constants[34]))
        {
            if (GameCanvas.tapped)
            {
                selected = (GameCanvas.pointerY - (y + MainMenuScreen.constants[33])) / MainMenuScreen.constants[19];
            }
            onResult(MainMenuScreen.constants[16], null);
        }
        // The base input handling runs after the list handling, then the input is cleared.
        super.updateInput();
        GameCanvas.clearTickInput();
    }

    /**
     * Only action 1000 does anything. Every other action code is ignored.
     */
    public final void onResult(final int action, final Object arg)
    {
        switch (action)
        {
            case 1000:
                {
                    GameCanvas.activeDialog = null;
                    final int languageId = selected == 0 ? MainMenuScreen.constants[2] : MainMenuScreen.constants[6];
                    ConstantTable.languageId = languageId;
                    // The choice is saved before the strings are rebuilt. The canvas and menu are
                    // reset last, so they redraw with the new text.
                    TimedEvent.saveInt("indLanguage", languageId);
                    ConstantTable.initStrings();
                    TimedEvent.deleteAllRecords();
                    GameCanvas.reset();
                    GameCanvas.activeScreen.reset();
                    break;
                }
        }
    }

    private static void initConstants()
    {
        constants = new int[35];
        constants[0] = -" ".length();
        constants[1] = " ".length() << " ".length();
        constants[2] = ((0x36 ^ 0x2F) << (" ".length() << " ".length()) ^ (0xE ^ 0x41))
                & (0xDA ^ 0x9D ^ (0x27 ^ 0x3C) << (" ".length() << " ".length()) ^ -" ".length());
        constants[3] = (0x90 ^ 0x95);
        constants[4] = "   ".length() << " ".length();
        constants[5] = " ".length() << (" ".length() << " ".length());
        constants[6] = " ".length();
        constants[7] = (0x58 ^ 0x17 ^ (0x1B ^ 0x30) << " ".length()) << (" ".length() << " ".length());
        constants[8] = (0x75 ^ 0x20) << " ".length();
        constants[9] = 96 + 78 - 21 + 22;
        constants[10] = " ".length() << ((0x66 ^ 0x39) << " ".length() ^ 58 + 74 - 109 + 162);
        constants[11] = (0xBD ^ 0xB0) << (" ".length() << (" ".length() << " ".length()));
        constants[12] = (0xBC ^ 0x87 ^ " ".length() << (" ".length() << " ".length())) << " ".length();
        constants[13] = (12 + 68 - -40 + 47 ^ (0x4A ^ 0x1B) << " ".length())
                << ((0x11 ^ 0x32) << (" ".length() << " ".length()) ^ 14 + 90 - -26 + 7);
        constants[14] = (0x7C ^ 0x1) << " ".length();
        constants[15] = (0x3F ^ 0x3A) << " ".length();
        constants[16] = (0xF ^ 0x72) << "   ".length();
        constants[17] = 7223 + 4053 - 4826 + 2435;
        constants[18] = (0xA1 ^ 0xA4) << ("   ".length() << " ".length());
        constants[19] = 125 + 161 - 132 + 11 ^ (0x35 ^ 0x76) << " ".length();
        constants[20] = (0x65 ^ 0x6E) << "   ".length();
        constants[21] = (0x9B ^ 0x96) << " ".length();
        constants[22] = "   ".length() << (" ".length() << " ".length());
        constants[23] = (0xF2 ^ 0xA9) << " ".length() ^ 134 + 165 - 196 + 74;
        constants[24] = (0xD3 ^ 0xC4 ^ (0x37 ^ 0x30) << (" ".length() << " ".length())) << " ".length();
        constants[25] = "   ".length() << "   ".length();
        constants[26] = (0xD8 ^ 0xC1) << " ".length();
        constants[27] = ((0x37 ^ 0x28) << (" ".length() << " ".length()) ^ (0x11 ^ 0x68))
                << (" ".length() << " ".length());
        constants[28] = (0x5D ^ 0x5A) << (" ".length() << " ".length());
        constants[29] = 5515848 + 4567952 - 6774531 + 2411124;
        constants[30] = (24128 + 4314 - 13182 + 23909 << (" ".length() << " ".length()))
                + (419634 + 44487 - 207236 + 340870) - -(76164 + 183257 - 74348 + 24232)
                + (83301 + 333823 - 3667 + 4460) << "   ".length();
        constants[31] = " ".length() << "   ".length();
        constants[32] = "   ".length();
        constants[33] = 0x4C ^ 0x39 ^ (0x2E ^ 0x25) << "   ".length();
        constants[34] = (" ".length() << ("   ".length() << " ".length()) ^ (0xC3 ^ 0xA0)) << " ".length();
    }

    static
    {
        MainMenuScreen.initConstants();
    }

    private static int[] constants;
}
