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
   
   public abstract void update();
   public abstract void draw(Graphics2 g);
}
