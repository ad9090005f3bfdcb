import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
    
    public static GameCanvas instance;

    public Painter screen;

    private int pixelScale = constants[0];

    public static boolean running;
    private static int[] constants;

    static {
        initConstants();
    }

    public GameCanvas() {
        this.setFullScreenMode(constants[0] != 0);
        Graphics2.scale = this.pixelScale = constants[0];
    }

    public static GameCanvas getInstance() {
        if (isNull(instance)) {
            instance = new GameCanvas();
        }
        return instance;
    }

    protected final void paint(Graphics g) {
        screen.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        screen.onKeyDown(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        screen.onKeyUp(keyCode);
    }

    protected final void pointerDragged(int rawX, int rawY) {
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerDragged(x, y);
    }

    protected final void pointerPressed(int rawX, int rawY) {
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerPressed(x, y);
    }

    protected final void pointerReleased(int rawX, int rawY) {
        int x = rawX / pixelScale;
        int y = rawY / pixelScale;
        screen.onPointerReleased(x, y);
    }

    public final int getScreenHeight() {
        return isEqual(pixelScale, constants[0])
                ? ((Displayable) this).getHeight()
                        : constants[1];
    }

    public final int getScreenWidth() {
        return isEqual(pixelScale, constants[0])
                ? ((Displayable) this).getWidth()
                        : constants[1];
    }

    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = constants[0] != 0;
        while (!isZero(running ? 1 : 0)) {
            try {
                long startTime = System.currentTimeMillis();
                screen.update();

                long deltaTime = System.currentTimeMillis() - startTime;
                try {
                    // Sleep for the rest of the frame, or at least 1 ms
                    long sleepTime = isNegative(compareTimes(deltaTime, Controller.frameTime))
                            ? (Controller.frameTime - deltaTime)
                            : 1L;
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = "   ".length() >> " ".length();
        constants[1] = (119 ^ 46 ^ (20 ^ 61) << " ".length()) << "   ".length()
                & (((95 ^ 76) << (" ".length() << " ".length()) ^ (38 ^ 97)) << "   ".length() ^ -" ".length());
    }

    private static boolean isEqual(int a, int b) {
        return (a == b);
    }

    private static boolean isNull(Object a) {
        return (a == null);
    }

    private static boolean isZero(int a) {
        return (a == 0);
    }

    private static boolean isNegative(int a) {
        return (a < 0);
    }

    private static int compareTimes(long a, long b) {
        return (a < b) ? -" ".length() : ((a == b) ? "".length() : " ".length());
    }
}
