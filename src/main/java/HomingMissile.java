/*
 * A steering projectile effect that flies from a start point towards either a Player or a TextNode
 * and then removes itself from the shared active list. spawnHoming and spawnOnRoute build the
 * missile, and the game then calls update and draw on it once per frame. update turns the heading
 * towards the target by a bounded step and moves the missile by part of the remaining gap plus its
 * velocity. It also keeps a static trail of smoke puffs and picks the sprite's rotation sector. On
 * arrival or timeout, update either reports to the Player through onHomingDone or marks the
 * TextNode selected. The static fields stage, transform, spawnCounter and smokePuffs are shared by
 * every missile, so the most recent spawn or steering step decides them for all.
 */
import java.util.Vector;

public final class HomingMissile extends Effect {

	/**
	 * Chooses the drawing path: non-homing missiles draw a bullet region and the smoke trail,
	 * while homing ones draw an animated sprite selected by kind.
	 */
	private boolean homing;
	/**
	 * One smoke trail list shared by all missiles; each update appends a puff and advances every
	 * puff.
	 */
	private static Vector smokePuffs;
	/**
	 * Mode constants[0] flies at target, and mode constants[2] flies at route; update branches on
	 * this value.
	 */
	private int mode;
	private TextNode route;
	private static int transform;
	private int kind;
	/**
	 * Set by every spawnHoming call, so the stage bands in update and draw follow the most recent
	 * spawn for all live missiles.
	 */
	private static int stage;
	/**
	 * Cycles 1, 2, 3, 1 and so on across homing spawns, spreading their launch angles.
	 */
	private static int spawnCounter;
	private int index;
	private int tableIndex;
	private static int angleTable[];
	private int heading;
	/**
	 * Instance initializers read constants, which the static block fills before any instance can
	 * exist.
	 */
	private int frameOffset = constants[0];
	private static int constants[];
	private short speed = (short) constants[40];
	private static byte frameOffsets[];
	private Player target;
	private int x;
	private int y;
	private int dx;
	private int dy;
	private int age;
	private int group;
	private static int transforms[];

	static {
		// initConstants must run first, because initLists and the field initializers index into
		// constants.
		initConstants();
		initLists();
	}
	
	private static void initLists(){
		smokePuffs = new Vector();
		transform = constants[0];
		// The first homing spawn therefore launches at heading 1 times constants[41].
		spawnCounter = constants[2];

		// 初始化子弹帧偏移表
		byte offsets[] = new byte[constants[1]];
		// Entries alternate between the values of constants[2] and constants[3] and pick the sheet
		// row used in draw; any index not set here stays zero.
		offsets[constants[2]] = (byte) constants[2];
		offsets[constants[3]] = (byte) constants[3];
		offsets[constants[4]] = (byte) constants[2];
		offsets[constants[5]] = (byte) constants[2];
		offsets[constants[6]] = (byte) constants[3];
		offsets[constants[7]] = (byte) constants[2];
		offsets[constants[8]] = (byte) constants[2];
		offsets[constants[9]] = (byte) constants[3];
		offsets[constants[10]] = (byte) constants[2];
		offsets[constants[11]] = (byte) constants[2];
		offsets[constants[12]] = (byte) constants[3];
		offsets[constants[13]] = (byte) constants[2];
		offsets[constants[14]] = (byte) constants[2];
		offsets[constants[15]] = (byte) constants[3];
		offsets[constants[16]] = (byte) constants[2];
		offsets[constants[17]] = (byte) constants[2];
		offsets[constants[18]] = (byte) constants[3];
		offsets[constants[19]] = (byte) constants[2];
		frameOffsets = offsets;

		// 初始化子弹帧表
		int transformTable[] = new int[constants[20]];
		// Maps a rotation sector to the transform code passed to drawRegion; any sector not set
		// here uses transform zero.
		transformTable[constants[4]] = constants[7];
		transformTable[constants[21]] = constants[6];
		transformTable[constants[5]] = constants[6];
		transformTable[constants[6]] = constants[6];
		transformTable[constants[7]] = constants[3];
		transformTable[constants[22]] = constants[3];
		transformTable[constants[8]] = constants[4];
		transformTable[constants[9]] = constants[4];
		transformTable[constants[10]] = constants[21];
		transformTable[constants[23]] = constants[5];
		transformTable[constants[11]] = constants[5];
		transformTable[constants[12]] = constants[5];
		transformTable[constants[13]] = constants[2];
		transforms = transformTable;

// 初始化子弹图片所有角度表
		int bounds[] = new int[constants[15]];
		// The loop in update treats each adjacent pair of entries as the low and high bounds of
		// one sector.
		bounds[constants[2]] = constants[13];
		bounds[constants[3]] = constants[24];
		bounds[constants[4]] = constants[25];
		bounds[constants[21]] = constants[26];
		bounds[constants[5]] = constants[27];
		bounds[constants[6]] = constants[28];
		bounds[constants[7]] = constants[29];
		bounds[constants[22]] = constants[30];
		bounds[constants[8]] = constants[31];
		bounds[constants[9]] = constants[32];
		bounds[constants[10]] = constants[33];
		bounds[constants[23]] = constants[34];
		bounds[constants[11]] = constants[35];
		bounds[constants[12]] = constants[36];
		bounds[constants[13]] = constants[37];
		bounds[constants[20]] = constants[38];
		bounds[constants[14]] = constants[39];
		angleTable = bounds;
	}

