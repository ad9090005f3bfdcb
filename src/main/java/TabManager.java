/**
 * Keeps one shared instance that holds the chat tabs, the position of the selected tab, and a
 * separate list of names kept free of duplicates. The constructor builds four fixed tabs titled
 * from entry 0 of each hint table, then seeds each one with hint lines prefixed "c8" through
 * Tab.appendLines. Messages reach a tab by title through appendToTab, which opens a new tab when
 * no title matches. Selection is a plain index into tabs, which selectNext and selectPrevious wrap
 * around at either end.
 */
public final class TabManager {

    public SyncVector tabs;
    private static TabManager instance;
    /**
     * Position in tabs of the selected tab; getSelectedTab reads it directly, so it must stay
     * between 0 and tabs.size() - 1.
     */
    public int selectedIndex;

    public static boolean clanTabFlag = false;
    public static boolean publicTabFlag = false;
    public static boolean partyTabFlag = false;
    public static boolean globalTabFlag = false;

    public SyncVector names;
    private static int[] constants;

    static {
        TabManager.initConstants();
    }


    /**
     * Steps forward by one and wraps past the last tab; with four tabs, index 3 becomes 0.
     */
    public void selectNext() {
        this.selectedIndex += TabManager.constants[0];
        if (this.selectedIndex > this.tabs.size() - TabManager.constants[0]) {
            this.selectedIndex = TabManager.constants[1];
        }
    }

    /**
     * Steps back by one and wraps below 0 to the last tab; with four tabs, 0 becomes 3.
     */
    public void selectPrevious() {
        this.selectedIndex -= TabManager.constants[0];
        if (this.selectedIndex < 0) {
            this.selectedIndex = this.tabs.size() - TabManager.constants[0];
        }
    }

    /**
     * Stored as given, with no range check.
     */
    public void setSelectedIndex(final int index) {
        this.selectedIndex = index;
    }

    public void selectTab(final Tab tab) {
        this.selectedIndex = this.tabs.indexOf(tab);
    }

    public void selectLast() {
        this.selectedIndex = this.tabs.size() - TabManager.constants[0];
    }

    /**
     * Builds a fresh instance on the first call and again after resetInstance.
     */
    public static TabManager getInstance() {
        TabManager instance;
        if (TabManager.instance == null) {
            instance = (TabManager.instance = new TabManager());
        } else {
            instance = TabManager.instance;
        }
        return instance;
    }

    public TabManager() {
        // Set first: appending the hints below reads getInstance.
        TabManager.instance = this;
        this.tabs = new SyncVector();
        this.selectedIndex = TabManager.constants[1];
        this.names = new SyncVector();
        // The fixed tabs get indices 0, 1, 3 and 4 (constants 1, 0, 2 and 3); index 2 is used by
        // every tab that addTab creates.
        this.tabs.addElement(new Tab(ConstantTable.publicChatHints[TabManager.constants[1]], TabManager.constants[1]));
        this.tabs.addElement(new Tab(ConstantTable.partyChatHints[TabManager.constants[1]], TabManager.constants[0]));
        this.tabs.addElement(new Tab(ConstantTable.globalChatHints[TabManager.constants[1]], TabManager.constants[2]));
        this.tabs.addElement(new Tab(ConstantTable.clanChatHints[TabManager.constants[1]], TabManager.constants[3]));
        final Tab tab = this.findTab(ConstantTable.globalChatHints[TabManager.constants[1]]);
        // Appends entries 1, 2 and 3 of the global hint table in that order, since constants 0, 4
        // and 2 hold 1, 2 and 3.
        tab.appendLines(new StringBuffer().append("c8").append(ConstantTable.globalChatHints[TabManager.constants[0]]).toString());
        tab.appendLines(new StringBuffer().append("c8").append(ConstantTable.globalChatHints[TabManager.constants[4]]).toString());
        tab.appendLines(new StringBuffer().append("c8").append(ConstantTable.globalChatHints[TabManager.constants[2]]).toString());
        // The party, clan and public tabs each get only entry 1 of their own hint table.
        this.findTab(ConstantTable.partyChatHints[TabManager.constants[1]]).appendLines(new StringBuffer().append("c8").append(ConstantTable.partyChatHints[TabManager.constants[0]]).toString());
        this.findTab(ConstantTable.clanChatHints[TabManager.constants[1]]).appendLines(new StringBuffer().append("c8").append(ConstantTable.clanChatHints[TabManager.constants[0]]).toString());
        this.findTab(ConstantTable.publicChatHints[TabManager.constants[1]]).appendLines(new StringBuffer().append("c8").append(ConstantTable.publicChatHints[TabManager.constants[0]]).toString());
    }

