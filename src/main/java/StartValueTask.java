/**
 * Records the player's quest progress when the task is built, and reports it castable only once
 * that progress has risen above the recorded value; apply does nothing.
 */
public final class StartValueTask extends Task
{
   private int startValue = Player.getInstance().questProgress;
   private static int[] settings;

   static
   {
      initSettings();
   }

   public final boolean canCast(Player player)
   {
      return player.questProgress > this.startValue ? settings[0] != 0 : settings[1] != 0;
   }

   public final void apply(Player player, byte first, byte second)
   {
   }

   public final String toString()
   {
      return "Trả NV";
   }

   private static void initSettings()
   {
      settings = new int[2];
      settings[0] = 1;
      settings[1] = 0;
   }
}
