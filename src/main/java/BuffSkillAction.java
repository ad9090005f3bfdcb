public final class BuffSkillAction extends ActionBase
{
    private boolean buff;
    private boolean hs;
    private long lastReviveTime = 0L;
    private static int[] constants;

    public final void configure(final int mapId, final int zoneId, final boolean buff, final boolean hs) {
        super.reset();
        this.state = mapId;
        this.subState = zoneId;
        this.anyZone = Game.isAnyZone(this.state);
        this.buff = buff;
        this.hs = hs;
        super.enabled = (BuffSkillAction.constants[0] != 0);
    }

    public final void update() {
        if (isNonZero(ActionBase.isBusy() ? 1 : 0)) {
            ActionBase.setBusy(BuffSkillAction.constants[0] != 0);
            "".length();
            if (-(0x49 ^ 0x49) > 0) {
                return;
            }
        }
        else if (intEquals(this.state, Game.mapId) && (!isZero(Game.isAnyZone(this.state) ? 1 : 0) || intEquals(this.subState, Game.zoneId))) {
            final Player me = Player.getInstance();
            if (isNonZero(this.hs ? 1 : 0) && (!isAtMost(World.entries.size(), BuffSkillAction.constants[0]) || isPositive(Controller.reviveList.size())) && intEquals(me.job.id, BuffSkillAction.constants[1])) {
                int i = BuffSkillAction.constants[2];
                "".length();
                if (3 != 3) {
                    return;
                }
                while (!isAtLeast(i, me.skills.size())) {
                    ActionState actionState;
                    if (isNotNull((Object)(actionState = (ActionState)me.skills.elementAt(i))) && intEquals(actionState.template.type, BuffSkillAction.constants[3])) {
                        // revive at most every 3 seconds
                        if (isPositive(compareLong(System.currentTimeMillis() - this.lastReviveTime, 3000L))) {
                            int j = BuffSkillAction.constants[2];
                            "".length();
                            if (" ".length() > " ".length() << (" ".length() << " ".length())) {
                                return;
                            }
                            while (!isAtLeast(j, World.entries.size())) {
                                final GameEntry gameEntry;
                                if (notEquals((gameEntry = (GameEntry)World.entries.elementAt(j)).index, me.id) && isNotNull(gameEntry.target) && isNonPositive(gameEntry.target.hp)) {
                                    final int savedX = me.x;
                                    final int savedY = me.y;
                                    final Player member;
                                    Player.moveTo((member = gameEntry.target).x, member.y);
                                    "".length();
                                    ThreadUtil.sleep(500L);
                                    if (isNonZero(ActionBase.isDead(member) ? 1 : 0)) {
                                        this.lastReviveTime = System.currentTimeMillis();
                                        PacketSender.getInstance().sendIntOffset(gameEntry.index);
                                        actionState.lastUseTime = System.currentTimeMillis();
                                        actionState.used = (BuffSkillAction.constants[0] != 0);
                                        me.showText(World.skillNames[actionState.template.id], BuffSkillAction.constants[2]);
                                        ThreadUtil.sleep(1000L);
                                    }
                                    Player.moveTo(savedX, savedY);
                                    "".length();
                                    return;
                                }
                                ++j;
                            }
                            int l = BuffSkillAction.constants[2];
                            "".length();
                            if (-" ".length() > -" ".length()) {
                                return;
                            }
                            while (!isAtLeast(l, World.players.size())) {
                                final Player player;
                                if (isNotNull((Object)(player = (Player)World.players.elementAt(l))) && isNonZero(ActionBase.isDead(player) ? 1 : 0) && isNonZero(Controller.isReviveAllowed(player.name) ? 1 : 0)) {
                                    final int savedX = me.x;
                                    final int savedY = me.y;
                                    Player.moveTo(player.x, player.y);
                                    "".length();
                                    ThreadUtil.sleep(500L);
                                    if (isNonZero(ActionBase.isDead(player) ? 1 : 0)) {
                                        this.lastReviveTime = System.currentTimeMillis();
                                        PacketSender.getInstance().sendIntOffset(player.id);
                                        actionState.lastUseTime = System.currentTimeMillis();
                                        actionState.used = (BuffSkillAction.constants[0] != 0);
                                        me.showText(World.skillNames[actionState.template.id], BuffSkillAction.constants[2]);
                                        ThreadUtil.sleep(1000L);
                                    }
                                    Player.moveTo(savedX, savedY);
                                    "".length();
                                    return;
                                }
                                ++l;
                            }
                            "".length();
                            if (-" ".length() >= " ".length()) {
                                return;
                            }
                            break;
                        }
                        break;
                    }
                    else {
                        ++i;
                    }
                }
            }
            Player element;
            if (isPositive(World.entries.size())) {
                element = ((GameEntry)World.entries.firstElement()).target;
                "".length();
                if (" ".length() << " ".length() == " ".length() << (" ".length() << " ".length())) {
                    return;
                }
            }
            else {
                element = null;
            }
            final Player firstMember = element;
            if (isNonZero(this.buff ? 1 : 0) && isNonZero(this.isReady() ? 1 : 0) && isNotNull((Object)firstMember) && intEquals(me.job.id, BuffSkillAction.constants[1])) {
                int n = BuffSkillAction.constants[2];
                "".length();
                if (-(0x52 ^ 0x56) >= 0) {
                    return;
                }
                while (!isAtLeast(n, me.skills.size())) {
                    ActionState actionState2;
                    if (isNotNull((Object)(actionState2 = (ActionState)me.skills.elementAt(n))) && isZero(actionState2.isCoolingDown() ? 1 : 0) && intEquals(actionState2.template.type, BuffSkillAction.constants[4]) && (!isAtLeast(actionState2.template.id, BuffSkillAction.constants[5]) || isGreater(actionState2.template.id, BuffSkillAction.constants[6])) && (!intEquals(actionState2.template.id, BuffSkillAction.constants[7]) || isLess(firstMember.hp, firstMember.maxHp * Player.healPercent / BuffSkillAction.constants[8]))) {
                        System.currentTimeMillis();
                        int n2 = BuffSkillAction.constants[2];
                        "".length();
                        if (-(0xE3 ^ 0xA0) > 0) {
                            return;
                        }
                        while (!isAtLeast(n2, firstMember.buffs.size())) {
                            firstMember.buffs.elementAt(n2);
                            "".length();
                            ++n2;
                        }
                        final int savedX = me.x;
                        final int savedY = me.y;
                        Player.moveTo(firstMember.x, firstMember.y);
                        "".length();
                        PacketSender.getInstance().sendShortCommand(actionState2.template.id);
                        PacketSender.getInstance().sendPlayerState();
                        actionState2.lastUseTime = System.currentTimeMillis();
                        actionState2.used = (BuffSkillAction.constants[0] != 0);
                        me.showText(World.skillNames[actionState2.template.id], BuffSkillAction.constants[2]);
                        ThreadUtil.sleep(1000L);
                        Player.moveTo(savedX, savedY);
                        "".length();
                        return;
                    }
                    ++n;
                }
            }
            if (isNonZero(Controller.attackEnabled ? 1 : 0)) {
                Player target;
                if ((!isNotNull((Object)(target = me.target)) || (isZero(TargetUtil.isEnemy(target.name) ? 1 : 0) && isZero(ActionBase.canTarget(me, target) ? 1 : 0))) && isNull(target = findTarget(me, BuffSkillAction.constants[9]))) {
                    target = ActionBase.findNearestEnemy(me);
                }
                int enemyFlag;
                if (isNotNull((Object)target) && isNonZero(TargetUtil.isEnemy(target.name) ? 1 : 0)) {
                    enemyFlag = BuffSkillAction.constants[0];
                    "".length();
                    if ((0x56 ^ 0x53) <= 0) {
                        return;
                    }
                }
                else {
                    enemyFlag = BuffSkillAction.constants[2];
                }
                final int enemy = enemyFlag;
                if (isNull((Object)target) && isNonZero(ActionBase.teamModeSent ? 1 : 0)) {
                    PacketSender.getInstance().sendByteCode(BuffSkillAction.constants[2]);
                    ActionBase.teamModeSent = (BuffSkillAction.constants[2] != 0);
                }
                if (isAtLeast(me.condition, BuffSkillAction.constants[10]) && isPositive(compareLong(System.currentTimeMillis() - ActionBase.lastItemTime, 5000L))) {
                    final TradeItem item;
                    if (isNotNull((Object)(item = Player.findItem(BuffSkillAction.constants[11]))) && intEquals(item.itemDef.id, BuffSkillAction.constants[11])) {
                        PacketSender.getInstance().sendRemoveItem(item.cacheIndex);
                    }
                    ActionBase.lastItemTime = System.currentTimeMillis();
                }
                if (isNotNull((Object)target) && isNotNull((Object)target) && isZero(ActionBase.isDead(target) ? 1 : 0) && (!isZero(enemy) || isNonZero(ActionBase.canTarget(me, target) ? 1 : 0))) {
                    final ActionState skill = ActionBase.currentSkill;
                    if (isNonZero(enemy)) {
                        if ((!notEquals(skill.template.type, BuffSkillAction.constants[0]) || intEquals(skill.template.type, BuffSkillAction.constants[12])) && (!isAtMost(TrigTable.abs(me.x - target.x), skill.rangeX + BuffSkillAction.constants[13]) || isGreater(TrigTable.abs(me.y - target.y), skill.rangeY + BuffSkillAction.constants[13])) && isPositive(compareLong(System.currentTimeMillis() - ActionBase.lastApproachTime, 1500L))) {
                            ActionBase.approach(target);
                            ActionBase.lastApproachTime = System.currentTimeMillis();
                        }
                        if (notEquals(target.leaderId, me.id) && notEquals(target.teamMode, BuffSkillAction.constants[12])) {
                            ActionBase.teamModeSent = (BuffSkillAction.constants[0] != 0);
                            PacketSender.getInstance().sendByteCode(BuffSkillAction.constants[12]);
                        }
                    }
                    final int rangeX = skill.rangeX;
                    final int rangeY = skill.rangeY;
                    ActionBase.mobTargets.removeAllElements();
                    ActionBase.playerTargets.removeAllElements();
                    ActionBase.playerTargets.addElement(target);
                    int n5 = BuffSkillAction.constants[2];
                    "".length();
                    if (((0x68 ^ 0x6F) << (" ".length() << " ".length()) ^ (0xBC ^ 0xB9)) << (" ".length() << " ".length()) <= 0) {
                        return;
                    }
                    // add further players around the target up to the skill's target limit
                    while (isLess(n5, World.players.size()) && !isAtLeast(ActionBase.mobTargets.size() + ActionBase.playerTargets.size(), skill.maxTargets)) {
                        final Player other;
                        if (isPositive((other = (Player)World.players.elementAt(n5)).hp) && notEquals(other.type, BuffSkillAction.constants[14]) && notEquals(other.type, BuffSkillAction.constants[10]) && notEquals(other.type, BuffSkillAction.constants[15]) && isZero(other.equals((Object)target) ? 1 : 0) && (!notEquals(other.teamMode, BuffSkillAction.constants[12]) || !notEquals(me.teamMode, BuffSkillAction.constants[12]) || (intEquals(other.teamMode, BuffSkillAction.constants[0]) && !notEquals(me.teamMode, BuffSkillAction.constants[0])) || (isNonNegative(me.leaderId) && !notEquals(me.leaderId, other.id)) || (isNonNegative(me.partnerId) && intEquals(me.partnerId, other.id))) && isZero(Controller.isExcluded(other.name) ? 1 : 0) && isAtMost(target.x - rangeX, other.x) && isAtMost(other.x, target.x + rangeX) && isAtMost(target.y - rangeY, other.y) && isAtMost(other.y, target.y + rangeY)) {
                            ActionBase.playerTargets.addElement(other);
                        }
                        ++n5;
                    }
                    PacketSender.getInstance().sendItemsOrTrade(ActionBase.mobTargets, ActionBase.playerTargets, BuffSkillAction.constants[4]);
                    if (isNonNegative(compareLong(System.currentTimeMillis() - skill.lastUseTime, skill.cooldown))) {
                        skill.lastUseTime = System.currentTimeMillis();
                        skill.used = (BuffSkillAction.constants[0] != 0);
                        if (isZero(Controller.hideSkillName ? 1 : 0)) {
                            me.showText(World.skillNames[skill.template.id], BuffSkillAction.constants[2]);
                        }
                    }
                    ActionBase.lastAttackTime = System.currentTimeMillis();
                    return;
                }
            }
        }
        else {
            this.runAction(this.state, this.subState, BuffSkillAction.constants[9], BuffSkillAction.constants[9]);
        }
    }

    @Override
    public final String toString() {
        if (isNonZero(this.buff ? 1 : 0) && isNonZero(this.hs ? 1 : 0)) {
            return "Buff HS Xa";
        }
        String s;
        if (isNonZero(this.hs ? 1 : 0)) {
            s = "HSinh Xa";
            "".length();
            if (3 == 3) {
                return s;
            }
        }
        else {
            s = "Buff Xa";
        }
        return s;
    }

    private static void initConstants() {
        (constants = new int[16])[0] = 1;
        BuffSkillAction.constants[1] = 6;
        BuffSkillAction.constants[2] = 0;
        BuffSkillAction.constants[3] = 4;
        BuffSkillAction.constants[4] = 2;
        BuffSkillAction.constants[5] = 67;
        BuffSkillAction.constants[6] = 72;
        BuffSkillAction.constants[7] = 47;
        BuffSkillAction.constants[8] = 100;
        BuffSkillAction.constants[9] = -1;
        BuffSkillAction.constants[10] = 5;
        BuffSkillAction.constants[11] = 257;
        BuffSkillAction.constants[12] = 3;
        BuffSkillAction.constants[13] = 30;
        BuffSkillAction.constants[14] = 14;
        BuffSkillAction.constants[15] = 15;
    }

    private static boolean intEquals(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static boolean isNonPositive(final int n) {
        return n <= 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }

    private static int compareLong(final long n, final long n2) {
        return (n < n2) ? -1 : ((n == n2) ? 0 : 1);
    }

    static {
        initConstants();
    }
}
