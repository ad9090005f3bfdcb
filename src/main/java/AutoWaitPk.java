/**
 * Action that walks the player to a stored spot and waits there. While standing on the spot it
 * logs a message at most once every 30 seconds.
 */
public final class AutoWaitPk extends ActionBase
{
    private long lastLogTime;

    public final void onEnter()
    {
        super.reset();
        // If map, X or Y still holds the unset value constants[0], all three are replaced with
        // defaults together. A partly set target is therefore never used.
        if (Controller.targetMap == AutoWaitPk.constants[0] || Controller.targetX == AutoWaitPk.constants[0] || Controller.targetY == AutoWaitPk.constants[0])
        {
            Controller.targetMap = AutoWaitPk.constants[1];
            Controller.targetX = AutoWaitPk.constants[2];
            Controller.targetY = AutoWaitPk.constants[3];
        }
        // update() treats the idle state pair as "on the spot" and any other pair as an action to
        // run.
        postMap = Controller.targetMap;
        postZone = Controller.targetZone;
        postMapName = Game.mapNameOf(Controller.targetMap);
    }

    protected final void update()
    {
        if (ActionBase.isReady())
        {
            ActionBase.setWaiting(AutoWaitPk.constants[4] != 0);
            // Holds 1500 ms after the waiting flag is set, before the next update.
            ThreadUtil.sleep(1500L);
            if (" ".length() << (" ".length() << " ".length()) < " ".length() << " ".length())
            {
                return;
            }
        }
        else if (postMap == Game.mapId && postZone == Game.zoneId)
        {
            if (Player.getInstance().x == Controller.targetX && Player.getInstance().y == Controller.targetY)
            {
                Controller.refreshTarget();
                // lastLogTime starts at 0, so the first arrival logs at once. After that, at
                // least 30000 ms must pass between logs.
                if (System.currentTimeMillis() - lastLogTime >= 30000L)
                {
                    Controller.getInstance().say("chao a. e dung day tu chieu");
                    lastLogTime = System.currentTimeMillis();
                }
            }
            else
            {
                // Walks only when both coordinates are set. Otherwise the current position becomes
                // the spot.
                if (Controller.targetX != AutoWaitPk.constants[0] && Controller.targetY != AutoWaitPk.constants[0])
                {
                    Player.moveTo(Controller.targetX, Controller.targetY);
                    if (183 + 4 - 6 + 84 <= 176 + 65 - 92 + 78)
                    {
                        return;
                    }
                }
                else
                {
                    // no target spot yet: remember the current position
                    Controller.targetX = Player.getInstance().x;
                    Controller.targetY = Player.getInstance().y;
                }
                // 500 ms gap between position checks while still away from the spot.
                ThreadUtil.sleep(500L);
            }
        }
        else
        {
            runAction(postMap, postZone, postX, postY);
        }
    }

    public final String toString()
    {
        return "Auto đứng chờ pk";
    }

    private static void initConstants()
    {
        constants = new int[5];
        constants[0] = -" ".length();
        constants[1] = (35 + 127 - 131 + 106 ^ (0x11 ^ 0x44) << " ".length()) << " ".length();
        constants[2] = 33 + 235 - 96 + 203 << (" ".length() << " ".length());
        constants[3] = (0xE5 ^ 0xC4) << (" ".length() << (" ".length() << " ".length()));
        constants[4] = " ".length();
    }

    static
    {
        AutoWaitPk.initConstants();
    }

    private static int[] constants;
}
