/**
 * Draws a world entity either as a layered body, legs and arms figure or as a single fixed sprite,
 * chosen by the kind of its shared MonsterType. updateAnimation picks an overlay effect from
 * World.effects by comparing this monster's kind with the tool or target of the getInstance()
 * object and with that object's quest progress, then calls the parent update. draw renders the
 * figure, the overlay frame and the type's imageName text, and advances the overlay frame counter
 * itself. resetAllInstances clears the effect on every monster in World.monsters, so the next
 * update picks one again.
 */
public final class Monster extends Player {

    /**
     * Shared with every monster built from the same index, so changing a field here changes all of
     * them.
     */
    public MonsterType type;

    /**
     * Indexed by typeIndex in the constructor; it must be filled before any Monster is created.
     */
    public static MonsterType[] types;

    /**
     * Filled once by initConstants when the class loads, and only read after that.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    /**
     * type is the shared entry from types, not a copy. types must be filled and typeIndex in
     * range before construction.
     */
    public Monster(int state, int x, int y, int typeIndex) {
        this.x = x;
        this.y = y;
        this.state = state;
        type = types[typeIndex];
    }

    /**
     * Clears the effect and sets effectFrame to constants[1], which is -1, on every monster. draw
     * then skips the overlay, because it needs effectFrame >= 0, and updateAnimation chooses a new
     * effect. Each element is cast to Monster, so any other entry in World.monsters throws
     * ClassCastException.
     */
    public static void resetAllInstances() {
        for (int i = constants[0]; i < World.monsters.size(); i++) {
            Monster monster = (Monster) World.monsters.elementAt(i);

            monster.effect = null;
            monster.effectFrame = constants[1];
        }
    }

    /**
     * Picks an effect only while none is set; once chosen, it stays until resetAllInstances clears
     * it.
     */
    public final void updateAnimation() {
        if (effect == null) {
            // Monster kind matching each tool category
            byte[] weaponTypes = {
                (byte) constants[1], (byte) constants[4], (byte) constants[4], (byte) constants[7],
                (byte) constants[7], (byte) constants[10], (byte) constants[10]
            };

            // Applies when actionState is between constants[4] and constants[7] inclusive and the
            // tool's category is positive and maps to this monster's kind. The table has seven
            // entries, so a category above 6 throws ArrayIndexOutOfBoundsException.
            if (getInstance().actionState >= constants[4] && getInstance().actionState <= constants[7]
                    && getInstance().tool.category > 0 && weaponTypes[getInstance().tool.category] == type.kind) {
                // With no quest, World.effects[57] (constants[13]) is used. With a quest,
                // World.effects[62] (constants[12]) is set only when step + 1 equals steps.length;
                // otherwise nothing is set.
                if (getInstance().quest == null) {
                    effect = World.effects[constants[13]];
                    effectFrame = constants[0];
                } else if (getInstance().quest == null || getInstance().quest.step + constants[3] == getInstance().quest.steps.length) {
                    effect = World.effects[constants[12]];
                    effectFrame = constants[0];
                }
            } else {
                // Reached when the tool test fails; the target is refreshed before its kind is
                // read, on every such update until an effect is set.
                World.updateTarget();
                byte targetKind = World.getTargetKind();

                // When the target kind matches, the result is World.effects[62] if a quest exists
                // whose step + 1 equals steps.length, else World.effects[57]. A mismatch leaves
                // effect null.
                if (getInstance().quest != null || targetKind != type.kind) {
                    if (getInstance().quest != null) {
                        if (targetKind == type.kind) {
                            if (getInstance().quest.step + constants[3] == getInstance().quest.steps.length) {
                                effect = World.effects[constants[12]];
                            } else {
                                effect = World.effects[constants[13]];
                            }
                            effectFrame = constants[0];
                        }
                    }
                } else {
                    effect = World.effects[constants[13]];
                    effectFrame = constants[0];
                }
            }
        }

        // Runs on every call, after any effect choice, whether or not an effect was set.
        super.updateAnimation();
    }

