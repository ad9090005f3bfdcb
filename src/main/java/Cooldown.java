/**
 * Holds counter settings with no methods of its own: startValue and limit come from the
 * constructor, value starts equal to limit, interval is 3 and active starts false.
 */
public final class Cooldown {
	
	private static int[] constants;
	
	// Fields
    public int startValue;
    public int value;
    public int interval = Cooldown.constants[0];
    public int limit;
    public boolean active;
 
    public Cooldown(int startValue, int limit) {
        this.startValue = startValue;
        this.limit = limit;
        value = limit;
        active = Cooldown.constants[1] != 0;
    }
    
    private static void initConstants() {
        (Cooldown.constants = new int[2])[0] = 3;
        Cooldown.constants[1] = 0;
    }
    
    static {
        initConstants();
    }
}