	/**
	 * Recomputes velocity from speed and the TrigTable values, shifting the product right by
	 * constants[9] bits to bring it back to position units.
	 */
	private void setHeading(int angle) {
		heading = angle;
		dx = (speed * TrigTable.cos(angle)) >> constants[9];
		dy = (speed * TrigTable.sin(angle)) >> constants[9];
	}

	/**
	 * targetPlayer must be non-null, because the non-homing branch reads its x and update's mode-0
	 * branch dereferences target.
	 */
	public static void spawnHoming(int startX, int startY, boolean isHoming,
			short newStage, int missileKind, int missileIndex, int missileGroup, Player targetPlayer) {
		stage = newStage;
		active.addElement(new HomingMissile(startX, startY, isHoming, missileKind, missileIndex, missileGroup,
				targetPlayer));
	}

	/**
	 * Route missiles have no target, so update skips the steering and sprite-sector block for
	 * them.
	 */
	public static void spawnOnRoute(int startX, int startY, TextNode node) {
		active.addElement(new HomingMissile(startX, startY, node));
	}

	private HomingMissile(int startX, int startY, boolean isHoming, int missileKind, int missileIndex,
			int missileGroup, Player targetPlayer) {
		mode = constants[0];
		x = startX;
		y = startY;
		homing = isHoming;
		kind = missileKind;
		index = missileIndex;
		group = missileGroup;
		target = targetPlayer;
		if (isHoming) {
			// A homing missile's starting heading is a multiple of a fixed step taken from
			// spawnCounter, shared by all missiles, which wraps back to its start value.
			setHeading(spawnCounter * constants[41]);
			spawnCounter += constants[2];
			// With constants[2] and constants[4] written as 1 and 3, the counter goes 1, 2, 3 and
			// then back to 1.
			if (spawnCounter > constants[4])
				spawnCounter = constants[2];
		} else if (startX > targetPlayer.x)
			setHeading(constants[42]);
		else
			setHeading(constants[43]);
	}

	private HomingMissile(int startX, int startY, TextNode node) {
		mode = constants[2];
		x = startX;
		y = startY;
		route = node;
		if (startX > node.x)
			setHeading(constants[42]);
		else
			setHeading(constants[43]);
		// Overrides the heading set just above: a route missile always starts at heading
		// constants[44] with speed constants[40].
		speed = (short) constants[40];
		heading = constants[44];
		dx = (speed * TrigTable.cos(heading)) >> constants[9];
		dy = (speed * TrigTable.sin(heading)) >> constants[9];
	}

