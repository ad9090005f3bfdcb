/**
 * Holds one static switch, enabled, which class loading sets true because constants[0] is 1.
 */
public final class FeatureFlags {
    public static boolean enabled;
    private static int[] constants;

    static {
        initConstants();
        enabled = constants[0] != 0;
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = 1;
    }
}
