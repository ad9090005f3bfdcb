public final class IdleRunner implements Runnable
{
   private static int[] settings;

   static
   {
      initSettings();
   }

   IdleRunner()
   {
   }

   public final void run()
   {
      // Zones run from settings[0] up to but not including settings[5], so 15 to 29 here.
      int zone = settings[0];

      zones:
      for ( ; zone < settings[5]; ++zone)
      {
         Player target;

         // The avoided zone is skipped, and nothing is sent when the character looked up by
         // settings[1] is absent.
         if (SlotState.avoidedZone != zone && (target = World.findPlayer(settings[1])) != null)
         {
            // Moves only when either axis differs by more than settings[2]; a gap of exactly 22
            // stays put.
            if (Math.abs(target.x - Player.getInstance().x) > settings[2] || Math.abs(target.y - Player.getInstance().y) > settings[2])
            {
               Player.moveTo(target.x, target.y);
            }

            PacketSender.getInstance().sendBytePair(zone, settings[3]);
            SlotState.advance();

            try
            {
               Thread.sleep(100L);
            }
            catch (InterruptedException interrupted)
            {
            }
         }

         // Stop as soon as an active status entry with a running cooldown is found
         for (int index = settings[4]; index < World.statusEntries.size(); ++index)
         {
            StatusEntry entry;

            if ((entry = (StatusEntry)World.statusEntries.elementAt(index)).active && entry.timeLeft > 0 && entry.state != 0)
            {
               // The labelled break ends the whole zone loop, not just this scan.
               break zones;
            }
         }
      }
   }

   private static void initSettings()
   {
      settings = new int[6];
      settings[0] = 15;
      settings[1] = 13;
      settings[2] = 22;
      settings[3] = -1;
      settings[4] = 0;
      settings[5] = 30;
   }
}
