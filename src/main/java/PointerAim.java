/**
 * Turns a press and drag in the lower-left part of the screen into a virtual joystick, and
 * separately keeps one shared on-screen message. Each update anchors the stick at the first press
 * and measures the drag from that anchor. It clamps the drawn knob (endX, endY) to a circle of
 * radius 28 and, unless the player's recent trail shows a diagonal jump, holds one of five
 * GameCanvas direction keys chosen by the drag angle. Releasing or locking the pointer parks the
 * stick near the bottom-left corner and releases those keys. The static show, tick, reset and draw
 * methods share title, subtitle, timer, active and paused: show starts a message, tick counts it
 * down, reset clears it and draw renders it.
 */
public final class PointerAim {
   /**
    * Anchor of the stick; together with endX and endY it is parked at (50, screenHeight - 50)
    * while the pointer is up.
    */
   int startX;
   int startY;
   int endX;
   int endY;
   private int touchX;
   private int touchY;
   /**
    * Last knob position that landed inside the stick square. It is reused when a new clamped
    * position cannot be computed or falls outside that square.
    */
   private int lastX;
   private int lastY;
   /**
    * Stick radius of 28, so the knob stays in a 56 by 56 square around the anchor.
    */
   private int radius = constants[0];
   private int distance;
   private int dx;
   private int dy;
   private int distSq;
   /**
    * Drag angle from TrigTable.atan2(dx, dy), compared against sector bounds between 0 and 360.
    */
   private int angle;
   /**
    * False until a steering press sets the anchor. While it is true the anchor does not move.
    */
   private boolean anchored = constants[1] != 0;
   static boolean active;
   private static String title;
   private static String subtitle;
   /**
    * Frames left before the message clears itself. A value of 0 means no countdown is running.
    */
   private static int timer;
   /**
    * Set by showDefault and showTitle. It switches draw to the marker layout and delays the first
    * drawing.
    */
   public static boolean paused;
   private static int[] constants;

   static {
      initConstants();
   }

   // Looks at the last trail segments and reports false on a large diagonal jump
   private static boolean noDiagonalJump() {
      // When the player's state is 3 the check is skipped and the result is true.
      if(Player.getInstance().state != constants[2]) {
         // Compares trail[2] with trail[1], then trail[1] with trail[0].
         int idx = constants[3];
         "".length();
         if(" ".length() << " ".length() <= 0) {
            return ((0xE9 ^ 0xC4) << " ".length() & ~((0x5B ^ 0x76) << " ".length()) & 1) != 0;
         }

         for(; idx > 0; --idx) {
            skip: {
               int yChange;
               try {
                  // A pair whose x changed by at most 2 is not diagonal and is passed over.
                  if(TrigTable.abs(GameCanvas.trail[idx].x - GameCanvas.trail[idx - constants[4]].x) <= constants[3]) {
                     break skip;
                  }

                  yChange = TrigTable.abs(GameCanvas.trail[idx].y - GameCanvas.trail[idx - constants[4]].y);
               } catch (Exception ex) {
                  // If reading the trail throws, the trace is printed and true is returned, so
                  // input is not blocked.
                  ex.printStackTrace();
                  return constants[4] != 0;
               }

               "".length();
               if(" ".length() << (" ".length() << " ".length()) <= -" ".length()) {
                  return ((" ".length() << ("   ".length() << " ".length()) ^ (0xFF ^ 0xA8)) & (0x23 ^ 0x4A ^ (0x34 ^ 0xB) << " ".length() ^ -" ".length()) & 1) != 0;
               }

               // A pair that moved more than 2 on both axes counts as a jump; trail points (10,10)
               // and (13,14) give false.
               if(yChange > constants[3]) {
                  return constants[1] != 0;
               }
               continue;
            }

            "".length();
            if((0xEB ^ 0xC6 ^ (0xA7 ^ 0xA2) << "   ".length()) == 0) {
               return ((0x62 ^ 0x5B ^ (0xBB ^ 0xB6) << (" ".length() << " ".length())) << " ".length() & (((0xA2 ^ 0xA7) << " ".length() ^ (0x79 ^ 0x7E)) << " ".length() ^ -" ".length()) & 1) != 0;
            }
         }
      }

      return constants[4] != 0;
   }

