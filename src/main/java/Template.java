/**
 * What an item, a skill, a class or a tool is: its id, type and category.
 */
public final class Template {
    public int id;
    public int type;
    public int category;

    public Template(int id, int type, int category) {
        this.id = id;
        this.type = type;
        this.category = category;
    }
}
