/**
 * Counts update calls in a static counter. Once the count passes a threshold, it resets the
 * canvas. It then shows the main menu if the stored "indLanguage" value is zero or more, and the
 * language menu otherwise. GameCanvas.reset already shows the main menu before either choice.
 */
public final class LanguageTicker extends Config {
    public static int tickCount;
    private static int[] constants;

    static {
        initConstants();
    }

    public final void update() {
        int tickValue = tickCount;
        tickCount = tickValue + constants[0];
        if (tickValue > constants[1]) {
            if (TimedEvent.loadInt("indLanguage") >= 0) {
                GameCanvas.reset();
                GameCanvas.mainMenu.show();
            } else {
                GameCanvas.reset();
                GameCanvas.languageMenu.show();
            }
        }
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = "   ".length() >> " ".length();
        constants[1] = 76 ^ 93 ^ (28 ^ 25) << (" ".length() << " ".length());
    }
}