   /**
    * Releases keysHeld 1, 2, 3, 4 and 6, the five keys update can press; keysPressed is left as it
    * is.
    */
   private static void resetKeys() {
      GameCanvas.keysHeld[constants[4]] = constants[1] != 0;
      GameCanvas.keysHeld[constants[3]] = constants[1] != 0;
      GameCanvas.keysHeld[constants[2]] = constants[1] != 0;
      GameCanvas.keysHeld[constants[5]] = constants[1] != 0;
      GameCanvas.keysHeld[constants[6]] = constants[1] != 0;
   }

   public final void update() {
      if(GameCanvas.pointerDown && !GameCanvas.pointerLocked) {
         // The press position decides whether this touch steers: it must lie at x <= screenWidth/2
         // - 100 and y >= screenHeight/2. On a 640 by 360 screen that means x up to 220 and y from
         // 180. Other presses return without touching the keys.
         this.touchX = GameCanvas.pressX;
         this.touchY = GameCanvas.pressY;
         // Only presses in the lower left area of the screen steer
         if(this.touchX <= (GameCanvas.screenWidth >> constants[4]) - constants[7] && this.touchY >= GameCanvas.screenHeight >> constants[4]) {
            // The anchor is taken from the first press only. anchored stays true until the
            // pointer is released or locked, so later frames keep the same start.
            if(!this.anchored) {
               this.startX = this.endX = this.touchX;
               this.startY = this.endY = this.touchY;
            }

            this.anchored = constants[4] != 0;
            // The drag runs from the fixed anchor to the current pointer position, not to this
            // frame's press point.
            this.dx = GameCanvas.pointerX - this.startX;
            this.dy = GameCanvas.pointerY - this.startY;
            this.distSq = this.dx * this.dx + this.dy * this.dy;
            this.distance = TrigTable.sqrt(this.distSq);
            // Dead zone: a drag of at most 4 on both axes returns before resetKeys, so keys held
            // from the previous frame stay held.
            if(Math.abs(this.dx) <= constants[5] && Math.abs(this.dy) <= constants[5]) {
               return;
            } else {
               this.angle = TrigTable.atan2(this.dx, this.dy);
               // A pointer inside the 56 by 56 square around the anchor puts the knob right under
               // it. Outside that square the knob is pulled back onto the radius-28 circle.
               if(!GameCanvas.pointerInRect(this.startX - this.radius, this.startY - this.radius, this.radius << constants[4], this.radius << constants[4])) {
                  // A distance of 0 would divide by zero below, so the last valid knob position is
                  // reused.
                  if(this.distance == 0) {
                     this.endX = this.lastX;
                     this.endY = this.lastY;
                     "".length();
                     if(-" ".length() != -" ".length()) {
                        return;
                     }
                  } else {
                     // Scales the drag to the radius using integer division. With anchor (100,
                     // 400) and pointer (160, 480), dx is 60, dy is 80 and distance is 100, so the
                     // knob lands at (116, 422).
                     this.endY = this.dy * this.radius / this.distance;
                     this.endX = this.dx * this.radius / this.distance;
                     this.endX += this.startX;
                     this.endY += this.startY;
                     // A rounded position outside the square keeps the previous knob instead.
                     if(!TrigTable.inRect(this.endX, this.endY, this.startX - this.radius, this.startY - this.radius, this.radius << constants[4], this.radius << constants[4])) {
                        this.endX = this.lastX;
                        this.endY = this.lastY;
                        "".length();
                        if((" ".length() & (" ".length() ^ -" ".length())) != (((0x61 ^ 0x5A) << " ".length() ^ 0x12 ^ 0x7B) << " ".length() & ((0x13 ^ 0x64 ^ (0xCE ^ 0xC3) << "   ".length()) << " ".length() ^ -" ".length()))) {
                           return;
                        }
                     } else {
                        // Only a clamped knob that lands inside the square becomes the fallback
                        // for later frames.
                        this.lastX = this.endX;
                        this.lastY = this.endY;
                        "".length();
                        if((((0x22 ^ 0x5F) << " ".length() ^ 129 + 100 - 205 + 173) & ("   ".length() ^ (0x73 ^ 0x7C) << (" ".length() << " ".length()) ^ -" ".length())) != 0) {
                           return;
                        }
                     }
                  }
               } else {
                  this.endX = GameCanvas.pointerX;
                  this.endY = GameCanvas.pointerY;
               }

               // All five keys are released first, and the sectors do not overlap, so at most one
               // of them is held after this frame.
               resetKeys();
               // Keys are pressed only when noDiagonalJump reports true; otherwise every key stays
               // released this frame.
               if(!noDiagonalJump()) {
                  resetKeys();
               } else {
                  // Each angle sector presses one direction key
                  if(this.angle <= constants[8] && this.angle > constants[9] || this.angle >= constants[1] && this.angle <= constants[10]) {
                     // Sectors: (340,360] or [0,90] press key 6, (290,340] key 3, (250,290] key 2,
                     // (200,250] key 1 and (90,200] key 4. Any press zeroes idleTicks.
                     World.idleTicks = constants[1];
                     // An angle outside 0 to 360 matches no sector and leaves every key released.
                     GameCanvas.keysHeld[constants[6]] = constants[4] != 0;
                     GameCanvas.keysPressed[constants[6]] = constants[4] != 0;
                  } else if(this.angle > constants[11] && this.angle <= constants[9]) {
                     World.idleTicks = constants[1];
                     GameCanvas.keysHeld[constants[2]] = constants[4] != 0;
                     GameCanvas.keysPressed[constants[2]] = constants[4] != 0;
                  } else if(this.angle > constants[12] && this.angle <= constants[11]) {
                     World.idleTicks = constants[1];
                     GameCanvas.keysHeld[constants[3]] = constants[4] != 0;
                     GameCanvas.keysPressed[constants[3]] = constants[4] != 0;
                  } else if(this.angle > constants[13] && this.angle <= constants[12]) {
                     World.idleTicks = constants[1];
                     GameCanvas.keysHeld[constants[4]] = constants[4] != 0;
                     GameCanvas.keysPressed[constants[4]] = constants[4] != 0;
                  } else if(this.angle > constants[10] && this.angle <= constants[13]) {
                     World.idleTicks = constants[1];
                     GameCanvas.keysHeld[constants[5]] = constants[4] != 0;
                     GameCanvas.keysPressed[constants[5]] = constants[4] != 0;
                  }

               }
            }
         } else {
            return;
         }
      } else {
         // Pointer up or locked: the stick rests at (50, screenHeight - 50), for example (50, 310)
         // on a 360-high screen, and the next steering press sets a new anchor.
         this.startX = this.endX = constants[14];
         this.startY = this.endY = GameCanvas.screenHeight - constants[14];
         this.anchored = constants[1] != 0;
         resetKeys();
      }
   }

