/**
 * Action that asks the server for items and waits for the reply. It then waits 5 seconds, sends a
 * sync request and blocks until the world stops being ready.
 */
public class AutoPickItem extends ActionBase
{
    AutoPickItem()
    {
        super.reset();
        postMap = Game.mapId;
        postZone = Game.zoneId;
    }

    protected void update()
    {
        if (ActionBase.isReady())
        {
            // While ready, the waiting flag is set only if the player is busy.
            if (Player.busy)
            {
                ActionBase.setWaiting(AutoPickItem.constants[0] != 0);
            }
        }
        else if (postMap == Game.mapId && postZone == Game.zoneId)
        {
            if (World.ready)
            {
                // The slot and a fresh items array are set before the send, and that same array is
                // passed to it. phase becomes constants[0] after the send and constants[3] after
                // the sync.
                Player.getInstance().slot = (AutoPickItem.constants[1]);
                World.items = new TradeItem[(AutoPickItem.constants[2])];
                PacketSender.getInstance().sendIdWithEntities(AutoPickItem.constants[1], World.items);
                Player.getInstance().phase = (AutoPickItem.constants[0]);
                if ((0x67 ^ 0x60) << (" ".length() << " ".length()) <= 0)
                {
                    return;
                }
                // wait for the server to answer, giving up when the world is no longer ready
                while (Player.getInstance().waitFlag != AutoPickItem.constants[0])
                {
                    ThreadUtil.sleep(100L);
                    if (!World.ready)
                    {
                        return;
                    }
                }
                final long replyTime = System.currentTimeMillis();
                if (-" ".length() >= 0)
                {
                    return;
                }
                // The 5000 ms wait starts only after the reply arrives, and it polls every 100 ms.
                while (System.currentTimeMillis() - replyTime < 5000L)
                {
                    ThreadUtil.sleep(100L);
                    if (!World.ready)
                    {
                        return;
                    }
                }
                PacketSender.getInstance().sendRequestSync();
                Player.getInstance().phase = (AutoPickItem.constants[3]);
                if (-(0x26 ^ 0x22) >= 0)
                {
                    return;
                }
                // Blocks the calling thread for as long as the world stays ready. update() does
                // not return until then.
                while (World.ready)
                {
                    ThreadUtil.sleep(100L);
                }
                if ((0x58 ^ 0x54) << (" ".length() << " ".length()) >= 0)
                {
                    return;
                }
            }
        }
        else
        {
            // Outside the idle pair, the stored action runs with both arguments set to
            // constants[4].
            runAction(postMap, postZone, AutoPickItem.constants[4], AutoPickItem.constants[4]);
        }
    }

    public String toString()
    {
        return "Auto Nhận Đồ";
    }

    private static void initConstants()
    {
        constants = new int[5];
        constants[0] = (0x9A ^ 0x9B);
        constants[1] = ("   ".length() << "   ".length() & ~("   ".length() << "   ".length()));
        constants[2] = ("   ".length() << (" ".length() << " ".length()));
        constants[3] = (" ".length() << " ".length());
        constants[4] = -" ".length();
    }

    static
    {
        AutoPickItem.initConstants();
    }

    private static int[] constants;
}
