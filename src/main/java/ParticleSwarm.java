/**
 * Animates two kinds of particle effect that live in World.swarms and remove themselves from it.
 * The three-argument constructor builds a homing effect (mode 1). Its update first lifts a single
 * point to a random height above its start while it wobbles sideways, then pulls the point toward
 * the target player until it arrives or its timer runs out. The two-argument constructor builds a
 * group effect (mode 2) of five points that climb and bounce sideways within 20 units of originX
 * until one of them rises above y 0. render draws the single point, or every group point, with one
 * of two sprite frames chosen from GameCanvas.frameCount.
 */
public final class ParticleSwarm {
   private int x;
   private int y;
   /**
    * For a homing effect originY is the height where the rise stops; for a group it is the start
    * height, and originX is the centre of the sideways band.
    */
   private int originX;
   private int originY;
   /**
    * Homing phase: 1 while rising, 2 while chasing the target.
    */
   private int state;
   /**
    * Homing countdown: held at 100 during the rise, then lowered by one each chase frame.
    */
   private int timer;
   private int mode;
   private Player target;
   /**
    * Parallel per-particle arrays of x, y and sideways direction (+1 or -1), so one index
    * addresses one particle in all three; the homing constructor leaves them null.
    */
   private int[] xs;
   private int[] ys;
   private int[] dirs;
   private static int[] constants;

   static {
      initConstants();
   }

   public ParticleSwarm(int x, int y, Player target) {
      this.x = x;
      this.y = y;
      this.originX = x;
      // The rise target lies randomBelow(40) + 20 units above the start y, so the point climbs at
      // least 20 before it starts homing.
      this.originY = y - (TrigTable.randomBelow(constants[0]) + constants[1]);
      this.state = constants[2];
      this.mode = constants[2];
      this.target = target;
   }

   public ParticleSwarm(int originX, int originY) {
      this.state = constants[2];
      this.mode = constants[3];
      this.originX = originX;
      this.originY = originY;
      // Five particles, and all three arrays share that length.
      this.xs = new int[constants[4]];
      this.ys = new int[constants[4]];
      this.dirs = new int[constants[4]];
      this.timer = constants[5];
      int index = constants[6];
      "".length();
      if(((0xA ^ 0x53) & ~(0x7E ^ 0x27)) < -" ".length()) {
         throw null;
      } else {
         while(index < this.xs.length) {
            // Each particle starts at a random x within 20 of originX and 10 units above originY.
            this.xs[index] = TrigTable.randomRange(originX - constants[1], originX + constants[1]);
            this.ys[index] = originY - constants[7];
            int dir;
            // Particles alternate their initial sideways drift
            if(index % constants[3] == 0) {
               // Even indices drift right (+1) and odd ones left (-1), so particles 0, 2 and 4
               // start moving right.
               dir = constants[2];
               "".length();
               if(((0x15 ^ 0x12) & ~(0x7A ^ 0x7D)) != 0) {
                  throw null;
               }
            } else {
               dir = constants[8];
            }

            this.dirs[index] = dir;
            ++index;
         }

      }
   }

   public final void update() {
      if(this.mode == constants[2]) {
         if(this.target == null) {
            // A homing effect without a target has nothing to chase, so it is dropped from
            // World.swarms at once.
            World.swarms.removeElement(this);
            "".length();
         } else if(this.state == constants[2]) {
            // Rising: y falls by 2 per frame until it reaches originY, and x shifts by 1 -
            // frameCount % 3, which is +1, 0 or -1 in turn.
            if(this.y > this.originY) {
               this.y -= constants[3];
               this.x += constants[2] - GameCanvas.frameCount % constants[9];
               "".length();
               if(null != null) {
                  return;
               }
            } else {
               // The frame that reaches originY only switches to chasing; movement toward the
               // target starts on the next frame.
               this.state = constants[3];
            }

            // This is reset on every rising frame, including the frame that switches state, so
            // each chase starts from 100.
            this.timer = constants[10];
         } else {
            this.timer -= constants[2];
            // The slow step applies only when both axes are at least 50 apart, closing a tenth of
            // the gap per frame; otherwise a quarter is closed. Integer division truncates, so a
            // gap of 120 moves 12, while a gap of 40 moves 10.
            if(TrigTable.abs(this.target.x - this.x) >= constants[11] && TrigTable.abs(this.target.y - this.y) >= constants[11]) {
               this.x += (this.target.x - this.x) / constants[7];
               this.y += (this.target.y - this.y) / constants[7];
               "".length();
               if(" ".length() << (" ".length() << " ".length()) < " ".length()) {
                  return;
               }
            } else {
               this.x += (this.target.x - this.x) / constants[12];
               this.y += (this.target.y - this.y) / constants[12];
            }

            // After 101 chase frames the timer reaches -1 and the point snaps to the target's x,
            // at half the target's height above target.y. It stays snapped until the timer reaches
            // -6, which is the frame it is removed.
            if(this.timer < 0) {
               this.x = this.target.x;
               this.y = this.target.y - this.target.height / constants[3];
               if(this.timer < constants[13]) {
                  World.swarms.removeElement(this);
                  "".length();
               }
            } else if(TrigTable.abs(this.target.x - this.x) < constants[7] && TrigTable.abs(this.target.y - this.y) < constants[7]) {
               World.swarms.removeElement(this);
               "".length();
            }
         }

      } else if(this.mode == constants[3]) {
         int index = constants[6];
         "".length();
         if(" ".length() < 0) {
            return;
         } else {
            while(index < this.xs.length) {
               // Each particle climbs frameCount % 5 units this frame, from 0 to 4, so every
               // particle rises by the same amount per frame.
               this.ys[index] -= GameCanvas.frameCount % constants[4];
               if(this.dirs[index] == constants[8]) {
                  this.xs[index] -= constants[2];
                  "".length();
                  if(" ".length() << (" ".length() << " ".length()) <= 0) {
                     return;
                  }
               } else {
                  this.xs[index] += constants[2];
               }

               // Reaching or passing originX ± 20 reverses the direction; with originX 100, a
               // particle at 120 turns left.
               if(this.xs[index] <= this.originX - constants[1] || this.xs[index] >= this.originX + constants[1]) {
                  this.dirs[index] = -this.dirs[index];
               }

               // A single particle above the top removes the whole effect, and the loop still
               // moves the remaining particles this frame.
               if(this.ys[index] < 0) {
                  World.swarms.removeElement(this);
                  "".length();
               }

               ++index;
            }

         }
      }
   }

