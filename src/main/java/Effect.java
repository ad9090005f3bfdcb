public abstract class Effect
{
   /**
    * TrailEffect adds itself to active when spawned and to waiting while it has no head.
    */
   public static SyncVector active;
   public static SyncVector waiting;
   public static SyncVector retired;
   public static SyncVector pool;
   
   static
   {
      initLists();
   }
   
   private static void initLists()
   {
      active = new SyncVector();
      waiting = new SyncVector();
      retired = new SyncVector();
      pool = new SyncVector();
   }
   
   /** Set once the effect has ended, for lists other than active. */
   public boolean done;

   public abstract void update();
   public abstract void draw(Graphics2 g);

   /**
    * Draws the effect relative to its owner at (x, y).
    */
   public void draw(Graphics2 g, int x, int y)
   {
      g.translate(x, y);
      draw(g);
      g.translate(-x, -y);
   }

   /**
    * Moves on an effect kept in a list of its own (a SpriteGroup), not in active. Effects end by
    * leaving active, so it joins active while it updates, and is done once update has taken it out.
    */
   public void advance()
   {
      active.addElement(this);
      update();
      done = !active.removeElement(this);
   }

   public void tick(Graphics2 g, int x, int y)
   {
      draw(g, x, y);
   }
}
