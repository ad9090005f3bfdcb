/**
 * Draws a zigzag line from an origin through a chain of points, with short side sparks, and
 * rebuilds it with fresh random jitter every other frame until it takes itself out of active.
 * spawn trims the points to a box around the origin, builds the paths and registers the effect.
 * buildPaths turns each point into a list of nodes, and each node links by index, through its next
 * field, to an earlier node in the same list. draw follows those links to draw lines. update
 * resets the point objects, may move the head on by one point, and rebuilds. The caller's vector
 * and its ConstantTable objects are kept and changed, both kind and next, so they are shared with
 * this effect.
 */
public final class TrailEffect extends Effect {

   /**
    * Filled by initConstants. Index 1 is 0, index 3 is 1 and index 8 is -1; the code uses them as
    * zero, one and the "none" marker for next and kind.
    */
   private static int[] constants;

   static {
      initConstants();
   }

   /**
    * Index 0 is the base line colour. Index 1 is the overlay drawn beside links whose start node
    * has kind -1; spawn replaces it.
    */
   private int[] colors;
   private SyncVector points;
   /**
    * Holds one node list per point. A node's next is an element index within its own list, so
    * nodes must stay in the order they were added.
    */
   private SyncVector[] segments;
   /**
    * Stays null until buildPaths runs with a non-empty list; update chooses between rebuilding and
    * queueing on waiting by this alone.
    */
   private ConstantTable head;
   /**
    * Holds the time, in tens of milliseconds, of the last head shift in update.
    */
   private long lastTick;
   private boolean looping;
   private boolean doubled;
   private int steps;
   private int cycle;
   /**
    * drawn counts the links walked in one draw call; budget caps how many are walked before draw
    * returns.
    */
   private int drawn;
   private int budget;

   public TrailEffect() {
      this.colors = new int[TrailEffect.constants[0]];
      this.colors[TrailEffect.constants[1]] = TrailEffect.constants[2];
      this.colors[TrailEffect.constants[3]] = TrailEffect.constants[4];
      this.points = new SyncVector();
      this.lastTick = 0L;
      // Since constants 1 and 3 are 0 and 1, a new effect starts with looping false and doubled
      // true; spawn then builds it as looping.
      this.looping = (TrailEffect.constants[1] != 0);
      this.doubled = (TrailEffect.constants[3] != 0);
      this.steps = TrailEffect.constants[1];
      this.cycle = TrailEffect.constants[1];
      this.drawn = TrailEffect.constants[1];
      this.budget = TrailEffect.constants[5];
   }

   /**
    * The points vector is filtered in place, so the caller's vector loses elements; overlayColor
    * replaces only the overlay colour.
    */
   public static void spawn(final SyncVector points, final ConstantTable origin, final int overlayColor) {
      final TrailEffect effect = new TrailEffect();
      effect.colors[TrailEffect.constants[3]] = overlayColor;
      // Drop points that lie too far from the origin
      for (int i = TrailEffect.constants[1]; i < points.size(); ++i) {
         final ConstantTable point;
         if ((point = (ConstantTable)points.elementAt(i)) != null && (TrigTable.abs(point.x - origin.x) >= TrailEffect.constants[6] || TrigTable.abs(point.y - origin.y) >= TrailEffect.constants[7])) {
            points.removeElementAt(i);
            --i;
         }
      }
      effect.buildPaths(points, origin, TrailEffect.constants[3] != 0);
      // The effect is added even if no point survived; its head then stays null, and each update
      // only queues it on waiting.
      Effect.active.addElement(effect);
   }

