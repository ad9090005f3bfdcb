/**
 * A frame animation: its steps, and its kind (120 marks one the game waits for).
 */
public final class AnimationData {
    public int kind;
    /**
     * Never an empty array in Game.animations: a message 30 with no steps stores null instead.
     */
    public AnimationStep[] steps;
}
