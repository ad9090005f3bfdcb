/**
 * One step of an animation: an effect image and its offset.
 */
public final class AnimationStep {
    /**
     * Read as signed bytes, so each offset is in -128..127.
     */
    public int dx;
    public int dy;
    public int frameId;
}
