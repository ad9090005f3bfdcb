/*
 * Turns each server message into shared game state. The connection hands a Packet to onPacket,
 * which dispatches on the packet type in handle and reads each field in a fixed order from the
 * packet's stream. Afterwards it calls Routine.answer, so a waiting automatic module can go on.
 * Connection failures go through lost, which resets the canvas, shows the reason and may start a
 * reconnect thread. The statics hold settings the automatic modules read: the PK wait spot, the
 * pickup range and the name lists for revive and never-hit.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The connection's listener and the handler of server messages; it also holds the settings the
 * automatic modules read and the time of a frame.
 */
public final class Controller {
    /**
     * Created eagerly, so Connection's listener field, which calls getInstance at construction,
     * gets this same object.
     */
    private static Controller instance = new Controller();
    /** Milliseconds per frame. */
    public static long frameTime = 50L;
    public static boolean attackEnabled;
    public static boolean hideSkillName;
    /** The pickup range of the zone hop; negative means any distance. */
    public static int range = -1;
    /** The spot AutoWaitPk waits on: map, zone and position (-1 until set). */
    public static int targetMap = -1;
    public static int targetZone;
    public static int targetX = -1;
    public static int targetY = -1;
    /** Players whom the healer revives, and players never hit. */
    public static Vector reviveList = new Vector();
    public static Vector excluded = new Vector();
    /**
     * Kept so that lost starts a new StartupRunner only when the previous one is no longer alive.
     */
    private Thread reconnectThread;

    public static Controller getInstance() {
        return instance;
    }

    public static boolean isReviveAllowed(String name) {
        return reviveList.contains(name);
    }

    public static boolean isExcluded(String name) {
        return excluded.contains(name);
    }

    /**
     * The local player's target becomes the nearest enemy, if any.
     */
    public static void refreshTarget() {
        Player me = Player.getInstance();
        Player enemy = ActionBase.findNearestEnemy(me);
        // With no enemy in sight, the current target is left as it was rather than cleared.
        if (enemy != null) {
            me.target = enemy;
        }
    }

    /**
     * Says something to the players nearby.
     */
    public final void say(String text) {
        PacketSender.getInstance().sendText(text);
    }

    public final void onConnected() {
    }

    public final void onConnectFailed() {
        lost(ConstantTable.connectFailedMsg);
    }

    public final void onConnectionLost() {
        lost(ConstantTable.connectionLostMsg);
    }

    /**
     * Back to the login screen with the reason, whose Close shows the form; with auto-reconnect
     * on, one StartupRunner at a time logs in again.
     */
    private synchronized void lost(String reason) {
        // Synchronized, so a connect failure and a loss reported together cannot both pass the
        // isAlive check and start two reconnect threads.
        PointerAim.reset();
        GameCanvas.reset();
        GameCanvas.showMessage(reason, 8886);
        if (Connection.autoReconnect && (reconnectThread == null || !reconnectThread.isAlive())) {
            reconnectThread = new Thread(new StartupRunner(Connection.getInstance()));
            reconnectThread.start();
        }
    }

    /**
     * Leaves the game: no more reconnecting, and the connection is closed.
     */
    public final void shutdown() {
        // Cleared before disconnecting, so any lost() call that follows sees auto-reconnect off
        // and starts nothing.
        Connection.autoReconnect = false;
        Connection.getInstance().disconnect();
    }

