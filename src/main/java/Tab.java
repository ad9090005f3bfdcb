public final class Tab {
    public String title;
    public int index;
    public SyncVector lines;
    public long version;
    private static int[] constants;

    static {
        Tab.initConstants();
    }


    public Tab(final String title, final int index) {
        this.lines = new SyncVector();
        this.version = 0L;
        this.title = title;
        this.index = index;
    }

    /**
     * Adds sender as one header line prefixed "c3@", then message wrapped at the wrap width with each piece
     * prefixed "c0".
     */
    public void appendWrapped(final String sender, final String message) {
        // keep following new lines if this tab is shown and scrolled to its last line
        int following = Tab.constants[0];
        // This compares against the size before anything is appended, so it must run first to
        // detect a view resting on the old last line.
        if ((World.chatOpen && TabManager.getInstance().getSelectedTab() == this) && World.chatScrollLine == this.lines.size() - Tab.constants[1]) {
            following = Tab.constants[1];
        }
        this.lines.addElement(new StringBuffer().append("c3@").append(sender).toString());
        final SyncVector wrapped = TextRenderer.font.wrapLines(message, Tab.constants[2]);
        int i = Tab.constants[0];
        while (i < wrapped.size()) {
            this.lines.addElement(new StringBuffer().append("c0").append(wrapped.elementAt(i)).toString());
            ++i;
        }
        if (following != 0) {
            World.getInstance().scrollChatToEnd();
        }
        // Trimming runs last, after any scroll to the end.
        this.trimLines();
    }

    // drops the oldest lines after the first one until the line limit is met
    private void trimLines() {
        // With a limit of 50, a 53-line tab loses its original lines 1, 2 and 3, one removal at
        // index 1 per pass.
        while (this.lines.size() > Tab.constants[3]) {
            this.lines.removeElementAt(Tab.constants[1]);
        }
    }

    /**
     * Pieces are added without a prefix, so a prefix included in text lands only on the first wrapped
     * piece.
     */
    public void appendLines(final String text) {
        int following = Tab.constants[0];
        if ((World.chatOpen && TabManager.getInstance().getSelectedTab() == this) && World.chatScrollLine == this.lines.size() - Tab.constants[1]) {
            following = Tab.constants[1];
        }
        final SyncVector wrapped = TextRenderer.font.wrapLines(text, Tab.constants[2]);
        int i = Tab.constants[0];
        while (i < wrapped.size()) {
            this.lines.addElement(wrapped.elementAt(i));
            ++i;
        }
        if (following != 0) {
            World.getInstance().scrollChatToEnd();
        }
        this.trimLines();
    }

    private static void initConstants() {
        (Tab.constants = new int[4])[0] = 0;
        Tab.constants[1] = " ".length();
        // wrap width
        Tab.constants[2] = 160;
        // line limit
        Tab.constants[3] = 50;
    }
}
