/**
 * The main menu: a form for the user and password. OK connects to the game server and logs in.
 */
public final class LoginScreen extends Config implements TradeListener {
    private ChoiceBox form;

    /**
     * The form is built anew, in the language chosen now.
     */
    public final void onOpen() {
        form = new ChoiceBox();
        form.setOptions(ConstantTable.userLabel, ConstantTable.passwordLabel);
        form.show(ConstantTable.loginPrompt, new MenuItem(ConstantTable.exitLabel, GameCanvas.getInstance(), 8885, null), new MenuItem(ConstantTable.okLabel, this, 1, null), 0, 2);
        form.firstBox.setText(ServerConfig.username);
        form.secondBox.setText(ServerConfig.password);
    }

    public final void paint(Graphics2 g) {
        GameCanvas.paintBackground(g);
        super.paint(g);
    }

    /**
     * OK: the form's text is kept in ServerConfig, then the login goes out.
     */
    public final void onResult(int action, Object data) {
        // The typed text is stored before connecting, so the login below sends exactly what the
        // user entered.
        ServerConfig.username = form.firstBox.getText();
        ServerConfig.password = form.secondBox.getText();
        GameCanvas.closeDialog();
        PointerAim.showDefault();
        Connection.getInstance().connect(Connection.host, Connection.port);
        // This version string repeats MidletHolder.buildName and must change with it.
        PacketSender.getInstance().sendLogin(ServerConfig.username, ServerConfig.password, "1.4.8");
    }
}
