/**
 * Holds one item's label and text, kind, width and height, slot, owner vector, level and score,
 * and stamps createdAt with the wall-clock milliseconds at construction. Field initializers set
 * slot, level and score to -1, but the only constructor assigns every instance field.
 */
public final class InventoryItem {
   public String label = "";
   public byte kind;
   public short width;
   public short height;
   public int slot = constants[0];
   public String text = "";
   public SyncVector owner = new SyncVector();
   public int level = constants[0];
   public int score = constants[0];
   public long createdAt;
   private static int[] constants;

   static {
      initConstants();
   }

   public InventoryItem(String label, byte kind, short width, short height, int slot, String text, SyncVector owner, int level, int score) {
      this.label = label;
      this.width = width;
      this.height = height;
      this.slot = slot;
      this.text = text;
      this.owner = owner;
      this.level = level;
      this.score = score;
      this.createdAt = System.currentTimeMillis();
      this.kind = kind;
   }

   private static void initConstants() {
      constants = new int[1];
      constants[0] = -" ".length();
   }
}