    /**
     * Nothing is drawn while invisible or while state equals constants[14]. A non-zero disguise
     * hands drawing to the parent class and skips the overlay and the label, and a null type draws
     * nothing.
     */
    public final void draw(Graphics2 g) {
        if (isVisible() && state != constants[14]) {
            if (disguise != 0) {
                super.draw(g);
            } else if (type != null) {
                // Kinds constants[15], constants[19] and constants[21] are single sprites,
                // constants[18], constants[20] and constants[22], drawn at x, y with constants[17]
                // as the last argument. Each gets the constants[16] sprite above it when it is the
                // getInstance() target.
                if (type.kind == constants[15]) {
                    if (getInstance().target != null && getInstance().target.equals(this)) {
                        SpriteRenderer.draw(g, constants[16], x, y - height - constants[3], constants[0], constants[17]);
                    }

                    SpriteRenderer.draw(g, constants[18], x, y, constants[0], constants[17]);
                    // Only this kind also shows HudData.markerValue, raised by constants[7] +
                    // constants[5] plus one line of defaultFont height.
                    TextRenderer.valueFont.drawString(g, String.valueOf(HudData.markerValue), x, y - constants[7] - constants[5]
                            - TextRenderer.defaultFont.getHeight(), constants[5]);
                } else if (type.kind == constants[19]) {
                    if (getInstance().target != null && getInstance().target.equals(this)) {
                        SpriteRenderer.draw(g, constants[16], x, y - height
                                - constants[3], constants[0], constants[17]);
                    }

                    SpriteRenderer.draw(g, constants[20], x, y, constants[0], constants[17]);
                } else if (type.kind == constants[21]) {
                    if (getInstance().target != null && getInstance().target.equals(this)) {
                        SpriteRenderer.draw(g, constants[16], x, y - height
                                - constants[3], constants[0], constants[17]);
                    }

                    SpriteRenderer.draw(g, constants[22], x, y, constants[0], constants[17]);
                } else {
                    // Composite figure: frameOffsets[pose] has one row per part, body at
                    // constants[0], legs at constants[3] and arms at constants[5], matching the
                    // three sheets. Within a row, those same three indices give the slot number,
                    // the x offset and the y offset. Parts are drawn in the order body, legs,
                    // arms, so later ones cover earlier ones.
                    SlotGrid bodySheet = World.sheets[type.bodySheet];
                    SlotGrid legSheet = World.sheets[type.legSheet];
                    SlotGrid armSheet = World.sheets[type.armSheet];

                    // Facing constants[3]: the pose x offset and the slot's offsetX are added to
                    // x. In both facings the pose y offset is subtracted and the slot's offsetY is
                    // added.
                    if (direction == constants[3]) {
                        SpriteRenderer.draw(g, bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].image, x
                                + frameOffsets[pose][constants[0]][constants[3]]
                                + bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].offsetX, y - frameOffsets[pose][constants[0]][constants[5]]
                                + bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
                        SpriteRenderer.draw(g, legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].image, x
                                + frameOffsets[pose][constants[3]][constants[3]]
                                + legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].offsetX, y - frameOffsets[pose][constants[3]][constants[5]]
                                + legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
                        SpriteRenderer.draw(g, armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].image, x
                                + frameOffsets[pose][constants[5]][constants[3]]
                                + armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].offsetX, y - frameOffsets[pose][constants[5]][constants[5]]
                                + armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].offsetY, constants[0], constants[0]);
                    } else {
                        // Facing the other way: mirrored, anchored at the right edge
                        SpriteRenderer.draw(g, bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].image, x
                                - frameOffsets[pose][constants[0]][constants[3]]
                                - bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].offsetX, y - frameOffsets[pose][constants[0]][constants[5]]
                                + bodySheet.slots[frameOffsets[pose][constants[0]][constants[0]]].offsetY, constants[5], constants[23]);
                        // Here both x offsets are subtracted, so each part lands mirrored about x,
                        // while y is worked out exactly as in the other facing.
                        SpriteRenderer.draw(g, legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].image, x
                                - frameOffsets[pose][constants[3]][constants[3]]
                                - legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].offsetX, y - frameOffsets[pose][constants[3]][constants[5]]
                                + legSheet.slots[frameOffsets[pose][constants[3]][constants[0]]].offsetY, constants[5], constants[23]);
                        SpriteRenderer.draw(g, armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].image, x
                                - frameOffsets[pose][constants[5]][constants[3]]
                                - armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].offsetX, y - frameOffsets[pose][constants[5]][constants[5]]
                                + armSheet.slots[frameOffsets[pose][constants[5]][constants[0]]].offsetY, constants[5], constants[23]);
                    }

                    // A negative effectFrame, as set by resetAllInstances, hides the overlay even
                    // when an effect is set.
                    if (effectFrame >= 0 && effect != null
                            && disguise == 0) {
                        SpriteRenderer.draw(g, effect.frames[effectFrame].image, x + effect.frames[effectFrame].offsetX, y
                                + effect.frames[effectFrame].offsetY, constants[0], constants[6]);

                        // Advance the effect every other tick
                        if (GameCanvas.frameCount % constants[5] == 0) {
                            // Moves one frame on and goes back to constants[0] after the last
                            // frame, so the overlay loops for as long as effect stays set.
                            effectFrame += constants[3];

                            if (effectFrame >= effect.frames.length) {
                                effectFrame = constants[0];
                            }
                        }
                    }

                    // For the target, the name is raised by constants[2] above the figure and font
                    // height, and the constants[16] marker goes at y - height - constants[5]. Any
                    // other monster puts the name constants[6] above instead.
                    if (getInstance().target != null && getInstance().target.equals(this)) {
                        TextRenderer.nameFont.drawString(g, type.imageName, x, y - height - TextRenderer.defaultFont.getHeight()
                                - constants[2], constants[5], TextRenderer.nameColor);
                        SpriteRenderer.draw(g, constants[16], x, y - height
                                - constants[5], constants[0], constants[17]);
                    } else {
                        TextRenderer.nameFont.drawString(g, type.imageName, x, y - height
                                - constants[6] - TextRenderer.defaultFont.getHeight(), constants[5], TextRenderer.nameColor);
                    }
                }
            }
        }
    }

    /**
     * Sets the 24 entries read by this class, once when the class loads; each use reads a fixed
     * slot, so the indices must not be moved.
     */
    private static void initConstants() {
        constants = new int[24];
        constants[0] = ((0xE8 ^ 0xC3) << " ".length() ^ (0x6B ^ 0x28)) << (" ".length() << " ".length())
                & ((0xA9 ^ 0xC6 ^ (0x27 ^ 0x1A) << " ".length()) << (" ".length() << " ".length()) ^ -" ".length());
        constants[1] = -" ".length();
        constants[2] = 0x4F ^ 0x48;
        constants[3] = " ".length();
        constants[4] = 0xF7 ^ 0xBA ^ (0x65 ^ 0x74) << (" ".length() << " ".length());
        constants[5] = " ".length() << " ".length();
        constants[6] = "   ".length();
        constants[7] = ((0x97 ^ 0x8C) << (" ".length() << " ".length()) ^ (0xCD ^ 0xA4)) << " ".length();
        constants[8] = " ".length() << (" ".length() << " ".length());
        constants[9] = 0x10 ^ 0x15;
        constants[10] = " ".length() ^ (0x78 ^ 0x7D) << " ".length();
        constants[11] = "   ".length() << " ".length();
        constants[12] = (0xFF ^ 0xB4 ^ (0x9A ^ 0x8F) << (" ".length() << " ".length())) << " ".length();
        constants[13] = (0x3 ^ 0x6) << (" ".length() << (" ".length() << " ".length())) ^ (0xF0 ^ 0x99);
        constants[14] = 0x7 ^ 0x8;
        constants[15] = 0x6D ^ 0x60;
        constants[16] = 56 + 187 - 177 + 181 << (" ".length() << " ".length());
        constants[17] = "   ".length() ^ (0x95 ^ 0x84) << " ".length();
        constants[18] = 31 + 209 - 99 + 124 << (" ".length() << " ".length());
        constants[19] = 0xDC ^ 0xC3;
        constants[20] = 682 + 159 - -113 + 337;
        constants[21] = (0x32 ^ 0x39) << (" ".length() << (" ".length() << " ".length())) ^ 57 + 124 - 107 + 97;
        constants[22] = 98 + 97 - 124 + 82 << "   ".length();
        constants[23] = "   ".length() << "   ".length();
    }

}
