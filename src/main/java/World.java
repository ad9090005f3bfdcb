import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * The in-game screen and the world it shows: the players, monsters, ground items, party, effects
 * and the lists the automatic modules read. Positions are in map pixels; viewX and viewY are the
 * camera's top left corner.
 */
public final class World extends Config implements TradeListener {
    public static World instance;
    public static SyncVector players = new SyncVector();
    public static SyncVector monsters = new SyncVector();
    public static SyncVector movers = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static SyncVector statusEntries = new SyncVector();
    /** The live particle swarms. */
    public static SyncVector swarms = new SyncVector();
    /** The map's image decorations (ImageSprite). */
    public static SyncVector decorations = new SyncVector();
    /** Marker animations by index, and the monsters' sprite sheets. */
    public static MonsterTemplate[] effects = new MonsterTemplate[64];
    public static SlotGrid[] sheets = new SlotGrid[32];
    public static String[] skillNames = new String[256];
    /** Upgrade costs by level, for the three kinds of upgradable items. */
    public static int[] materialValues = new int[16];
    public static int[] prices = new int[16];
    public static int[] specialMaterialValues = new int[16];
    public static int[] specialPrices = new int[16];
    public static int[] charmMaterialValues = new int[16];
    public static int[] charmPrices = new int[16];
    /** The exchange: open (ready), the offered items, and the items of an upgrade. */
    public static boolean ready;
    public static TradeItem[] items = new TradeItem[0];
    public static TradeItem[] selection = new TradeItem[0];
    public static TradeItem pendingItem;
    public static int mode;
    public static Image tabImage;
    public static Image softkeyImage;
    public static Image softkeyPressedImage;
    public static Image bulletSheet;
    public static Image tinyFrames;
    public static Image largeFrames;
    public static Image tallFrames;
    public static Image smallFrames;
    public static Image smallAltFrames;
    public static Image mediumFrames;
    public static boolean chatOpen;
    public static int chatScrollLine;
    public static boolean hudHidden;
    public static int idleTicks;
    public static int viewX;
    public static int viewY;
    /** The menus' background: scroll position, height, overlay and whether its map is loaded. */
    public static int frameCounter;
    public static int subState;
    public static Object overlay;
    public static boolean mapLoaded;
    private static byte targetKind = -1;
    /** The load of each zone of the current map. */
    public int[] zoneLoads = new int[0];
    private PointerAim joystick = new PointerAim();
    /** Taps on the menu's lines. */
    private Scroller taps = new Scroller();
    /** The menu while it is open: commands and automatic modules. */
    SyncVector menu;
    private int menuIndex;

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /**
     * Forgets the world of the last session.
     */
    public static void clear() {
        players.removeAllElements();
        monsters.removeAllElements();
        movers.removeAllElements();
        entries.removeAllElements();
        statusEntries.removeAllElements();
        swarms.removeAllElements();
        decorations.removeAllElements();
        Effect.active.removeAllElements();
        ready = false;
        Player.setLocal(null);
    }

