public final class BuffSkillAction extends ActionBase
{
    private boolean buff;
    private boolean revive;
    private long lastReviveTime = 0L;
    private static int[] constants;

    public final void configure(final int mapId, final int zoneId, final boolean buff, final boolean revive) {
        super.reset();
        this.postMap = mapId;
        this.postZone = zoneId;
        this.anyZone = Game.isAnyZone(this.postMap);
        this.buff = buff;
        this.revive = revive;
        super.enabled = (BuffSkillAction.constants[0] != 0);
    }

    public final void update() {
        if (ActionBase.isBusy()) {
            ActionBase.setBusy(BuffSkillAction.constants[0] != 0);
            "".length();
            if (-(0x49 ^ 0x49) > 0) {
                return;
            }
        }
        else if (this.postMap == Game.mapId && (Game.isAnyZone(this.postMap) || this.postZone == Game.zoneId)) {
            final Player me = Player.getInstance();
            if (this.revive && (World.entries.size() > BuffSkillAction.constants[0] || Controller.reviveList.size() > 0) && me.job.id == BuffSkillAction.constants[1]) {
                int i = BuffSkillAction.constants[2];
                "".length();
                if (3 != 3) {
                    return;
                }
                while (i < me.skills.size()) {
                    ActionState reviveSkill;
                    if ((reviveSkill = (ActionState)me.skills.elementAt(i)) != null && reviveSkill.template.type == BuffSkillAction.constants[3]) {
                        // revive at most every 3 seconds
                        if (System.currentTimeMillis() - this.lastReviveTime > 3000L) {
                            int j = BuffSkillAction.constants[2];
                            "".length();
                            if (" ".length() > " ".length() << (" ".length() << " ".length())) {
                                return;
                            }
                            while (j < World.entries.size()) {
                                final GameEntry gameEntry;
                                if ((gameEntry = (GameEntry)World.entries.elementAt(j)).index != me.id && gameEntry.target != null && gameEntry.target.hp <= 0) {
                                    final int savedX = me.x;
                                    final int savedY = me.y;
                                    final Player member;
                                    Player.moveTo((member = gameEntry.target).x, member.y);
                                    "".length();
                                    ThreadUtil.sleep(500L);
                                    if (ActionBase.isDead(member)) {
                                        this.lastReviveTime = System.currentTimeMillis();
                                        PacketSender.getInstance().sendRevive(gameEntry.index);
                                        reviveSkill.lastUseTime = System.currentTimeMillis();
                                        reviveSkill.used = (BuffSkillAction.constants[0] != 0);
                                        me.showText(World.skillNames[reviveSkill.template.id], BuffSkillAction.constants[2]);
                                        ThreadUtil.sleep(1000L);
                                    }
                                    Player.moveTo(savedX, savedY);
                                    "".length();
                                    return;
                                }
                                ++j;
                            }
                            int k = BuffSkillAction.constants[2];
                            "".length();
                            if (-" ".length() > -" ".length()) {
                                return;
                            }
                            while (k < World.players.size()) {
                                final Player player;
                                if ((player = (Player)World.players.elementAt(k)) != null && ActionBase.isDead(player) && Controller.isReviveAllowed(player.name)) {
                                    final int savedX = me.x;
                                    final int savedY = me.y;
                                    Player.moveTo(player.x, player.y);
                                    "".length();
                                    ThreadUtil.sleep(500L);
                                    if (ActionBase.isDead(player)) {
                                        this.lastReviveTime = System.currentTimeMillis();
                                        PacketSender.getInstance().sendRevive(player.id);
                                        reviveSkill.lastUseTime = System.currentTimeMillis();
                                        reviveSkill.used = (BuffSkillAction.constants[0] != 0);
                                        me.showText(World.skillNames[reviveSkill.template.id], BuffSkillAction.constants[2]);
                                        ThreadUtil.sleep(1000L);
                                    }
                                    Player.moveTo(savedX, savedY);
                                    "".length();
                                    return;
                                }
                                ++k;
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
            Player firstMember;
            if (World.entries.size() > 0) {
                firstMember = ((GameEntry)World.entries.firstElement()).target;
                "".length();
                if (" ".length() << " ".length() == " ".length() << (" ".length() << " ".length())) {
                    return;
                }
            }
            else {
                firstMember = null;
            }
            if (this.buff && this.isReady() && firstMember != null && me.job.id == BuffSkillAction.constants[1]) {
                int i = BuffSkillAction.constants[2];
                "".length();
                if (-(0x52 ^ 0x56) >= 0) {
                    return;
                }
                while (i < me.skills.size()) {
                    ActionState buffSkill;
                    if ((buffSkill = (ActionState)me.skills.elementAt(i)) != null && !buffSkill.isCoolingDown() && buffSkill.template.type == BuffSkillAction.constants[4] && (buffSkill.template.id < BuffSkillAction.constants[5] || buffSkill.template.id > BuffSkillAction.constants[6]) && (buffSkill.template.id != BuffSkillAction.constants[7] || firstMember.hp < firstMember.maxHp * Player.healPercent / BuffSkillAction.constants[8])) {
                        System.currentTimeMillis();
                        int j = BuffSkillAction.constants[2];
                        "".length();
                        if (-(0xE3 ^ 0xA0) > 0) {
                            return;
                        }
                        while (j < firstMember.buffs.size()) {
                            firstMember.buffs.elementAt(j);
                            "".length();
                            ++j;
                        }
                        final int savedX = me.x;
                        final int savedY = me.y;
                        Player.moveTo(firstMember.x, firstMember.y);
                        "".length();
                        PacketSender.getInstance().sendShortCommand(buffSkill.template.id);
                        PacketSender.getInstance().sendPlayerState();
                        buffSkill.lastUseTime = System.currentTimeMillis();
                        buffSkill.used = (BuffSkillAction.constants[0] != 0);
                        me.showText(World.skillNames[buffSkill.template.id], BuffSkillAction.constants[2]);
                        ThreadUtil.sleep(1000L);
                        Player.moveTo(savedX, savedY);
                        "".length();
                        return;
                    }
                    ++i;
                }
            }
            if (Controller.attackEnabled) {
                Player target;
                if (((target = me.target) == null || (!TargetUtil.isEnemy(target.name) && !ActionBase.canTarget(me, target))) && (target = findTarget(me, BuffSkillAction.constants[9])) == null) {
                    target = ActionBase.findNearestEnemy(me);
                }
                int enemy;
                if (target != null && TargetUtil.isEnemy(target.name)) {
                    enemy = BuffSkillAction.constants[0];
                    "".length();
                    if ((0x56 ^ 0x53) <= 0) {
                        return;
                    }
                }
                else {
                    enemy = BuffSkillAction.constants[2];
                }
                if (target == null && ActionBase.teamModeSent) {
                    PacketSender.getInstance().sendByteCode(BuffSkillAction.constants[2]);
                    ActionBase.teamModeSent = (BuffSkillAction.constants[2] != 0);
                }
                if (me.condition >= BuffSkillAction.constants[10] && System.currentTimeMillis() - ActionBase.lastItemTime > 5000L) {
                    final TradeItem item;
                    if ((item = Player.findItem(BuffSkillAction.constants[11])) != null && item.itemDef.id == BuffSkillAction.constants[11]) {
                        PacketSender.getInstance().sendUseItem(item.slot);
                    }
                    ActionBase.lastItemTime = System.currentTimeMillis();
                }
                if (target != null && !ActionBase.isDead(target) && (enemy != 0 || ActionBase.canTarget(me, target))) {
                    final ActionState skill = ActionBase.currentSkill;
                    if (enemy != 0) {
                        if ((skill.template.type == BuffSkillAction.constants[0] || skill.template.type == BuffSkillAction.constants[12]) && (TrigTable.abs(me.x - target.x) > skill.rangeX + BuffSkillAction.constants[13] || TrigTable.abs(me.y - target.y) > skill.rangeY + BuffSkillAction.constants[13]) && System.currentTimeMillis() - ActionBase.lastApproachTime > 1500L) {
                            ActionBase.approach(target);
                            ActionBase.lastApproachTime = System.currentTimeMillis();
                        }
                        if (target.leaderId != me.id && target.teamMode != BuffSkillAction.constants[12]) {
                            ActionBase.teamModeSent = (BuffSkillAction.constants[0] != 0);
                            PacketSender.getInstance().sendByteCode(BuffSkillAction.constants[12]);
                        }
                    }
                    final int rangeX = skill.rangeX;
                    final int rangeY = skill.rangeY;
                    ActionBase.mobTargets.removeAllElements();
                    ActionBase.playerTargets.removeAllElements();
                    ActionBase.playerTargets.addElement(target);
                    int i = BuffSkillAction.constants[2];
                    "".length();
                    if (((0x68 ^ 0x6F) << (" ".length() << " ".length()) ^ (0xBC ^ 0xB9)) << (" ".length() << " ".length()) <= 0) {
                        return;
                    }
                    // add further players around the target up to the skill's target limit
                    while (i < World.players.size() && ActionBase.mobTargets.size() + ActionBase.playerTargets.size() < skill.maxTargets) {
                        final Player other;
                        if ((other = (Player)World.players.elementAt(i)).hp > 0 && other.type != BuffSkillAction.constants[14] && other.type != BuffSkillAction.constants[10] && other.type != BuffSkillAction.constants[15] && !other.equals(target) && (other.teamMode == BuffSkillAction.constants[12] || me.teamMode == BuffSkillAction.constants[12] || (other.teamMode == BuffSkillAction.constants[0] && me.teamMode == BuffSkillAction.constants[0]) || (me.leaderId >= 0 && me.leaderId == other.id) || (me.partnerId >= 0 && me.partnerId == other.id)) && !Controller.isExcluded(other.name) && target.x - rangeX <= other.x && other.x <= target.x + rangeX && target.y - rangeY <= other.y && other.y <= target.y + rangeY) {
                            ActionBase.playerTargets.addElement(other);
                        }
                        ++i;
                    }
                    PacketSender.getInstance().sendTargets(ActionBase.mobTargets, ActionBase.playerTargets, BuffSkillAction.constants[4]);
                    if (System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown) {
                        skill.lastUseTime = System.currentTimeMillis();
                        skill.used = (BuffSkillAction.constants[0] != 0);
                        if (!Controller.hideSkillName) {
                            me.showText(World.skillNames[skill.template.id], BuffSkillAction.constants[2]);
                        }
                    }
                    ActionBase.lastAttackTime = System.currentTimeMillis();
                    return;
                }
            }
        }
        else {
            this.runAction(this.postMap, this.postZone, BuffSkillAction.constants[9], BuffSkillAction.constants[9]);
        }
    }

    @Override
    public final String toString() {
        if (this.buff && this.revive) {
            return "Buff HS Xa";
        }
        String name;
        if (this.revive) {
            name = "HSinh Xa";
            "".length();
            if (3 == 3) {
                return name;
            }
        }
        else {
            name = "Buff Xa";
        }
        return name;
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

    static {
        initConstants();
    }
}
