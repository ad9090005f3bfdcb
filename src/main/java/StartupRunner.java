/**
 * Runs on its own thread and repeatedly resets the canvas, drops and reopens the given Connection
 * to the stored host and port, logs in with the stored credentials, then sends the configured auto
 * text. After each pass the loop checks the auto-reconnect flag and the current screen.
 */
public final class StartupRunner implements Runnable {
    private Connection connection;

    StartupRunner(Connection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Reconnects until auto-reconnect is switched off or the world screen is shown
        do {
            try {
                GameCanvas.reset();
                this.connection.disconnect();
                // Waits 5 seconds between disconnect and connect, then 10 seconds after login
                // before sending the text.
                Thread.sleep(5000L);
                this.connection.connect(Connection.host, Connection.port);
                MidletHolder.server = Connection.server;
                PacketSender.getInstance().sendLogin(ServerConfig.username, ServerConfig.password, "1.4.8");
                ThreadUtil.sleep(10000L);
                PacketSender.getInstance().sendText(Messages.autoText);
                ThreadUtil.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // In a do-while, continue jumps to the loop condition, so an interrupted pass is
                // retried only while that condition still holds; unchecked exceptions leave run
                // and end the thread.
                continue;
            }

            "".length();
            if (-3 > 0) {
                return;
            }
        } while (Connection.autoReconnect && GameCanvas.currentScreen != World.instance);

    }
}
