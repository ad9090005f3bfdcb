/**
 * A mob target: the server knows it by one byte.
 */
public final class Actor {
    /**
     * Public, so holders may change it after construction.
     */
    public int level;

    public Actor(int level) {
        this.level = level;
    }
}
