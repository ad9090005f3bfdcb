/**
 * Gives a connect attempt 20 seconds. If connecting is still set then, the connect thread is
 * interrupted.
 */
public final class Watchdog implements Runnable
{
    private ConnectTask task;
    
    Watchdog(final ConnectTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(20000L);
        }
        catch (InterruptedException ex) {
            // Woken early; the connection state is checked anyway.
        }
        try {
            // Still connecting after the wait: stop the connection attempt.
            if (!this.task.link.connecting) {
                return;
            }
            // Any exception here, such as there being no connect thread, ends the check quietly.
            Connection.getConnectThread(this.task.link).interrupt();
        }
        catch (Exception ex) {
            return;
        }
    }
}
