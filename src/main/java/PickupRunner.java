/**
 * Walks the player's inventory from slot 0 to the end and, for each item ItemFilter accepts, sends
 * an interact message with the item's slot and settings[1], which is 1. Any exception ends the
 * pass early and is printed.
 */
public final class PickupRunner implements Runnable
{
   private static int[] settings;

   static
   {
      initSettings();
   }

   PickupRunner()
   {
   }

   public final void run()
   {
      try
      {
         Player player;
         TradeItem item;
         int index = settings[0];

         for (player = Player.getInstance(); index < player.inventory.length; ++index)
         {
            if (ItemFilter.accepts(item = player.inventory[index]))
            {
               PacketSender.getInstance().sendInteractOptional(item.slot, settings[1]);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private static void initSettings()
   {
      settings = new int[2];
      settings[0] = 0;
      settings[1] = 1;
   }
}
