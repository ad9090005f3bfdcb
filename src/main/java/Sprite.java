/**
 * Moves a marker towards the player's target character, or its target object when no character is
 * set, easing in on each update and clearing the cursor once the move ends.
 */
public final class Sprite
{
    /**
     * Countdown that update lowers by one while it is positive. While it is nonzero, the marker
     * keeps moving until it lands inside the target box. It starts at 0 (constants[39]).
     */
    public int timer = constants[39];
    public int posX;
    public int posY;
    /**
     * The point being chased. update recomputes it on each call and zeroes it when the move ends;
     * draw aims the image from posX/posY towards it.
     */
    private int targetX;
    private int targetY;
    private int forceX;
    private int forceY;
    /**
     * Push accumulators. After each step only the low four bits (0 to 15) are kept, so sub-pixel
     * remainders carry into the next update.
     */
    private int velX;
    private int velY;
    private Player player;
    private Triplet spriteSet = null;
    /**
     * Image slot (0, 1 or 2) per direction sector, used to index spriteSet.values.
     */
    private static byte[] imageIndex;
    /**
     * Eighteen ascending bounds: 0, 15, 37, 52, 75 and so on up to 345 and 370. Sector i spans
     * angleBounds[i] to angleBounds[i+1] inclusive.
     */
    private static int[] angleBounds;
    /**
     * Transform code per sector, 16 entries, passed unchanged to SpriteRenderer.draw.
     */
    private static int[] transforms;
    /**
     * Filled by initConstants before any other static array; constants[39] is 0 and serves as zero
     * throughout.
     */
    private static int[] constants;
    
    public Sprite(Player player, Triplet spriteSet)
    {
        this.player = player;
        this.spriteSet = spriteSet;
    }
    
