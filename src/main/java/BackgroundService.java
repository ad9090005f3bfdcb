/**
 * The one worker thread that runs the chosen automatic module until it is stopped: an ActionBase
 * is updated, a Task is asked for its next quest step. Errors are printed and the loop goes on.
 */
public final class BackgroundService implements Runnable {
    private static BackgroundService instance = new BackgroundService();
    public volatile Object module;
    private volatile Thread thread;

    public static BackgroundService getInstance() {
        return instance;
    }

    public final synchronized void start(Object chosen) {
        // Stopping first clears the old thread's handle, so its loop ends and two workers never
        // run at once.
        stop();
        module = chosen;
        // Both marks are cleared before onEnter, so onEnter may already set them.
        ActionBase.setWaiting(false);
        ActionBase.setBusy(false);
        if (module instanceof ActionBase) {
            ((ActionBase) module).onEnter();
        }
        thread = new Thread(this);
        thread.start();
    }

    /**
     * The module ends at its next sleep or step.
     */
    public final synchronized void stop() {
        module = null;
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
    }

    public final boolean isRunning() {
        return module != null;
    }

    public final void run() {
        Thread self = Thread.currentThread();
        // The loop ends as soon as stop() or start() replaces or clears the thread.
        while (thread == self) {
            // The module is read once per pass, so a stop() during the pass cannot turn it null
            // midway.
            Object current = module;
            try {
                if (current instanceof ActionBase) {
                    ((ActionBase) current).update();
                } else if (current instanceof Task) {
                    Player me = Player.getInstance();
                    // The next quest step is asked for only when the task cannot cast now.
                    if (!((Task) current).canCast(me)) {
                        ((Task) current).onEvent(me, me.quest.map, (byte) me.quest.npc);
                    }
                }
                ThreadUtil.sleep(100L);
            } catch (Exception e) {
                // After stop(), the interrupt's error is expected and is not printed.
                if (thread == self) {
                    e.printStackTrace();
                }
            }
        }
    }
}