    /**
     * Linear scan for an exact title match; returns the first match or null, so a later tab with a
     * duplicate title is never found.
     */
    public Tab findTab(final String title) {
        for (int i = TabManager.constants[1]; i < this.tabs.size(); ++i) {
            final Tab tab;
            if ((tab = (Tab) this.tabs.elementAt(i)).title.equals(title)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * The tab titled tabTitle is created on first use, so appending to an unknown title opens a new tab
     * instead of failing.
     */
    public void appendToTab(final String tabTitle, final String sender, final String message) {
        Tab tab;
        if ((tab = this.findTab(tabTitle)) == null) {
            tab = this.addTab(tabTitle);
        }
        // appendWrapped adds the sender header and wrapped message, then trims the tab to its line
        // limit.
        tab.appendWrapped(sender, message);
    }

    public Tab getSelectedTab() {
        return (Tab) this.tabs.elementAt(this.selectedIndex);
    }

    public Tab addTab(final String title) {
        // Every added tab gets index 2 (1 shifted left by 1), so index alone does not tell added
        // tabs apart.
        final Tab tab = new Tab(title, TabManager.constants[4]);
        if (!GameCanvas.hideCloseHint) {
            // The close hint is appended before the tab joins tabs, so appendLines cannot see it
            // as the selected tab and does not scroll.
            tab.appendLines(new StringBuffer().append("c2").append(ConstantTable.closeTabLabel).toString());
        }
        this.tabs.addElement(tab);
        return tab;
    }

    /**
     * Returns early when an equal name is already present, so repeated calls keep one copy.
     */
    public void addName(final String name) {
        for (int i = TabManager.constants[1]; i < this.names.size(); ++i) {
            if (((String) this.names.elementAt(i)).equals(name)) {
                return;
            }
        }
        this.names.addElement(name);
    }

    public boolean containsName(final String name) {
        int i = TabManager.constants[1];
        while (i < this.names.size()) {
            if (((String) this.names.elementAt(i)).equals(name)) {
                // 1 != 0, so true when found.
                return TabManager.constants[0] != 0;
            }
            ++i;
        }
        // 0 != 0, so false when absent.
        return TabManager.constants[1] != 0;
    }

    /**
     * Removes the first equal entry only; an absent name changes nothing.
     */
    public void removeName(final String name) {
        int i = TabManager.constants[1];
        while (i < this.names.size()) {
            if (((String) this.names.elementAt(i)).equals(name)) {
                this.names.removeElementAt(i);
                break;
            }
            ++i;
        }
    }

    /**
     * The next getInstance call rebuilds the default tabs and hints; references already held still
     * point at the old object.
     */
    public static void resetInstance() {
        TabManager.instance = null;
    }

    /**
     * Slots 0 to 4 hold 1, 0, 3, 4 and 2.
     */
    private static void initConstants() {
        (TabManager.constants = new int[5])[0] = " ".length();
        TabManager.constants[1] = 0;
        TabManager.constants[2] = "   ".length();
        TabManager.constants[3] = 4;
        TabManager.constants[4] = " ".length() << " ".length();
    }
}