    /**
     * With neither a target character nor a target object set, movement is skipped and the method
     * goes straight to the reset that ends the move.
     */
    public final void update()
    {
        if (this.player.targetCharacter != null || this.player.targetObject != null)
        {
            if (this.player.targetCharacter != null)
            {
                this.targetX = this.player.targetCharacter.x;
                // Aims a quarter of the target's height above its y.
                this.targetY = this.player.targetCharacter.y - this.player.targetCharacter.height / 4;
            }
            else if (this.player.targetObject != null)
            {
                this.targetX = this.player.targetObject.x;
                this.targetY = this.player.targetObject.y - this.player.targetObject.height / 4;
            }
            int distX = targetX - posX;
            int distY = targetY - posY;
            // Shift applied to the velocity; a smaller shift moves faster.
            int shift = 4;
            // The signed sum of both distances: below 30 (or negative) shift 2, below 60 shift 3.
            if (distX + distY < constants[41]) {
                shift = 2;
            }
            else if (distX + distY < constants[40]) {
                shift = 3;
            }
            // Each axis eases on its own; a gap under 5 pixels (constants[4]) either way snaps
            // straight to the target.
            if (posX != targetX) {
                // Minimum distance on the positive X Axis.
                if (distX > 0 && distX < constants[4]) {
                    posX = targetX;
                }
                // Minimum distance on the negative X Axis.
                else if (distX < 0 && distX > -constants[4]) {
                    posX = targetX;
                }
                else {
                    // Set up the force used to create the push on the x axis.
                    forceX = (targetX - posX) << 2;
                    // Moving posX from 0 to targetX 100 with no y gap: the sum 100 gives shift 4,
                    // velX becomes 400, posX moves 25 and velX keeps 400&15 = 0. Next, the gap of
                    // 75 adds 300, moves 18 and keeps 12. The gap of 57 then picks shift 3: velX
                    // becomes 240 and posX moves 30, to 73.
                    velX += forceX;
                    // A negative gap makes the signed sum small, so leftward or upward moves use
                    // shift 2. From 100 to 0, velX -400 shifts to -100 and reaches the target in
                    // one update. For negative values, >> rounds toward minus infinity, and &15
                    // leaves a non-negative remainder.
                    posX += velX >> shift;
                    velX &= 15;
                }
            }
            // Same thing with the y axis.
            if (posY != targetY) {
                if (distY > 0 && distY < constants[4]) {
                    posY = targetY;
                }
                else if (distY < 0 && distY > -constants[4]) {
                    posY = targetY;
                }
                else {
                    // Sets up the force used to create the push on the y axis
                    forceY = (targetY - posY) << 2;
                    velY += forceY;
                    // Updates the position
                    posY += velY >> shift;
                    // Keeps only the remainder that was not applied yet
                    velY &= 15;
                }
            }
            // The box spans a quarter of the target's width and height on each side of the aim
            // point. The outer check guarantees one of the two branches below sets it.
            int minX = constants[39];
            int minY = constants[39];
            int maxX = constants[39];
            int maxY = constants[39];
            if (this.player.targetCharacter != null)
            {
                minX = targetX - this.player.targetCharacter.width / 4;
                maxX = targetX + this.player.targetCharacter.width / 4;
                minY = targetY - this.player.targetCharacter.height / 4;
                maxY = targetY + this.player.targetCharacter.height / 4;
            }
            else
            {
                if (this.player.targetObject != null)
                {
                    minX = targetX - this.player.targetObject.width / 4;
                    maxX = targetX + this.player.targetObject.width / 4;
                    minY = targetY - this.player.targetObject.height / 4;
                    maxY = targetY + this.player.targetObject.height / 4;
                }
            }
            if (this.timer > 0) {
                this.timer -= 1;
            }
            // While the timer is nonzero, a position outside the box returns to keep moving, and a
            // position inside falls through. Once the decrement above brings the timer to 0, or it
            // was already 0, the move ends on this update whatever the position.
            if (this.timer != 0) {
                if (this.posX < minX || this.posX > maxX || this.posY < minY || this.posY > maxY) return;
            }
        }
        // Ends the move: clears the player's cursor and zeroes all motion state, so the next move
        // starts from (0, 0). The player is then notified, and its pending action runs if one is
        // flagged.
        this.player.cursor = null;
        int zero = constants[39];
        this.velY = zero;
        this.velX = zero;
        this.forceY = zero;
        this.forceX = zero;
        this.targetY = zero;
        this.targetX = zero;
        this.posY = zero;
        this.posX = zero;
        this.player.onCursorDone();
        if (this.player.pendingAction) {
            this.player.runPendingAction();
        }
    }
    public final void draw(Graphics2 graphics)
    {
        int index = constants[39];
        int angle = TrigTable.atan2(this.targetX - this.posX, -(this.targetY - this.posY));
        // Finds the direction sector that contains the angle; the last one wraps to the first.
        while (true) {
            // Matches are inclusive at both ends, so a bound such as 15 selects the lower sector
            // first. Sector 16 (345 to 370) folds into sector 0, and an angle in no sector also
            // uses 0. For example, 90 lies in 75..105, giving index 4, slot 0 and transform 6; 200
            // lies in 195..217, giving index 9, slot 1 and transform 3.
            if (index < angleBounds.length - 1) {
                if (angle >= angleBounds[index] && angle <= angleBounds[index + 1]) {
                    if (index >= constants[36]) {
                        index = constants[39];
                    }
                    break;
                }
            }
            else {
                index = constants[39];
                break;
            }
            ++index;
        }
        try {
            // Any exception here, such as from a null spriteSet or a slot beyond values, is
            // swallowed, and nothing is drawn that frame.
            SpriteRenderer.draw(graphics, this.spriteSet.values[imageIndex[index]], this.posX, this.posY, transforms[index], 3);
        }
        catch (Exception ex) {
            return;
        }
    }
    
