/**
 * Static registry that keys each ActionState by its short id; lookup casts the stored entry back
 * to ActionState.
 */
public final class TypeRegistry {
   private static SyncHashtable types = new SyncHashtable();

   public static void register(ActionState state) {
      types.put(new Short(state.id), state);
      "".length();
   }

   public static ActionState lookup(short id) {
      return (ActionState)types.get(new Short(id));
   }
}
