/**
 * Sends a use-item packet for item.slot up to item.quantity times, 20 ms apart. It stops early
 * once the player's HP is 0 or less or the current screen is no longer a World, and an interrupt
 * during the sleep ends it silently.
 */
public final class TickThread implements Runnable {
    private final TradeItem item;
    private static int[] constants;
    static {
        initConstants();
    }
    
    TickThread(final TradeItem item) {
        this.item = item;
    }
    
    @Override
    public final void run() {
        try {
            // constants[0] evaluates to 0, so the loop runs item.quantity times when nothing stops
            // it; quantity is re-read on each pass.
            int i = TickThread.constants[0];
            while (i < this.item.quantity) {
                if (Player.getHp() <= 0) {
                    break;
                }
                if (!(GameCanvas.currentScreen instanceof World)) {
                    return;
                }
                PacketSender.getInstance().sendUseItem(this.item.slot);
                Thread.sleep(20L);
                ++i;
            }
        }
        catch (InterruptedException ex) {}
    }
    
    private static void initConstants() {
        (TickThread.constants = new int[1])[0] = ((0x93 ^ 0x8E) << " ".length() & ~((0x27 ^ 0x3A) << " ".length()));
    }
}
