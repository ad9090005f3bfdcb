/**
 * Per-kind data shared by monsters: kind code, imageName, World.sheets indices, texts.
 */
public final class MonsterType {

    public int kind;

    public String imageName;

    public int bodySheet;

    public int armSheet;

    public int legSheet;

    public String[][] texts;

}