   private void buildPaths(final SyncVector points, final ConstantTable head, final boolean looping) {
      // With an empty vector nothing is built, and segments and head keep their previous values.
      if (points.size() != 0) {
         this.looping = looping;
         // Non-looping mode sorts the shared vector in place by x, ascending, with a swap sort.
         if (!looping) {
            for (int i = points.size(), j = TrailEffect.constants[1]; j < i - TrailEffect.constants[3]; ++j) {
               ConstantTable current = (ConstantTable)points.elementAt(j);
               for (int k = j + TrailEffect.constants[3]; k < i; ++k) {
                  final ConstantTable other = (ConstantTable)points.elementAt(k);
                  if (current.x > other.x) {
                     points.setElementAt(current, k);
                     points.setElementAt(other, j);
                     current = other;
                  }
               }
            }
         }
         this.points = points;
         this.head = head;
         this.segments = new SyncVector[points.size()];
         for (int l = TrailEffect.constants[1]; l < this.segments.length; ++l) {
            this.segments[l] = new SyncVector();
         }
         // The head sits at index 0 of segment 0 with next -1, so it starts no line, but segment
         // 0's first step links back to it.
         head.next = (byte)TrailEffect.constants[8];
         this.segments[TrailEffect.constants[1]].addElement(head);
         // index -1 means "start from the head". In looping mode, path 0 runs from the head to
         // point 0, and path i runs from point i-1 to point i.
         int index = TrailEffect.constants[8];
         int linked = TrailEffect.constants[1];
         while (linked < points.size()) {
            int x = head.x;
            int y = head.y;
            if (looping && index != TrailEffect.constants[8]) {
               x = ((ConstantTable)points.elementAt(index)).x;
               y = ((ConstantTable)points.elementAt(index)).y;
            }
            if (!looping) {
               // Pick a random point that has not been visited yet
               int unvisited = TrailEffect.constants[1];
               for (int p = TrailEffect.constants[1]; p < points.size(); ++p) {
                  if (((ConstantTable)points.elementAt(p)).kind == TrailEffect.constants[8]) {
                     ++unvisited;
                  }
               }
               int picked = TrailEffect.constants[8];
               pick: {
                  if (unvisited != 0) {
                     int choice = TrigTable.randomBelow(unvisited);
                     int seen = TrailEffect.constants[1];
                     for (int q = TrailEffect.constants[1]; q < points.size(); ++q) {
                        final ConstantTable candidate;
                        if ((candidate = (ConstantTable)points.elementAt(q)).kind == TrailEffect.constants[8]) {
                           if (choice == seen) {
                              picked = q;
                              candidate.kind = (short)TrailEffect.constants[1];
                              break pick;
                           }
                           ++seen;
                        }
                     }
                  }
               }
               index = picked;
            }
            else {
               ++index;
            }
            // This is the index of the node before the first new step. It is 0 in segment 0, where
            // the head already sits, and -1 in an empty segment. Each step's value of order plus
            // stepCount therefore points at the element just before it.
            final int order = this.segments[index].size() - TrailEffect.constants[3];
            final ConstantTable target = (ConstantTable)points.elementAt(index);
            final int angle = TrigTable.atan2(target.x - x, -(target.y - y));
            final int stepLength = TrigTable.randomBelow(TrailEffect.constants[9]) + TrailEffect.constants[10];
            int stepCount = TrailEffect.constants[1];
            // Walk towards the target in jittered steps until it is reached
            while (true) {
               int heading = TrailEffect.constants[1];
               if (stepCount != 0) {
                  heading = angle - TrailEffect.constants[11] + TrigTable.randomBelow(TrailEffect.constants[10]);
               }
               final int dir = TrigTable.normalizeAngle(heading);
               // Each step is measured from the path's start, not from the previous step:
               // stepCount times stepLength along its own jittered heading. The >> 10 divides by
               // 1024. With stepLength 12 and stepCount 3, the step lies 36 units out.
               final int dx = stepLength * stepCount * TrigTable.cos(dir) >> TrailEffect.constants[10];
               final int dy = -(stepLength * stepCount * TrigTable.sin(dir)) >> TrailEffect.constants[10];
               final ConstantTable step = new ConstantTable(x + dx, y + dy, order + stepCount);
               this.segments[index].addElement(step);
               // The walk ends once a step is no more than 20 short of the target's distance from
               // the start. If the target is within 20, the zero-length first step already ends
               // it.
               if (TrigTable.distance(x, y, x + dx, y + dy) >= TrigTable.distance(x, y, target.x, target.y) - TrailEffect.constants[12]) {
                  ++linked;
                  break;
               }
               ++stepCount;
            }
         }
         // size is read before the end node is added, so the end node lands at index size and
         // links to the last walk step at size - 1. The shared point's next and kind are set the
         // same way.
         for (int seg = TrailEffect.constants[1]; seg < this.segments.length; ++seg) {
            final int size = this.segments[seg].size();
            final ConstantTable end = (ConstantTable)points.elementAt(seg);
            end.next = (byte)(this.segments[seg].size() - TrailEffect.constants[3]);
            end.kind = (short)TrailEffect.constants[8];
            final ConstantTable last = new ConstantTable(end.x, end.y, end.next);
            last.kind = (short)TrailEffect.constants[8];
            this.segments[seg].addElement(last);
            // Add short random sparks off the path nodes
            for (int nodeIndex = TrailEffect.constants[3]; nodeIndex < size; ++nodeIndex) {
               final ConstantTable node = (ConstantTable)this.segments[seg].elementAt(nodeIndex);
               int sparksAdded = TrailEffect.constants[1];
               for (int sparkCount = TrigTable.randomBelow(TrailEffect.constants[0]); sparksAdded < sparkCount; ++sparksAdded) {
                  final int sparkAngle = TrailEffect.constants[13] + TrigTable.randomBelow(TrailEffect.constants[13]);
                  final int sparkLength = TrailEffect.constants[11] + TrigTable.randomBelow(TrailEffect.constants[10]);
                  final int sx = sparkLength * TrigTable.cos(TrigTable.normalizeAngle(sparkAngle)) >> TrailEffect.constants[10];
                  final int sy = -(sparkLength * TrigTable.sin(TrigTable.normalizeAngle(sparkAngle))) >> TrailEffect.constants[10];
                  final ConstantTable spark = new ConstantTable(node.x + sx, node.y + sy, nodeIndex);
                  spark.kind = (short)TrailEffect.constants[1];
                  this.segments[seg].addElement(spark);
               }
            }
         }
      }
   }