    // Set up static data after class is initialized.
    static {
        // initConstants must run first, because every size, index and value below is read from
        // constants.
        initConstants();
        // Image of the set used for each direction sector.
        (Sprite.imageIndex = new byte[constants[0]])[constants[1]] = (byte)constants[1];
        Sprite.imageIndex[constants[2]] = (byte)constants[2];
        Sprite.imageIndex[constants[3]] = (byte)constants[1];
        Sprite.imageIndex[constants[4]] = (byte)constants[1];
        Sprite.imageIndex[constants[5]] = (byte)constants[2];
        Sprite.imageIndex[constants[6]] = (byte)constants[1];
        Sprite.imageIndex[constants[7]] = (byte)constants[1];
        Sprite.imageIndex[constants[8]] = (byte)constants[2];
        Sprite.imageIndex[constants[9]] = (byte)constants[1];
        Sprite.imageIndex[constants[10]] = (byte)constants[1];
        Sprite.imageIndex[constants[11]] = (byte)constants[2];
        Sprite.imageIndex[constants[12]] = (byte)constants[1];
        Sprite.imageIndex[constants[13]] = (byte)constants[1];
        Sprite.imageIndex[constants[14]] = (byte)constants[2];
        Sprite.imageIndex[constants[15]] = (byte)constants[1];
        Sprite.imageIndex[constants[16]] = (byte)constants[1];
        Sprite.imageIndex[constants[17]] = (byte)constants[2];
        Sprite.imageIndex[constants[18]] = (byte)constants[1];
        
        // Bounds of the direction sectors, in degrees.
        angleBounds = new int[constants[14]];
        // Index 0 keeps its default 0, so the first sector runs from 0 to 15.
        angleBounds[constants[1]] = constants[12];
        angleBounds[constants[2]] = constants[19];
        angleBounds[constants[3]] = constants[20];
        angleBounds[constants[21]] = constants[22];
        angleBounds[constants[4]] = constants[23];
        angleBounds[constants[5]] = constants[24];
        angleBounds[constants[6]] = constants[25];
        angleBounds[constants[26]] = constants[27];
        angleBounds[constants[7]] = constants[28];
        angleBounds[constants[8]] = constants[29];
        angleBounds[constants[9]] = constants[30];
        angleBounds[constants[31]] = constants[32];
        angleBounds[constants[10]] = constants[33];
        angleBounds[constants[11]] = constants[34];
        angleBounds[constants[12]] = constants[35];
        angleBounds[constants[36]] = constants[37];
        angleBounds[constants[13]] = constants[38];

        // Transform applied to the image for each direction sector.
        transforms = new int[constants[36]];
        transforms[constants[3]] = constants[6];
        transforms[constants[21]] = constants[5];
        transforms[constants[4]] = constants[5];
        transforms[constants[5]] = constants[5];
        transforms[constants[6]] = constants[2];
        transforms[constants[26]] = constants[2];
        transforms[constants[7]] = constants[3];
        transforms[constants[8]] = constants[3];
        transforms[constants[9]] = constants[21];
        transforms[constants[31]] = constants[4];
        transforms[constants[10]] = constants[4];
        transforms[constants[11]] = constants[4];
        transforms[constants[12]] = constants[1];
        
    }
    /**
     * The entries serve as array sizes (25, 18, 16), as indices, as angle bounds, as the 5 pixel
     * snap distance (constants[4]), and as the 30 and 60 speed thresholds (constants[41] and
     * constants[40]).
     */
    private static void initConstants() {
    	(constants = new int[43])[0] = 25;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 5;
        constants[5] = 6;
        constants[6] = 7;
        constants[7] = 9;
        constants[8] = 10;
        constants[9] = 11;
        constants[10] = 13;
        constants[11] = 14;
        constants[12] = 15;
        constants[13] = 17;
        constants[14] = 18;
        constants[15] = 19;
        constants[16] = 21;
        constants[17] = 22;
        constants[18] = 23;
        constants[19] = 37;
        constants[20] = 52;
        constants[21] = 4;
        constants[22] = 75;
        constants[23] = 105;
        constants[24] = 127;
        constants[25] = 142;
        constants[26] = 8;
        constants[27] = 165;
        constants[28] = 195;
        constants[29] = 217;
        constants[30] = 232;
        constants[31] = 12;
        constants[32] = 255;
        constants[33] = 285;
        constants[34] = 307;
        constants[35] = 322;
        constants[36] = 16;
        constants[37] = 345;
        constants[38] = 370;
        constants[39] = 0;
        constants[40] = 60;
        constants[41] = 30;
        constants[42] = -5;
    }
}
