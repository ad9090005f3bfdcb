/**
 * The value shown over the marked character.
 */
public final class HudData {
    /**
     * Nothing here sets it, so it reads 0 until assigned.
     */
    public static int markerValue;
}
