public final class AnimatedSprite
{
    private int posX;
    private int posY;
    public int frameIndex;
    private int frameType;
    private int frameTimer;
    private static int[] constants;

    public AnimatedSprite(final int posX, final int posY, final int frameType) {
        this.frameIndex = AnimatedSprite.constants[0];
        this.frameTimer = AnimatedSprite.constants[0];
        this.posX = posX;
        this.posY = posY;
        this.frameType = frameType;
    }

    public final void advance() {
        if (this.frameType == AnimatedSprite.constants[1]) {
            this.frameTimer += AnimatedSprite.constants[1];
            if (this.frameTimer % AnimatedSprite.constants[2] == 0) {
                ++this.frameIndex;
            }
        }
        else if (this.frameType == 0) {
            ++this.frameIndex;
        }
        else if (this.frameType == AnimatedSprite.constants[2] || this.frameType == AnimatedSprite.constants[3] || this.frameType == AnimatedSprite.constants[4] || this.frameType == AnimatedSprite.constants[5]) {
            ++this.frameTimer;
            if (this.frameTimer % AnimatedSprite.constants[2] == 0) {
                ++this.frameIndex;
            }
        }
    }

    public final void draw(final Graphics2 graphics2) {
        if (this.frameType == 0) {
            graphics2.drawRegion(World.tinyFrames, AnimatedSprite.constants[0], this.frameIndex * AnimatedSprite.constants[3], AnimatedSprite.constants[3], AnimatedSprite.constants[3], AnimatedSprite.constants[0], this.posX, this.posY, AnimatedSprite.constants[0]);
            "".length();
            if ((((0xC7 ^ 0xC4) << " ".length() ^ (0x98 ^ 0x85)) << (" ".length() << " ".length()) & ((0x7E ^ 0x65) << (" ".length() << (" ".length() << " ".length())) ^ -" ".length())) > " ".length()) {
                return;
            }
        }
        else if (this.frameType == AnimatedSprite.constants[1]) {
            graphics2.drawRegion(World.largeFrames, AnimatedSprite.constants[0], this.frameIndex * AnimatedSprite.constants[6], AnimatedSprite.constants[6], AnimatedSprite.constants[6], AnimatedSprite.constants[0], this.posX, this.posY, AnimatedSprite.constants[7]);
            "".length();
            if ("   ".length() < 0) {
                return;
            }
        }
        else if (this.frameType == AnimatedSprite.constants[2]) {
            graphics2.drawRegion(World.tallFrames, AnimatedSprite.constants[0], this.frameIndex * AnimatedSprite.constants[8], AnimatedSprite.constants[9], AnimatedSprite.constants[8], AnimatedSprite.constants[0], this.posX + AnimatedSprite.constants[6], this.posY + AnimatedSprite.constants[4], AnimatedSprite.constants[6]);
            "".length();
            if (("   ".length() << (" ".length() << " ".length()) & ~("   ".length() << (" ".length() << " ".length()))) != 0x0) {
                return;
            }
        }
        else if (this.frameType == AnimatedSprite.constants[3]) {
            graphics2.drawRegion(World.smallFrames, AnimatedSprite.constants[0], this.frameIndex << AnimatedSprite.constants[3], AnimatedSprite.constants[10], AnimatedSprite.constants[10], AnimatedSprite.constants[0], this.posX + AnimatedSprite.constants[6], this.posY + AnimatedSprite.constants[4], AnimatedSprite.constants[6]);
            "".length();
            if (-" ".length() > 0) {
                return;
            }
        }
        else if (this.frameType == AnimatedSprite.constants[4]) {
            graphics2.drawRegion(World.smallAltFrames, AnimatedSprite.constants[0], this.frameIndex << AnimatedSprite.constants[3], AnimatedSprite.constants[10], AnimatedSprite.constants[10], AnimatedSprite.constants[0], this.posX + AnimatedSprite.constants[6], this.posY + AnimatedSprite.constants[4], AnimatedSprite.constants[6]);
            "".length();
            if (null != null) {
                return;
            }
        }
        else if (this.frameType == AnimatedSprite.constants[5]) {
            graphics2.drawRegion(World.mediumFrames, AnimatedSprite.constants[0], this.frameIndex * AnimatedSprite.constants[9], AnimatedSprite.constants[9], AnimatedSprite.constants[9], AnimatedSprite.constants[0], this.posX + AnimatedSprite.constants[6], this.posY + AnimatedSprite.constants[4], AnimatedSprite.constants[6]);
        }
    }

    private static void initConstants() {
        (constants = new int[11])[0] = ((0x9B ^ 0xB6) << " ".length() ^ (0x4B ^ 0x18)) << " ".length() & ((91 + 18 - 24 + 56 ^ (0x14 ^ 0x35) << (" ".length() << " ".length())) << " ".length() ^ -" ".length());
        AnimatedSprite.constants[1] = " ".length();
        AnimatedSprite.constants[2] = " ".length() << " ".length();
        AnimatedSprite.constants[3] = "   ".length();
        AnimatedSprite.constants[4] = " ".length() << (" ".length() << " ".length());
        AnimatedSprite.constants[5] = 0x84 ^ 0x81;
        AnimatedSprite.constants[6] = ((0x2B ^ 0x32) << (" ".length() << " ".length()) ^ (0xC0 ^ 0xA1)) << (" ".length() << " ".length());
        AnimatedSprite.constants[7] = (0x58 ^ 0x75) << " ".length() ^ (0x22 ^ 0x59);
        AnimatedSprite.constants[8] = "   ".length() << " ".length() ^ (0x81 ^ 0x88);
        AnimatedSprite.constants[9] = (0x6F ^ 0x68) << " ".length();
        AnimatedSprite.constants[10] = " ".length() << "   ".length();
    }

    static {
        initConstants();
    }
}