   /**
    * A null title is ignored, so any current message stays. paused is left unchanged, and frames
    * of 0 shows a message that tick never clears.
    */
   public static void show(String title, String subtitle, int frames) {
      if(title != null) {
         active = constants[4] != 0;
         PointerAim.title = title;
         PointerAim.subtitle = subtitle;
         PointerAim.timer = frames;
      }

   }

   public static void showDefault() {
      // Shows ConstantTable.waitLabel for 5000 ticks in the paused layout.
      show(ConstantTable.waitLabel, null, constants[15]);
      paused = constants[4] != 0;
   }

   public static void showTitle(String title) {
      // Same as showDefault with the caller's title. A null title shows nothing but still sets
      // paused.
      show(title, null, constants[15]);
      paused = constants[4] != 0;
   }

   public static void draw(Graphics2 gfx) {
      String heading = PointerAim.title;
      // Game.overrideTitle, when non-null, replaces the heading for drawing without changing the
      // stored title.
      if(Game.overrideTitle != null) {
         heading = Game.overrideTitle;
      }

      // A paused message appears only once timer has dropped to 4990, which is 10 ticks after a
      // 5000-tick show. Nothing draws while hudHidden is set.
      if(active && (!paused || timer <= constants[16]) && !World.hudHidden) {
         // A 128 by 40 frame centred on screenCenterX at y 10.
         WidgetRenderer.drawFrame(GameCanvas.screenCenterX - constants[17], constants[18], constants[19], constants[20], gfx);
         if(paused) {
            // Paused layout: a marker at screenCenterX minus half the heading width minus 10, at y
            // 30, with the heading at screenCenterX + 5 and y 23.
            GameCanvas.drawMarker(GameCanvas.screenCenterX - TextRenderer.titleFont.stringWidth(heading) / constants[3] - constants[18], constants[21], gfx);
            TextRenderer.titleFont.drawString(gfx, heading, GameCanvas.screenCenterX + constants[22], constants[23], constants[3]);
         } else if(subtitle != null) {
            // With a subtitle the heading moves up to y 18, and the subtitle sits below it at y 32
            // in the body font.
            TextRenderer.titleFont.drawString(gfx, heading, GameCanvas.screenCenterX, constants[24], constants[3]);
            TextRenderer.bodyFont.drawString(gfx, subtitle, GameCanvas.screenCenterX, constants[25], constants[3]);
         } else {
            TextRenderer.titleFont.drawString(gfx, heading, GameCanvas.screenCenterX, constants[23], constants[3]);
         }
      }

   }

