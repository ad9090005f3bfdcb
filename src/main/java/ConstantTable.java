/**
 * Two things under one name. The statics are the string table, filled for the language in
 * languageId (0 Vietnamese, 1 English) by initStrings(). An instance is a point of a TrailEffect
 * path: its position, its kind (-1 until set) and the index of the next point.
 */
public final class ConstantTable {
    /**
     * Picks the language in initStrings: 0 gives Vietnamese, and any other value gives English. It
     * is also the index into languageNames.
     */
    public static int languageId;
    /**
     * Indexed by languageId, so the order here must match the values initStrings tests for.
     */
    public static String[] languageNames = {"Tiếng Việt", "English"};
    public static String languageLabel;
    public static String okLabel;
    public static String exitLabel;
    public static String closeLabel;
    public static String closeTabLabel;
    public static String deleteLabel;
    public static String waitLabel;
    public static String notEnoughMaterialMsg;
    public static String smsSentMsg;
    public static String smsFailedMsg;
    public static String connectFailedMsg;
    public static String connectionLostMsg;
    public static String userLabel;
    public static String passwordLabel;
    public static String loginPrompt;
    public static String menuLabel;
    public static String chatLabel;
    public static String stopLabel;
    public static String classPrompt;
    public static String nextMapLabel;
    public static String idleLabel;
    public static String pickupLabel;
    public static String moveLabel;
    public static String movePrompt;
    public static String useLabel;
    public static String usePrompt;
    public static String resetLanguageLabel;
    public static String settingsLabel;
    public static String attackLabel;
    public static String enemyLabel;
    public static String reviveLabel;
    public static String excludeLabel;
    public static String namePrompt;
    public static String spotLabel;
    public static String autoTextLabel;
    /**
     * In each chat hint array, element 0 is the channel's title. Controller uses it to name the
     * chat tab for channels 0, 1, 3 and 4, and the later elements are the hint lines.
     */
    public static String[] publicChatHints;
    public static String[] partyChatHints;
    public static String[] globalChatHints;
    public static String[] clanChatHints;
    /**
     * The remaining instance fields describe one TrailEffect point. Controller builds these points
     * from two shorts each.
     */
    public int x;
    public int y;
    /**
     * Stays -1 until something assigns it, because the constructor never sets it.
     */
    public short kind = -1;
    /**
     * Stored as a byte, so the constructor's int wraps above 127. Controller always passes -1.
     */
    public byte next;

    public ConstantTable(int x, int y, int next) {
        this.x = x;
        this.y = y;
        this.next = (byte) next;
    }

    /**
     * Rewrites every static label from languageId. Until the first call all labels are null, and
     * after languageId changes it must run again, because the fields hold the old strings.
     */
    public static void initStrings() {
        boolean vi = languageId == 0;
        languageLabel = vi ? "Ngôn ngữ" : "Language";
        okLabel = vi ? "Chọn" : "OK";
        exitLabel = vi ? "Thoát" : "Exit";
        closeLabel = vi ? "Đóng" : "Close";
        closeTabLabel = vi ? "Phím 0: đóng tab" : "Key 0: close tab";
        deleteLabel = vi ? "Xóa" : "Delete";
        waitLabel = vi ? "Xin chờ" : "Please wait";
        notEnoughMaterialMsg = vi ? "Không đủ nguyên liệu" : "Not enough material";
        smsSentMsg = vi ? "Đã gửi tin nhắn" : "Message sent";
        smsFailedMsg = vi ? "Gửi tin nhắn thất bại" : "Message not sent";
        connectFailedMsg = vi ? "Không kết nối được" : "Could not connect";
        connectionLostMsg = vi ? "Mất kết nối" : "Connection lost";
        userLabel = vi ? "Tài khoản" : "User";
        passwordLabel = vi ? "Mật khẩu" : "Password";
        loginPrompt = vi ? "Đăng nhập" : "Log in";
        // Menu and Chat are the same in both languages.
        menuLabel = "Menu";
        chatLabel = "Chat";
        stopLabel = vi ? "Dừng" : "Stop";
        classPrompt = vi ? "Chọn lớp (1-6)" : "Choose a class (1-6)";
        nextMapLabel = vi ? "Tốc độ next map" : "Next map delay";
        idleLabel = vi ? "Dò khu 15-29" : "Hop zones 15-29";
        pickupLabel = vi ? "Nộp đồ" : "Hand in items";
        moveLabel = vi ? "Chiêu 33" : "Skill 33";
        movePrompt = vi ? "Số lần x y" : "Times x y";
        useLabel = vi ? "Dùng cả chồng" : "Use a whole stack";
        usePrompt = vi ? "Ô hành trang" : "Inventory slot";
        resetLanguageLabel = vi ? "Đổi ngôn ngữ" : "Reset language";
        settingsLabel = vi ? "Cài đặt" : "Settings";
        attackLabel = vi ? "Đánh" : "Attack";
        enemyLabel = vi ? "Kẻ thù" : "Enemies";
        reviveLabel = vi ? "Hồi sinh" : "Revive";
        excludeLabel = vi ? "Không đánh" : "Never hit";
        namePrompt = vi ? "Tên nhân vật" : "Player's name";
        spotLabel = vi ? "Chỗ chờ pk: ở đây" : "Wait spot: here";
        autoTextLabel = vi ? "Câu nói khi vào lại" : "Text after reconnecting";
        publicChatHints = new String[] {vi ? "Chung" : "Public", vi ? "Nói với người gần bạn" : "Talk to those nearby"};
        partyChatHints = new String[] {vi ? "Nhóm" : "Party", vi ? "Nói với nhóm" : "Talk to your party"};
        // The world channel has four entries: its title, then three hint lines.
        globalChatHints = new String[] {vi ? "Thế giới" : "World", vi ? "Nói với mọi người" : "Talk to everyone",
                vi ? "Mỗi tin tốn phí" : "Each message costs a fee", vi ? "Hãy lịch sự" : "Be polite"};
        clanChatHints = new String[] {vi ? "Bang" : "Clan", vi ? "Nói với bang" : "Talk to your clan"};
    }
}
