/*
 * Encodes the client's outgoing game messages and writes them to the shared Connection. Each
 * public method creates a Packet whose first byte is an opcode read from the constants table. It
 * then writes its fields in a fixed order through the packet's stream, passes the packet to
 * connection.send and releases it. Three static helpers open grouped messages by writing a group
 * opcode and then a sub-command byte, so those packets carry a two-byte header. The static
 * initializer fills the constants array at class load, so every opcode, loop start and threshold
 * is set before any method runs.
 */
import java.io.IOException;

/**
 * One shared object sends every message; besides the connection reference it holds only the last
 * position passed to sendPosition.
 */
public final class PacketSender
{

    /**
     * Created by the first getInstance call and handed back on every later call.
     */
    private static PacketSender instance;
    /**
     * Written, together with lastY, only by sendPosition.
     */
    private int lastX;
    /**
     * Paired with lastX; sendPosition always sets the two together.
     */
    private int lastY;
    /**
     * Fetched once when the singleton is constructed and used for every send in the class.
     */
    private Connection connection = Connection.getInstance();

    /**
     * Returns the shared instance, constructing it the first time the field is still null.
     */
    public static PacketSender getInstance()
    {
        if(instance == null)
            instance = new PacketSender();
        return instance;
    }

    // Starts a packet of the first command group; the given byte selects the sub-command.
    private static Packet openPacket(byte subCommand)
    {
        // The Packet is assigned before the sub-command is written, so if writeByte throws the
        // caller still gets a non-null packet holding only the group opcode. Example:
        // openPacket((byte)-125) yields the header -29, -125.
        Packet p = null;
        try
        {
            // Group opcode constants[0], which is -29.
            p = new Packet((byte)constants[0]);
            p.getStream().writeByte(subCommand);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    // Starts a packet of the second command group; the given byte selects the sub-command.
    private static Packet openPacketAlt(byte subCommand)
    {
        // Same scheme as openPacket under group opcode -28; for example sub-command -78 gives the
        // header -28, -78, which sendWhisper uses.
        Packet p = null;
        try
        {
            // Group opcode constants[1], which is -28.
            p = new Packet((byte)constants[1]);
            p.getStream().writeByte(subCommand);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    // Starts a packet of the third command group; the given byte selects the sub-command.
    private static Packet openPacketOther(byte subCommand)
    {
        // Same scheme under group opcode -30; sendRevive, for example, opens it with sub-command
        // -79 for the header -30, -79.
        Packet p = null;
        try
        {
            // Group opcode constants[2], which is -30.
            p = new Packet((byte)constants[2]);
            p.getStream().writeByte(subCommand);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Reports the device setup under group -29, sub-command -125 (constants[3]). The fields go out
     * as client type, display mode, touch flag, screen width and height as 4-byte ints, two more
     * flags, the platform string, zero padding, the language id, the build number and the build
     * name, in that order.
     */
    public final void sendClientInfo()
    {
        try
        {
            Packet packet = openPacket((byte)constants[3]);
            packet.getStream().writeByte(MidletHolder.clientType);
            packet.getStream().writeByte(Graphics2.displayMode);
            packet.getStream().writeBoolean(GameCanvas.touchScreen);
            packet.getStream().writeInt(GameCanvas.screenWidth);
            packet.getStream().writeInt(GameCanvas.screenHeight);
            packet.getStream().writeBoolean(Box.enabled);
            packet.getStream().writeBoolean(GameCanvas.soundEnabled);
            // The platform name comes from the MIDP system property and is written as a UTF string
            // right after the sound flag.
            packet.getStream().writeUTF(System.getProperty("microedition.platform"));
            // constants[4] is 0, so this line and the next add one zero byte followed by four zero
            // bytes.
            packet.getStream().writeByte(constants[4]);
            packet.getStream().writeInt(constants[4]);
            packet.getStream().writeByte(ConstantTable.languageId);
            packet.getStream().writeInt(MidletHolder.buildNumber);
            packet.getStream().writeUTF(MidletHolder.buildName);
            // If any write above throws, control jumps to the catch, which prints the trace, and
            // nothing is sent.
            connection.send(packet);
            packet.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls sendClientInfo unconditionally first, so on the connection the -29/-125 info packet
     * comes before the -29/-127 login packet built below.
     */
    public final void sendLogin(String username, String password, String version)
    {
        sendClientInfo();
        try
        {
            // Login sub-command constants[5], which is -127, under group -29.
            Packet pk = openPacket((byte)constants[5]);
            pk.getStream().writeUTF(username);
            pk.getStream().writeUTF(password);
            pk.getStream().writeUTF(version);
            // This and the next line put two empty strings in the fourth and fifth field
            // positions, ahead of the stored string and the mode byte.
            pk.getStream().writeUTF("");
            pk.getStream().writeUTF("");
            // The sixth string field is whatever TimedEvent.loadString returns for the key
            // "random".
            pk.getStream().writeUTF(TimedEvent.loadString("random"));
            pk.getStream().writeByte(MidletHolder.loginMode);
            connection.send(pk);
            pk.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Plain opcode 118 (constants[6]) with three strings and no sub-command. sendShortText also
     * uses opcode 118 but writes a string and then a short, so the two differ only in payload
     * layout.
     */
    public final void sendAccountDetails(String username, String password, String email)
    {
        try
        {
            Packet p = new Packet((byte)constants[6]);
            p.getStream().writeUTF(username);
            p.getStream().writeUTF(password);
            p.getStream().writeUTF(email);
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Group -29, sub-command -122, one UTF string. The same sub-command byte under group -28 is
     * sendQuit, so the group byte is what separates them.
     */
    public final void sendString(String text)
    {
        try
        {
            Packet p = openPacket((byte)constants[7]);
            p.getStream().writeUTF(text);
            connection.send(p);
            p.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opcode -17 with an empty payload. There is no try block because nothing is written to the
     * stream, and the constructor, send and release throw no checked IOException here.
     */
    public final void sendPing()
    {
        Packet p = new Packet((byte)constants[8]);
        connection.send(p);
        p.release();
    }

    /**
     * Opcode 28 with two single bytes, so each argument keeps only its low 8 bits; zone 258 goes
     * out as 2. Any exception ends the method silently, with no trace printed.
     */
    public final void sendBytePair(int zone, int value)
    {
        Packet p = new Packet((byte)constants[9]);
        try
        {
            p.getStream().writeByte(zone);
            p.getStream().writeByte(value);
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Opcode 1 (constants[10]) with x and y as 2-byte shorts, so only the low 16 bits travel;
     * 70000 would go out as 4464.
     */
    public final void sendPosition(int x, int y)
    {
        try
        {
            Packet p = new Packet((byte)constants[10]);
            p.getStream().writeShort(x);
            p.getStream().writeShort(y);
            // Recorded before send, so these fields reflect this call even when send throws and
            // the catch takes over.
            lastX = x;
            lastY = y;
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Group -28 with sub-command -126, written inline rather than through openPacketAlt. send and
     * release sit after the try, so after a write failure the trace is printed and the packet
     * still goes out with whatever bytes were written.
     */
    public final void sendText(String text)
    {
        Packet p = new Packet((byte)constants[1]);
        try
        {
            p.getStream().writeByte(constants[11]);
            p.getStream().writeUTF(text);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        connection.send(p);
        p.release();
    }

    /**
     * Group -28, sub-command -125, then the text, then x and y as single bytes; an x of 300 is
     * sent as 44.
     */
    public final void sendTextWithCoords(String text, int x, int y)
    {
        Packet p = new Packet((byte)constants[1]);
        try
        {
            p.getStream().writeByte(constants[3]);
            p.getStream().writeUTF(text);
            p.getStream().writeByte(x);
            p.getStream().writeByte(y);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // As in sendText, sending happens outside the try, after any write failure has been
        // printed.
        connection.send(p);
        p.release();
    }

    /**
     * Group -28, sub-command -108 (constants[12]), plus one byte. sendShortByte uses -108 under
     * group -30, so the two headers are -28, -108 and -30, -108.
     */
    public final void sendCommandByte(int playerId)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[12]);
            p.getStream().writeByte(playerId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // release runs in finally, so the packet is given back whether send completes or a
            // write throws.
            p.release();
        }
    }

    /**
     * Opcode 42 with two single bytes, id first.
     */
    public final void sendCommandBytePair(int id, int value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[13]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 94: a 4-byte id followed by one byte for value, five payload bytes in all.
     */
    public final void sendIntByte(int id, int value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[14]);
            p.getStream().writeInt(id);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -109: one byte, then a 2-byte short. sendByteFlag uses -109 under
     * group -28.
     */
    public final void sendByteShort(int id, int value)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[15]);
            p.getStream().writeByte(id);
            p.getStream().writeShort(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -108: the short comes first here and then the byte, the reverse of
     * sendByteShort.
     */
    public final void sendShortByte(int id, int value)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[12]);
            p.getStream().writeShort(id);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 15 with one byte taken from equipSlot.
     */
    public final void sendByteValue(int equipSlot)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[16]);
            p.getStream().writeByte(equipSlot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 108 with one byte.
     */
    public final void sendSmallCommand(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[17]);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 16 with one byte; sendCancelAction differs only in using opcode 17.
     */
    public final void sendActionCode(int code)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[18]);
            p.getStream().writeByte(code);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 17 with one byte.
     */
    public final void sendCancelAction(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[19]);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Sends the use first. The inventory is then inspected, and if the slot holds an item of
     * category 24, the world selection and pointer title are cleared.
     */
    public final void sendUseItem(int slot)
    {
        Packet p = null;
        try
        {
            // Opcode 11 (constants[20]) with the slot byte.
            p = new Packet((byte)constants[20]);
            p.getStream().writeByte(slot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
        // This check sits outside the try. A slot beyond the inventory length therefore throws to
        // the caller, after the packet has already been sent and released.
        if(Player.getInstance().inventory[slot] != null && Player.getInstance().inventory[slot].itemDef.category == constants[21])
        {
            // Clearing runs after the send, so the world selection is dropped only once the use
            // message has been handed to the connection.
            World.getInstance().clearSelection();
            PointerAim.showTitle("");
        }
    }

    /**
     * Resets the active screen before any packet is built, so the reset happens even if building
     * or sending then fails.
     */
    public final void sendInteractWithValue(int slot, int count)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 14 (constants[22]); sendInteractOptional builds the identical packet.
            p = new Packet((byte)constants[22]);
            p.getStream().writeByte(slot);
            // The int follows only when count is greater than 1. Example: count 5 sends the slot
            // byte plus 4 bytes; count 0 or 1 sends the slot byte alone.
            if(count > constants[10])
                p.getStream().writeInt(count);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Same opcode-14 layout as sendInteractWithValue, with the active screen left untouched.
     */
    public final void sendInteractOptional(int slot, int count)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[22]);
            p.getStream().writeByte(slot);
            // The same threshold as sendInteractWithValue: a count of 1 or less sends the slot
            // byte alone.
            if(count > constants[10])
                p.getStream().writeInt(count);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Resets the active screen before building a packet under opcode 13 (constants[23]).
     */
    public final void sendTripleCommand(int id, int value, int count)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[23]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(value);
            // The short follows only when count is greater than 1. Example: (7, 2, 300) sends 7,
            // 2 and the short 300; (7, 2, 1) sends only 7 and 2.
            if(count > constants[10])
                p.getStream().writeShort(count);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The opcode-13 layout of sendTripleCommand without the screen reset; a count of 1 or less
     * again drops the short.
     */
    public final void sendOptionalShortCommand(int id, int value, int count)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[23]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(value);
            if(count > constants[10])
                p.getStream().writeShort(count);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 41 with one 2-byte short.
     */
    public final void sendShortCommand(int skillId)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[24]);
            p.getStream().writeShort(skillId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -77, with no further payload.
     */
    public final void sendRelease()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[25]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 36 with no payload.
     */
    public final void sendNoArg()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[26]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 12 with two bytes, slot first.
     */
    public final void sendSlot(int slot, int value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[27]);
            p.getStream().writeByte(slot);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 40 with one short.
     */
    public final void sendShortValue(int value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[28]);
            p.getStream().writeShort(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 29 with three single bytes; x and y keep only their low 8 bits.
     */
    public final void sendByteTriple(int skillId, int x, int y)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[29]);
            p.getStream().writeByte(skillId);
            p.getStream().writeByte(x);
            p.getStream().writeByte(y);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 34 with mapId as a short.
     */
    public final void sendShortCode(short mapId)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[30]);
            p.getStream().writeShort(mapId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 92: a short, then a UTF string. sendShortStringByte uses the same opcode and appends
     * one more byte.
     */
    public final void sendShortString(short id, String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[31]);
            p.getStream().writeShort(id);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -103, plus one byte. sendIntRank uses sub-command -103 under group
     * -28 and carries a 4-byte int instead.
     */
    public final void sendBuyRequest(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[32]);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -107, no payload.
     */
    public final void sendDropMarker()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[33]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -106, no payload; it differs from sendDropMarker only in that byte.
     */
    public final void sendClearMarker()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[34]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -105 with a 4-byte int; sendIntKind writes the same sub-command under
     * group -28.
     */
    public final void sendIntValue(int value)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[35]);
            p.getStream().writeInt(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -104 with one int; sendIntPair uses -104 under group -28 with two
     * ints.
     */
    public final void sendIntCode(int code)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[36]);
            p.getStream().writeInt(code);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Resets the active screen, then sends opcode 19 with one slot byte per non-null entry and no
     * count, so the payload length alone gives the number of items. For [a, null, b] two bytes
     * follow the opcode.
     */
    public final void sendEntityList(TradeItem items[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[37]);
            for(int i = constants[4]; i < items.length; i++)
                if(items[i] != null)
                    p.getStream().writeByte(items[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Resets the active screen first. Writes the flag, then item, then every non-null entry of
     * materials.
     */
    public final void sendEntityFlagged(TradeItem item, TradeItem materials[], boolean flag)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 21 (constants[38]), which sendEntityAndList shares.
            p = new Packet((byte)constants[38]);
            p.getStream().writeBoolean(flag);
            p.getStream().writeByte(item.slot);
            for(int i = constants[4]; i < materials.length; i++)
                if(materials[i] != null)
                    p.getStream().writeByte(materials[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The opcode-21 layout of sendEntityFlagged with the flag fixed and no screen reset.
     */
    public final void sendEntityAndList(TradeItem item, TradeItem materials[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[38]);
            // constants[4] is 0, so the comparison is false and the leading flag byte here is
            // always false.
            p.getStream().writeBoolean(constants[4] != 0);
            p.getStream().writeByte(item.slot);
            for(int i = constants[4]; i < materials.length; i++)
                if(materials[i] != null)
                    p.getStream().writeByte(materials[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 20 (constants[39]) with every non-null slot and no count, sent after the screen is
     * reset.
     */
    public final void sendFilteredEntities(TradeItem items[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[39]);
            for(int i = constants[4]; i < items.length; i++)
                if(items[i] != null)
                    p.getStream().writeByte(items[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The same opcode-20 packet as sendFilteredEntities, without the reset.
     */
    public final void sendEntityRefs(TradeItem items[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[39]);
            for(int i = constants[4]; i < items.length; i++)
                if(items[i] != null)
                    p.getStream().writeByte(items[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Resets the active screen before sending the single slot.
     */
    public final void sendEntity(TradeItem item)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 22 (constants[40]) holding one slot byte.
            p = new Packet((byte)constants[40]);
            p.getStream().writeByte(item.slot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 44 with a 4-byte int.
     */
    public final void sendIntCommand(int command)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[41]);
            p.getStream().writeInt(command);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 99 with a 4-byte int.
     */
    public final void sendScore(int score)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[42]);
            p.getStream().writeInt(score);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 106 with a 4-byte int.
     */
    public final void sendLevel(int level)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[43]);
            p.getStream().writeInt(level);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 107 with a single byte.
     */
    public final void sendMode(int mode)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[44]);
            p.getStream().writeByte(mode);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 66 with a 4-byte int.
     */
    public final void sendTimer(int time)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[45]);
            p.getStream().writeInt(time);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 56 with no payload.
     */
    public final void sendRequestRefresh()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[46]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 57 with no payload.
     */
    public final void sendRequestClose()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[47]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 46 with no payload.
     */
    public final void sendRequestSync()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[48]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 45: the slot as a 4-byte int, then a count byte, then that many slot bytes. Unlike
     * sendEntityList, the receiver is told the count up front.
     */
    public final void sendIdWithEntities(int slot, TradeItem items[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[49]);
            p.getStream().writeInt(slot);

            // The first pass counts the non-null slots so that the count byte matches exactly the
            // indices written after it. Example: [a, null, b] gives count 2, then the slot
            // of a, then that of b.
            int count = constants[4];
            for(int i = constants[4]; i < items.length; i++)
            {
                if(items[i] != null)
                    count++;
            }
            p.getStream().writeByte(count);
            for(int j = constants[4]; j < items.length; j++)
                if(items[j] != null)
                    p.getStream().writeByte(items[j].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Picks a packet layout from which of the two vectors are non-empty. A kind of 0 sends nothing
     * at all, even when both vectors hold entries.
     */
    public final void sendTargets(SyncVector mobTargets, SyncVector playerTargets, int kind)
    {
        // p starts null, and a branch below sets it only after choosing an opcode.
        Packet p = null;
        if(kind != 0)
        {
            try
            {
                if(mobTargets.size() > 0 && playerTargets.size() > 0)
                {
                    // With both vectors non-empty, kind 1 selects opcode 4 and kind 2 selects opcode
                    // 73. No other kind picks an opcode, so p stays null going into the writes
                    // below, and the catch returns without sending.
                    if(kind == constants[10])
                    {
                        p = new Packet((byte)constants[50]);
                    } else
                    if(kind == constants[51])
                        p = new Packet((byte)constants[52]);

                    // Only mobTargets is given a count byte. The playerTargets ids follow with no count, so after the
                    // mobTargets levels the rest of the packet is read as 4-byte ids. Example: two actors
                    // and three players give 1 + 2 + 12 = 15 payload bytes.
                    p.getStream().writeByte(mobTargets.size());
                    for(int i = constants[4]; i < mobTargets.size(); i++)
                    {
                        Actor actor = (Actor)mobTargets.elementAt(i);
                        p.getStream().writeByte(actor.level);
                    }

                    for(int j = constants[4]; j < playerTargets.size(); j++)
                    {
                        Player player;
                        // A null player entry is written as -1 (constants[53]), so the number of
                        // ids still equals playerTargets.size().
                        if((player = (Player)playerTargets.elementAt(j)) != null)
                            p.getStream().writeInt(player.id);
                        else
                            p.getStream().writeInt(constants[53]);
                    }

                } else
                if(mobTargets.size() > 0)
                {
                    // Only mobTargets is non-empty: opcode 60 carries one level byte per actor, with no
                    // count prefix.
                    p = new Packet((byte)constants[54]);
                    for(int k = constants[4]; k < mobTargets.size(); k++)
                    {
                        Actor actor = (Actor)mobTargets.elementAt(k);
                        p.getStream().writeByte(actor.level);
                    }

                } else
                if(playerTargets.size() > 0)
                {
                    // Only playerTargets is non-empty: opcode 61 carries one 4-byte id per player, with no
                    // count prefix.
                    p = new Packet((byte)constants[55]);
                    for(int l = constants[4]; l < playerTargets.size(); l++)
                    {
                        Player player = (Player)playerTargets.elementAt(l);
                        p.getStream().writeInt(player.id);
                    }

                }
                // The packet is sent and released only when a branch above built it; with both
                // vectors empty no branch runs and nothing goes out.
                if(p != null)
                {
                    connection.send(p);
                    p.release();
                }
            }
            catch(Exception e)
            {
                // Exceptions here are swallowed without printing a trace, unlike most senders in
                // this class.
                return;
            }
        }
    }

    /**
     * Opcode -14 with one short.
     */
    public final void sendPickUp(int moverType)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[56]);
            p.getStream().writeShort(moverType);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -12 with one byte.
     */
    public final void sendByteRequest(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[57]);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -9 with no payload.
     */
    public final void sendNoArgRequest()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[58]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -10 with no payload; it differs from sendNoArgRequest only in the opcode.
     */
    public final void sendNoArgNotice()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[59]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 47 with two bytes, npc first.
     */
    public final void sendInventoryMove(int npc, int value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[60]);
            p.getStream().writeByte(npc);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -23 with one UTF string.
     */
    public final void sendChatLine(String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[61]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -78, one string.
     */
    public final void sendWhisper(String text)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[62]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -122, no payload.
     */
    public final void sendQuit()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[7]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -121, no payload; sendConfirm and sendDecline follow with -120 and
     * -119.
     */
    public final void sendCancel()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[63]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -120, no payload.
     */
    public final void sendConfirm()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[64]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -119, no payload.
     */
    public final void sendDecline()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[65]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -101, no payload.
     */
    public final void sendAccept()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[66]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 43 with a 4-byte int.
     */
    public final void sendIntSelect(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[67]);
            p.getStream().writeInt(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 59 with the name as a UTF string.
     */
    public final void sendNameQuery(String name)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[68]);
            p.getStream().writeUTF(name);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 80 with a 4-byte int.
     */
    public final void sendIntTarget(int targetId)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[69]);
            p.getStream().writeInt(targetId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 81 with a 4-byte int.
     */
    public final void sendIntAmount(int amount)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[70]);
            p.getStream().writeInt(amount);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 65 with a 4-byte int.
     */
    public final void sendIntPrice(int price)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[71]);
            p.getStream().writeInt(price);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 68 with a 4-byte int.
     */
    public final void sendIntIndex(int index)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[72]);
            p.getStream().writeInt(index);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -79, then the player id as an int. sendBegin sends -79 under group
     * -28 with no payload.
     */
    public final void sendRevive(int playerId)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[73]);
            p.getStream().writeInt(playerId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 79 with one UTF string.
     */
    public final void sendGuildName(String guildName)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[74]);
            p.getStream().writeUTF(guildName);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -109, one byte.
     */
    public final void sendByteFlag(int flag)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[15]);
            p.getStream().writeByte(flag);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -93, one byte. sendHint uses -93 under group -28 with a string.
     */
    public final void sendByteCode(int teamMode)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[75]);
            p.getStream().writeByte(teamMode);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -87, one byte. sendTrade pairs -87 with group -28.
     */
    public final void sendByteOption(int option)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[76]);
            p.getStream().writeByte(option);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -86, one byte.
     */
    public final void sendByteSlot(int slot)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[77]);
            p.getStream().writeByte(slot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 74 carrying the player's status as one byte, read from the Player instance when the
     * method runs.
     */
    public final void sendPlayerState()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[78]);
            p.getStream().writeByte(Player.getInstance().status);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -88, no payload. sendTriple uses -88 under group -28 with three
     * bytes.
     */
    public final void sendSkip()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[79]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -76, one boolean.
     */
    public final void sendBoolean(boolean flag)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[80]);
            p.getStream().writeBoolean(flag);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 83 with no payload; sendStop uses the grouped header -30, -85 instead.
     */
    public final void sendStart()
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[81]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -85, no payload. sendSlotValue uses -85 under group -28.
     */
    public final void sendStop()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[82]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 100 with one byte.
     */
    public final void sendByteLevel(int level)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[83]);
            p.getStream().writeByte(level);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The count byte is players.size() narrowed to 8 bits, followed by one 4-byte player id per element.
     */
    public final void sendPlayerList(SyncVector players)
    {
        Packet p = null;
        try
        {
            // Opcode 25 (constants[84]).
            p = new Packet((byte)constants[84]);
            p.getStream().writeByte(players.size());
            for(int i = constants[4]; i < players.size(); i++)
            {
                Player player = (Player)players.elementAt(i);
                p.getStream().writeInt(player.id);
            }

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -84, no payload.
     */
    public final void sendReset()
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[85]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -83, with the password as a UTF string.
     */
    public final void sendPassword(String password)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[86]);
            p.getStream().writeUTF(password);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 23 with one UTF string.
     */
    public final void sendTitle(String title)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[87]);
            p.getStream().writeUTF(title);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 24 comes from constants[21], the same entry used as the item category in sendUseItem
     * and as the scan bound in sendEntityPairs and sendEntityGroup, so changing that entry changes
     * all of them.
     */
    public final void sendMessage(String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[21]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 93: the name, then a zero byte from constants[4].
     */
    public final void sendNamedFlag(String name)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[88]);
            p.getStream().writeUTF(name);
            p.getStream().writeByte(constants[4]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -20 with one UTF string.
     */
    public final void sendSearch(String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[89]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -21 with one string. sendStringPairByte also uses -21, with a joined string and an
     * extra byte.
     */
    public final void sendTag(String tag)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[90]);
            p.getStream().writeUTF(tag);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -22 with two strings in argument order.
     */
    public final void sendPair(String first, String second)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[91]);
            p.getStream().writeUTF(first);
            p.getStream().writeUTF(second);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode -19 with one UTF string.
     */
    public final void sendUrl(String url)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[92]);
            p.getStream().writeUTF(url);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -99, two strings in argument order.
     */
    public final void sendStringPair(String first, String second)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[93]);
            p.getStream().writeUTF(first);
            p.getStream().writeUTF(second);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -67: the name, a 4-byte length, the raw bytes and a type byte. The
     * length lets a reader find the trailing type byte; 3 data bytes give the int 3, those 3
     * bytes, then type.
     */
    public final void sendBlob(String name, byte data[], byte type)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[94]);
            p.getStream().writeUTF(name);
            p.getStream().writeInt(data.length);
            p.getStream().write(data);
            p.getStream().writeByte(type);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -65, one string.
     */
    public final void sendLabel(String label)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[95]);
            p.getStream().writeUTF(label);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -97. The int id is written before the text, the reverse of the
     * parameter order.
     */
    public final void sendStringInt(String text, int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[96]);
            p.getStream().writeInt(id);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -115, one int.
     */
    public final void sendIntDelta(int delta)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[97]);
            p.getStream().writeInt(delta);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -113, no payload; sendHeartbeat, sendAck and sendNack use -112, -111
     * and -114 the same way.
     */
    public final void sendKeepAlive()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[98]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -112, no payload.
     */
    public final void sendHeartbeat()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[99]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -111, no payload.
     */
    public final void sendAck()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[100]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -114, no payload.
     */
    public final void sendNack()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[101]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -63, one int.
     */
    public final void sendIntExp(int exp)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[102]);
            p.getStream().writeInt(exp);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -61, one int. sendClanName uses -61 under group -28.
     */
    public final void sendIntFlag(int flag)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[103]);
            p.getStream().writeInt(flag);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -62, one int. sendInvite uses -62 under group -28 with no payload.
     */
    public final void sendIntGold(int gold)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[104]);
            p.getStream().writeInt(gold);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -30, sub-command -60, one int. sendCloseMenu uses -60 under group -28.
     */
    public final void sendIntHealth(int health)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[105]);
            p.getStream().writeInt(health);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -95, one string.
     */
    public final void sendEmote(String emote)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[106]);
            p.getStream().writeUTF(emote);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -94: the string, then one byte.
     */
    public final void sendStringByte(String text, int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[107]);
            p.getStream().writeUTF(text);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -93, one string.
     */
    public final void sendHint(String hint)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[75]);
            p.getStream().writeUTF(hint);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -92, no payload.
     */
    public final void sendRefreshList()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[108]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -90, one int.
     */
    public final void sendIntInterval(int interval)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[109]);
            p.getStream().writeInt(interval);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -89, one int.
     */
    public final void sendIntLimit(int limit)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[110]);
            p.getStream().writeInt(limit);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -91, no payload.
     */
    public final void sendLook()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[111]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -88, then three single bytes in argument order.
     */
    public final void sendTriple(int npc, int entry, int option)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[79]);
            p.getStream().writeByte(npc);
            p.getStream().writeByte(entry);
            p.getStream().writeByte(option);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -87, one string.
     */
    public final void sendTrade(String text)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[76]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -70, one string.
     */
    public final void sendRank(String text)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[112]);
            p.getStream().writeUTF(text);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -68, no payload; sendJoin uses the neighbouring -69.
     */
    public final void sendLeave()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[113]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -69, no payload.
     */
    public final void sendJoin()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[114]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -62, no payload.
     */
    public final void sendInvite()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[104]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -85: one byte for the slot, then a 4-byte value.
     */
    public final void sendSlotValue(int slot, int value)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[82]);
            p.getStream().writeByte(slot);
            p.getStream().writeInt(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -105, one int.
     */
    public final void sendIntKind(int kind)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[35]);
            p.getStream().writeInt(kind);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -102, one int.
     */
    public final void sendIntTier(int tier)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[115]);
            p.getStream().writeInt(tier);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -104, two ints, id first.
     */
    public final void sendIntPair(int id, int value)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[36]);
            p.getStream().writeInt(id);
            p.getStream().writeInt(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -103, one int.
     */
    public final void sendIntRank(int rank)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[32]);
            p.getStream().writeInt(rank);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -82, no payload.
     */
    public final void sendFinish()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[116]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -79, no payload.
     */
    public final void sendBegin()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[73]);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * A one-byte slot followed by a 4-byte value.
     */
    public final void sendEntityValue(TradeItem item, int value)
    {
        Packet p = null;
        try
        {
            // Opcode 102 (constants[117]).
            p = new Packet((byte)constants[117]);
            p.getStream().writeByte(item.slot);
            p.getStream().writeInt(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 104 with a 4-byte int.
     */
    public final void sendIntCount(int count)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[118]);
            p.getStream().writeInt(count);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 105 with a 4-byte int.
     */
    public final void sendIntSize(int size)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[119]);
            p.getStream().writeInt(size);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -72, with the current World.mode as one byte, read when the method
     * runs.
     */
    public final void sendOpenMenu()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[120]);
            p.getStream().writeByte(World.mode);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -61: the World.mode byte, then the clan name.
     */
    public final void sendClanName(String clanName)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[103]);
            p.getStream().writeByte(World.mode);
            p.getStream().writeUTF(clanName);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command -60, with World.mode as one byte.
     */
    public final void sendCloseMenu()
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[105]);
            p.getStream().writeByte(World.mode);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    public final void sendSpecialEntities(TradeItem items[])
    {
        // The screen reset comes before the packet is built, so it happens even if a scan below
        // throws.
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 110 (constants[121]); sendEntityPairs builds the same layout.
            p = new Packet((byte)constants[121]);
            // only the first matching item of the first kind is sent
            for(int i = constants[4]; i < items.length; i++)
                if(items[i] != null && (items[i].itemDef.type == constants[122] || items[i].itemDef.type == constants[20]))
                {
                    p.getStream().writeByte(items[i].slot);
                    break;
                }

            // The second pass writes every slot whose type is 455 or 456. Example: types [11, 10,
            // 455, 456] give the first slot, then the third and fourth, so three bytes follow the
            // opcode.
            for(int j = constants[4]; j < items.length; j++)
                if(items[j] != null && (items[j].itemDef.type == constants[123] || items[j].itemDef.type == constants[124]))
                    p.getStream().writeByte(items[j].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The opcode-110 layout of sendSpecialEntities without the reset, scanning indices 0 through
     * 23 (constants[21]) whatever items.length is.
     */
    public final void sendEntityPairs(TradeItem items[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[121]);
            // only the first matching item of the first kind is sent
            for(int i = constants[4]; i < constants[21]; i++)
                if(items[i] != null && (items[i].itemDef.type == constants[122] || items[i].itemDef.type == constants[20]))
                {
                    p.getStream().writeByte(items[i].slot);
                    break;
                }

            for(int j = constants[4]; j < constants[21]; j++)
                if(items[j] != null && (items[j].itemDef.type == constants[123] || items[j].itemDef.type == constants[124]))
                    p.getStream().writeByte(items[j].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    public final void sendEntityFilter(TradeItem item, TradeItem materials[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 111: the item's slot, then each non-null material whose type is 455, 456 or
            // 457.
            p = new Packet((byte)constants[125]);
            p.getStream().writeByte(item.slot);
            for(int i = constants[4]; i < materials.length; i++)
                if(materials[i] != null && (materials[i].itemDef.type == constants[123] || materials[i].itemDef.type == constants[124] || materials[i].itemDef.type == constants[126]))
                    p.getStream().writeByte(materials[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Same layout as sendEntityFilter but with no screen reset. It scans a fixed 24 slots, so
     * materials must have at least 24 entries.
     */
    public final void sendEntityGroup(TradeItem item, TradeItem materials[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[125]);
            p.getStream().writeByte(item.slot);
            for(int i = constants[4]; i < constants[21]; i++)
                if(materials[i] != null && (materials[i].itemDef.type == constants[123] || materials[i].itemDef.type == constants[124] || materials[i].itemDef.type == constants[126]))
                    p.getStream().writeByte(materials[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    public final void sendEntityCounts(TradeItem item, TradeItem materials[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 112 (constants[127]).
            p = new Packet((byte)constants[127]);
            p.getStream().writeByte(item.slot);
            // Counts how many slot bytes the loop below writes.
            int count = constants[4];
            for(int j = constants[4]; j < materials.length; j++)
                if(materials[j] != null && materials[j].itemDef.type == constants[128])
                {
                    p.getStream().writeByte(materials[j].slot);
                    count++;
                }

            // Sends only when at least 20 (constants[39]) type-454 materials were written. With
            // 19, the player sees the not-enough message instead, and finally still releases the
            // unsent packet.
            if(count < constants[39])
            {
                GameCanvas.showMessage(ConstantTable.notEnoughMaterialMsg);
            } else
            {
                connection.send(p);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 113 with one short.
     */
    public final void sendShortPoint(int point)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[129]);
            p.getStream().writeShort(point);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Joins first and second with one space and sends them as a single string, followed by the id byte.
     * Any exception is dropped without a trace.
     */
    public final void sendStringPairByte(String first, String second, byte id)
    {
        Packet p = null;
        // The join happens before the try. String.valueOf turns a null first into "null"; second is
        // appended the same way.
        String joined = (new StringBuffer(String.valueOf(first))).append(" ").append(second).toString();
        try
        {
            // Opcode -21 (constants[90]), shared with sendTag.
            p = new Packet((byte)constants[90]);
            p.getStream().writeUTF(joined);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 118: the text first, then the short, the reverse of the parameter order.
     */
    public final void sendShortText(short value, String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[6]);
            p.getStream().writeUTF(text);
            p.getStream().writeShort(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 119 with one byte written from equipSlot.
     */
    public final void sendShortOnly(short equipSlot)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[130]);
            p.getStream().writeByte(equipSlot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -29, sub-command -123, with three strings in argument order.
     */
    public final void sendTriString(String first, String second, String third)
    {
        try
        {
            Packet p = openPacket((byte)constants[131]);
            p.getStream().writeUTF(first);
            p.getStream().writeUTF(second);
            p.getStream().writeUTF(third);
            connection.send(p);
            p.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opcode 121: one byte, then the name.
     */
    public final void sendByteString(byte id, String name)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[132]);
            p.getStream().writeByte(id);
            p.getStream().writeUTF(name);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Group -28, sub-command 122: id and then value, each as one byte. sendBytePrefixed shares
     * this header and puts a 4 before its id.
     */
    public final void sendByteAndShort(byte id, short value)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[133]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 92 as in sendShortString, plus one trailing byte.
     */
    public final void sendShortStringByte(short id, String text, byte value)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[31]);
            p.getStream().writeShort(id);
            p.getStream().writeUTF(text);
            p.getStream().writeByte(value);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 123 with the seven strings in argument order.
     */
    public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh)
    {
        try
        {
            Packet p = new Packet((byte)constants[134]);
            p.getStream().writeUTF(first);
            p.getStream().writeUTF(second);
            p.getStream().writeUTF(third);
            p.getStream().writeUTF(fourth);
            p.getStream().writeUTF(fifth);
            p.getStream().writeUTF(sixth);
            p.getStream().writeUTF(seventh);
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void sendBytePrefixed(byte id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[133]);
            // constants[50] is 4, so the payload after the header is 4 and then id.
            p.getStream().writeByte(constants[50]);
            p.getStream().writeByte(id);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * The mode selects the layout: 0 sends item, item2 and the list; 1 sends item2 and the list; 2
     * or 3 sends item2 alone; any other mode sends just the mode byte.
     */
    public final void sendEntityBlock(byte mode, TradeItem item, TradeItem item2, TradeItem list[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 124 (constants[135]); the mode byte is written first in every layout.
            p = new Packet((byte)constants[135]);
            p.getStream().writeByte(mode);
            // Example: mode 0 with list [x, null, y] writes 124, 0, item slot, item2 slot, x slot,
            // y slot.
            if(mode == 0)
            {
                p.getStream().writeByte(item.slot);
                p.getStream().writeByte(item2.slot);
                for(int i = constants[4]; i < list.length;)
                {
                    if(list[i] != null)
                        p.getStream().writeByte(list[i].slot);
                    i = (byte)(i + constants[10]);
                }

            } else
            if(mode == constants[10])
            {
                p.getStream().writeByte(item2.slot);
                for(int j = constants[4]; j < list.length;)
                {
                    if(list[j] != null)
                        p.getStream().writeByte(list[j].slot);
                    j = (byte)(j + constants[10]);
                }

            } else
            if(mode == constants[51] || mode == constants[136])
                p.getStream().writeByte(item2.slot);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    public final void sendEntityListAll(TradeItem items[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            // Opcode 126 with every non-null slot and no count, after a screen reset.
            p = new Packet((byte)constants[137]);
            for(int i = constants[4]; i < items.length; i++)
                if(items[i] != null)
                    p.getStream().writeByte(items[i].slot);

            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Opcode 125 with a leading byte of 1. sendTileRequest uses the same opcode with a leading
     * byte of 2; that first byte is what tells the two apart.
     */
    public final void sendEffectImageRequest(short effectId)
    {
        Packet p = null;
        try
        {
            // Opcode 125 (constants[138]), then the leading byte 1 from constants[10].
            p = new Packet((byte)constants[138]);
            p.getStream().writeByte(constants[10]);
            p.getStream().writeShort(effectId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Leading byte 2 on opcode 125, then tileId as a short, so only its low 16 bits are sent.
     */
    public final void sendTileRequest(int tileId)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[138]);
            p.getStream().writeByte(constants[51]);
            p.getStream().writeShort(tileId);
            connection.send(p);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            p.release();
        }
    }

    /**
     * Table of every opcode, sub-command and small number used above; only initConstants assigns
     * it.
     */
    private static int constants[];

    /**
     * Fills all 139 entries. Several entries serve more than one role, so a change to one value
     * affects every method that reads that index.
     */
    private static void initConstants()
    {
        constants = new int[139];
        constants[0] = -29;
        constants[1] = -28;
        constants[2] = -30;
        constants[3] = -125;
        // Index 4 is 0: the start index of the loops and the zero written in padding fields.
        constants[4] = 0;
        constants[5] = -127;
        constants[6] = 118;
        constants[7] = -122;
        constants[8] = -17;
        constants[9] = 28;
        // Index 10 is 1: sendPosition's opcode, the count threshold in the interact and triple
        // senders, the mode test and loop step in sendEntityBlock, and the leading byte of
        // sendEffectImageRequest.
        constants[10] = 1;
        constants[11] = -126;
        constants[12] = -108;
        constants[13] = 42;
        constants[14] = 94;
        constants[15] = -109;
        constants[16] = 15;
        constants[17] = 108;
        constants[18] = 16;
        constants[19] = 17;
        constants[20] = 11;
        // Index 21 is 24, read as the message opcode, an item category and a fixed scan length.
        constants[21] = 24;
        constants[22] = 14;
        constants[23] = 13;
        constants[24] = 41;
        constants[25] = -77;
        constants[26] = 36;
        constants[27] = 12;
        constants[28] = 40;
        constants[29] = 29;
        constants[30] = 34;
        constants[31] = 92;
        constants[32] = -103;
        constants[33] = -107;
        constants[34] = -106;
        constants[35] = -105;
        constants[36] = -104;
        constants[37] = 19;
        constants[38] = 21;
        constants[39] = 20;
        constants[40] = 22;
        constants[41] = 44;
        constants[42] = 99;
        constants[43] = 106;
        constants[44] = 107;
        constants[45] = 66;
        constants[46] = 56;
        constants[47] = 57;
        constants[48] = 46;
        constants[49] = 45;
        constants[50] = 4;
        constants[51] = 2;
        constants[52] = 73;
        constants[53] = -1;
        constants[54] = 60;
        constants[55] = 61;
        constants[56] = -14;
        constants[57] = -12;
        constants[58] = -9;
        constants[59] = -10;
        constants[60] = 47;
        constants[61] = -23;
        constants[62] = -78;
        constants[63] = -121;
        constants[64] = -120;
        constants[65] = -119;
        constants[66] = -101;
        constants[67] = 43;
        constants[68] = 59;
        constants[69] = 80;
        constants[70] = 81;
        constants[71] = 65;
        constants[72] = 68;
        constants[73] = -79;
        constants[74] = 79;
        constants[75] = -93;
        constants[76] = -87;
        constants[77] = -86;
        constants[78] = 74;
        constants[79] = -88;
        constants[80] = -76;
        constants[81] = 83;
        constants[82] = -85;
        constants[83] = 100;
        constants[84] = 25;
        constants[85] = -84;
        constants[86] = -83;
        constants[87] = 23;
        constants[88] = 93;
        constants[89] = -20;
        constants[90] = -21;
        constants[91] = -22;
        constants[92] = -19;
        constants[93] = -99;
        constants[94] = -67;
        constants[95] = -65;
        constants[96] = -97;
        constants[97] = -115;
        constants[98] = -113;
        constants[99] = -112;
        constants[100] = -111;
        constants[101] = -114;
        constants[102] = -63;
        constants[103] = -61;
        constants[104] = -62;
        constants[105] = -60;
        constants[106] = -95;
        constants[107] = -94;
        constants[108] = -92;
        constants[109] = -90;
        constants[110] = -89;
        constants[111] = -91;
        constants[112] = -70;
        constants[113] = -68;
        constants[114] = -69;
        constants[115] = -102;
        constants[116] = -82;
        constants[117] = 102;
        constants[118] = 104;
        constants[119] = 105;
        constants[120] = -72;
        constants[121] = 110;
        constants[122] = 10;
        constants[123] = 455;
        constants[124] = 456;
        constants[125] = 111;
        constants[126] = 457;
        constants[127] = 112;
        constants[128] = 454;
        constants[129] = 113;
        constants[130] = 119;
        constants[131] = -123;
        constants[132] = 121;
        constants[133] = 122;
        constants[134] = 123;
        constants[135] = 124;
        constants[136] = 3;
        constants[137] = 126;
        constants[138] = 125;
    }
    /**
     * Runs once at class load, before any static helper or instance method can read constants.
     */
    static
    {
        initConstants();
    }
}
