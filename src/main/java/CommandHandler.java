/**
 * Maps numeric command ids to actions through one shared instance: quitting the app, resetting the
 * saved language, and a two-step edit of the next-map delay. Commands built by createCommand name
 * this instance as listener, so their ids reach onResult; ids without a case do nothing.
 */
public final class CommandHandler implements TradeListener {
    private static CommandHandler instance;

    private static int[] constants;

    static {
        initConstants();
        instance = new CommandHandler();
    }

    public static CommandHandler getInstance() {
        return instance;
    }

    public static void showMessageDialog(String title, MenuItem command) {
        GameCanvas.messageDialog.setMessage(title, null, command, null);
        GameCanvas.activeDialog = GameCanvas.messageDialog;
    }

    public static MenuItem createCommand(String label, int id) {
        return new MenuItem(label, instance, id, null);
    }

    void onReset() {
    }

    public final void onResult(int commandId, Object result) {
        switch (commandId) {
            // Stops the dialog, background service and controller before the result text goes to
            // prepareExit and the MIDlet reports itself destroyed.
            case 100:
                GameCanvas.closeDialog();
                BackgroundService.getInstance().stop();
                Controller.getInstance().shutdown();
                MidletHolder.prepareExit(String.valueOf(result));
                MidletHolder.instance.notifyDestroyed();
                break;
            case 101:
                GameCanvas.activeDialog = null;
                // Only a nonzero saved index is reset to constants[2], which is 0, and the strings
                // reloaded; layout and screen refresh either way.
                if (TimedEvent.loadInt("indLanguage") != 0) {
                    ConstantTable.languageId = constants[2];
                    TimedEvent.saveInt("indLanguage", constants[2]);
                    ConstantTable.initStrings();
                }
                GameCanvas.refreshLayout();
                GameCanvas.activeScreen.refresh();
                break;
            case 93:
                // The Set button's id is constants[0] = (0xAC ^ 0x83) << 1 = 47 << 1 = 94, so
                // confirming the box lands in case 94.
                GameCanvas.inputDialog.show("Tốc độ next map (millisecond)", new MenuItem("Đặt", this, constants[0], null), constants[1]);
                GameCanvas.inputDialog.box.setText(String.valueOf(GameConfig.nextMapDelay));
                break;
            case 94:
                // Input like "abc" or "-5" keeps the old delay and saves nothing; the dialog
                // closes in every case.
                long delay = GameConfig.nextMapDelay;
                try {
                    delay = Long.parseLong(GameCanvas.inputDialog.box.getText());
                } catch (NumberFormatException e) {
                }
                if (delay > 0L) {
                    GameConfig.nextMapDelay = delay;
                    TimedEvent.saveString("nmSleep", String.valueOf(GameConfig.nextMapDelay));
                }
                GameCanvas.closeDialog();
                break;
            case 999:
                GameCanvas.closeDialog();
        }
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0xAC ^ 0x83) << 1;
        constants[1] = 1;
        constants[2] = 0;
    }
}
