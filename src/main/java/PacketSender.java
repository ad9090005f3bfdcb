import java.io.IOException;

public final class PacketSender
{

    private static PacketSender instance;
    private int lastX;
    private int lastY;
    /**
     * The transport is fetched once, when the instance is built, so Connection must already be
     * able to supply it by then.
     */
    private Connection connection = Connection.getInstance();

    /**
     * Builds the single instance on the first call and returns that same instance afterwards.
     */
    public static PacketSender getInstance()
    {
        if(instance == null)
            instance = new PacketSender();
        return instance;
    }

    // Starts a packet of the first command group; the given byte selects the sub-command.
    private static Packet openPacket(byte paramByte)
    {
        // Stays null if the constructor or the sub-command write throws IOException, and that null
        // is returned to the caller.
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[0]);
            p.getStream().writeByte(paramByte);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    // Starts a packet of the second command group; the given byte selects the sub-command.
    private static Packet openPacketAlt(byte paramByte)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[1]);
            p.getStream().writeByte(paramByte);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    // Starts a packet of the third command group; the given byte selects the sub-command.
    private static Packet openPacketOther(byte paramByte)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[2]);
            p.getStream().writeByte(paramByte);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Every field below is written in a fixed order that forms the wire layout. Reordering, adding
     * or removing a write shifts every field after it.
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
            packet.getStream().writeUTF(System.getProperty("microedition.platform"));
            // The value 0 is written twice, once as a byte and once as an int, taking 5 bytes.
            packet.getStream().writeByte(constants[4]);
            packet.getStream().writeInt(constants[4]);
            packet.getStream().writeByte(ConstantTable.languageId);
            packet.getStream().writeInt(MidletHolder.buildNumber);
            packet.getStream().writeUTF(MidletHolder.buildName);
            connection.send(packet);
            packet.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The client info packet always goes out ahead of the login packet, so it reaches the
     * connection first.
     */
    public final void sendLogin(String s, String s1, String s2)
    {
        sendClientInfo();
        try
        {
            Packet pk;
            (pk = openPacket((byte)constants[5])).getStream().writeUTF(s);
            pk.getStream().writeUTF(s1);
            pk.getStream().writeUTF(s2);
            pk.getStream().writeUTF("");
            pk.getStream().writeUTF("");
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
     * The packet is built directly without the group helper. Opcode 118 is also used by
     * sendShortText with a different layout.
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
     * Opcode -29 group with sub-command -122, followed by one string.
     */
    public final void sendString(String s)
    {
        try
        {
            Packet p;
            (p = openPacket((byte)constants[7])).getStream().writeUTF(s);
            connection.send(p);
            p.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opcode only, with no payload and no stream writes, so no try is needed.
     */
    public final void sendPing()
    {
        Packet p = new Packet((byte)constants[8]);
        connection.send(p);
        p.release();
    }

    /**
     * Any failure abandons the packet silently: nothing is printed and nothing is released.
     */
    public final void sendBytePair(int id, int param)
    {
        Packet p = new Packet((byte)constants[9]);
        try
        {
            p.getStream().writeByte(id);
            p.getStream().writeByte(param);
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * x and y go out as shorts. lastX and lastY are updated before the send call, so they hold the
     * requested position even if sending fails.
     */
    public final void sendPosition(int x, int y)
    {
        try
        {
            Packet p;
            (p = new Packet((byte)constants[10])).getStream().writeShort(x);
            p.getStream().writeShort(y);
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
     * Builds the second command group by hand: opcode -28 followed by sub-command -126, the same
     * as openPacketAlt would write.
     */
    public final void sendText(String s)
    {
        Packet p = new Packet((byte)constants[1]);
        try
        {
            p.getStream().writeByte(constants[11]);
            p.getStream().writeUTF(s);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        connection.send(p);
        p.release();
    }

    /**
     * Opcode -28 with sub-command -125. x and y are written with writeByte, so only the low 8 bits
     * of each coordinate are sent.
     */
    public final void sendTextWithCoords(String s, int x, int y)
    {
        Packet p = new Packet((byte)constants[1]);
        try
        {
            p.getStream().writeByte(constants[3]);
            p.getStream().writeUTF(s);
            p.getStream().writeByte(x);
            p.getStream().writeByte(y);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        connection.send(p);
        p.release();
    }

    /**
     * Opcode -28 group with sub-command -108, followed by a single byte.
     */
    public final void sendCommandByte(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[12]);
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

    public final void sendCommandBytePair(int id, int param)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[13]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param);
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

    public final void sendIntByte(int id, int param)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[14]);
            p.getStream().writeInt(id);
            p.getStream().writeByte(param);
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
     * Opcode -30 group with sub-command -109: a byte id, then a short.
     */
    public final void sendByteShort(int id, int param)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[15]);
            p.getStream().writeByte(id);
            p.getStream().writeShort(param);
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
     * Opcode -30 group with sub-command -108: a short id, then a byte, the reverse of
     * sendByteShort.
     */
    public final void sendShortByte(int id, int param)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[12]);
            p.getStream().writeShort(id);
            p.getStream().writeByte(param);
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

    public final void sendByteValue(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[16]);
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

    public final void sendActionCode(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[18]);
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
     * Sends the removal first. The inventory is then inspected, and if the slot holds an item of
     * category 24, the world selection and pointer title are cleared.
     */
    public final void sendRemoveItem(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[20]);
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
        // This check sits outside the try. An id beyond the inventory length therefore throws to
        // the caller, after the packet has already been sent and released.
        if(Player.getInstance().inventory[id] != null && Player.getInstance().inventory[id].itemDef.category == constants[21])
        {
            World.getInstance().clearSelection();
            PointerAim.showTitle("");
        }
    }

    /**
     * Resets the active screen before building, even if the send later fails. sendInteractOptional
     * has the same layout without the reset.
     */
    public final void sendInteractWithValue(int id, int param)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[22]);
            p.getStream().writeByte(id);
            // The int follows only when param is greater than 1. Example: param 5 sends the id
            // byte plus 4 bytes; param 0 or 1 sends the id byte alone.
            if(param > constants[10])
                p.getStream().writeInt(param);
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
     * Same opcode and layout as sendInteractWithValue, but leaves the active screen untouched.
     */
    public final void sendInteractOptional(int id, int param)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[22]);
            p.getStream().writeByte(id);
            if(param > constants[10])
                p.getStream().writeInt(param);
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
     * Resets the active screen first. sendOptionalShortCommand has the same layout without the
     * reset.
     */
    public final void sendTripleCommand(int id, int param1, int param2)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[23]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param1);
            // The short follows only when param2 is greater than 1. Example: (7, 2, 300) sends 7,
            // 2 and the short 300; (7, 2, 1) sends only 7 and 2.
            if(param2 > constants[10])
                p.getStream().writeShort(param2);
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
     * Same opcode and layout as sendTripleCommand, but leaves the active screen untouched.
     */
    public final void sendOptionalShortCommand(int id, int param1, int param2)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[23]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param1);
            if(param2 > constants[10])
                p.getStream().writeShort(param2);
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

    public final void sendShortCommand(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[24]);
            p.getStream().writeShort(id);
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

    public final void sendSlot(int id, int param)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[27]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param);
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

    public final void sendShortValue(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[28]);
            p.getStream().writeShort(id);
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

    public final void sendByteTriple(int id, int param1, int param2)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[29]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param1);
            p.getStream().writeByte(param2);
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

    public final void sendShortCode(short id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[30]);
            p.getStream().writeShort(id);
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
     * Opcode 92; sendShortStringByte extends this same layout with a trailing byte.
     */
    public final void sendShortString(short id, String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[31]);
            p.getStream().writeShort(id);
            p.getStream().writeUTF(s);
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

    public final void sendIntValue(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[35]);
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

    public final void sendIntCode(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[36]);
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
     * Resets the active screen first. Null slots are skipped and no count is written, so the
     * packet length alone delimits the list.
     */
    public final void sendEntityList(TradeItem array[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[37]);
            for(int i = constants[4]; i < array.length; i++)
                if(array[i] != null)
                    p.getStream().writeByte(array[i].cacheIndex);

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
     * param.
     */
    public final void sendEntityFlagged(TradeItem item, TradeItem param[], boolean flag)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[38]);
            p.getStream().writeBoolean(flag);
            p.getStream().writeByte(item.cacheIndex);
            for(int i = constants[4]; i < param.length; i++)
                if(param[i] != null)
                    p.getStream().writeByte(param[i].cacheIndex);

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
     * Same opcode 21 as sendEntityFlagged without the screen reset. The flag is always false,
     * because constants[4] is 0.
     */
    public final void sendEntityAndList(TradeItem item, TradeItem param[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[38]);
            p.getStream().writeBoolean(constants[4] != 0);
            p.getStream().writeByte(item.cacheIndex);
            for(int i = constants[4]; i < param.length; i++)
                if(param[i] != null)
                    p.getStream().writeByte(param[i].cacheIndex);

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
     * Same as sendEntityRefs on opcode 20, plus a reset of the active screen first.
     */
    public final void sendFilteredEntities(TradeItem array[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[39]);
            for(int i = constants[4]; i < array.length; i++)
                if(array[i] != null)
                    p.getStream().writeByte(array[i].cacheIndex);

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
     * Same layout as sendFilteredEntities on opcode 20, without the screen reset. Null slots are
     * skipped and no count is written.
     */
    public final void sendEntityRefs(TradeItem array[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[39]);
            for(int i = constants[4]; i < array.length; i++)
                if(array[i] != null)
                    p.getStream().writeByte(array[i].cacheIndex);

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
     * Resets the active screen before sending the single cacheIndex.
     */
    public final void sendEntity(TradeItem item)
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[40]);
            p.getStream().writeByte(item.cacheIndex);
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

    public final void sendIntCommand(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[41]);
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

    public final void sendScore(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[42]);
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

    public final void sendLevel(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[43]);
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

    public final void sendMode(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[44]);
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

    public final void sendTimer(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[45]);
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

    public final void sendIdWithEntities(int id, TradeItem arr[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[49]);
            p.getStream().writeInt(id);

            // The first pass counts the non-null slots so that the count byte matches exactly the
            // indices written after it. Example: [a, null, b] gives count 2, then the cacheIndex
            // of a, then that of b.
            int count = constants[4];
            for(int i = constants[4]; i < arr.length; i++)
            {
                if(arr[i] != null)
                    count++;
            }
            // The count goes out as a single byte, so only its low 8 bits are sent.
            p.getStream().writeByte(count);
            for(int j = constants[4]; j < arr.length; j++)
                if(arr[j] != null)
                    p.getStream().writeByte(arr[j].cacheIndex);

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
     * Picks a packet layout from which of the two vectors are non-empty. An id of 0 sends nothing
     * at all, even when both vectors hold entries.
     */
    public final void sendItemsOrTrade(SyncVector s1, SyncVector s2, int id)
    {
        Packet p = null;
        if(id != 0)
        {
            try
            {
                if(s1.size() > 0 && s2.size() > 0)
                {
                    // With both vectors non-empty, id 1 selects opcode 4 and id 2 selects opcode
                    // 73. No other id picks an opcode, so p stays null going into the writes
                    // below, and the catch returns without sending.
                    if(id == constants[10])
                    {
                        p = new Packet((byte)constants[50]);
                    } else
                    if(id == constants[51])
                        p = new Packet((byte)constants[52]);

                    // Only s1 is given a count byte. The s2 ids follow with no count, so after the
                    // s1 levels the rest of the packet is read as 4-byte ids. Example: two actors
                    // and three players give 1 + 2 + 12 = 15 payload bytes.
                    p.getStream().writeByte(s1.size());
                    for(int i = constants[4]; i < s1.size(); i++)
                    {
                        Actor actor = (Actor)s1.elementAt(i);
                        p.getStream().writeByte(actor.level);
                    }

                    for(int j = constants[4]; j < s2.size(); j++)
                    {
                        Player player;
                        // A null player is written as -1 rather than skipped, so every later id
                        // keeps its position in the list.
                        if((player = (Player)s2.elementAt(j)) != null)
                            p.getStream().writeInt(player.id);
                        else
                            p.getStream().writeInt(constants[53]);
                    }

                } else
                if(s1.size() > 0)
                {
                    // Only s1 is non-empty: opcode 60 carries one level byte per actor, with no
                    // count prefix.
                    p = new Packet((byte)constants[54]);
                    for(int k = constants[4]; k < s1.size(); k++)
                    {
                        Actor actor = (Actor)s1.elementAt(k);
                        p.getStream().writeByte(actor.level);
                    }

                } else
                if(s2.size() > 0)
                {
                    // Only s2 is non-empty: opcode 61 carries one 4-byte id per player, with no
                    // count prefix.
                    p = new Packet((byte)constants[55]);
                    for(int l = constants[4]; l < s2.size(); l++)
                    {
                        Player player = (Player)s2.elementAt(l);
                        p.getStream().writeInt(player.id);
                    }

                }
                // When both vectors are empty no branch builds a packet, so p is still null here
                // and nothing goes out.
                if(p != null)
                {
                    connection.send(p);
                    p.release();
                }
            }
            catch(Exception e)
            {
                return;
            }
        }
    }

    public final void sendShortQuantity(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[56]);
            p.getStream().writeShort(id);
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

    public final void sendInventoryMove(int id, int param)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[60]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param);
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

    public final void sendChatLine(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[61]);
            p.getStream().writeUTF(s);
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

    public final void sendWhisper(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[62]);
            p.getStream().writeUTF(s);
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
     * Shares sub-command -122 with sendString, but here it sits in the -28 group; the group opcode
     * tells them apart.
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

    public final void sendNameQuery(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[68]);
            p.getStream().writeUTF(s);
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

    public final void sendIntTarget(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[69]);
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

    public final void sendIntAmount(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[70]);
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

    public final void sendIntPrice(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[71]);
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

    public final void sendIntIndex(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[72]);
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

    public final void sendIntOffset(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[73]);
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

    public final void sendGuildName(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[74]);
            p.getStream().writeUTF(s);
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

    public final void sendByteFlag(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[15]);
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

    public final void sendByteCode(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[75]);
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

    public final void sendByteOption(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[76]);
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

    public final void sendByteSlot(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[77]);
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
     * Sends the player's current status as one byte, read at the moment of the call.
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

    public final void sendByteLevel(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[83]);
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
     * The count byte is v.size() narrowed to 8 bits, followed by one 4-byte player id per element.
     */
    public final void sendItemList(SyncVector v)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[84]);
            p.getStream().writeByte(v.size());
            for(int i = constants[4]; i < v.size(); i++)
            {
                Player player = (Player)v.elementAt(i);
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

    public final void sendPassword(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[86]);
            p.getStream().writeUTF(s);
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

    public final void sendTitle(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[87]);
            p.getStream().writeUTF(s);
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
     * Sends a fixed 0 byte after the string.
     */
    public final void sendNamedFlag(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[88]);
            p.getStream().writeUTF(s);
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

    public final void sendSearch(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[89]);
            p.getStream().writeUTF(s);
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

    public final void sendTag(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[90]);
            p.getStream().writeUTF(s);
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

    public final void sendPair(String s, String s1)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[91]);
            p.getStream().writeUTF(s);
            p.getStream().writeUTF(s1);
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

    public final void sendUrl(String s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[92]);
            p.getStream().writeUTF(s);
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

    public final void sendStringPair(String s, String s1)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[93]);
            p.getStream().writeUTF(s);
            p.getStream().writeUTF(s1);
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
     * The int length prefix marks where the raw bytes end and where the trailing type byte begins.
     * Example: 3 data bytes give the string, 4 length bytes, 3 data bytes, then 1 type byte.
     */
    public final void sendBlob(String s, byte data[], byte type)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[94]);
            p.getStream().writeUTF(s);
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

    public final void sendLabel(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[95]);
            p.getStream().writeUTF(s);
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
     * On the wire the int comes before the string, which is the reverse of the parameter order.
     */
    public final void sendStringInt(String s, int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[96]);
            p.getStream().writeInt(id);
            p.getStream().writeUTF(s);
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

    public final void sendIntDelta(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[97]);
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

    public final void sendIntExp(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[102]);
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

    public final void sendIntFlag(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[103]);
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

    public final void sendIntGold(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[104]);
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

    public final void sendIntHealth(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketOther((byte)constants[105]);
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

    public final void sendEmote(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[106]);
            p.getStream().writeUTF(s);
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

    public final void sendStringByte(String s, int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[107]);
            p.getStream().writeUTF(s);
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

    public final void sendHint(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[75]);
            p.getStream().writeUTF(s);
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

    public final void sendIntInterval(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[109]);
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

    public final void sendIntLimit(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[110]);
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
     * Opcode -28 group with sub-command -88: three single bytes in argument order.
     */
    public final void sendTriple(int id, int param1, int param2)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[79]);
            p.getStream().writeByte(id);
            p.getStream().writeByte(param1);
            p.getStream().writeByte(param2);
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

    public final void sendTrade(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[76]);
            p.getStream().writeUTF(s);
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

    public final void sendRank(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[112]);
            p.getStream().writeUTF(s);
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
     * Opcode -28 group with sub-command -85: a slot byte, then a 4-byte value.
     */
    public final void sendSlotValue(int id, int param)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[82]);
            p.getStream().writeByte(id);
            p.getStream().writeInt(param);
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

    public final void sendIntKind(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[35]);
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

    public final void sendIntTier(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[115]);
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
     * Opcode -28 group with sub-command -104: two ints in argument order.
     */
    public final void sendIntPair(int id, int param)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[36]);
            p.getStream().writeInt(id);
            p.getStream().writeInt(param);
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

    public final void sendIntRank(int id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[32]);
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
     * A one-byte cacheIndex followed by a 4-byte value.
     */
    public final void sendEntityValue(TradeItem item, int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[117]);
            p.getStream().writeByte(item.cacheIndex);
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

    public final void sendIntCount(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[118]);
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

    public final void sendIntSize(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[119]);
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
     * The current World.mode is sent as the first payload byte. sendClanName and sendCloseMenu
     * also lead with it.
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
     * The mode byte comes first and the clan name follows it.
     */
    public final void sendClanName(String s)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[103]);
            p.getStream().writeByte(World.mode);
            p.getStream().writeUTF(s);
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

    /**
     * Resets the active screen first. Sends at most one item of type 10 or 11, then every item of
     * type 455 or 456, in array order.
     */
    public final void sendSpecialEntities(TradeItem array[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[121]);
            // only the first matching item of the first kind is sent
            for(int i = constants[4]; i < array.length; i++)
                if(array[i] != null && (array[i].itemDef.type == constants[122] || array[i].itemDef.type == constants[20]))
                {
                    p.getStream().writeByte(array[i].cacheIndex);
                    break;
                }

            // Unlike the loop above, this one does not stop at a match. Example: types [455, 10,
            // 456, 11] send index 1, then indexes 0 and 2.
            for(int j = constants[4]; j < array.length; j++)
                if(array[j] != null && (array[j].itemDef.type == constants[123] || array[j].itemDef.type == constants[124]))
                    p.getStream().writeByte(array[j].cacheIndex);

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
     * Same layout as sendSpecialEntities but with no screen reset. It scans exactly the first 24
     * slots whatever the array length, so the array must hold at least 24 entries.
     */
    public final void sendEntityPairs(TradeItem array[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[121]);
            // only the first matching item of the first kind is sent
            for(int i = constants[4]; i < constants[21]; i++)
                if(array[i] != null && (array[i].itemDef.type == constants[122] || array[i].itemDef.type == constants[20]))
                {
                    p.getStream().writeByte(array[i].cacheIndex);
                    break;
                }

            for(int j = constants[4]; j < constants[21]; j++)
                if(array[j] != null && (array[j].itemDef.type == constants[123] || array[j].itemDef.type == constants[124]))
                    p.getStream().writeByte(array[j].cacheIndex);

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
     * Resets the active screen first. Sends item, then every entry of type 455, 456 or 457; nulls
     * and other types are left out.
     */
    public final void sendEntityFilter(TradeItem item, TradeItem param[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[125]);
            p.getStream().writeByte(item.cacheIndex);
            for(int i = constants[4]; i < param.length; i++)
                if(param[i] != null && (param[i].itemDef.type == constants[123] || param[i].itemDef.type == constants[124] || param[i].itemDef.type == constants[126]))
                    p.getStream().writeByte(param[i].cacheIndex);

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
     * param must have at least 24 entries.
     */
    public final void sendEntityGroup(TradeItem item, TradeItem param[])
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[125]);
            p.getStream().writeByte(item.cacheIndex);
            for(int i = constants[4]; i < constants[21]; i++)
                if(param[i] != null && (param[i].itemDef.type == constants[123] || param[i].itemDef.type == constants[124] || param[i].itemDef.type == constants[126]))
                    p.getStream().writeByte(param[i].cacheIndex);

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
     * Resets the active screen before building. The packet is sent only when enough items of type
     * 454 were found; otherwise the player sees a message instead.
     */
    public final void sendEntityCounts(TradeItem item, TradeItem param[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[127]);
            p.getStream().writeByte(item.cacheIndex);
            // Counts how many cacheIndex bytes the loop below writes.
            int i = constants[4];
            for(int j = constants[4]; j < param.length; j++)
                if(param[j] != null && param[j].itemDef.type == constants[128])
                {
                    p.getStream().writeByte(param[j].cacheIndex);
                    i++;
                }

            // With fewer than 20 matching items the built packet is discarded unsent and the
            // message is shown. The finally block still releases it.
            if(i < constants[39])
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

    public final void sendShortPoint(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[129]);
            p.getStream().writeShort(id);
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
     * Joins s and s1 with one space and sends them as a single string, followed by the id byte.
     * Any exception is dropped without a trace.
     */
    public final void sendStringPairByte(String s, String s1, byte id)
    {
        Packet p = null;
        // The join happens before the try. String.valueOf turns a null s into "null"; s1 is
        // appended the same way.
        String st = (new StringBuffer(String.valueOf(s))).append(" ").append(s1).toString();
        try
        {
            p = new Packet((byte)constants[90]);
            p.getStream().writeUTF(st);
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
     * Shares opcode 118 with sendAccountDetails but writes a string then a short. The text comes
     * first here, the reverse of sendShortString.
     */
    public final void sendShortText(short s, String text)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[6]);
            p.getStream().writeUTF(text);
            p.getStream().writeShort(s);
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
     * The short is written with writeByte, so only its low 8 bits are sent.
     */
    public final void sendShortOnly(short s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[130]);
            p.getStream().writeByte(s);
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
     * Opcode -29 group with sub-command -123, followed by three strings in argument order.
     */
    public final void sendTriString(String s, String s1, String s2)
    {
        try
        {
            Packet p = openPacket((byte)constants[131]);
            p.getStream().writeUTF(s);
            p.getStream().writeUTF(s1);
            p.getStream().writeUTF(s2);
            connection.send(p);
            p.release();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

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
     * Although value is a short, it is written with writeByte, so only its low 8 bits reach the
     * wire.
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
     * Shares opcode 92 with sendShortString and adds a trailing byte after the string.
     */
    public final void sendShortStringByte(short s, String s1, byte id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[31]);
            p.getStream().writeShort(s);
            p.getStream().writeUTF(s1);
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
     * Seven strings in argument order and nothing else. A failure part way through skips the
     * release.
     */
    public final void sendSevenStrings(String s, String s1, String s2, String s3, String s4, String s5, String s6)
    {
        try
        {
            Packet p;
            (p = new Packet((byte)constants[134])).getStream().writeUTF(s);
            p.getStream().writeUTF(s1);
            p.getStream().writeUTF(s2);
            p.getStream().writeUTF(s3);
            p.getStream().writeUTF(s4);
            p.getStream().writeUTF(s5);
            p.getStream().writeUTF(s6);
            connection.send(p);
            p.release();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shares sub-command 122 with sendByteAndShort. Here the fixed byte 4 comes first and the
     * caller's id second.
     */
    public final void sendBytePrefixed(byte id)
    {
        Packet p = null;
        try
        {
            p = openPacketAlt((byte)constants[133]);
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
     * The id selects the layout: 0 sends item, item2 and the list; 1 sends item2 and the list; 2
     * or 3 sends item2 alone; any other id sends just the id byte.
     */
    public final void sendEntityBlock(byte id, TradeItem item, TradeItem item2, TradeItem array[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[135]);
            p.getStream().writeByte(id);
            // Null entries in the list are skipped, so the list has no fixed length and no count;
            // the packet length alone delimits it.
            if(id == 0)
            {
                p.getStream().writeByte(item.cacheIndex);
                p.getStream().writeByte(item2.cacheIndex);
                for(int i = constants[4]; i < array.length;)
                {
                    if(array[i] != null)
                        p.getStream().writeByte(array[i].cacheIndex);
                    // The counter is narrowed to byte on each step. Array indices therefore stay
                    // valid only while the array has at most 127 entries.
                    i = (byte)(i + constants[10]);
                }

            } else
            if(id == constants[10])
            {
                p.getStream().writeByte(item2.cacheIndex);
                for(int j = constants[4]; j < array.length;)
                {
                    if(array[j] != null)
                        p.getStream().writeByte(array[j].cacheIndex);
                    j = (byte)(j + constants[10]);
                }

            } else
            if(id == constants[51] || id == constants[136])
                p.getStream().writeByte(item2.cacheIndex);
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
     * Resets the active screen first. Null slots are skipped and no count is written.
     */
    public final void sendEntityListAll(TradeItem array[])
    {
        GameCanvas.activeScreen.reset();
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[137]);
            for(int i = constants[4]; i < array.length; i++)
                if(array[i] != null)
                    p.getStream().writeByte(array[i].cacheIndex);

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
     * Opcode 125 with a leading byte of 1. sendShortPrefix uses the same opcode with a leading
     * byte of 2; that first byte is what tells the two apart.
     */
    public final void sendShortWithPrefix(short s)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[138]);
            p.getStream().writeByte(constants[10]);
            p.getStream().writeShort(s);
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
     * Leading byte 2 on opcode 125, then id as a short, so only its low 16 bits are sent.
     */
    public final void sendShortPrefix(int id)
    {
        Packet p = null;
        try
        {
            p = new Packet((byte)constants[138]);
            p.getStream().writeByte(constants[51]);
            p.getStream().writeShort(id);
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
     * Shared table of opcodes, sub-commands, item types and small counts, read by index
     * throughout. Index 4 holds 0, the start of every loop, and index 10 holds 1.
     */
    private static int constants[];

    /**
     * Indexes are reused across roles. For example, index 39 is both an opcode and the threshold
     * of 20 in sendEntityCounts, so changing one value changes every use of it.
     */
    private static void initConstants()
    {
        constants = new int[139];
        constants[0] = -29;
        constants[1] = -28;
        constants[2] = -30;
        constants[3] = -125;
        constants[4] = 0;
        constants[5] = -127;
        constants[6] = 118;
        constants[7] = -122;
        constants[8] = -17;
        constants[9] = 28;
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
     * Fills the table when the class initializes, before any method can read it.
     */
    static
    {
        initConstants();
    }
}