   public static void tick() {
      // Counts down only while the timer is positive; the tick that reaches 0 clears the message,
      // so show(..., 3) clears on the third tick.
      if(timer > 0 && (timer -= constants[4]) == 0) {
         reset();
      }

   }

   public static void reset() {
      // Clears all message state, including paused, so a later plain show call draws in the normal
      // layout.
      title = "";
      subtitle = null;
      paused = constants[1] != 0;
      timer = constants[1];
      active = constants[1] != 0;
   }

   /**
    * Runs from the static initializer, before field initializers such as radius and anchored read
    * the table.
    */
   private static void initConstants() {
      constants = new int[26];
      constants[0] = (0x37 ^ 0x58 ^ (0xB9 ^ 0xB4) << "   ".length()) << (" ".length() << " ".length());
      constants[1] = (0xDE ^ 0x87) & ~(0x22 ^ 0x7B);
      constants[2] = "   ".length();
      constants[3] = " ".length() << " ".length();
      constants[4] = " ".length();
      constants[5] = " ".length() << (" ".length() << " ".length());
      constants[6] = "   ".length() << " ".length();
      constants[7] = (" ".length() ^ "   ".length() << "   ".length()) << (" ".length() << " ".length());
      constants[8] = (0x2B ^ 6) << "   ".length();
      constants[9] = (0xE0 ^ 0xB5) << (" ".length() << " ".length());
      constants[10] = (0x9C ^ 0xB1) << " ".length();
      constants[11] = ((0x71 ^ 0x32) << " ".length()) + " ".length() - (21 + 86 - 8 + 30) + (134 + 28 - 130 + 107) << " ".length();
      constants[12] = (0xFF ^ 0x82) << " ".length();
      constants[13] = (0x37 ^ 0x2E) << "   ".length();
      constants[14] = (0x5B ^ 0x42) << " ".length();
      constants[15] = ((0x50 ^ 0x23) << (" ".length() << " ".length())) + (267 + 28 - 149 + 297) - (341 + 186 - 252 + 100 << " ".length()) + ((0xA8 ^ 0x93) << "   ".length()) << "   ".length();
      constants[16] = 547 + 914 - 1280 + 2314 << " ".length();
      constants[17] = " ".length() << ("   ".length() << " ".length());
      constants[18] = ((2 ^ 0x15) << " ".length() ^ 0x63 ^ 0x48) << " ".length();
      constants[19] = " ".length() << ((0x3C ^ 0x5F) << " ".length() ^ 119 + 64 - 139 + 149);
      constants[20] = (0x75 ^ 0x70) << "   ".length();
      constants[21] = (0x53 ^ 0x5C) << " ".length();
      constants[22] = 9 ^ 0xC;
      constants[23] = 26 ^ 0xD;
      constants[24] = ((0xB5 ^ 0xAE) << " ".length() ^ 0x38 ^ 7) << " ".length();
      constants[25] = " ".length() << (0x94 ^ 0xAD ^ (8 ^ 7) << (" ".length() << " ".length()));
   }
}
