 /**
  * Runs a staged quest routine: each onEvent call reads the player's stage (player.type) and
  * sub-step (player.command.code), then travels toward a needed map, records the next sub-step, or
  * does the step's work by sending packets. Stages below 9 go to the superclass, and stages 9
  * through 16 are handled here. Static tables indexed by a class slot from 0 to 6 hold map, NPC,
  * dialog option, weapon and skill-book numbers, all read from the constants table, so
  * initConstants must run first. The static cycleIndex carries a zone number from stage 11, which
  * picks it, to stage 14, which travels there and advances it.
  */
 public class AutoMissionTask extends Task
 {
     /**
      * Class slot used to index the static tables in stage 9. A value of 0 makes stage 9 show a
      * message and stop the service, and any value outside 0..6 makes the table reads there throw
      * ArrayIndexOutOfBoundsException.
      */
     private int classIndex;
     
     /**
      * Map per class slot, read in stage 9 to decide whether the player must travel before the
      * class setup.
      */
     private static int[] schoolMaps;
     /**
      * NPC per class slot, talked to in stage 9 to take the class.
      */
     private static int[] schoolNpcs;
     /**
      * Dialog option per class slot, passed as the third talkTo argument in stage 9.
      */
     private static int[] classOptions;
     /**
      * Item id per class slot that stage 9 waits for and then uses.
      */
     private static int[] classWeapons;
     /**
      * Book item per class slot, used once the class weapon has arrived in stage 9.
      */
     private static int[] firstSkillBooks;
     /**
      * Book item read by player.spot.index in stage 14 once player.state reaches 15.
      */
     private static int[] secondSkillBooks;
     /**
      * Book item read by player.spot.index in stage 16 once player.state reaches 20.
      */
     private static int[] thirdSkillBooks;
     /**
      * Table of 65 ints filled by initConstants. Each array size, index, map number and comparison
      * in this class reads from it.
      */
     private static int[] constants;
     
     static {
     	// This call must come first, because every size and index below reads constants and the
     	// array is still null until it runs.
     	initConstants();
         // Size constants[0] is 7, giving slots 0..6. Slots are filled in pairs: 1 and 2 get map
         // 1, 3 and 4 get 72, 5 and 6 get 27. Slot 0 keeps the default 0.
         schoolMaps = new int[constants[0]];
         AutoMissionTask.schoolMaps[constants[1]] = constants[1];
         AutoMissionTask.schoolMaps[constants[2]] = constants[1];
         AutoMissionTask.schoolMaps[constants[3]] = constants[4];
         AutoMissionTask.schoolMaps[constants[5]] = constants[4];
         AutoMissionTask.schoolMaps[constants[6]] = constants[7];
         AutoMissionTask.schoolMaps[constants[8]] = constants[7];
         // The same pairing as schoolMaps, with NPC 9 for slots 1 and 2, 10 for 3 and 4, and 11
         // for 5 and 6.
         schoolNpcs = new int[constants[0]];
         AutoMissionTask.schoolNpcs[constants[1]] = constants[9];
         AutoMissionTask.schoolNpcs[constants[2]] = constants[9];
         AutoMissionTask.schoolNpcs[constants[3]] = constants[10];
         AutoMissionTask.schoolNpcs[constants[5]] = constants[10];
         AutoMissionTask.schoolNpcs[constants[6]] = constants[11];
         AutoMissionTask.schoolNpcs[constants[8]] = constants[11];
         // Only the even slots 2, 4 and 6 get option 1. Slots 0, 1, 3 and 5 keep 0, so talkTo in
         // stage 9 passes 0 for them.
         classOptions = new int[constants[0]];
         AutoMissionTask.classOptions[constants[2]] = constants[1];
         AutoMissionTask.classOptions[constants[5]] = constants[1];
         AutoMissionTask.classOptions[constants[8]] = constants[1];
         // Each slot from 1 to 6 gets its own value (94, 114, 99, 109, 105, 119). Slot 0 keeps 0.
         // The stage 12 weapon lookup repeats these same six values after its own first entry.
         classWeapons = new int[constants[0]];
         AutoMissionTask.classWeapons[constants[1]] = constants[12];
         AutoMissionTask.classWeapons[constants[2]] = constants[13];
         AutoMissionTask.classWeapons[constants[3]] = constants[14];
         AutoMissionTask.classWeapons[constants[5]] = constants[15];
         AutoMissionTask.classWeapons[constants[6]] = constants[16];
         AutoMissionTask.classWeapons[constants[8]] = constants[17];
         // Slot 0 holds -1 instead of an item. Slots 1..6 step by 9: 40, 49, 58, 67, 76, 85.
         firstSkillBooks = new int[constants[0]];
         AutoMissionTask.firstSkillBooks[constants[18]] = constants[19];
         AutoMissionTask.firstSkillBooks[constants[1]] = constants[20];
         AutoMissionTask.firstSkillBooks[constants[2]] = constants[21];
         AutoMissionTask.firstSkillBooks[constants[3]] = constants[22];
         AutoMissionTask.firstSkillBooks[constants[5]] = constants[23];
         AutoMissionTask.firstSkillBooks[constants[6]] = constants[24];
         AutoMissionTask.firstSkillBooks[constants[8]] = constants[25];
         // Each entry is one above the same slot's first book (41 against 40, 50 against 49), and
         // slot 0 again holds -1.
         secondSkillBooks = new int[constants[0]];
         AutoMissionTask.secondSkillBooks[constants[18]] = constants[19];
         AutoMissionTask.secondSkillBooks[constants[1]] = constants[26];
         AutoMissionTask.secondSkillBooks[constants[2]] = constants[27];
         AutoMissionTask.secondSkillBooks[constants[3]] = constants[28];
         AutoMissionTask.secondSkillBooks[constants[5]] = constants[29];
         AutoMissionTask.secondSkillBooks[constants[6]] = constants[30];
         AutoMissionTask.secondSkillBooks[constants[8]] = constants[31];
         // Each entry is two above the same slot's first book (42 against 40), and slot 0 holds
         // -1.
         thirdSkillBooks = new int[constants[0]];
         AutoMissionTask.thirdSkillBooks[constants[18]] = constants[19];
         AutoMissionTask.thirdSkillBooks[constants[1]] = constants[32];
         AutoMissionTask.thirdSkillBooks[constants[2]] = constants[33];
         AutoMissionTask.thirdSkillBooks[constants[3]] = constants[34];
         AutoMissionTask.thirdSkillBooks[constants[5]] = constants[35];
         AutoMissionTask.thirdSkillBooks[constants[6]] = constants[36];
         AutoMissionTask.thirdSkillBooks[constants[8]] = constants[37];
     }
     
     /**
      * setup() runs before classIndex is stored, so setup cannot see the chosen slot. The value is
      * not range-checked here.
      */
     public AutoMissionTask(final int classIndex) {
         setup();
         this.classIndex = classIndex;
     }
     
     /**
      * Returns true once player.state reaches 20 (constants[38]). The expressions compare 1 and 0
      * against zero, giving true and false.
      */
     @Override
     public boolean canCast(final Player player) {
         if (player.state >= constants[38]) {
             return constants[1] != 0;
         }
         return constants[18] != 0;
     }
     
     /**
      * Dispatches on the quest stage. The map and npc arguments are used only by stages 13 and 15
      * as a travel target and an NPC to talk to. Each call does at most one step, so progress
      * depends on the caller invoking this again.
      */
     @Override
     public void onEvent(final Player player, final int map, final byte npc) {
         // Stages 0..8 use the superclass logic. map is narrowed to byte here, so a value outside
         // -128..127 reaches super changed.
         if (player.type < constants[9]) {
             super.onEvent(player, (byte)map, npc);
             return;
         }
         // Cases 9 to 16 are handled. Any other stage, and any sub-step a case does not match,
         // leaves the method without action.
         switch (player.type) {
             case 9: {
                 // A nonzero spot index skips the class setup. The player only has to reach map 28
                 // (constants[39]) and queue action -1.
                 if (player.spot.index != 0) {
                     if (Game.mapId == constants[39]) {
                         // The usual step pattern: on the target map, clear the command to -1 and
                         // queue the next action; off it, startAction travels there with -1 for
                         // the other arguments. The next call then finds the player on the map.
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[39], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 // No class chosen: show the message and stop the background service, so no
                 // further stages run.
                 if (classIndex == 0) {
                     GameCanvas.showMessage("H\u00e3y v\u00e0o l\u1edbp!");
                     BackgroundService.getInstance().stop();
                     return;
                 }
                 final int schoolMap = AutoMissionTask.schoolMaps[classIndex];
                 if (Game.mapId != schoolMap) {
                     // Travels with -2 (constants[40]) as the second argument instead of the -1
                     // used by most other travel calls.
                     startAction(schoolMap, constants[40], constants[19], constants[19]);
                     return;
                 }
                 // Talks to entity 5 with option 1 and 0, then uses every inventory item whose
                 // type is 22 or 27.
                 World.talkTo(constants[6], constants[1], constants[18]);
                 for (int i = constants[18]; i < player.inventory.length; ++i) {
                     TradeItem item;
                     if ((item = player.inventory[i]) != null && (item.itemDef.type == constants[41] || item.itemDef.type == constants[7])) {
                         PacketSender.getInstance().sendUseItem(item.slot);
                     }
                 }
                 // The pause gives the item uses time to take effect before equipment slot 1 is
                 // read.
                 ThreadUtil.sleep(1000L);
                 TradeItem equippedWeapon;
                 // If slot 1 is filled, its type is sent as a short and the action is committed
                 // before talking to the class NPC.
                 if ((equippedWeapon = player.equipment[constants[1]]) != null) {
                     PacketSender.getInstance().sendShortOnly((short)equippedWeapon.itemDef.type);
                     Routine.commit();
                 }
                 // For example, slot 2 talks to NPC 9 with option 1, and slot 3 talks to NPC 10
                 // with option 0.
                 World.talkTo(AutoMissionTask.schoolNpcs[classIndex], constants[1], AutoMissionTask.classOptions[classIndex]);
                 // Polls once a second until the class weapon is in the inventory. There is no
                 // limit on the number of polls, so this call blocks until the item arrives.
                 do {
                     ThreadUtil.sleep(1000L);
                 } while (Player.findItem(AutoMissionTask.classWeapons[classIndex]) == null);
                 TradeItem firstBook;
                 // The first skill book is used before the weapon. Each use happens only if the
                 // item is found.
                 if ((firstBook = Player.findItem(AutoMissionTask.firstSkillBooks[classIndex])) != null) {
                     PacketSender.getInstance().sendUseItem(firstBook.slot);
                 }
                 TradeItem classWeapon;
                 if ((classWeapon = Player.findItem(AutoMissionTask.classWeapons[classIndex])) != null) {
                     PacketSender.getInstance().sendUseItem(classWeapon.slot);
                 }
                 ThreadUtil.sleep(1000L);
                 // Talks to entity 4 with 0 and 0, then sends sendInteractOptional, passing the
                 // slot twice, for each item whose type is below 10, whose type is 16 or 17, or
                 // whose id is 23.
                 World.talkTo(constants[5], constants[18], constants[18]);
                 for (int j = constants[18]; j < player.inventory.length; ++j) {
                     TradeItem item;
                     if ((item = player.inventory[j]) != null && (item.itemDef.type < constants[10] || item.itemDef.type == constants[42] || item.itemDef.type == constants[43] || item.itemDef.id == constants[44])) {
                         PacketSender.getInstance().sendInteractOptional(item.slot, item.slot);
                     }
                 }
                 // After the drop marker, Routine.finish closes the stage. This is the only exit
                 // from stage 9 that runs the full setup.
                 PacketSender.getInstance().sendDropMarker();
                 Routine.finish();
                 return;
             }
             // Three sub-steps, each reaching a map and queueing the next action: code 0 goes to
             // map 28 and queues 5, code 1 goes to map 4 and queues 6, code 2 goes to map 46 and
             // queues 7.
             case 10: {
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[39]) {
                         setCommand(constants[19]);
                         queueAction(constants[6], constants[1]);
                     }
                     else {
                         startAction(constants[39], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[1]) {
                     if (Game.mapId == constants[5]) {
                         setCommand(constants[19]);
                         queueAction(constants[8], constants[1]);
                     }
                     else {
                         startAction(constants[5], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[2]) {
                     if (Game.mapId == constants[45]) {
                         setCommand(constants[19]);
                         queueAction(constants[0], constants[1]);
                     }
                     else {
                         startAction(constants[45], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 break;
             }
             // Code 0 reaches map 28 and queues -1. Code 1 finds a player and then picks a zone.
             case 11: {
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[39]) {
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[39], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[1]) {
                     // Sends one command byte per non-null entry in World.players, using that
                     // entry's id.
                     for (int index = constants[18]; index < World.players.size(); ++index) {
                         final Player other;
                         if ((other = (Player)World.players.elementAt(index)) != null) {
                             PacketSender.getInstance().sendCommandByte(other.id);
                         }
                     }
                     // Reads the previous pick before the early return below, narrowed to byte.
                     int start = (byte)AutoMissionTask.cycleIndex;
                     final World world = World.getInstance();
                     Player target;
                     // If player 13 is absent, or its status is 15, the current zone is saved as
                     // cycleIndex and no zone is chosen on this call.
                     if ((target = World.findPlayer(constants[46])) == null || target.status == constants[47]) {
                         AutoMissionTask.cycleIndex = Game.zoneId;
                         return;
                     }
                     // Moves only when the target is more than 22 units away on either axis.
                     if (Math.abs(target.x - Player.getInstance().x) > constants[41] || Math.abs(target.y - Player.getInstance().y) > constants[41]) {
                         Player.moveTo(target.x, target.y);
                     }
                     PacketSender.getInstance().sendNoArg();
                     Routine.commit();
                     // best stays -1 if no zone qualifies, and that -1 is what gets sent and
                     // stored.
                     int best = constants[19];
                     // Brings start into range: a negative value wraps to the last zone, and a
                     // value at or past the end wraps to 0.
                     if (start < 0) {
                         start = (byte)(world.zoneLoads.length - constants[1]);
                     }
                     else if (start >= world.zoneLoads.length) {
                         start = constants[18];
                     }
                     int bestLoad = constants[18];
                     // walk once around the ring, starting after the previous pick
                     int next = (start + constants[1]) % world.zoneLoads.length;
                     // The start zone itself is never checked. A zone qualifies if its load is
                     // below 20 and above the best so far (starting at 0), and ties keep the first
                     // zone reached. Example: loads {5,19,20,3} with start 0 visit zone 1 (19,
                     // taken), zone 2 (20, rejected) and zone 3 (3, not higher), so best is 1.
                     while (next != start) {
                         if (world.zoneLoads[next] < constants[38] && world.zoneLoads[next] > bestLoad) {
                             best = next;
                             bestLoad = world.zoneLoads[next];
                         }
                         next = (next + constants[1]) % world.zoneLoads.length;
                     }
                     // The pick becomes the next start, so the following scan begins after it, and
                     // stage 14 travels to this zone.
                     AutoMissionTask.cycleIndex = best;
                     PacketSender.getInstance().sendBytePair(best, constants[19]);
                     Game.refresh();
                     ThreadUtil.sleep(100L);
                     return;
                 }
                 break;
             }
             // Upgrades one item. Code 0 reaches map 3. Codes 1, 2 and 3 choose the item. Any
             // other code leaves item null and itemId -1.
             case 12: {
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[3]) {
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[3], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 // equipped is 1 when the item comes from an equipment slot and 0 when it is found
                 // in the inventory instead.
                 int equipped = constants[18];
                 int itemId = constants[19];
                 TradeItem item = null;
                 if (player.command.code == constants[1]) {
                     equipped = constants[1];
                     // Indexed by spot.index. Index 0 gives 194, and indexes 1..6 give the same
                     // values as classWeapons.
                     itemId = new int[] { constants[48], constants[12], constants[13], constants[14], constants[15], constants[16], constants[17] }[player.spot.index];
                     if ((item = player.equipment[constants[1]]) == null) {
                         equipped = constants[18];
                         item = Player.findItem(itemId);
                     }
                 }
                 else if (player.command.code == constants[2]) {
                     equipped = constants[1];
                     itemId = constants[49];
                     // Code 2 checks equipment slot 9, falling back to item 174 in the inventory.
                     if ((item = player.equipment[constants[9]]) == null) {
                         equipped = constants[18];
                         item = Player.findItem(constants[49]);
                     }
                 }
                 else if (player.command.code == constants[3]) {
                     equipped = constants[1];
                     // Code 3 checks equipment slot 8. The inventory fallback is 124 when facing
                     // is 1 and 125 otherwise.
                     itemId = (player.facing == constants[1] ? constants[50] : constants[51]);
                     if ((item = player.equipment[constants[52]]) == null) {
                         equipped = constants[18];
                         item = Player.findItem(itemId);
                     }
                 }
                 // Item not held: go to map 4 and store the wanted item id as the command, so the
                 // next step knows what to get.
                 if (item == null) {
                     if (Game.mapId == constants[5]) {
                         setCommand(itemId);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[5], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 // Cost depends on upgradeLevel and on which of the three kinds the item is. The
                 // material half is divided by 2 and narrowed to byte, so a table value of 50
                 // gives 25. An item of none of the three kinds costs 0 and 0.
                 int materialValue = constants[18];
                 int price = constants[18];
                 if (item.isRare()) {
                     materialValue = (byte)(World.materialValues[item.upgradeLevel] / constants[2]);
                     price = World.prices[item.upgradeLevel];
                 }
                 else if (item.isSpecial()) {
                     materialValue = (byte)(World.specialMaterialValues[item.upgradeLevel] / constants[2]);
                     price = World.specialPrices[item.upgradeLevel];
                 }
                 else if (item.isCharm()) {
                     materialValue = (byte)(World.charmMaterialValues[item.upgradeLevel] / constants[2]);
                     price = World.charmPrices[item.upgradeLevel];
                 }
                 // The shift doubles both costs to cover the two attempts below. For example,
                 // materialValue 25 and price 400 need a material total of at least 50 and at
                 // least 800 gold.
                 if (materialValue << constants[1] <= Player.materialTotal() && price << constants[1] <= player.gold) {
                     // The upgrade itself runs only on map 22, reached with -2 as the second
                     // argument.
                     if (Game.mapId != constants[41]) {
                         startAction(constants[41], constants[40], constants[19], constants[19]);
                         return;
                     }
                     // An equipped item first has its type sent as a byte and committed. An item
                     // found in the inventory skips this.
                     if (equipped != 0) {
                         PacketSender.getInstance().sendByteValue(item.itemDef.type);
                         Routine.commit();
                     }
                     // The level is saved so the loop can stop, and the result can be judged, by
                     // whether it changed.
                     final int levelBefore = item.upgradeLevel;
                     World.talkTo(constants[8], constants[18], constants[18]);
                     Routine.commit();
                     // pendingItem stays set for all attempts and is cleared right after them.
                     World.pendingItem = item;
                     // At most two attempts, ending early as soon as the level changes.
                     for (int attempt = constants[18]; attempt < constants[2] && item.upgradeLevel == levelBefore; ++attempt) {
                         // Each attempt starts with a fresh 18-entry selection.
                         World.selection = new TradeItem[constants[53]];
                         int count = constants[18];
                         int total = constants[18];
                         int index = constants[18];
                         // Takes inventory items of type 26 with id at most 3 until their
                         // materialValues sum reaches materialValue. Each taken item is cleared
                         // from player.inventory and added to the selection.
                         while (index < player.inventory.length && total < materialValue) {
                             TradeItem material;
                             if ((material = player.inventory[index]) != null && material.itemDef.type == constants[54] && material.itemDef.id <= constants[3]) {
                                 player.inventory[index] = null;
                                 World.selection[count++] = material;
                                 total += World.materialValues[material.itemDef.id];
                             }
                             ++index;
                         }
                         // Resends every 3 seconds until the first selection entry is cleared.
                         // Because this is a do-while, it sends at least once even when nothing
                         // was selected.
                         do {
                             ThreadUtil.sleep(3000L);
                             PacketSender.getInstance().sendEntityAndList(item, World.selection);
                             Routine.commit();
                         } while (World.selection[constants[18]] != null);
                     }
                     World.pendingItem = null;
                     PacketSender.getInstance().sendUseItem(item.slot);
                     // If the level did not rise, this breaks out of the switch with nothing more
                     // done. If it rose, Routine.halt ends the routine.
                     if (item.upgradeLevel <= levelBefore) {
                         break;
                     }
                     Routine.halt();
                     return;
                 }
                 else {
                     // Too few materials or too little gold: go to map 46 and set the command to
                     // 1.
                     if (Game.mapId == constants[45]) {
                         setCommand(constants[1]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[45], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
             }
             // If equipment slot 1 holds an item below level 2, it is upgraded with the charm
             // tables. Otherwise the player goes hunting.
             case 13: {
                 TradeItem item;
                 if ((item = player.equipment[constants[1]]) != null && item.upgradeLevel < constants[2]) {
                     // Unlike stage 12, this material cost is halved without a byte cast. It is
                     // still doubled for the check below.
                     final int materialValue = World.charmMaterialValues[item.upgradeLevel] / constants[2];
                     final int price = World.charmPrices[item.upgradeLevel];
                     // Short on either resource: go to map 4 and set the command to 1.
                     if (materialValue << constants[1] > Player.materialTotal() || price << constants[1] > player.gold) {
                         if (Game.mapId == constants[5]) {
                             setCommand(constants[1]);
                             queueAction(constants[19], constants[1]);
                         }
                         else {
                             startAction(constants[5], constants[19], constants[19], constants[19]);
                         }
                         return;
                     }
                     if (Game.mapId != constants[41]) {
                         startAction(constants[41], constants[40], constants[19], constants[19]);
                         return;
                     }
                     PacketSender.getInstance().sendByteValue(item.itemDef.type);
                     Routine.commit();
                     // Saved through a byte cast into a short, and compared with upgradeLevel in
                     // the loop.
                     final short levelBefore = (byte)item.upgradeLevel;
                     World.talkTo(constants[8], constants[18], constants[18]);
                     Routine.commit();
                     World.pendingItem = item;
                     // The same two-attempt gather-and-resend loop as stage 12, except the send
                     // passes a false flag (0 != 0). There is no halt afterwards, so a later call
                     // checks the level again.
                     for (int attempt = constants[18]; attempt < constants[2] && item.upgradeLevel == levelBefore; ++attempt) {
                         World.selection = new TradeItem[constants[53]];
                         int count = constants[18];
                         int total = constants[18];
                         int index = constants[18];
                         while (index < player.inventory.length && total < materialValue) {
                             TradeItem material;
                             if ((material = player.inventory[index]) != null && material.itemDef.type == constants[54] && material.itemDef.id <= constants[3]) {
                                 player.inventory[index] = null;
                                 World.selection[count++] = material;
                                 total += World.materialValues[material.itemDef.id];
                             }
                             ++index;
                         }
                         do {
                             ThreadUtil.sleep(3000L);
                             PacketSender.getInstance().sendEntityFlagged(item, World.selection, constants[18] != 0);
                             Routine.commit();
                         } while (World.selection[constants[18]] != null);
                     }
                     World.pendingItem = null;
                     PacketSender.getInstance().sendUseItem(item.slot);
                     return;
                 }
                 else {
                     // Nothing to upgrade. Code 0 reaches map 4, and other codes choose a hunting
                     // map.
                     if (player.command.code == 0) {
                         if (Game.mapId == constants[5]) {
                             setCommand(constants[19]);
                             queueAction(constants[19], constants[1]);
                         }
                         else {
                             startAction(constants[5], constants[19], constants[19], constants[19]);
                         }
                         return;
                     }
                     int huntMap;
                     // Code 1 hunts on map 56, code 2 on map 0, and any other code on map 73.
                     if (player.command.code == constants[1]) {
                         huntMap = constants[55];
                     }
                     else if (player.command.code == constants[2]) {
                         huntMap = constants[18];
                     }
                     else {
                         huntMap = constants[56];
                     }
                     if (Game.mapId != huntMap) {
                         // Off the hunting map, the player first reaches the map argument, using
                         // the superclass startAction with -2.
                         if (Game.mapId != map) {
                             super.startAction(map, constants[40], constants[19], constants[19]);
                             return;
                         }
                         // While World.mode is below 10 and gold covers 300 for each missing step,
                         // the shortfall is sent in one command. Example: mode 7 needs 900 gold
                         // and sends 3.
                         if (World.mode < constants[10] && player.gold >= constants[57] * (constants[10] - World.mode)) {
                             World.talkTo(constants[3], constants[18], constants[18]);
                             PacketSender.getInstance().sendTripleCommand(constants[0], constants[1], constants[10] - World.mode);
                             Routine.reset();
                             return;
                         }
                         // Otherwise talks to the npc argument and sends an inventory move with
                         // it.
                         World.talkTo(npc, constants[18], constants[18]);
                         PacketSender.getInstance().sendInventoryMove(npc, constants[18]);
                         Game.refresh();
                         return;
                     }
                     else {
                         // Uses item 16 when HP is below half and item 17 when MP is below half,
                         // but only while HP is above 0.
                         if (player.hp < player.maxHp / constants[2] && player.hp > 0) {
                             player.useItem(constants[42]);
                         }
                         if (player.mp < player.maxMp / constants[2] && player.hp > 0) {
                             player.useItem(constants[43]);
                         }
                         if (World.players.size() > 0) {
                             Player target;
                             // Always targets the first entry of World.players.
                             if ((target = (Player)World.players.elementAt(constants[18])) != null) {
                                 final ActionState skill = ActionBase.currentSkill;
                                 // Moves only when out of the current skill's range on either
                                 // axis. A target x at or beyond the map width is replaced by
                                 // mapWidth minus 50.
                                 if (TrigTable.abs(player.x - target.x) > skill.rangeX || TrigTable.abs(player.y - target.y) > skill.rangeY) {
                                     Player.moveTo(target.x < Game.mapWidth ? target.x : (Game.mapWidth - constants[27]), target.y);
                                 }
                                 // Both target lists are cleared so only this player is sent as
                                 // the target.
                                 ActionBase.mobTargets.removeAllElements();
                                 ActionBase.playerTargets.removeAllElements();
                                 ActionBase.playerTargets.addElement(target);
                                 PacketSender.getInstance().sendTargets(ActionBase.mobTargets, ActionBase.playerTargets, constants[1]);
                                 // The skill is marked used and its name shown only after its
                                 // cooldown has passed since lastUseTime.
                                 if (System.currentTimeMillis() - skill.lastUseTime >= skill.cooldown) {
                                     skill.lastUseTime = System.currentTimeMillis();
                                     skill.used = (constants[1] != 0);
                                     player.showText(World.skillNames[skill.template.id], constants[18]);
                                 }
                             }
                         }
                         return;
                     }
                 }
             }
             case 14: {
                 TradeItem book;
                 // Once state reaches 15, the second skill book for the spot index is used if
                 // present, before the sub-step logic runs.
                 if (player.state >= constants[47] && (book = Player.findItem(AutoMissionTask.secondSkillBooks[player.spot.index])) != null) {
                     GameCanvas.showMessage("H\u1ecdc s\u00e1ch k\u0129 n\u0103ng");
                     PacketSender.getInstance().sendUseItem(book.slot);
                     ThreadUtil.sleep(1000L);
                 }
                 // Code 0 reaches map 29. Code 1 searches there. Code 2 reaches map 40.
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[58]) {
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[58], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[1]) {
                     // Travels to map 29 in the zone picked through cycleIndex. Being on map 29 in
                     // another zone also triggers travel.
                     if (Game.mapId != constants[58] || AutoMissionTask.cycleIndex != Game.zoneId) {
                         startAction(constants[58], AutoMissionTask.cycleIndex, constants[19], constants[19]);
                         return;
                     }
                     int range;
                     // A negative Controller.range gives -1. Because bestDistance < 0 accepts any
                     // distance, this means no limit; otherwise the limit is the range squared.
                     if (Controller.range < 0) {
                         range = constants[19];
                     }
                     else {
                         range = Controller.range * Controller.range;
                     }
                     int bestDistance = range;
                     Mover mover = null;
                     int index = constants[18];
                     while (index < World.movers.size()) {
                         final Mover candidate = (Mover)World.movers.elementAt(index);
                         final int dx = Math.abs(candidate.oldX - player.x);
                         final int dy = Math.abs(candidate.oldY - player.y);
                         final int distance = dx * dx + dy * dy;
                         // A mover qualifies if it has not been tried, its info code is 212, and
                         // the player either has more than 2 skills or has skill 212. The nearest
                         // qualifying mover by squared distance from oldX/oldY wins, and equal
                         // distances are not taken. Example: range 10 gives 100, so a mover at dx
                         // 6, dy 8 (distance 100) is rejected.
                         if (!candidate.tried && candidate.info.code == constants[59] && (Player.skillCount() > constants[2] || Player.hasSkill(constants[59])) && (bestDistance < 0 || distance < bestDistance)) {
                             bestDistance = distance;
                             mover = candidate;
                         }
                         index = (byte)(index + constants[1]);
                     }
                     // Nothing suitable here, so the zone number advances modulo 30 and the next
                     // call travels to that zone.
                     if (mover == null) {
                         AutoMissionTask.cycleIndex = (AutoMissionTask.cycleIndex + constants[1]) % constants[60];
                         return;
                     }
                     Player.moveTo(mover.px, mover.py);
                     PacketSender.getInstance().sendPickUp(mover.type);
                     int tries = constants[18];
                     // Waits up to 5 x 100 ms for the routine to turn busy after the pick-up is
                     // sent.
                     while (tries < constants[6] && !Routine.isBusy()) {
                         ThreadUtil.sleep(100L);
                         tries = (byte)(tries + constants[1]);
                     }
                     // Marked tried whether or not the pick-up took, so the next scan skips this
                     // mover.
                     mover.tried = (constants[1] != 0);
                     return;
                 }
                 else {
                     if (player.command.code == constants[2]) {
                         if (Game.mapId == constants[20]) {
                             // Here the action is queued before the command is set to 213, the
                             // reverse of the usual order.
                             queueAction(constants[47], constants[1]);
                             setCommand(constants[61]);
                             return;
                         }
                         startAction(constants[20], constants[19], constants[19], constants[19]);
                         return;
                     }
                     return;
                 }
             }
             // Code 0 reaches map 8. After that the player reaches the map argument, talks to npc,
             // and both the routine and the background service stop, ending the run.
             case 15: {
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[52]) {
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[52], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (Game.mapId != map) {
                     super.startAction(map, constants[40], constants[19], constants[19]);
                     return;
                 }
                 World.talkTo(npc, constants[18], constants[18]);
                 Routine.halt();
                 BackgroundService.getInstance().stop();
                 return;
             }
             case 16: {
                 TradeItem book;
                 // Once state reaches 20, the third skill book for the spot index is used if
                 // present.
                 if (player.state >= constants[38] && (book = Player.findItem(AutoMissionTask.thirdSkillBooks[player.spot.index])) != null) {
                     GameCanvas.showMessage("H\u1ecdc s\u00e1ch k\u0129 n\u0103ng");
                     PacketSender.getInstance().sendUseItem(book.slot);
                     ThreadUtil.sleep(1000L);
                 }
                 // Code 0 reaches map 8 and queues -1, code 1 reaches map 63 and queues 23, and
                 // code 2 reaches map 47 and queues 24. Other codes leave the switch.
                 if (player.command.code == 0) {
                     if (Game.mapId == constants[52]) {
                         setCommand(constants[19]);
                         queueAction(constants[19], constants[1]);
                     }
                     else {
                         startAction(constants[52], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[1]) {
                     if (Game.mapId == constants[62]) {
                         setCommand(constants[19]);
                         queueAction(constants[44], constants[1]);
                     }
                     else {
                         startAction(constants[62], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
                 if (player.command.code == constants[2]) {
                     if (Game.mapId == constants[63]) {
                         setCommand(constants[19]);
                         queueAction(constants[64], constants[1]);
                     }
                     else {
                         startAction(constants[63], constants[19], constants[19], constants[19]);
                     }
                     return;
                 }
             }
         }
     }
     
     @Override
     public String toString() {
         return "Auto Nhi\u1ec7m V\u1ee5 20";
     }
     
      /**
       * Fills the table that the static initializer and every stage read. It must run before any
       * static array is built.
       */
      private static void initConstants() {
    	constants = new int[65];
    	constants[0] = 7;
    	constants[1] = 1;
    	constants[2] = 2;
    	constants[3] = 3;
    	constants[4] = 72;
    	constants[5] = 4;
    	constants[6] = 5;
    	constants[7] = 27;
    	constants[8] = 6;
    	constants[9] = 9;
    	constants[10] = 10;
    	constants[11] = 11;
    	constants[12] = 94;
    	constants[13] = 114;
    	constants[14] = 99;
    	constants[15] = 109;
    	constants[16] = 105;
    	constants[17] = 119;
    	// Entry 18 (0) is used as loop starts, the first index and false flags.
    	constants[18] = 0;
    	// Entry 19 (-1) is passed where no command, action or argument applies, and starts
    	// best-value searches.
    	constants[19] = -1;
    	constants[20] = 40;
    	constants[21] = 49;
    	constants[22] = 58;
    	constants[23] = 67;
    	constants[24] = 76;
    	constants[25] = 85;
    	constants[26] = 41;
    	constants[27] = 50;
    	constants[28] = 59;
    	constants[29] = 68;
    	constants[30] = 77;
    	constants[31] = 86;
    	constants[32] = 42;
    	constants[33] = 51;
    	constants[34] = 60;
    	constants[35] = 69;
    	constants[36] = 78;
    	constants[37] = 87;
    	constants[38] = 20;
    	constants[39] = 28;
    	// Entry 40 (-2) is the second startAction argument used when the route ends at a specific
    	// map or NPC.
    	constants[40] = -2;
    	constants[41] = 22;
    	constants[42] = 16;
    	constants[43] = 17;
    	constants[44] = 23;
    	constants[45] = 46;
    	constants[46] = 13;
    	constants[47] = 15;
    	constants[48] = 194;
    	constants[49] = 174;
    	constants[50] = 124;
    	constants[51] = 125;
    	constants[52] = 8;
    	constants[53] = 18;
    	constants[54] = 26;
    	constants[55] = 56;
    	constants[56] = 73;
    	constants[57] = 300;
    	constants[58] = 29;
    	constants[59] = 212;
    	constants[60] = 30;
    	constants[61] = 213;
    	constants[62] = 63;
    	constants[63] = 47;
    	constants[64] = 24;
    }
 }