    public static Player findPlayer(int id) {
        for (int i = 0; i < players.size(); i++) {
            if (((Player) players.elementAt(i)).id == id) {
                return (Player) players.elementAt(i);
            }
        }
        for (int i = 0; i < monsters.size(); i++) {
            if (((Player) monsters.elementAt(i)).id == id) {
                return (Player) monsters.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Talks to an NPC: its id, the menu entry and the option chosen there.
     */
    public static void talkTo(int npc, int entry, int option) {
        PacketSender.getInstance().sendTriple(npc, entry, option);
    }

    /**
     * Makes the local skill of that id the attack skill.
     */
    public static void selectCommand(int id) {
        Player me = Player.getInstance();
        for (int i = 0; i < me.skills.size(); i++) {
            ActionState skill = (ActionState) me.skills.elementAt(i);
            if (skill.template.id == id) {
                ActionBase.currentSkill = skill;
            }
        }
    }

    public static void setMapLoaded(boolean value) {
        mapLoaded = value;
    }

    public static void setTargetKind(byte kind) {
        targetKind = kind;
    }

    /**
     * The kind of NPC the local player's quest leads to now.
     */
    public static byte getTargetKind() {
        return targetKind;
    }

    public static void updateTarget() {
    }

    public final void clearSelection() {
        selection = new TradeItem[0];
    }

    public final void scrollChatToEnd() {
        chatScrollLine = TabManager.getInstance().getSelectedTab().lines.size() - 1;
    }

    public final void onOpen() {
        // Where TextBox puts its buttons, where the alternate layout draws and taps them
        backItem = new MenuItem(ConstantTable.menuLabel, this, 1, GameCanvas.screenWidth / 2 - 160, GameCanvas.screenHeight - 26);
        exitItem = new MenuItem(ConstantTable.chatLabel, this, 2, GameCanvas.screenWidth / 2 + 88, GameCanvas.screenHeight - 26);
        menu = null;
    }

    /**
     * The menu: the running module can be stopped, each module started, and the commands run.
     * Modules are made here, so each starts from where the player is when it is chosen.
     */
    private void openMenu() {
        menu = new SyncVector();
        menuIndex = 0;
        if (BackgroundService.getInstance().isRunning()) {
            menu.addElement(new MenuItem(ConstantTable.stopLabel + ": " + BackgroundService.getInstance().module, this, 3, null));
        }
        Object[] modules = {new AutoPickItem(), new AutoWaitPk(), buffModule(true, false), buffModule(false, true), buffModule(true, true),
                new AutoMissionTask(0), new StartValueTask()};
        for (int i = 0; i < modules.length; i++) {
            menu.addElement(new MenuItem(modules[i].toString(), this, modules[i] instanceof AutoMissionTask ? 4 : 5, modules[i]));
        }
        menu.addElement(new MenuItem(ConstantTable.idleLabel, this, 7, new IdleRunner()));
        menu.addElement(new MenuItem(ConstantTable.pickupLabel, this, 7, new PickupRunner()));
        menu.addElement(new MenuItem(ConstantTable.moveLabel, this, 8, null));
        menu.addElement(new MenuItem(ConstantTable.useLabel, this, 10, null));
        menu.addElement(new MenuItem(ConstantTable.settingsLabel, this, 12, null));
        menu.addElement(CommandHandler.createCommand(ConstantTable.exitLabel, 100));
    }

    /**
     * The second list: the settings the modules and the reconnect read, with the names given so
     * far, then the next-map delay and the language.
     */
    private void openSettings() {
        menu = new SyncVector();
        menuIndex = 0;
        menu.addElement(new MenuItem((Controller.attackEnabled ? "[x] " : "[ ] ") + ConstantTable.attackLabel, this, 13, null));
        menu.addElement(new MenuItem(ConstantTable.enemyLabel + " " + TargetUtil.enemies, this, 14, TargetUtil.enemies));
        menu.addElement(new MenuItem(ConstantTable.reviveLabel + " " + Controller.reviveList, this, 14, Controller.reviveList));
        menu.addElement(new MenuItem(ConstantTable.excludeLabel + " " + Controller.excluded, this, 14, Controller.excluded));
        menu.addElement(new MenuItem(ConstantTable.spotLabel, this, 16, null));
        menu.addElement(new MenuItem(ConstantTable.autoTextLabel, this, 17, null));
        menu.addElement(CommandHandler.createCommand(ConstantTable.nextMapLabel, 93));
        menu.addElement(CommandHandler.createCommand(ConstantTable.resetLanguageLabel, 101));
    }

    private static BuffSkillAction buffModule(boolean buff, boolean revive) {
        BuffSkillAction module = new BuffSkillAction();
        module.configure(Game.mapId, Game.zoneId, buff, revive);
        return module;
    }

    /**
     * 1 opens or closes the menu, 2 the chat; 3 stops the running module, 5 starts the chosen one,
     * 4 asks for the class of the quest module and 6 starts it with that class. 7 starts the chosen
     * runner on a thread of its own; 8 asks for "count x y" and 9 starts MoveRunner with them; 10
     * asks for an inventory slot and 11 starts TickThread, which uses that stack as often as it
     * holds. 12 opens the settings: 13 switches the attack on or off, 14 asks for a name and 15
     * adds it to the list in data, 16 makes the local player's map, zone and position AutoWaitPk's
     * spot, 17 asks for the text sent after an automatic login and 18 keeps it.
     */
    public final void onResult(int action, Object data) {
        switch (action) {
            case 1:
                if (menu == null) {
                    openMenu();
                } else {
                    menu = null;
                }
                break;
            case 2:
                chatOpen = !chatOpen;
                scrollChatToEnd();
                break;
            case 3:
                BackgroundService.getInstance().stop();
                break;
            case 4:
                GameCanvas.inputDialog.show(ConstantTable.classPrompt, new MenuItem(ConstantTable.okLabel, this, 6, null), 1);
                break;
            case 5:
                BackgroundService.getInstance().start(data);
                break;
            case 6:
                GameCanvas.closeDialog();
                try {
                    BackgroundService.getInstance().start(new AutoMissionTask(Integer.parseInt(GameCanvas.inputDialog.box.getText())));
                } catch (NumberFormatException e) {
                }
                break;
            case 7:
                new Thread((Runnable) data).start();
                break;
            case 8:
                GameCanvas.inputDialog.show(ConstantTable.movePrompt, new MenuItem(ConstantTable.okLabel, this, 9, null), 0);
                break;
            case 9:
                GameCanvas.closeDialog();
                String[] numbers = MiscUtils.splitString(GameCanvas.inputDialog.box.getText(), " ");
                try {
                    new Thread(new MoveRunner(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]), Integer.parseInt(numbers[2]))).start();
                } catch (RuntimeException e) {
                }
                break;
            case 10:
                GameCanvas.inputDialog.show(ConstantTable.usePrompt, new MenuItem(ConstantTable.okLabel, this, 11, null), 1);
                break;
            case 11:
                GameCanvas.closeDialog();
                try {
                    TradeItem stack = Player.getInstance().inventory[Integer.parseInt(GameCanvas.inputDialog.box.getText())];
                    if (stack != null) {
                        new Thread(new TickThread(stack)).start();
                    }
                } catch (RuntimeException e) {
                }
                break;
            case 12:
                openSettings();
                return;
            case 13:
                Controller.attackEnabled = !Controller.attackEnabled;
                break;
            case 14:
                GameCanvas.inputDialog.show(ConstantTable.namePrompt, new MenuItem(ConstantTable.okLabel, this, 15, data), 0);
                break;
            case 15:
                GameCanvas.closeDialog();
                ((Vector) data).addElement(GameCanvas.inputDialog.box.getText());
                break;
            case 16:
                Controller.targetMap = Game.mapId;
                Controller.targetZone = Game.zoneId;
                Controller.targetX = Player.getInstance().x;
                Controller.targetY = Player.getInstance().y;
                break;
            case 17:
                GameCanvas.inputDialog.show(ConstantTable.autoTextLabel, new MenuItem(ConstantTable.okLabel, this, 18, null), 0);
                break;
            case 18:
                GameCanvas.closeDialog();
                Messages.autoText = GameCanvas.inputDialog.box.getText();
        }
        if (action > 2) {
            menu = null;
        }
    }

    /**
     * The world moves on: the camera follows the local player, whose position joins the trail the
     * joystick reads, and the effects, swarms, monsters and players animate. Effects remove
     * themselves, so the lists are walked from the end; an effect that went to Effect.waiting (a
     * trail without a head) leaves. Decorations get their images once loaded.
     */
    public final void tick() {
        Player me = Player.getInstance();
        if (me == null) {
            return;
        }
        viewX = me.x - GameCanvas.screenWidth / 2;
        viewY = me.y - GameCanvas.screenHeight / 2;
        GameCanvas.trail[2] = GameCanvas.trail[1];
        GameCanvas.trail[1] = GameCanvas.trail[0];
        GameCanvas.trail[0] = new ConstantTable(me.x, me.y, 0);
        for (int i = Effect.active.size() - 1; i >= 0; i--) {
            ((Effect) Effect.active.elementAt(i)).update();
        }
        for (int i = Effect.waiting.size() - 1; i >= 0; i--) {
            Effect.active.removeElement(Effect.waiting.elementAt(i));
        }
        Effect.waiting.removeAllElements();
        for (int i = swarms.size() - 1; i >= 0; i--) {
            ((ParticleSwarm) swarms.elementAt(i)).update();
        }
        for (int i = monsters.size() - 1; i >= 0; i--) {
            ((Monster) monsters.elementAt(i)).updateAnimation();
        }
        for (int i = players.size() - 1; i >= 0; i--) {
            ((Player) players.elementAt(i)).updateAnimation();
        }
        me.updateAnimation();
        if (me.cursor != null) {
            me.cursor.update();
        }
        for (int i = 0; i < decorations.size(); i++) {
            ImageCache.load(((ImageSprite) decorations.elementAt(i)).imageId);
        }
    }

    /**
     * With the menu open, 2 and 8 choose and fire runs the entry, or a tap runs the entry under it;
     * the softkeys, or taps on them, open the menu and the chat. With the chat open, 4 and 6
     * change the tab, 2 and 8 scroll and 0 closes a private tab; else the keys and, on a touch
     * screen, the joystick move the local player.
     */
    public final void updateInput() {
        boolean[] pressed = GameCanvas.keysPressed;
        if (menu != null) {
            menuIndex = (menuIndex + (pressed[8] ? 1 : 0) + (pressed[2] ? menu.size() - 1 : 0)) % menu.size();
            // Where paint draws the lines: drawTextLines starts them 20 - lineHeight below the frame
            int lineHeight = TextRenderer.defaultFont.getHeight();
            taps.configure(menu.size(), lineHeight, 4, GameCanvas.screenHeight - Config.softkeyBarHeight - (menu.size() + 1) * lineHeight,
                    GameCanvas.screenWidth - 8, menu.size() * lineHeight, true, 1);
            SelectionState tap = taps.advance();
            taps.updateMotion();
            boolean tapped = tap.clicked && tap.selectedIndex >= 0 && tap.selectedIndex < menu.size();
            if (tapped) {
                menuIndex = tap.selectedIndex;
            }
            if (pressed[5] || tapped) {
                ((MenuItem) menu.elementAt(menuIndex)).activate();
            }
        } else if (chatOpen) {
            TabManager tabs = TabManager.getInstance();
            if (pressed[4] || pressed[6]) {
                if (pressed[4]) {
                    tabs.selectPrevious();
                } else {
                    tabs.selectNext();
                }
                scrollChatToEnd();
            }
            if (pressed[0] && tabs.getSelectedTab().index == 2) {
                tabs.tabs.removeElementAt(tabs.selectedIndex);
                tabs.selectPrevious();
                scrollChatToEnd();
            }
            int last = tabs.getSelectedTab().lines.size() - 1;
            chatScrollLine = Math.max(0, Math.min(last, chatScrollLine + (pressed[8] ? 1 : 0) - (pressed[2] ? 1 : 0)));
        } else {
            if (GameCanvas.touchScreen) {
                joystick.update();
            }
            boolean[] held = GameCanvas.keysHeld;
            int dx = (held[6] || held[3] ? 4 : 0) - (held[4] || held[1] ? 4 : 0);
            int dy = (held[8] ? 4 : 0) - (held[2] || held[1] || held[3] ? 4 : 0);
            if (dx != 0 || dy != 0) {
                Player.moveTo(Player.getInstance().x + dx, Player.getInstance().y + dy);
            }
        }
        super.updateInput();
    }

    /**
     * The map area (plain), then in map coordinates the decorations, ground items, monsters,
     * players, effects, swarms and the cursor, then the HUD, the chat or the menu, and the softkeys.
     */
    public final void paint(Graphics2 g) {
        Player me = Player.getInstance();
        if (me == null) {
            return;
        }
        int width = GameCanvas.screenWidth;
        int height = GameCanvas.screenHeight;
        g.setColor(0x203818);
        g.fillRect(0, 0, width, height);
        g.setColor(0x2C4A22);
        for (int x = -(viewX % 24 + 24) % 24; x < width; x += 24) {
            g.drawLine(x, 0, x, height);
        }
        g.translate(-viewX, -viewY);
        for (int i = 0; i < decorations.size(); i++) {
            ((ImageSprite) decorations.elementAt(i)).draw(g);
        }
        for (int i = 0; i < movers.size(); i++) {
            Mover item = (Mover) movers.elementAt(i);
            g.setColor(0xFFD040);
            g.fillRect(item.px - 4, item.py - 8, 8, 8);
        }
        for (int i = 0; i < monsters.size(); i++) {
            ((Monster) monsters.elementAt(i)).draw(g);
        }
        for (int i = 0; i < players.size(); i++) {
            ((Player) players.elementAt(i)).draw(g);
        }
        me.draw(g);
        for (int i = 0; i < Effect.active.size(); i++) {
            ((Effect) Effect.active.elementAt(i)).draw(g);
        }
        for (int i = 0; i < swarms.size(); i++) {
            ((ParticleSwarm) swarms.elementAt(i)).render(g);
        }
        if (me.cursor != null) {
            me.cursor.draw(g);
        }
        g.translate(viewX, viewY);
        if (GameCanvas.touchScreen) {
            g.setColor(0x808080);
            g.drawRoundRect(joystick.startX - 28, joystick.startY - 28, 56, 56, 56, 56);
            g.fillRoundRect(joystick.endX - 8, joystick.endY - 8, 16, 16, 16, 16);
        }
        TextRenderer.defaultFont.drawString(g, me.name + "  " + Game.mapNameOf(Game.mapId) + "/" + Game.zoneId + "  " + Connection.getInstance().trafficText,
                2, TextScroller.stripHeight, 0);
        g.setColor(0xC00000);
        g.fillRect(2, TextScroller.stripHeight + 14, me.maxHp > 0 ? 60 * me.hp / me.maxHp : 0, 3);
        g.setColor(0x0040C0);
        g.fillRect(2, TextScroller.stripHeight + 18, me.maxMp > 0 ? 60 * me.mp / me.maxMp : 0, 3);
        if (chatOpen) {
            paintChat(g);
        }
        if (menu != null) {
            String[] labels = new String[menu.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = (i == menuIndex ? "> " : "") + ((MenuItem) menu.elementAt(i)).text;
            }
            int top = height - Config.softkeyBarHeight - labels.length * TextRenderer.defaultFont.getHeight() - 20;
            WidgetRenderer.drawTextLines(g, 4, top, width - 8, height - Config.softkeyBarHeight - top - 4, labels);
        }
        super.paint(g);
        WidgetRenderer.drawWidgetRow(g, backItem, okItem, exitItem);
    }

    /**
     * The selected tab's lines up to chatScrollLine; a line's "cN" prefix picks its colour.
     */
    private void paintChat(Graphics2 g) {
        Tab tab = TabManager.getInstance().getSelectedTab();
        int lineHeight = TextRenderer.defaultFont.getHeight();
        int rows = 6;
        int top = GameCanvas.screenHeight - Config.softkeyBarHeight - rows * lineHeight - 20;
        WidgetRenderer.drawFrame(4, top, GameCanvas.screenWidth - 8, rows * lineHeight + 16, g);
        TextRenderer.defaultFont.drawString(g, tab.title, GameCanvas.screenCenterX, top + 1, 2);
        int first = Math.max(0, chatScrollLine - rows + 2);
        for (int i = first, y = top + 2 + lineHeight; i <= chatScrollLine && i < tab.lines.size(); i++, y += lineHeight) {
            String line = (String) tab.lines.elementAt(i);
            int color = 0xFFFFFF;
            if (line.length() > 1 && line.charAt(0) == 'c' && Character.isDigit(line.charAt(1))) {
                color = CHAT_COLORS[line.charAt(1) - '0'];
                line = line.substring(2);
            }
            TextRenderer.defaultFont.drawString(g, line, 8, y, 0, color);
        }
    }

    private static final int[] CHAT_COLORS = {0xFFFFFF, 0xFFFFFF, 0xFF8080, 0xFFFF40, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0x80FF80, 0xFFFFFF};
}
