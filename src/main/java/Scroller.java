/**
 * Tracks a scrollable viewport over a list along one axis. configure records the geometry and the
 * scroll limit. advance turns the GameCanvas pointer state into drags, taps, hold-selects and
 * flings, and updateMotion applies the fling velocity and eases the drawn offset toward its
 * target. Each axis keeps a target that drags and flings clamp to the scroll range, and a drawn
 * current offset that may overshoot while dragging. applyView and applyTransform clip a Graphics2
 * and translate it by the current offsets. advance consumes GameCanvas.pointerReleased, so call it
 * once per tick and then updateMotion.
 */
public final class Scroller {

   /**
    * Horizontal offset the view is heading for; drags, flings and centerOn clamp it between
    * constants[2] and maxPos.
    */
   private int targetPos;
   /**
    * Vertical counterpart of targetPos, bounded by maxAltPos and moved when vertical is set.
    */
   private int altTargetPos;
   /**
    * Horizontal offset actually drawn; during a drag it follows the finger directly and may leave
    * the scroll range, after which updateMotion eases it back to targetPos.
    */
   public int currentPos;
   public int altCurrentPos;
   private int step;
   private int altStep;
   /**
    * Easing accumulator: updateMotion adds each scaled step here, applies the bits above
    * constants[13] to currentPos and carries the rest to the next tick.
    */
   private int stepRemainder;
   private int altStepRemainder;
   /**
    * Viewport rectangle, used both for the press hit test in advance and for the clip in
    * applyView.
    */
   public int left;
   public int top;
   public int width;
   public int height;
   /**
    * Largest horizontal target, computed by configure as content length minus viewport width and
    * floored at constants[2].
    */
   private int maxPos;
   private int maxAltPos;
   public static Scroller sharedInstance;
   /**
    * Ticks the pointer has stayed down in the current drag; above constants[4] it enables
    * hold-selection, and a release with a selection then counts as a click.
    */
   private int holdTicks;
   /**
    * Active-axis pointer coordinate at press time; hold-select requires the pointer to still be
    * exactly here, and tap detection measures distance from it.
    */
   private int pressSample;
   /**
    * Last three pointer samples on the active axis, newest at index 0; the drag delta reads index
    * 0 and the fling sum spans all three.
    */
   private int[] history = new int[3];
   /**
    * Set by a press inside the viewport and cleared on release; while set, updateMotion neither
    * flings nor eases.
    */
   private boolean dragging;
   private boolean flingStopped;
   /**
    * Fling speed scaled by constants[10]; updateMotion moves the target by velocity /
    * constants[10] each tick and decays it.
    */
   private int velocity;
   private int selectedIndex;
   public int itemSize;
   /**
    * Items per row; above 1, vertical hit tests combine row and column into one index.
    */
   private int columnCount;
   /**
    * Selects which axis advance, updateMotion and centerOn act on; configure overwrites it.
    */
   private boolean vertical = 1 != 0;
   /**
    * Fixed table of tuning values that every method indexes by position.
    */
   private static int[] constants;
   
   static {
      // Runs once at class load, before any method can read the table.
      initConstants();
   }

   /**
    * Returns both axes' targets, offsets and easing state, the limits and the viewport size to
    * constants[2]; left, top, itemSize, columnCount, velocity and drag state are kept, so
    * configure must restore the limits and size.
    */
   public final void reset() {
      this.targetPos = constants[2];
      this.altTargetPos = constants[2];
      this.currentPos = constants[2];
      this.altCurrentPos = constants[2];
      this.step = constants[2];
      this.altStep = constants[2];
      this.stepRemainder = constants[2];
      this.altStepRemainder = constants[2];
      this.maxPos = constants[2];
      this.maxAltPos = constants[2];
      this.width = constants[2];
      this.height = constants[2];
   }

