/**
 * Passes settings[0], 33, to World.selectCommand and sends it once as a short command, then sends
 * it with the stored target coordinates count times, sleeping 20 ms after each send. A count of
 * zero or less sends only the first two messages.
 */
public final class MoveRunner implements Runnable
{
   private final int count;
   private final int targetX;
   private final int targetY;
   private static int[] settings;

   static
   {
      initSettings();
   }

   MoveRunner(int count, int targetX, int targetY)
   {
      this.count = count;
      this.targetX = targetX;
      this.targetY = targetY;
   }

   public final void run()
   {
      World.selectCommand(settings[0]);
      PacketSender.getInstance().sendShortCommand(settings[0]);

      // settings[1] is 0, so a count of 3 runs steps 0, 1 and 2.
      for (int step = settings[1]; step < this.count; ++step)
      {
         PacketSender.getInstance().sendByteTriple(settings[0], this.targetX, this.targetY);

         try
         {
            Thread.sleep(20L);
         }
         catch (InterruptedException interrupted)
         {
         }
      }
   }

   private static void initSettings()
   {
      settings = new int[2];
      settings[0] = 33;
      settings[1] = 0;
   }
}
