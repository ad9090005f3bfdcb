/**
 * Holds a numeric kind together with size, label and boldness for a text style. The six-argument
 * constructor turns kindIndex into one of seven fixed kind values from a constants table and
 * copies the other arguments as given. The empty constructor leaves every field at its default.
 */
public final class TextStyle {
    public int kind;
    public int weight;
    public int width;
    public int height;
    public String label;
    public int size;
    public boolean bold;
    private static int[] constants;

    static {
        TextStyle.initConstants();
    }


    public TextStyle() {
    }

    /**
     * Maps kindIndex from 0 to 6 onto fixed kind values. Any other kindIndex leaves kind at 0, and weight is never
     * set here.
     */
    public TextStyle(final int kindIndex, final int width, final int height, final String label, final int size, final boolean bold) {
        // Slot i of the table holds the kind for kindIndex i; for example kindIndex 3 gives kind
        // 643 and kindIndex 1 gives 1182.
        switch (kindIndex) {
            case 0: {
                this.kind = TextStyle.constants[0];
                break;
            }
            case 1: {
                this.kind = TextStyle.constants[1];
                break;
            }
            case 2: {
                this.kind = TextStyle.constants[2];
                break;
            }
            case 3: {
                this.kind = TextStyle.constants[3];
                break;
            }
            case 4: {
                this.kind = TextStyle.constants[4];
                break;
            }
            case 5: {
                this.kind = TextStyle.constants[5];
                break;
            }
            case 6: {
                this.kind = TextStyle.constants[6];
                break;
            }
        }
        this.width = width;
        this.height = height;
        this.label = label;
        this.size = size;
        this.bold = bold;
    }

    /**
     * The values are unordered, so kind cannot be compared by size to recover kindIndex.
     */
    private static void initConstants() {
        (TextStyle.constants = new int[7])[0] = 647;
        TextStyle.constants[1] = 1182;
        TextStyle.constants[2] = 1181;
        TextStyle.constants[3] = 643;
        TextStyle.constants[4] = 645;
        TextStyle.constants[5] = 676;
        TextStyle.constants[6] = 1119;
    }
}
