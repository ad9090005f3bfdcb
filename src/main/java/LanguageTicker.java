public final class LanguageTicker extends Config {
    public static int tickCount;
    private static int[] constants;

    static {
        initConstants();
    }

    public final void update() {
        int tickValue = tickCount;
        tickCount = tickValue + constants[0];
        if (isGreater(tickValue, constants[1])) {
            if (isNonNegative(TimedEvent.loadInt("indLanguage"))) {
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

    private static boolean isGreater(int a, int b) {
        return (a > b);
    }

    private static boolean isNonNegative(int a) {
        return (a >= 0);
    }
}