    /**
     * Every server message: the README lists their layouts. Any message answers the wait of an
     * automatic module. An error in one message is printed and the session goes on.
     */
    public final void onPacket(Packet packet) {
        // Routine.answer runs even when handling threw. A waiting module is released after every
        // message, well-formed or not.
        try {
            handle(packet.type, packet.getInput());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Routine.answer();
    }

    /**
     * Types without a case, such as 29 or 42 to 124, are ignored. Each packet has its own stream,
     * so unread bytes never carry into the next message.
     */
    private void handle(int type, DataInputStream in) throws IOException {
        Player me = Player.getInstance();
        switch (type) {
            // Entering the world: id, name, map, zone and position, then the own-state block. The
            // local player is swapped in before the world screen is shown;
            // TabManager.getInstance() is called first.
            case 1: {
                Player player = new Player();
                player.id = in.readInt();
                player.name = in.readUTF();
                Game.mapId = in.readShort();
                Game.zoneId = in.readByte();
                player.x = in.readShort();
                player.y = in.readShort();
                readSelf(player, in);
                Player.setLocal(player);
                TabManager.getInstance();
                PointerAim.reset();
                World.getInstance().show();
                break;
            }
            // A server refusal: the same reset and message as a lost connection, but reconnect is
            // never started from here.
            case 2:
                PointerAim.reset();
                GameCanvas.reset();
                GameCanvas.showMessage(in.readUTF(), 8886);
                break;
            // Adds or updates another player by id. An unknown id appends a new Player before its
            // fields are read. The targets are refreshed afterwards so that a change in HP, team
            // mode or leader counts at once.
            case 3: {
                int id = in.readInt();
                Player player = World.findPlayer(id);
                if (player == null) {
                    player = new Player();
                    player.id = id;
                    World.players.addElement(player);
                }
                player.name = in.readUTF();
                player.x = in.readShort();
                player.y = in.readShort();
                player.hp = in.readInt();
                player.maxHp = in.readInt();
                player.type = in.readByte();
                player.teamMode = in.readByte();
                player.leaderId = in.readInt();
                player.partnerId = in.readInt();
                GameEntry.refreshTargets();
                break;
            }
            case 4: {
                int id = in.readInt();
                // Removes the id from both lists. Vector.removeElement with a null or absent
                // element does nothing, so an unknown id is harmless.
                World.players.removeElement(World.findPlayer(id));
                World.monsters.removeElement(World.findPlayer(id));
                GameEntry.releaseTarget(id);
                break;
            }
            case 5: {
                // Uses find, so the same message also moves the local player when the id is its
                // own.
                Player player = find(in.readInt());
                player.x = in.readShort();
                player.y = in.readShort();
                break;
            }
            case 6: {
                Player player = find(in.readInt());
                player.hp = in.readInt();
                player.mp = in.readInt();
                break;
            }
            case 7: {
                int id = in.readInt();
                int kind = in.readByte();
                int x = in.readShort();
                int y = in.readShort();
                // Java evaluates arguments left to right, so the last byte is read here, after id,
                // kind, x and y. Any earlier monster found for this id is dropped before the new
                // one is added.
                Monster monster = new Monster(in.readByte(), x, y, kind);
                monster.id = id;
                monster.name = monster.type.imageName;
                World.monsters.removeElement(World.findPlayer(id));
                World.monsters.addElement(monster);
                break;
            }
            case 8: {
                int index = in.readByte();
                MonsterType monsterType = new MonsterType();
                monsterType.kind = in.readByte();
                monsterType.imageName = in.readUTF();
                monsterType.bodySheet = in.readByte();
                monsterType.armSheet = in.readByte();
                monsterType.legSheet = in.readByte();
                // Grows the type table to index+1 and keeps the old entries. For example, a length
                // of 3 and index 5 give length 6, with 0 to 2 copied and 3 and 4 left null.
                if (Monster.types == null || index >= Monster.types.length) {
                    MonsterType[] types = new MonsterType[index + 1];
                    if (Monster.types != null) {
                        System.arraycopy(Monster.types, 0, types, 0, Monster.types.length);
                    }
                    Monster.types = types;
                }
                Monster.types[index] = monsterType;
                break;
            }
            case 9: {
                int index = in.readByte();
                // The byte given to SlotGrid decides how many cells readCells then reads.
                SlotGrid sheet = new SlotGrid(in.readByte());
                readCells(sheet.slots, in);
                World.sheets[index] = sheet;
                break;
            }
            case 10: {
                int index = in.readByte();
                MonsterTemplate marker = new MonsterTemplate();
                marker.frames = new Cell[in.readByte()];
                readCells(marker.frames, in);
                World.effects[index] = marker;
                break;
            }
            case 11: {
                short code = in.readShort();
                byte kind = in.readByte();
                byte level = in.readByte();
                // Arguments are read in order: the name string, then one short for the seventh
                // argument. The other fields are fixed values.
                ItemRegistry.register(new ServerEntry(code, kind, level, in.readUTF(), "", (byte) 0, in.readShort(), (short) 0, true));
                break;
            }
            case 12:
                World.movers.addElement(new Mover(in.readShort(), in.readShort(), in.readShort(), in.readShort()));
                break;
            case 13: {
                World.entries.removeAllElements();
                for (int count = in.readByte(); count > 0; count--) {
                    // Replaces the whole list; each entry is an int, a byte and a string.
                    World.entries.addElement(new GameEntry(in.readInt(), in.readByte(), in.readUTF(), false));
                }
                break;
            }
            case 14: {
                // The first byte is the inventory size and the second the item count. Each item
                // lands at its own slot, so unfilled slots stay null. A slot at or past the size
                // throws and onPacket catches it, and me.inventory is left unchanged because it is
                // assigned only after the loop.
                TradeItem[] inventory = new TradeItem[in.readByte()];
                for (int count = in.readByte(); count > 0; count--) {
                    TradeItem item = readItem(in);
                    inventory[item.slot] = item;
                }
                me.inventory = inventory;
                break;
            }
            case 15: {
                // Always ten equipment slots, assigned before the loop. An item that fails partway
                // leaves the slots filled so far.
                me.equipment = new TradeItem[10];
                for (int count = in.readByte(); count > 0; count--) {
                    TradeItem item = readItem(in);
                    me.equipment[item.slot] = item;
                }
                break;
            }
            case 16: {
                me.skills.removeAllElements();
                for (int count = in.readByte(); count > 0; count--) {
                    short id = in.readShort();
                    // Per skill: id, a byte for the template, range x and y as shorts, a byte for
                    // the target count and an int cooldown. The name follows and is stored by id.
                    ActionState skill = new ActionState(id, new Template(id, in.readByte(), 0), in.readShort(), in.readShort(), in.readByte(), in.readInt());
                    World.skillNames[id] = in.readUTF();
                    me.skills.addElement(skill);
                }
                // The attack skill resets to the first skill in the list, or null when the list is
                // empty.
                ActionBase.currentSkill = me.skills.isEmpty() ? null : (ActionState) me.skills.firstElement();
                break;
            }
            case 17: {
                me.type = in.readByte();
                me.command.code = in.readByte();
                me.questProgress = in.readInt();
                int step = in.readByte();
                // The quest's name array gets only its length here, so its entries stay null.
                me.quest = new Quest(step, new String[in.readByte()], in.readShort(), in.readByte());
                World.setTargetKind(in.readByte());
                Monster.resetAllInstances();
                break;
            }
            case 18: {
                // Map change. Because ActionBase.travel compares Game.mapId, this message is what
                // ends a travel step. Name and a byte are cached under the map id as a string, and
                // all world lists are cleared for the new map.
                Game.mapId = in.readShort();
                Game.zoneId = in.readByte();
                me.x = in.readShort();
                me.y = in.readShort();
                Game.maps.put(String.valueOf(Game.mapId), new Object[] {in.readUTF(), new Integer(in.readByte())});
                Game.mapWidth = in.readShort();
                World.players.removeAllElements();
                World.monsters.removeAllElements();
                World.movers.removeAllElements();
                World.decorations.removeAllElements();
                break;
            }
            case 19: {
                // One signed byte per zone, in zone order.
                int[] loads = new int[in.readByte()];
                for (int i = 0; i < loads.length; i++) {
                    loads[i] = in.readByte();
                }
                World.getInstance().zoneLoads = loads;
                break;
            }
            case 20: {
                World.statusEntries.removeAllElements();
                for (int count = in.readByte(); count > 0; count--) {
                    World.statusEntries.addElement(new StatusEntry(in.readByte(), in.readShort(), in.readBoolean()));
                }
                break;
            }
            case 21: {
                // A state of 0 means not ready, 1 ready, and 2 ready with waitFlag set to 1.
                // Player.busy mirrors ready.
                int state = in.readByte();
                World.ready = state > 0;
                Player.busy = World.ready;
                me.waitFlag = state == 2 ? 1 : 0;
                break;
            }
            case 22: {
                TradeItem item = me.inventory[in.readByte()];
                item.upgradeLevel = in.readByte();
                // After an upgrade, the selection becomes a fresh empty array of the same length.
                World.selection = new TradeItem[World.selection.length];
                break;
            }
            case 23: {
                int table = in.readByte();
                // Table 0 and 1 pick their own arrays, and any other value picks the charm arrays.
                // Each level from 0 reads an int cost then an int price, and a count above the
                // array length throws.
                int[] costs = table == 0 ? World.materialValues : table == 1 ? World.specialMaterialValues : World.charmMaterialValues;
                int[] prices = table == 0 ? World.prices : table == 1 ? World.specialPrices : World.charmPrices;
                for (int level = 0, count = in.readByte(); level < count; level++) {
                    costs[level] = in.readInt();
                    prices[level] = in.readInt();
                }
                break;
            }
            case 24: {
                int channel = in.readByte();
                String sender = in.readUTF();
                // Channels 0, 1, 3 and 4 title the tab with the hint array's first entry in the
                // current language. Any other channel, 2 included, uses the sender's name.
                String[] hints = channel == 0 ? ConstantTable.publicChatHints : channel == 1 ? ConstantTable.partyChatHints
                        : channel == 3 ? ConstantTable.globalChatHints : channel == 4 ? ConstantTable.clanChatHints : null;
                TabManager.getInstance().appendToTab(hints == null ? sender : hints[0], sender, in.readUTF());
                break;
            }
            case 25:
                DialogQueue.enqueue(in.readUTF());
                break;
            case 26:
                GameCanvas.showMessage(in.readUTF());
                break;
            case 27:
                // Pushes the text as a scrolling page in the default font.
                TextScroller.pushPage(in.readUTF(), 40, TextRenderer.defaultFont);
                break;
            // A refresh of the local player's own state block only.
            case 28:
                readSelf(me, in);
                break;
            case 30: {
                int id = in.readShort();
                AnimationData animation = new AnimationData();
                animation.kind = in.readByte();
                animation.steps = new AnimationStep[in.readByte()];
                for (int i = 0; i < animation.steps.length; i++) {
                    animation.steps[i] = new AnimationStep();
                    animation.steps[i].frameId = in.readShort();
                    animation.steps[i].dx = in.readByte();
                    animation.steps[i].dy = in.readByte();
                }
                // Grows the animation table to id+1, keeping old entries.
                if (id >= Game.animations.length) {
                    AnimationData[] animations = new AnimationData[id + 1];
                    System.arraycopy(Game.animations, 0, animations, 0, Game.animations.length);
                    Game.animations = animations;
                }
                // An animation with no steps is stored as null, so startAnimation later refuses
                // it.
                Game.animations[id] = animation.steps.length > 0 ? animation : null;
                break;
            }
            case 31: {
                int id = in.readShort();
                int x = in.readShort();
                int y = in.readShort();
                int loops = in.readShort();
                byte direction = in.readByte();
                if (startAnimation(id)) {
                    // Direction 1 uses the plain spawn, and every other value is passed on as a
                    // direction.
                    if (direction == 1) {
                        TimedSprite.spawn(id, x, y, loops);
                    } else {
                        TimedSprite.spawnWithDirection(id, x, y, loops, direction);
                    }
                }
                break;
            }
            case 32: {
                int id = in.readShort();
                Player player = find(in.readInt());
                boolean timed = in.readByte() == 1;
                int count = in.readShort();
                // Skipped when the player is unknown or the animation undefined. All fields were
                // read first either way.
                if (player != null && startAnimation(id)) {
                    if (timed) {
                        TimedSprite.spawnTimed(id, player, count);
                    } else {
                        TimedSprite.spawnFollowing(id, player, count);
                    }
                }
                break;
            }
            case 33: {
                int color = in.readInt();
                // The origin and each trail point are ConstantTable points with next set to -1.
                ConstantTable origin = new ConstantTable(in.readShort(), in.readShort(), -1);
                SyncVector points = new SyncVector();
                for (int count = in.readByte(); count > 0; count--) {
                    points.addElement(new ConstantTable(in.readShort(), in.readShort(), -1));
                }
                TrailEffect.spawn(points, origin, color);
                break;
            }
            case 34: {
                int x = in.readShort();
                int y = in.readShort();
                boolean homing = in.readBoolean();
                short stage = in.readShort();
                int kind = in.readShort();
                int index = in.readShort();
                int group = in.readShort();
                Player target = find(in.readInt());
                // A missile whose target is unknown is dropped after its fields are read.
                if (target != null) {
                    HomingMissile.spawnHoming(x, y, homing, stage, kind, index, group, target);
                }
                break;
            }
            case 35: {
                int x = in.readShort();
                int y = in.readShort();
                HomingMissile.spawnOnRoute(x, y, new TextNode("", in.readShort(), in.readShort()));
                break;
            }
            case 36: {
                int mode = in.readByte();
                int x = in.readShort();
                int y = in.readShort();
                // Only mode 1 reads the extra int, for a swarm that follows a player. Other modes
                // place a swarm at the point.
                World.swarms.addElement(mode == 1 ? new ParticleSwarm(x, y, find(in.readInt())) : new ParticleSwarm(x, y));
                break;
            }
            case 37: {
                me.targetCharacter = find(in.readInt());
                Triplet images = new Triplet();
                Sprite cursor = new Sprite(me, images);
                cursor.posX = in.readShort();
                cursor.posY = in.readShort();
                cursor.timer = in.readShort();
                // The number of shorts read is the length of Triplet's values array, so that
                // length must match the server layout.
                for (int i = 0; i < images.values.length; i++) {
                    images.values[i] = in.readShort();
                }
                me.cursor = cursor;
                break;
            }
            case 38: {
                int id = in.readShort();
                ImageSprite decoration = new ImageSprite(in.readShort(), in.readShort());
                decoration.imageId = id;
                World.decorations.addElement(decoration);
                break;
            }
            case 39: {
                int id = in.readShort();
                int width = in.readShort();
                int height = in.readShort();
                int x = in.readShort();
                int y = in.readShort();
                int ticks = in.readShort();
                // A height of 0 or less spawns nothing, but every field is still consumed.
                if (height > 0) {
                    StripEffect.spawn(id, width, height, x, y, ticks);
                }
                break;
            }
            case 40:
                MiscUtils.sendSms(in.readUTF(), in.readShort());
                break;
            case 41:
                MiscUtils.openUrl(in.readUTF());
                break;
            case 125: {
                int kind = in.readByte();
                short id = in.readShort();
                byte[] image = new byte[in.readInt()];
                in.readFully(image);
                // Kind 1 is an effect image, which is loaded and also saved under "effect " plus
                // the id. Every other kind is decoded straight into the tile cache entry for that
                // id.
                if (kind == 1) {
                    EffectImageCache.loadEffectImage(id, image);
                    TimedEvent.saveRecord("effect " + id, image);
                } else {
                    EffectImageCache.getTile(id).image = ResourceLoader.createImage(image);
                }
                break;
            }
        }
    }

    /**
     * Whether the animation of that id is defined; one of kind 120 is one the game waits for.
     */
    private static boolean startAnimation(int id) {
        // Refuses ids out of range and ids whose entry is null, including animations defined with
        // no steps.
        if (id < 0 || id >= Game.animations.length || Game.animations[id] == null) {
            return false;
        }
        // Kind 120 sets effectPlaying, the flag for an animation the game waits on.
        if (Game.animations[id].kind == 120) {
            GameCanvas.effectPlaying = true;
        }
        return true;
    }

    private static Player find(int id) {
        // Checks the local player first, because World.findPlayer is not given it.
        return Player.getInstance().id == id ? Player.getInstance() : World.findPlayer(id);
    }

    /**
     * The local player's own state: level, class, job, HP, MP, gold, condition and status.
     */
    private static void readSelf(Player player, DataInputStream in) throws IOException {
        // The field order here is the wire layout of the own-state block shared by messages 1 and
        // 28.
        player.state = in.readByte();
        player.spot.index = in.readByte();
        player.job.id = in.readByte();
        player.hp = in.readInt();
        player.maxHp = in.readInt();
        player.mp = in.readInt();
        player.maxMp = in.readInt();
        player.gold = in.readInt();
        player.condition = in.readByte();
        player.status = in.readByte();
    }

    private static TradeItem readItem(DataInputStream in) throws IOException {
        // Wire layout: slot byte; template as short, byte, byte; then a byte and a short.
        int slot = in.readByte();
        Template template = new Template(in.readShort(), in.readByte(), in.readByte());
        return new TradeItem(slot, template, in.readByte(), in.readShort());
    }

    private static void readCells(Cell[] cells, DataInputStream in) throws IOException {
        // Each cell is an image short followed by x and y offset bytes.
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new Cell();
            cells[i].image = in.readShort();
            cells[i].offsetX = in.readByte();
            cells[i].offsetY = in.readByte();
        }
    }
}
