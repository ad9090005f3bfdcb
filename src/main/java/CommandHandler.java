import javax.microedition.midlet.MIDlet;

public final class CommandHandler implements ActionHandler {
    private static CommandHandler instance;

    private static int[] constants;

    static {
        initConstants();
        instance = new CommandHandler();
    }

    public static CommandHandler getInstance() {
        return instance;
    }

    public static void navigateTo(String title, Action command) {
        Screen.messageDialog.setMessage(title, null, command, null);
        Screen.currentDialog = Screen.messageDialog;
    }

    /**
     * Actions made here report back to the shared instance's onResult with this id.
     */
    public static Action createCommand(String label, int id) {
        return new Action(label, instance, id, null);
    }

    void onReset() {
    }

    public final void onResult(int commandId, Object result) {
        switch (commandId) {
            // Cleanup runs before notifyDestroyed. String.valueOf turns a null result into "null".
            case 100:
                Screen.closeDialog();
                BackgroundService.getInstance().stop();
                Screen.controller.shutdown();
                App.prepareExit(String.valueOf(result));
                ((MIDlet) App.midlet).notifyDestroyed();
                break;
            case 101:
                Screen.currentDialog = null;
                // Only a nonzero language index is reset to 0, saved and reloaded. The layout
                // refresh runs either way.
                if (isNonZero(Settings.getInt("indLanguage"))) {
                    Language.index = constants[2];
                    Settings.putInt("indLanguage", constants[2]);
                    Language.load();
                    Settings.save();
                }
                Screen.refreshLayout();
                Screen.activeScreen.refresh();
                break;
            case 93:
                // The confirm action carries constants[0], which is 94, so confirming lands in the
                // case below.
                Screen.inputDialog.setup("Tốc độ next map (millisecond)", new Action("Đặt", this, constants[0], null), constants[1]);
                Screen.inputDialog.textField.setText(String.valueOf(GameConfig.nextMapDelay));
                break;
            case 94:
                long speed = GameConfig.nextMapDelay;
                // Unparsable input keeps the old delay. Zero and negative values are not stored,
                // and the dialog closes in every case.
                try {
                    speed = Long.parseLong(Screen.inputDialog.textField.getText());
                } catch (NumberFormatException e) {
                }
                if (isPositive(speed)) {
                    GameConfig.nextMapDelay = speed;
                    Settings.putString("nmSleep", String.valueOf(GameConfig.nextMapDelay));
                }
                Screen.closeDialog();
                break;
            case 999:
                Screen.closeDialog();
        }
    }

    private static void initConstants() {
        constants = new int[3];
        // Evaluates to 94: 0xAC ^ 0x83 is 47, shifted left once.
        constants[0] = (0xAC ^ 0x83) << 1;
        constants[1] = 1;
        constants[2] = 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isPositive(long value) {
        return value > 0L;
    }
}