	public final void update() {
		// The bands are tested from the highest stage down; a stage of zero or below adds no puff.
		if (stage > constants[45]) {
			AnimatedSprite smoke = new AnimatedSprite(x, y, constants[3]);
			smokePuffs.addElement(smoke);
		} else if (stage > constants[46] && stage <= constants[45]) {
			AnimatedSprite smoke = new AnimatedSprite(x, y, constants[5]);
			smokePuffs.addElement(smoke);
		} else if (stage > constants[47] && stage <= constants[46]) {
			AnimatedSprite smoke = new AnimatedSprite(x, y, constants[21]);
			smokePuffs.addElement(smoke);
		} else if (stage > 0 && stage <= constants[47]) {
			AnimatedSprite smoke = new AnimatedSprite(x, y, constants[4]);
			smokePuffs.addElement(smoke);
		}
		if (target != null) {
			int distX = target.x - x;
			// Aims at the target's vertical middle; for example, a height of 40 shifted right by
			// one gives 20 above target.y.
			int distY = (target.y - (target.height >> constants[2]))
					- y;
			// A mode-0 missile also advances age in the branch below, so it counts two steps per
			// update towards the constants[48] limit.
			age += constants[2];
			if ((TrigTable.abs(distX) >= constants[20] || TrigTable.abs(distY) >= constants[20])
					&& age <= constants[48]) {
				int desiredAngle = TrigTable.atan2(distX, distY);
				// The missile turns only when already roughly aligned or when the squared distance
				// is large. It snaps to the desired angle when within constants[13], and otherwise
				// rotates constants[13] towards it through normalizeAngle.
				if (Math.abs(desiredAngle - heading) < constants[41]
						|| distX * distX + distY * distY > constants[49])
					if (Math.abs(desiredAngle - heading) < constants[13])
						heading = desiredAngle;
					else if (desiredAngle - heading >= 0
							&& desiredAngle - heading < constants[44]
							|| desiredAngle - heading < constants[50])
						heading = TrigTable.normalizeAngle(heading + constants[13]);
					else
						heading = TrigTable
								.normalizeAngle(heading - constants[13]);
				// Speed ramps up by constants[52] per update until it reaches constants[51], and
				// velocity is then rebuilt from the new heading.
				if (speed < constants[51])
					speed += constants[52];
				dx = (speed * TrigTable.cos(heading)) >> constants[9];
				dy = (speed * TrigTable.sin(heading)) >> constants[9];
				// The step is the distance plus the velocity, shifted down by constants[9] bits,
				// so the missile closes a fixed fraction of the gap each frame.
				int dxFixed = (distX + dx) >> constants[9];
				x += dxFixed;
				int dyFixed = (distY + dy) >> constants[9];
				y += dyFixed;
				// The y term is negated before atan2, so the sprite sector is computed with the y
				// axis flipped.
				int moveAngle = TrigTable.atan2(dxFixed, -dyFixed);
				// 查找当前角度所在的角度区间
				int sector = constants[0];
				// Stops at the first sector containing moveAngle. If no sector contains it, sector ends at
				// the last boundary index.
				for (; sector < angleTable.length - constants[2]
						&& (moveAngle < angleTable[sector] || moveAngle > angleTable[sector
								+ constants[2]]); sector++);
				// Keeps the transforms read in bounds by falling back to sector zero.
				if (sector >= constants[20])
					sector = constants[0];
				tableIndex = sector;
				frameOffset = frameOffsets[tableIndex];
				// transform is static, so the last missile to steer sets the drawn transform for every
				// missile.
				transform = transforms[tableIndex];
			}
		}
		// Zero distances are kept for any mode other than the two handled below, and in that case
		// the step is based on velocity alone.
		int distX = constants[0];
		int distY = constants[0];
		if (mode != 0) {
			if (mode == constants[2]) {
				distX = route.x - x;
				distY = (route.y - constants[9]) - y;
				age += constants[2];
				if ((TrigTable.abs(distX) < constants[20] && TrigTable.abs(distY) < constants[20])
						|| age > constants[48]) {
					// The node is flagged before removal, so the caller sees the selection on the
					// frame the missile arrives.
					route.selected = true;
					active.removeElement(this);
					return;
				}
			}
		} else {
			distX = target.x - x;
			distY = (target.y - constants[9]) - y;
			age += constants[2];
			// In these two target states, the missile jumps half the remaining gap each update;
			// for example, a gap of 10 moves it by 5.
			if (target.state == constants[5]
					|| target.state == constants[12]) {
				x += (target.x - x) / constants[3];
				y += (target.y - y) / constants[3];
			}
			if ((TrigTable.abs(distX) < constants[20] && TrigTable.abs(distY) < constants[20])
					|| age > constants[48]) {
				// Reports the spawn parameters back, so the player can tell which missile
				// finished.
				target.onHomingDone(index, group, homing, kind);
				active.removeElement(this);
				return;
			}
		}
		// This turn changes only heading; the step below still uses the dx and dy computed
		// earlier, so the new heading takes effect when velocity is next rebuilt.
		int desiredAngle = TrigTable.atan2(distX, distY);
		if (Math.abs(desiredAngle - heading) < constants[41]
				|| distX * distX + distY * distY > constants[49])
			if (Math.abs(desiredAngle - heading) < constants[13])
				heading = desiredAngle;
			else if (desiredAngle - heading >= 0
					&& desiredAngle - heading < constants[44]
					|| desiredAngle - heading < constants[50])
				heading = TrigTable.normalizeAngle(heading + constants[13]);
			else
				heading = TrigTable.normalizeAngle(heading - constants[13]);
		int stepX = (distX + dx) >> constants[9];
		x += stepX;
		int stepY = (distY + dy) >> constants[9];
		y += stepY;
		// A puff is removed once its frameIndex passes 3, and i-- keeps the loop from skipping the
		// element that shifts into slot i.
		for (int i = constants[0]; i < smokePuffs.size(); i++) {
			AnimatedSprite smoke = (AnimatedSprite) smokePuffs
					.elementAt(i);
			smoke.advance();
			if (smoke.frameIndex > constants[4])
				smokePuffs.removeElementAt(i--);
		}

	}