   /**
    * Like applyView but with a caller-supplied clip, its height shortened by constants[1];
    * subtracting the current translation first makes the final translation independent of earlier
    * translate calls.
    */
   public final void applyTransform(Graphics2 graphics, int clipX, int clipY, int clipWidth, int clipHeight) {
      graphics.setClip(clipX, clipY, clipWidth, clipHeight - constants[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.currentPos, -this.altCurrentPos);
   }

   /**
    * Clips to the configured viewport and translates by minus both current offsets, so content
    * drawn at unscrolled coordinates appears scrolled.
    */
   public final void applyView(Graphics2 graphics) {
      graphics.setClip(this.left, this.top, this.width, this.height - constants[1]);
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.translate(-this.currentPos, -this.altCurrentPos);
   }

   /**
    * Handles one tick of pointer input along the active axis. When vertical is set, it reads
    * pointerY and moves the alt* fields; otherwise it reads pointerX and moves
    * targetPos/currentPos. selectedIndex is -1 while nothing is picked. The division by itemSize
    * needs configure to have set a nonzero itemSize.
    */
   public final SelectionState advance() {
      SelectionState result;
      if (this.vertical) {
         int left = this.left;
         int top = this.top;
         int width = this.width;
         int height = this.height;
         // A new drag starts only on a press inside the viewport; later ticks with the pointer
         // down continue it.
         if (GameCanvas.pointerDown) {
            if (!this.dragging && GameCanvas.pointerInRect(left, top, width, height)) {
               int i;
               // Filling every slot with the press position means the first delta and the fling
               // sum start from no movement.
               for(i = 0; i < this.history.length; i++) {
                  this.history[i] = GameCanvas.pointerY;
               }

               this.pressSample = GameCanvas.pointerY;
               this.dragging = 1 != 0;
               this.selectedIndex = -1;
               int wasMoving;
               if (this.velocity != "".length()) {
                  wasMoving = 1;
               } else {
                  wasMoving = 0;
               }

               // A touch that stops a running fling is marked flingStopped, so it can neither select on
               // hold nor count as a tap on release.
               this.flingStopped = (wasMoving & 1) != 0;
               this.velocity = 0;
            } else if (this.dragging) {
               ++this.holdTicks;
               // Pointer held still long enough: select the item under it
               if (this.holdTicks > constants[4] && this.pressSample == GameCanvas.pointerY && !this.flingStopped) {
                  this.pressSample = constants[5];
                  if (this.columnCount > 1) {
                     // Row times columnCount plus column. Example: itemSize 40, columnCount 3,
                     // altTargetPos 100, pointerY - top 30 gives row 130 / 40 = 3, so index 9 plus
                     // (targetPos + pointerX - left) / 40.
                     this.selectedIndex = (this.altTargetPos + GameCanvas.pointerY - top) / this.itemSize * this.columnCount + (this.targetPos + GameCanvas.pointerX - left) / this.itemSize;
                  } else {
                     this.selectedIndex = (this.altTargetPos + GameCanvas.pointerY - top) / this.itemSize;
                  }
               }

               // Any movement since the last sample cancels a pending selection, so a drag never
               // ends as a hold-select.
               int delta = GameCanvas.pointerY - this.history[0];
               if (delta != "".length() && this.selectedIndex != -1) {
                  this.selectedIndex = -1;
               }

               // Shift the samples one slot older and drop the oldest, e.g. [30, 28, 25] with
               // pointer 34 becomes [34, 30, 28] after delta 34 - 30 = 4.
               int slot = this.history.length - 1;

               while(slot > 0) {
                  this.history[slot] = this.history[slot - 1];
                  --slot;
               }

               this.history[0] = GameCanvas.pointerY;
               // The target is clamped to the range while altCurrentPos below follows the finger
               // freely; release or updateMotion brings it back.
               this.altTargetPos -= delta;
               if (this.altTargetPos < 0) {
                  this.altTargetPos = constants[2];
               }

               if (this.altTargetPos > this.maxAltPos) {
                  this.altTargetPos = this.maxAltPos;
               }

               // Dragging beyond the edges moves at half speed
               if (this.altCurrentPos < 0 || this.altCurrentPos > this.maxAltPos) {
                  delta /= constants[6];
               }

               this.altCurrentPos -= delta;
            }
         }

         // Becomes 1 when this tick's release counts as a click, and is returned as
         // SelectionState.clicked.
         int clicked = constants[2];
         // A release ends the drag as a tap, as a click on a hold-selected item, or as an edge
         // bounce or fling.
         if (GameCanvas.pointerReleased && this.dragging) {
            int moved = GameCanvas.pointerY - this.history[0];
            // Clearing the shared flag consumes the release so it is handled only once.
            GameCanvas.pointerReleased = constants[2] != 0;
            if (TrigTable.abs(moved) < constants[7] && TrigTable.abs(GameCanvas.pointerY - this.pressSample) < constants[7] && !this.flingStopped) {
               this.velocity = 0;
               // A tap freezes the view where it is drawn, then picks the item under the pointer.
               this.altTargetPos = this.altCurrentPos;
               this.pressSample = constants[5];
               if (this.columnCount > 1) {
                  this.selectedIndex = (this.altTargetPos + GameCanvas.pointerY - top) / this.itemSize * this.columnCount + (this.targetPos + GameCanvas.pointerX - left) / this.itemSize;
               } else {
                  this.selectedIndex = (this.altTargetPos + GameCanvas.pointerY - top) / this.itemSize;
               }

               this.holdTicks = 0;
               clicked = 1;
            } else if (this.selectedIndex != -1 && this.holdTicks > constants[4]) {
               this.holdTicks = 0;
               clicked = 1;
            } else if (this.selectedIndex == -1 && !this.flingStopped) {
               int flick;
               if (this.altCurrentPos < 0) {
                  this.altTargetPos = constants[2];
               } else if (this.altCurrentPos > this.maxAltPos) {
                  this.altTargetPos = this.maxAltPos;
               } else {
                  // Fling speed from the pointer movement over the recorded samples
                  if ((moved = GameCanvas.pointerY - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2])) > constants[8]) {
                     flick = constants[8];
                  } else if (moved < constants[9]) {
                     flick = constants[9];
                  } else {
                     flick = constants[2];
                  }

                  // Negated because moving the finger toward larger coordinates scrolls toward
                  // smaller offsets; updateMotion divides constants[10] back out.
                  this.velocity = -flick * constants[10];
               }
            }

            // Every release ends the drag and resets the hold count, whichever branch ran.
            this.dragging = constants[2] != 0;
            this.holdTicks = constants[2];
            GameCanvas.pointerReleased = constants[2] != 0;
         }

         // A new SelectionState is built on each call, carrying the index, the click and the drag
         // flag.
         result = new SelectionState();
         result.selectedIndex = this.selectedIndex;
         result.clicked = (clicked & 1) != 0;
         result.dragging = this.dragging;
         return result;
      } else {
         
         // Horizontal branch mirrors the vertical one using pointerX, targetPos, currentPos and
         // maxPos; its hit tests ignore columnCount and use only the x position.
         int left = this.left;
         int top = this.top;
         int width = this.width;
         int height = this.height;
         if (GameCanvas.pointerDown) {
            if (!this.dragging && GameCanvas.pointerInRect(left, top, width, height)) {
               int i;
               for(i = constants[2]; i < this.history.length; i++) {
                  this.history[i] = GameCanvas.pointerX;
               }

               this.pressSample = GameCanvas.pointerX;
               this.dragging = 1 != 0;
               this.selectedIndex = -1;
               int wasMoving;
               if (this.velocity != "".length()) {
                  wasMoving = constants[1];
               } else {
                  wasMoving = constants[2];
               }

               this.flingStopped = (wasMoving & constants[1]) != 0;
               this.velocity = constants[2];
            } else if (this.dragging) {
               ++this.holdTicks;
               if (this.holdTicks > constants[4] && this.pressSample == GameCanvas.pointerX && !this.flingStopped) {
                  this.pressSample = constants[5];
                  this.selectedIndex = (this.targetPos + GameCanvas.pointerX - left) / this.itemSize;
               }

               int delta = GameCanvas.pointerX - this.history[constants[2]];
               if (delta != "".length() && this.selectedIndex != constants[3]) {
                  this.selectedIndex = constants[3];
               }

               int slot = this.history.length - constants[1];

               while(slot > 0) {
                  this.history[slot] = this.history[slot - constants[1]];
                  --slot;
               }

               this.history[constants[2]] = GameCanvas.pointerX;
               this.targetPos -= delta;
               if (this.targetPos < 0) {
                  this.targetPos = constants[2];
               }

               if (this.targetPos > this.maxPos) {
                  this.targetPos = this.maxPos;
               }

               if (this.currentPos < 0 || this.currentPos > this.maxPos) {
                  delta /= constants[6];
               }

               this.currentPos -= delta;
            }
         }

         int clicked = constants[2];
         if (GameCanvas.pointerReleased && this.dragging) {
            int moved = GameCanvas.pointerX - this.history[constants[2]];
            GameCanvas.pointerReleased = constants[2] != 0;
            if (TrigTable.abs(moved) < constants[7] && TrigTable.abs(GameCanvas.pointerX - this.pressSample) < constants[7] && !this.flingStopped) {
               this.velocity = constants[2];
               this.targetPos = this.currentPos;
               this.pressSample = constants[5];
               this.selectedIndex = (this.targetPos + GameCanvas.pointerX - left) / this.itemSize;
               this.holdTicks = constants[2];
               clicked = constants[1];
            } else if (this.selectedIndex != constants[3] && this.holdTicks > constants[4]) {
               this.holdTicks = constants[2];
               clicked = constants[1];
            } else if (this.selectedIndex == constants[3] && !this.flingStopped) {
               int flick;
               if (this.currentPos < 0) {
                  this.targetPos = constants[2];
               } else if (this.currentPos > this.maxPos) {
                  this.targetPos = this.maxPos;
               } else {
                  // Same telescoping fling sum as the vertical branch, over the x samples.
                  if ((moved = GameCanvas.pointerX - this.history[constants[2]] + (this.history[constants[2]] - this.history[constants[1]]) + (this.history[constants[1]] - this.history[constants[6]])) > constants[8]) {
                     flick = constants[8];
                  } else if (moved < constants[9]) {
                     flick = constants[9];
                  } else {
                     flick = constants[2];
                  }

                  this.velocity = -flick * constants[10];
               }
            }

            this.dragging = constants[2] != 0;
            this.holdTicks = constants[2];
            GameCanvas.pointerReleased = constants[2] != 0;
         }

         result = new SelectionState();
         result.selectedIndex = this.selectedIndex;
         result.clicked = (clicked & 1) != 0;
         result.dragging = this.dragging;
         return result;
      }
   }

   /**
    * Meant to run once per tick after advance; while dragging it changes nothing.
    */
   public final void updateMotion() {
      if (this.velocity != "".length() && !this.dragging) {
         if (this.vertical) {
            // While the fling keeps the target in range the drawn offset jumps with it; when the
            // target hits an edge it is clamped and the drawn offset eases there below instead.
            this.altTargetPos += this.velocity / constants[10];
            if (this.altTargetPos < 0) {
               this.altTargetPos = constants[2];
            } else if (this.altTargetPos > this.maxAltPos) {
               this.altTargetPos = this.maxAltPos;
            } else {
               this.altCurrentPos = this.altTargetPos;
            }
         } else {
            this.targetPos += this.velocity / constants[10];
            if (this.targetPos < 0) {
               this.targetPos = constants[2];
            } else if (this.targetPos > this.maxPos) {
               this.targetPos = this.maxPos;
            } else {
               this.currentPos = this.targetPos;
            }
         }

         // Decays by constants[11] / constants[8] per tick; once the speed lies strictly between
         // constants[12] and constants[10] it is set to constants[2], ending the fling.
         this.velocity = this.velocity * constants[11] / constants[8];
         if (this.velocity < constants[10] && this.velocity > constants[12]) {
            this.velocity = constants[2];
         }
      }

      // Ease toward the target, keeping the fractional part of each step
      if (this.currentPos != this.targetPos && !this.dragging) {
         // The gap shifted left by constants[6] is added to the accumulator, and the accumulator
         // shifted right by constants[13] moves currentPos, so each tick covers part of the
         // remaining distance.
         this.step = this.targetPos - this.currentPos << constants[6];
         this.stepRemainder += this.step;
         this.currentPos += this.stepRemainder >> constants[13];
         this.stepRemainder &= constants[14];
      }

      // Same easing for the vertical offset, independent of the horizontal one.
      if (this.altCurrentPos != this.altTargetPos && !this.dragging) {
         this.altStep = this.altTargetPos - this.altCurrentPos << constants[6];
         this.altStepRemainder += this.altStep;
         this.altCurrentPos += this.altStepRemainder >> constants[13];
         this.altStepRemainder &= constants[14];
      }

   }

   /**
    * Recomputes the limit only on the chosen axis; the other keeps its old value. Example: 10
    * items of size 40 in a 240-high vertical viewport give maxAltPos 400 - 240 = 160, and shorter
    * content is floored at constants[2]. Positions are not reset.
    */
   public final void configure(int itemCount, int itemSize, int left, int top, int width, int height, boolean vertical, int columnCount) {
      this.left = left;
      this.top = top;
      this.itemSize = itemSize;
      this.width = width;
      this.height = height;
      this.vertical = vertical;
      this.columnCount = columnCount;
      if (vertical) {
         this.maxAltPos = itemCount * itemSize - height;
      } else {
         this.maxPos = itemCount * itemSize - width;
      }

      if (this.maxAltPos < 0) {
         this.maxAltPos = constants[2];
      }

      if (this.maxPos < 0) {
         this.maxPos = constants[2];
      }

   }

   /**
    * Sets only the target, so the view eases there on later updateMotion calls. The item is offset
    * by (viewport - itemSize) / constants[6], then clamped to the scroll range.
    */
   public final void centerOn(int position) {
      // Only the active axis target changes; the other axis stays where it is.
      if (this.vertical) {
         this.altTargetPos = position - (this.height - this.itemSize) / constants[6];
         if (this.altTargetPos < 0) {
            this.altTargetPos = constants[2];
         }

         if (this.altTargetPos > this.maxAltPos) {
            this.altTargetPos = this.maxAltPos;
         }
      } else {
         this.targetPos = position - (this.width - this.itemSize) / constants[6];
         if (this.targetPos < 0) {
            this.targetPos = constants[2];
         }

         if (this.targetPos > this.maxPos) {
            this.targetPos = this.maxPos;
         }
      }

   }

   /**
    * Builds the tuning table once; nothing else in the class writes to it.
    */
   private static void initConstants() {
      constants = new int[15];
      constants[0] = "   ".length();
      constants[1] = " ".length();
      constants[2] = (167 + 124 - 204 + 98 ^ (0x71 ^ 0x5c) << (" ".length() << " ".length())) << " ".length() & (((0x55 ^ 0x12) << " ".length() ^ 42 + 91 - 99 + 97) << " ".length() ^ -" ".length());
      constants[3] = -" ".length();
      constants[4] = (9 ^ 0x22) << " ".length() ^ (0x2d ^ 0x7e);
      constants[5] = -(((0x4f ^ 0x16) << "   ".length()) + ((0x34 ^ 0x3b) << (" ".length() << " ".length())) - ((0xc7 ^ 0x90) << (" ".length() << " ".length())) + ((0x4a ^ 0x43) << ("   ".length() << " ".length())));
      constants[6] = " ".length() << " ".length();
      constants[7] = (0xf ^ 0xa) << (" ".length() << " ".length());
      constants[8] = (9 ^ 0xc) << " ".length();
      constants[9] = -(0xbc ^ 0xb6);
      constants[10] = ((0x7a ^ 0x73) << "   ".length() ^ (0x42 ^ 0x13)) << (" ".length() << " ".length());
      constants[11] = 5 ^ 0xc;
      constants[12] = -(0x1f ^ 0x7b);
      constants[13] = " ".length() << (" ".length() << " ".length());
      constants[14] = 0x77 ^ 0x66 ^ (0x93 ^ 0x9c) << " ".length();
   }
}
