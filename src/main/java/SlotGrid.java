/**
 * Slot grid layout definition.
 */
public final class SlotGrid {

    public Cell[] slots;

    /**
     * The constructor compares type with entries 1, 3 and 5 and takes sizes from entries 0, 2, 4
     * and 3, so entry 3 is both a key and a size.
     */
    private static int[] sizeTable;

    static {
        initSizeTable();
    }

    /**
     * Type 0 gives 8 slots, 1 gives 18, 2 gives 10 and 3 gives 2. Any other type leaves slots
     * null, and every new array starts with null cells.
     */
    public SlotGrid(int type) {
        if (type == 0) {
            slots = new Cell[sizeTable[0]];
        }
        if (type == sizeTable[1]) {
            slots = new Cell[sizeTable[2]];
        }
        if (type == sizeTable[3]) {
            slots = new Cell[sizeTable[4]];
        }
        if (type == sizeTable[5]) {
            slots = new Cell[sizeTable[3]];
        }
    }

    private static void initSizeTable() {
        sizeTable = new int[6];
        sizeTable[0] = 8;
        sizeTable[1] = 1;
        sizeTable[2] = 18;
        sizeTable[3] = 2;
        sizeTable[4] = 10;
        sizeTable[5] = 3;
    }
}