   public final void render(Graphics2 gfx) {
      int index;
      if(this.mode != constants[2]) {
         index = constants[6];
         "".length();
         if(" ".length() == " ".length()) {
            while(index < this.xs.length) {
               // frameCount % 5 values of 3 and 4 pick one sprite and 0 to 2 pick the other, so
               // the frames alternate over a 5-frame cycle.
               if(GameCanvas.frameCount % constants[4] > constants[3]) {
                  SpriteRenderer.draw(gfx, constants[14], this.xs[index], this.ys[index], constants[6], constants[9]);
                  "".length();
                  if(-" ".length() >= " ".length() << (" ".length() << " ".length())) {
                     return;
                  }
               } else {
                  SpriteRenderer.draw(gfx, constants[15], this.xs[index], this.ys[index], constants[6], constants[9]);
               }

               ++index;
            }
         }

      } else {
         // The single homing point uses the same 5-frame sprite cycle.
         if(GameCanvas.frameCount % constants[4] > constants[3]) {
            SpriteRenderer.draw(gfx, constants[14], this.x, this.y, constants[6], constants[9]);
            "".length();
            if(" ".length() << (" ".length() << " ".length()) == ((((0xA1 ^ 0x96) << (" ".length() << " ".length())) ^ 18 + 6 - -68 + 107) & ((0x9E ^ 0xA7) << " ".length() ^ 0x2F ^ 0x46 ^ -" ".length()))) {
               return;
            }
         } else {
            SpriteRenderer.draw(gfx, constants[15], this.x, this.y, constants[6], constants[9]);
            "".length();
            if(-"  ".length() >= 0) {
               return;
            }
         }

      }
   }

   /**
    * Called once from the static initializer, before any constructor reads the table.
    */
   private static void initConstants() {
      constants = new int[16];
      constants[0] = (9 ^ 0xC) << "   ".length();
      constants[1] = (0x93 ^ 0x96) << (" ".length() << " ".length());
      constants[2] = " ".length();
      constants[3] = " ".length() << " ".length();
      constants[4] = 0xA2 ^ 0xA7;
      constants[5] = (0x21 ^ 0x6A) << (" ".length() << " ".length());
      constants[6] = "   ".length() << " ".length() & ("   ".length() << " ".length() ^ -" ".length());
      constants[7] = (35 + 50 - 68 + 128 ^ (0xA7 ^ 0x82) << (" ".length() << " ".length())) << " ".length();
      constants[8] = -" ".length();
      constants[9] = "   ".length();
      constants[10] = (0x53 ^ 0x1C ^ (0xBD ^ 0x96) << " ".length()) << (" ".length() << " ".length());
      constants[11] = (0xA0 ^ 0xB9) << " ".length();
      constants[12] = " ".length() << (" ".length() << " ".length());
      constants[13] = -((0x16 ^ 0x29) << " ".length() ^ 0x73 ^ 0x8);
      constants[14] = (275 + 184 - 454 + 368 << " ".length()) + (37 + 468 - -194 + 236) - (443 + 864 - 688 + 862) + (497 + 80 - 325 + 981);
      constants[15] = (0x28 ^ 0x2D) + ((0x52 ^ 0x31) << " ".length()) - -(115 + 40 - 87 + 76) + (113 + 70 - 54 + 56 << " ".length()) << " ".length();
   }
}