   @Override
   public final void update() {
      if (this.head != null) {
         try {
            // Only frames where frameCount % 2 == 1 rebuild, so the shape changes every other
            // frame.
            if (GameCanvas.frameCount % TrailEffect.constants[0] == TrailEffect.constants[3]) {
               // Resetting kind and next to -1 on the head and every point lets buildPaths treat
               // every point as unvisited again.
               this.head.next = (byte)TrailEffect.constants[8];
               this.head.kind = (short)TrailEffect.constants[8];
               for (int i = TrailEffect.constants[1]; i < this.points.size(); ++i) {
                  final ConstantTable point = (ConstantTable)this.points.elementAt(i);
                  point.kind = (short)TrailEffect.constants[8];
                  point.next = (byte)TrailEffect.constants[8];
               }
               // After more than 30 ticks of 10 ms since lastTick, which starts at 0 so the first
               // check passes, points[0] becomes the head and leaves the list. The trail then
               // starts one point further on. Shifting stops when one point remains.
               if (this.looping && this.doubled && this.points.size() > TrailEffect.constants[3] && System.currentTimeMillis() / 10L - this.lastTick > 30L) {
                  this.lastTick = System.currentTimeMillis() / 10L;
                  this.head = (ConstantTable)this.points.elementAt(TrailEffect.constants[1]);
                  this.points.removeElementAt(TrailEffect.constants[1]);
               }
               this.buildPaths(this.points, this.head, this.looping);
               // steps is checked before it grows, so the effect leaves active during its fifth
               // rebuild, when steps is 4. Effect.advance treats leaving active as being done.
               if (this.steps > TrailEffect.constants[14]) {
                  this.budget = TrailEffect.constants[5];
                  Effect.active.removeElement(this);
               }
               this.steps += TrailEffect.constants[3];
            }
         }
         catch (Exception e) {
            // An exception during a rebuild is printed and dropped, and the effect stays in
            // whatever lists it was in.
            e.printStackTrace();
         }
      }
      else {
         // This runs on every call while head is null, so the effect is added to waiting once per
         // update.
         Effect.waiting.addElement(this);
      }
   }

   @Override
   public final void draw(final Graphics2 g) {
      this.drawn = TrailEffect.constants[1];
      if ((this.cycle += TrailEffect.constants[3]) >= TrailEffect.constants[15]) {
         this.cycle = TrailEffect.constants[1];
      }
      if (this.segments != null) {
         for (int i = TrailEffect.constants[1]; i < this.segments.length; ++i) {
            for (int j = TrailEffect.constants[1]; j < this.segments[i].size(); ++j) {
               final ConstantTable from;
               // Only nodes whose next is a valid index start a line. The head, and the first step
               // of each segment other than segment 0, have -1.
               if ((from = (ConstantTable)this.segments[i].elementAt(j)).next >= 0 && from.next < this.segments[i].size()) {
                  final ConstantTable to = (ConstantTable)this.segments[i].elementAt(from.next);
                  // A link with either end off screen is not drawn, but it still counts toward
                  // drawn below.
                  if (GameCanvas.isOnScreen(from.x, from.y) && GameCanvas.isOnScreen(to.x, to.y)) {
                     g.setColor(this.colors[TrailEffect.constants[1]]);
                     g.drawLine(from.x, from.y, to.x, to.y);
                     if (from.kind == TrailEffect.constants[8]) {
                        g.setColor(this.colors[TrailEffect.constants[3]]);
                        g.drawLine(from.x - TrailEffect.constants[3], from.y, to.x - TrailEffect.constants[3], to.y);
                        if (this.looping && this.doubled) {
                           g.drawLine(from.x + TrailEffect.constants[3], from.y, to.x + TrailEffect.constants[3], to.y);
                        }
                     }
                  }
                  // When looping and doubled, the trail grows in: each draw stops after budget
                  // links and then raises budget by 7, so draws show 7, 14, 21 links until all
                  // fit.
                  if (this.looping && this.doubled) {
                     this.drawn += TrailEffect.constants[3];
                     if (this.drawn >= this.budget) {
                        this.budget += TrailEffect.constants[5];
                        return;
                     }
                  }
               }
            }
         }
      }
   }

   private static void initConstants() {
      // Index 5 is the draw budget step, 6 and 7 the filter box, 9 to 12 the step sizes and
      // jitter, 13 the spark angle base, 14 the rebuild limit and 15 the wrap point for cycle.
      constants = new int[16];
      TrailEffect.constants[0] = 2;
      TrailEffect.constants[1] = 0;
      TrailEffect.constants[2] = 0xFCFCFD;
      TrailEffect.constants[3] = 1;
      TrailEffect.constants[4] = 0xAAB7FC;
      TrailEffect.constants[5] = 7;
      TrailEffect.constants[6] = 100;
      TrailEffect.constants[7] = 50;
      TrailEffect.constants[8] = -1;
      TrailEffect.constants[9] = 15;
      TrailEffect.constants[10] = 10;
      TrailEffect.constants[11] = 5;
      TrailEffect.constants[12] = 20;
      TrailEffect.constants[13] = 180;
      TrailEffect.constants[14] = 3;
      TrailEffect.constants[15] = 12;
   }
}
