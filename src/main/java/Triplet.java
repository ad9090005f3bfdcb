/**
 * Holds a public array of three ints, sized from its constant table.
 */
public final class Triplet {
   public int[] values = new int[constants[0]];
   private static int[] constants;

   static {
      initConstants();
   }

   private static void initConstants() {
      constants = new int[1];
      constants[0] = "   ".length();
   }
}