	/**
	 * Smoke puffs are drawn only on the non-homing path, although update adds puffs for every
	 * missile.
	 */
	public final void draw(Graphics2 graphics2) {
		if (!homing) {
			// The top stage band picks a sheet row from frameOffset, and the lower bands draw a
			// square region from the sheet's origin.
			if (stage > constants[45])
				graphics2.drawRegion(World.bulletSheet,
						constants[0], frameOffset * constants[19],
						constants[71], constants[19], transform, x, y, constants[0]);
			else if (stage > constants[46]
					&& stage <= constants[45])
				graphics2.drawRegion(World.bulletSheet,
						constants[0], constants[0], constants[12],
						constants[12], transform, x, y, constants[0]);
			else if (stage > constants[47]
					&& stage <= constants[46])
				graphics2.drawRegion(World.bulletSheet,
						constants[0], constants[0], constants[22],
						constants[22], transform, x, y, constants[0]);
			else if (stage > 0 && stage <= constants[47])
				graphics2.drawRegion(World.bulletSheet,
						constants[0], constants[0], constants[22],
						constants[22], transform, x, y, constants[0]);
			for (int i = constants[0]; i < smokePuffs.size(); i++) {
				AnimatedSprite smoke = (AnimatedSprite) smokePuffs
						.elementAt(i);
				if (smoke != null)
					smoke.draw(graphics2);
			}
		} else {
			// Each kind loops its sprite frames on GameCanvas.frameCount; the four-frame kinds
			// switch frames at the constants[21], [22], [23] and [20] thresholds inside their own
			// period.
			int timePhase = GameCanvas.frameCount % constants[7];
			if (kind == constants[53])
				if (timePhase < constants[21])
					SpriteRenderer.draw(graphics2, constants[54], x, y,
							constants[0], constants[4]);
				else
					SpriteRenderer.draw(graphics2, constants[55], x, y,
							constants[0], constants[4]);
			else if (kind == constants[56]) {
				// timePhase is reassigned here with this kind's own period, replacing the value
				// computed above.
				if ((timePhase = GameCanvas.frameCount % constants[57]) < constants[21])
					SpriteRenderer.draw(graphics2, constants[58], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[22])
					SpriteRenderer.draw(graphics2, constants[59], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[23])
					SpriteRenderer.draw(graphics2, constants[58], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[20])
					SpriteRenderer.draw(graphics2, constants[60], x, y,
							constants[0], constants[4]);
			} else if (kind == constants[61]) {
				if ((timePhase = GameCanvas.frameCount % constants[14]) < constants[21])
					SpriteRenderer.draw(graphics2, constants[62], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[22])
					SpriteRenderer.draw(graphics2, constants[63], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[23])
					SpriteRenderer.draw(graphics2, constants[64], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[20])
					SpriteRenderer.draw(graphics2, constants[65], x, y,
							constants[0], constants[4]);
			} else if (kind == constants[66]) {
				if ((timePhase = GameCanvas.frameCount % constants[57]) < constants[21])
					SpriteRenderer.draw(graphics2, constants[67], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[22])
					SpriteRenderer.draw(graphics2, constants[59], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[23])
					SpriteRenderer.draw(graphics2, constants[68], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[20])
					SpriteRenderer.draw(graphics2, constants[60], x, y,
							constants[0], constants[4]);
			} else if (kind == constants[69] || kind == constants[70]) {
				if ((timePhase = GameCanvas.frameCount % constants[57]) < constants[21])
					SpriteRenderer.draw(graphics2, constants[67], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[22])
					SpriteRenderer.draw(graphics2, constants[59], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[23])
					SpriteRenderer.draw(graphics2, constants[68], x, y,
							constants[0], constants[4]);
				else if (timePhase < constants[20])
					SpriteRenderer.draw(graphics2, constants[60], x, y,
							constants[0], constants[4]);
			}
		}
	}
	
