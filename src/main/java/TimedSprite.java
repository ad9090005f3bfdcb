/**
 * Class TimedSprite - Effet de sprite animé, joué un nombre de boucles ou pendant une durée,
 * éventuellement attaché à un joueur.
 */
public final class TimedSprite extends Effect {
   /**
    * Step list; each step supplies a dx, dy offset and a frameId to draw.
    */
   private AnimationData frames;
    private int frameIndex;
    private int baseX;
    private int baseY;
    /**
     * Multiplies each step's dx, so it mirrors horizontal offsets, and it also selects the mirror
     * flag passed to SpriteRenderer.
     */
    private int direction;
    private Player target;
    /**
     * Loop count, used only when expireTime is 0.
     */
    private short loopsLeft;
    /**
     * Absolute end time in milliseconds; 0 selects loop-count mode in update.
     */
    private long expireTime;

    /**
     * Table filled once by initConstants, covering the default direction and loop values, the time
     * scale, flags and the cleanup period.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    public TimedSprite() {
        this.direction = constants[0];
        this.loopsLeft = (short) constants[1];
        this.expireTime = 0L;
    }

    public static void spawn(int spriteId, int x, int y, int loops) {
        TimedSprite effect = new TimedSprite();
        effect.frames = Game.animations[spriteId];
        effect.baseX = x;
        effect.baseY = y;
        // Cast to short, so counts outside the short range wrap before being stored.
        effect.loopsLeft = (short) loops;
        Effect.active.addElement(effect);
    }

    public static void spawnWithDirection(int spriteId, int x, int y, int loops, byte direction) {
        TimedSprite effect = new TimedSprite();
        effect.frames = Game.animations[spriteId];
        effect.baseX = x;
        effect.baseY = y;
        effect.loopsLeft = (short) loops;
        effect.direction = direction;
        Effect.active.addElement(effect);
    }

    public static void spawnFollowing(int spriteId, Player player, int loops) {
        TimedSprite effect = new TimedSprite();
        effect.frames = Game.animations[spriteId];
        effect.target = player;
        effect.loopsLeft = (short) loops;
        Effect.active.addElement(effect);
    }

    /**
     * A nonzero expireTime switches update to timed mode, where loopsLeft is ignored and the
     * animation repeats until the time passes.
     */
    public static void spawnTimed(int spriteId, Player player, int durationSeconds) {
        TimedSprite effect = new TimedSprite();
        effect.frames = Game.animations[spriteId];
        effect.target = player;
        effect.expireTime = System.currentTimeMillis() + durationSeconds * constants[2];
        Effect.active.addElement(effect);
    }

    @Override
    public final void draw(Graphics2 g) {
        // Following effects copy the target's position on each draw, so they track its movement.
        if (target != null) {
            baseX = target.x;
            baseY = target.y;
        }

        int screenX = baseX + frames.steps[frameIndex].dx * direction;
        int screenY = baseY + frames.steps[frameIndex].dy;

        // Off-screen effects skip drawing, but update still advances and expires them.
        if (GameCanvas.isOnScreen(screenX, screenY)) {
            int spriteId = frames.steps[frameIndex].frameId;
            int mirrorFlag = direction == constants[0] ? constants[1] : constants[3];

            SpriteRenderer.draw(g, spriteId, screenX, screenY, mirrorFlag, constants[4]);
        }
    }

    @Override
    public final void update() {
        // Timed mode wraps frameIndex back to the start instead of counting loops.
        if (this.expireTime != 0L) {
            frameIndex += constants[0];

            if (frameIndex >= frames.steps.length) {
                frameIndex = constants[1];
            }

            // Removal happens on the first update after the current time passes expireTime.
            if (System.currentTimeMillis() - this.expireTime > 0L) {
                // Only animations of this kind write the global GameCanvas.effectPlaying flag when
                // they end.
                if (frames.kind == constants[5]) {
                    GameCanvas.effectPlaying = constants[1] != 0;
                }

                Effect.active.removeElement(this);
            }
        } else {
            frameIndex += constants[0];

            if (frameIndex >= frames.steps.length) {
                // The count is checked only after a full pass through frames.steps, so even a
                // non-positive count plays the animation once.
                loopsLeft -= constants[0];

                if (loopsLeft <= 0) {
                    if (frames.kind == constants[5]) {
                        GameCanvas.effectPlaying = constants[1] != 0;
                    }

                    Effect.active.removeElement(this);
                } else {
                    // More loops remain, so playback restarts from the first step.
                    frameIndex = constants[1];
                }
            }
        }

        // Periodically drop effects attached to players or monsters that are gone
        if (GameCanvas.frameCount % constants[6] == 0 && target != null && target != Player.getInstance() &&
                !(World.players.contains(target) || World.monsters.contains(target))) {
            // The local player is exempt even when absent from World.players.
            Effect.active.removeElement(this);
        }
    }

    /**
     * Runs once at class load; the constructor's defaults and every branch in draw and update
     * depend on these entries.
     */
    private static void initConstants() {
        constants = new int[7];
        constants[0] = " ".length();
        constants[1] = (0x60 ^ 0x5b ^ (0x6d ^ 0x66) << "   ".length())
                & ((0x18 ^ 0x27) << " ".length() ^ (0x54 ^ 0x49) ^ -" ".length());
        constants[2] = (113 + 134 - 116 + 54 ^ (0x91 ^ 0xa0) << (" ".length() << " ".length())) << "   ".length();
        constants[3] = " ".length() << " ".length();
        constants[4] = "   ".length();
        constants[5] = ((0x74 ^ 0x71) << " ".length() ^ (0xbe ^ 0xbb)) << "   ".length();
        constants[6] = (0x9e ^ 0x95) << (" ".length() << " ".length()) ^ (0x3f ^ 0x18);
    }
}