	/**
	 * 初始化常量
	 */
	private static void initConstants() {
		// Every index from 0 to 71 is filled, and draw reads up to constants[71].
		constants = new int[72];
		constants[0] = ((0x15 ^ 0x34) << 1 ^ (0xe ^ 0x53)) << 1
				& (((0x38 ^ 0x35) << 3 ^ (0x39 ^ 0x4e)) << 1 ^ -1);
		constants[1] = 0xa3 ^ 0xba;
		constants[2] = 1;
		constants[3] = 1 << 1;
		constants[4] = 3;
		constants[5] = 0x42 ^ 0x47;
		constants[6] = 3 << 1;
		constants[7] = 0x61 ^ 0x66;
		constants[8] = 0x92 ^ 0x9b;
		constants[9] = (0x28 ^ 0x2d) << 1;
		constants[10] = 0x11 ^ 0x16 ^ 3 << (1 << 1);
		constants[11] = (0x42 ^ 0x47) << 1 ^ (0xac ^ 0xab);
		constants[12] = (0xa8 ^ 0xaf) << 1;
		constants[13] = 0xa4 ^ 0xb5 ^ (0xf ^ 0) << 1;
		constants[14] = 0x80 ^ 0x91;
		constants[15] = (0x3b ^ 0x32) << 1;
		constants[16] = 0x40 ^ 0x53;
		constants[17] = (0xab ^ 0xa0) << (1 << (1 << 1)) ^ 141 + 80 - 200 + 144;
		constants[18] = (0x99 ^ 0x92) << 1;
		constants[19] = 0x58 ^ 1 ^ (0xe3 ^ 0xc4) << 1;
		constants[20] = 1 << (1 << (1 << 1));
		constants[21] = 1 << (1 << 1);
		constants[22] = 1 << 3;
		constants[23] = 3 << (1 << 1);
		constants[24] = (0x3f ^ 0x30) << (1 << 1) ^ (0x9c ^ 0x85);
		constants[25] = (0x8d ^ 0xc2 ^ (0x90 ^ 0xb1) << 1) << (1 << 1);
		constants[26] = (0xd5 ^ 0xba) << 1 ^ 82 + 17 - 70 + 120;
		constants[27] = 0x23 ^ 0x4a;
		constants[28] = 33 + 57 - -11 + 26;
		constants[29] = (0x80 ^ 0xc7) << 1;
		constants[30] = ((0xe ^ 9) << (1 << 1)) + ((0x44 ^ 0x55) << 3)
				- ((0x60 ^ 0x41) << 1) + (0x5e ^ 0x1d);
		constants[31] = 148 + 48 - 184 + 183;
		constants[32] = 11 + 7 - -28 + 171;
		constants[33] = (67 + 85 - 135 + 136 ^ (0x12 ^ 0x33) << (1 << 1)) << 3;
		constants[34] = 2 + 8 - -19 + 226;
		constants[35] = (1 << 1) + ((0x19 ^ 0x10) << (1 << 1)) - (0x84 ^ 0x9b)
				+ (97 + 83 - 163 + 122 << 1);
		constants[36] = 91 + 300 - 224 + 140;
		constants[37] = 75 + 125 - 149 + 110 << 1;
		constants[38] = 281 + 116 - 277 + 225;
		constants[39] = ((4 ^ 0x53) << 1) + ((0x75 ^ 0x78) << 3)
				- (199 + 93 - 223 + 178) + ((0xb ^ 0x46) << 1) << 1;
		constants[40] = 1 << (1 << 3);
		constants[41] = (0x27 ^ 0xa) << 1;
		constants[42] = (0x62 ^ 0x6d) << (1 << (1 << 1));
		constants[43] = (0x40 ^ 0xb) << (1 << 1);
		constants[44] = (0xc5 ^ 0x98 ^ (0x96 ^ 0x91) << (1 << (1 << 1))) << (1 << 1);
		constants[45] = (0xaf ^ 0xb6) << (1 << 1);
		constants[46] = ((0x91 ^ 0x82) << (1 << 1) ^ (0xfa ^ 0xaf)) << 1;
		constants[47] = (0x82 ^ 0x8d) << 1;
		constants[48] = ((0x5f ^ 0) << 1 ^ 9 + 79 - 82 + 171) << (1 << 1);
		constants[49] = 1 << (3 << (1 << 1));
		constants[50] = -(104 + 13 - 17 + 37 + ((0x78 ^ 0x75) << (1 << 1))
				- (0xb9 ^ 0xae) + ((0x61 ^ 0x66) << 1));
		constants[51] = 1 << (0x1d ^ 0x10);
		constants[52] = 1 << ((0xf ^ 0xa) << 1);
		constants[53] = (0x2e ^ 0x57 ^ 1 << (3 << 1)) << 1;
		constants[54] = (222 + 196 - -83 + 20 << 1) + (386 + 320 - 566 + 467)
				- (4 + 360 - 14 + 157 << 1) + ((0xcd ^ 0x9e) << 3);
		constants[55] = ((0xfb ^ 0xc6) << (1 << (1 << 1)))
				+ (496 + 386 - 628 + 355 << 1) - (616 + 780 - 253 + 270)
				+ (18 + 239 - 17 + 23 << 1);
		constants[56] = 0xa ^ 0x79;
		constants[57] = (110 + 15 - 70 + 110 ^ (0x40 ^ 0x45) << (0x14 ^ 0x11)) << (1 << 1);
		constants[58] = 291 + 28 - -8 + 212 + (397 + 280 - 561 + 359)
				- -(238 + 234 - 420 + 199) + ((0x46 ^ 0x7f) << 1);
		constants[59] = 72 + 276 - 13 + 10 << (1 << 1);
		constants[60] = 328 + 426 - 347 + 284 << 1;
		constants[61] = (0xb6 ^ 0xab) << (1 << 1);
		constants[62] = 202 + 867 - 287 + 617;
		constants[63] = ((0xbf ^ 0x92) << 1) + (146 + 112 - 176 + 81)
				- (0x63 ^ 0x34) + (0xab ^ 0xa2) << 3;
		constants[64] = (0xe0 ^ 0xa9)
				+ ((0x71 ^ 0x6e) << (1 << (1 << 1)))
				- (59 + 149 - 47 + 70 << 1) + (530 + 50 - 484 + 551 << 1);
		constants[65] = (107 + 147 - 203 + 146 << 1)
				+ (400 + 332 - 416 + 211) - (145 + 69 - 42 + 49) + 1 << 1;
		constants[66] = 104 + 63 - 90 + 62;
		constants[67] = ((0x48 ^ 0x5f) << 1) + (0x45 ^ 0x54)
				- -(369 + 320 - 560 + 587) + ((0x79 ^ 0x2c) << 3);
		constants[68] = 383 + 293 - 33 + 818;
		constants[69] = (0xb1 ^ 0xb8) << (1 << (1 << 1));
		constants[70] = 75 + 86 - 54 + 56;
		constants[71] = (0x76 ^ 0x57) << 1 ^ (0x15 ^ 0x48);
	}

}
