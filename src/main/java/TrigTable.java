/*
 * Whole-degree fixed-point trigonometry built on a 91-entry quarter-wave sine table scaled by
 * 1024, plus integer square roots, random numbers, string splitting, countdown text and small
 * graphics, resource and rectangle helpers. Loading the class runs the static block, which calls
 * clinit; that fills the constants array first, because every table length, index and value is
 * read from it, then builds the sine table and the shared Random. cos and atan2 read cosineTable
 * and tangentTable, which only buildTables creates, so buildTables must be called once before
 * either is used. sin and cos fold any angle into the first quadrant through normalizeAngle and
 * sign changes, while atan2 inverts the tangent by scanning tangentTable.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public final class TrigTable {

    // Sine of 0..90 degrees, scaled by 1024.
    private static short[] sineTable;
    /**
     * Cosine per degree 0..90, scaled by 1024; it stays null until buildTables copies sineTable
     * into it in reverse order.
     */
    private static short[] cosineTable;
    // (sin << 10) / cos per degree; Integer.MAX_VALUE where the cosine is zero.
    private static int[] tangentTable;
    /**
     * Single generator shared by randomRange and randomBelow, created at the end of clinit.
     */
    private static Random random;
    /**
     * Holds every index and numeric value the other methods read; initConstants fills it, and
     * clinit runs that before touching any table.
     */
    private static int[] constants;

    /**
     * Runs once from the static initializer. Each line reads an index from constants and then a
     * value, so sineTable[1] = 18, sineTable[45] = 724 and sineTable[90] = 1024. Index 0 is never
     * assigned and keeps the default 0, which later gives sin(0) = 0 and cos(90) = 0.
     */
    private static void clinit() {
        // Must come first, because the array length, the indices and the values below all read
        // constants.
        initConstants();
        // A length of 91 gives one slot per degree from 0 through 90 inclusive.
        sineTable = new short[constants[0]];
        sineTable[constants[1]] = (short) constants[2];
        sineTable[constants[3]] = (short) constants[4];
        sineTable[constants[5]] = (short) constants[6];
        sineTable[constants[7]] = (short) constants[8];
        sineTable[constants[9]] = (short) constants[10];
        sineTable[constants[11]] = (short) constants[12];
        sineTable[constants[13]] = (short) constants[14];
        sineTable[constants[15]] = (short) constants[16];
        sineTable[constants[17]] = (short) constants[18];
        sineTable[constants[19]] = (short) constants[20];
        sineTable[constants[21]] = (short) constants[22];
        sineTable[constants[23]] = (short) constants[24];
        sineTable[constants[25]] = (short) constants[26];
        sineTable[constants[27]] = (short) constants[28];
        sineTable[constants[29]] = (short) constants[30];
        sineTable[constants[31]] = (short) constants[32];
        sineTable[constants[33]] = (short) constants[34];
        // constants[2] is 18, so this fills index 18 with 316; several later lines likewise reuse
        // an earlier value as an index.
        sineTable[constants[2]] = (short) constants[35];
        sineTable[constants[36]] = (short) constants[37];
        sineTable[constants[38]] = (short) constants[39];
        sineTable[constants[40]] = (short) constants[41];
        sineTable[constants[42]] = (short) constants[43];
        sineTable[constants[44]] = (short) constants[45];
        sineTable[constants[46]] = (short) constants[47];
        sineTable[constants[48]] = (short) constants[49];
        sineTable[constants[50]] = (short) constants[51];
        sineTable[constants[52]] = (short) constants[53];
        sineTable[constants[54]] = (short) constants[55];
        sineTable[constants[56]] = (short) constants[57];
        sineTable[constants[58]] = (short) constants[59];
        sineTable[constants[60]] = (short) constants[61];
        sineTable[constants[62]] = (short) constants[63];
        sineTable[constants[64]] = (short) constants[65];
        sineTable[constants[66]] = (short) constants[67];
        sineTable[constants[68]] = (short) constants[69];
        sineTable[constants[4]] = (short) constants[70];
        sineTable[constants[71]] = (short) constants[72];
        sineTable[constants[73]] = (short) constants[74];
        sineTable[constants[75]] = (short) constants[76];
        sineTable[constants[77]] = (short) constants[78];
        sineTable[constants[79]] = (short) constants[80];
        sineTable[constants[81]] = (short) constants[82];
        sineTable[constants[83]] = (short) constants[84];
        sineTable[constants[85]] = (short) constants[86];
        sineTable[constants[87]] = (short) constants[88];
        sineTable[constants[89]] = (short) constants[90];
        sineTable[constants[91]] = (short) constants[92];
        sineTable[constants[93]] = (short) constants[94];
        sineTable[constants[95]] = (short) constants[96];
        sineTable[constants[97]] = (short) constants[98];
        sineTable[constants[99]] = (short) constants[100];
        sineTable[constants[101]] = (short) constants[102];
        sineTable[constants[103]] = (short) constants[104];
        sineTable[constants[6]] = (short) constants[105];
        sineTable[constants[106]] = (short) constants[107];
        sineTable[constants[108]] = (short) constants[109];
        sineTable[constants[110]] = (short) constants[111];
        sineTable[constants[112]] = (short) constants[113];
        sineTable[constants[114]] = (short) constants[115];
        sineTable[constants[116]] = (short) constants[117];
        sineTable[constants[118]] = (short) constants[119];
        sineTable[constants[120]] = (short) constants[121];
        sineTable[constants[122]] = (short) constants[123];
        sineTable[constants[124]] = (short) constants[125];
        sineTable[constants[126]] = (short) constants[127];
        sineTable[constants[128]] = (short) constants[129];
        sineTable[constants[130]] = (short) constants[131];
        sineTable[constants[132]] = (short) constants[133];
        sineTable[constants[134]] = (short) constants[135];
        sineTable[constants[136]] = (short) constants[137];
        sineTable[constants[8]] = (short) constants[138];
        sineTable[constants[139]] = (short) constants[140];
        sineTable[constants[141]] = (short) constants[142];
        sineTable[constants[143]] = (short) constants[144];
        sineTable[constants[145]] = (short) constants[146];
        sineTable[constants[147]] = (short) constants[148];
        sineTable[constants[149]] = (short) constants[150];
        sineTable[constants[151]] = (short) constants[152];
        sineTable[constants[153]] = (short) constants[154];
        sineTable[constants[155]] = (short) constants[156];
        sineTable[constants[157]] = (short) constants[158];
        sineTable[constants[159]] = (short) constants[160];
        sineTable[constants[161]] = (short) constants[162];
        sineTable[constants[163]] = (short) constants[164];
        sineTable[constants[165]] = (short) constants[166];
        sineTable[constants[167]] = (short) constants[168];
        sineTable[constants[169]] = (short) constants[170];
        sineTable[constants[171]] = (short) constants[170];
        sineTable[constants[10]] = (short) constants[172];
        sineTable[constants[173]] = (short) constants[172];
        random = new Random();
    }

    /**
     * Derives both tables from sineTable using cos(i) = sin(90 - i). It must run after class
     * loading and before any call to cos or atan2. Calling it again rebuilds both arrays with the
     * same contents.
     */
    public static void buildTables() {
        cosineTable = new short[constants[0]];
        tangentTable = new int[constants[0]];
        // Covers 0..90 inclusive, all 91 slots.
        for (int i = constants[174]; i <= constants[173]; i++) {
            cosineTable[i] = sineTable[constants[173] - i];
            // Only i = 90 reads sineTable[0] = 0, so it is the one entry set to Integer.MAX_VALUE
            // instead of dividing by zero.
            if (cosineTable[i] == 0) {
                tangentTable[i] = constants[175];
            } else {
                // The shift by 10 scales the ratio by 1024 before integer division: for i = 30,
                // 512 << 10 = 524288 divided by the cosine 887 gives 591, and for i = 45 both are
                // 724, so the result is exactly 1024.
                tangentTable[i] = (sineTable[i] << constants[19]) / cosineTable[i];
            }
        }
    }

    /**
     * Returns the sine of a whole-degree angle scaled by 1024, reflecting the quarter table into
     * the four quadrants after normalizing.
     */
    public static final int sin(int degrees) {
        int angle = normalizeAngle(degrees);
        if (angle >= 0 && angle < constants[173]) {
            return sineTable[angle];
        } else if (angle >= constants[173] && angle < constants[176]) {
            return sineTable[constants[176] - angle];
        } else if (angle >= constants[176] && angle < constants[177]) {
            return -sineTable[angle - constants[176]];
        } else {
            return -sineTable[constants[178] - angle];
        }
    }

    /**
     * Uses the same quadrant split as sin but reads cosineTable, so buildTables must have run. The
     * result is positive in the first and fourth quadrants.
     */
    public static final int cos(int degrees) {
        int angle = normalizeAngle(degrees);
        if (angle >= 0 && angle < constants[173]) {
            return cosineTable[angle];
        } else if (angle >= constants[173] && angle < constants[176]) {
            // For example, cos(120) = -cosineTable[60] = -sineTable[30] = -512.
            return -cosineTable[constants[176] - angle];
        } else if (angle >= constants[176] && angle < constants[177]) {
            return -cosineTable[angle - constants[176]];
        } else {
            // For example, cos(300) = cosineTable[60] = 512.
            return cosineTable[constants[178] - angle];
        }
    }

    /**
     * Returns the direction of the vector (x, y) in whole degrees from 0 to 359, with x as the
     * first argument. It reads tangentTable, so buildTables must have run first.
     */
    public static final int atan2(int x, int y) {
        int angle = constants[174];
        // A vertical vector skips the division: a positive y gives 90, and any other y, including
        // 0 for a zero vector, gives 270.
        if (x == 0) {
            if (y > 0) {
                return constants[173];
            } else {
                return constants[177];
            }
        }
        // The ratio |y / x| is scaled by 1024; the shift stays within an int only while |y| is
        // below 2^21. The sign is dropped here and restored by the quadrant checks below.
        int targetTangent = Math.abs((y << constants[19]) / x);
        for (int i = constants[174]; ; i++) {
            if (i > constants[173]) {
                angle = constants[174];
                break;
            }
            // Picks the smallest degree whose tangent reaches targetTangent, so angles round up; a ratio of
            // 1024 picks 45. Index 90 holds Integer.MAX_VALUE, so the scan always ends there at
            // the latest.
            if (tangentTable[i] >= targetTangent) {
                angle = i;
                break;
            }
        }
        // The scan gives a first-quadrant angle, and these three checks move it into the right
        // quadrant. Left and up: x = -10 and y = 10 give a ratio of 1024, an angle of 45, then 180
        // - 45 = 135.
        if (y >= 0 && x < 0) {
            angle = constants[176] - angle;
        }
        if (y < 0 && x < 0) {
            // Left and down mirrors through the origin, so 45 becomes 225.
            angle += 180;
        }
        if (y < 0 && x >= 0) {
            // Right and down reflects below the x-axis, so 45 becomes 315; an angle of 0 gives
            // 360, which normalizeAngle turns back into 0. x is positive here because x == 0
            // returned earlier.
            angle = normalizeAngle(constants[178] - angle);
        }
        return angle;
    }

    /**
     * Shifts by at most one full turn each way, so only inputs from -360 to 719 land in 0..359.
     * For example, 400 becomes 40 and -30 becomes 330.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= constants[178]) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    public static int randomRange(int min, int max) {
        // Gives min inclusive to max exclusive; Random.nextInt throws IllegalArgumentException
        // unless max is greater than min.
        return min + random.nextInt(max - min);
    }

    // Integer square root of the squared distance, by Newton's method.
    public static int distance(int x1, int y1, int x2, int y2) {
        int squaredDistance = (((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));
        // Coincident points return 0 here. Without this check, a squared distance of 0 would make
        // the first estimate 0, and the loop would then divide by zero.
        if (squaredDistance <= 0) {
            return constants[174];
        }
        // The first guess is half the square, rounded up.
        int estimate = (squaredDistance + constants[1]) / constants[3];
        do {
            int previous = estimate;
            // Newton step x/2 + n/(2x), with each part truncated. For the points (0,0) and (3,4),
            // n = 25 and the guesses go 13, 6, 5; the loop stops once a step changes the guess by
            // at most 1 and returns 5.
            estimate = (estimate / constants[3]) + (squaredDistance / (estimate << constants[1]));
            if (Math.abs(previous - estimate) <= constants[1]) {
                return estimate;
            }
        } while (true);
    }

    public static int randomBelow(int max) {
        // Returns 0 to max - 1 from the shared generator; max must be positive.
        return random.nextInt(max);
    }

    public static int abs(int value) {
        // Zero takes the else branch and stays 0. For Integer.MIN_VALUE the negation overflows and
        // returns the same negative value.
        if (value > 0) {
            return value;
        } else {
            return -value;
        }
    }

    public static void resetToScreen(Graphics2 g) {
        // Translating by the negated current offsets brings the offset back to zero before the
        // clip is set to the full screen size held in GameCanvas, starting at 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(constants[174], constants[174], GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Splits recursively: each call keeps the piece before the first match at index arraySize and
     * passes the rest on with arraySize + 1, and the last call, finding no match, allocates an
     * array sized to the piece count. Starting from 0, "a,b" gives ["a", "b"], "a," gives ["a",
     * ""], and text without the delimiter gives one element; a larger start leaves the lower slots
     * null. The delimiter must be non-empty.
     */
    public static String[] split(String text, String delimiter, int arraySize) {
        String[] array;
        int index = text.indexOf(delimiter);
        int pieceLength;
        if (index >= 0) {
            array = split(text.substring(index + delimiter.length()), delimiter, arraySize + constants[1]);
            pieceLength = index;
        } else {
            pieceLength = text.length();
            array = new String[arraySize + constants[1]];
        }
        array[arraySize] = text.substring(constants[174], pieceLength);
        return array;
    }

    /**
     * end and offsetMillis are both in milliseconds and are summed before the current time is
     * subtracted. The result is the seconds left, shown as the two largest units with the smaller
     * one zero-padded, or "" once the time is up.
     */
    public static String formatDuration(long end, int offsetMillis) {
        long days = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        String text;
        // Integer division drops partial seconds: 1500 ms left gives 1, and 999 ms gives 0, which
        // returns the empty string.
        long secondsLeft = ((end + offsetMillis) - System.currentTimeMillis()) / 1000;
        if (secondsLeft <= 0) {
            return "";
        } else {
            long remaining = secondsLeft;
            // minutes and seconds are preset from the whole count, so the branches below only
            // refine what their unit needs; over a day, only days and hours are read.
            minutes = remaining / 60;
            seconds = remaining;
            if (remaining >= 86400) {
                days = remaining / 86400;
                remaining %= 86400;
                hours = remaining / 3600;
            } else if (remaining >= 3600) {
                hours = remaining / 3600;
                remaining %= 3600;
                minutes = remaining / 60;
            } else if (remaining >= 60) {
                // Below an hour, minutes keep the preset total / 60 and only seconds need the
                // remainder, so 125 gives 2 and 5.
                remaining %= 60;
                seconds = remaining;
            }
            // 90061 seconds gives 1 day and 1 hour and the text 1d01h; zero hours prints only the
            // days.
            if (days > 0) {
                if (days >= 10) {
                    if (hours < 1) {
                        text = new StringBuffer(String.valueOf(days)).append("d").toString();
                    } else if (hours < 10) {
                        text = new StringBuffer(String.valueOf(days)).append("d0").append(hours).append("h").toString();
                    } else {
                        text = new StringBuffer(String.valueOf(days)).append("d").append(hours).append("h").toString();
                    }
                } else if (days >= 10) {
                    text = "";
                } else if (hours < 1) {
                    text = new StringBuffer(String.valueOf(days)).append("d").toString();
                } else if (hours < 10) {
                    text = new StringBuffer(String.valueOf(days)).append("d0").append(hours).append("h").toString();
                } else {
                    text = new StringBuffer(String.valueOf(days)).append("d").append(hours).append("h").toString();
                }
            } else if (hours > 0) {
                // 3725 seconds gives 1 hour and 2 minutes and the text 1h02m; zero minutes prints
                // only the hours.
                if (hours >= 10) {
                    if (minutes < 1) {
                        text = new StringBuffer(String.valueOf(hours)).append("h").toString();
                    } else if (minutes < 10) {
                        text = new StringBuffer(String.valueOf(hours)).append("h0").append(minutes).append("m").toString();
                    } else {
                        text = new StringBuffer(String.valueOf(hours)).append("h").append(minutes).append("m").toString();
                    }
                } else if (hours >= 10) {
                    text = "";
                } else if (minutes < 1) {
                    text = new StringBuffer(String.valueOf(hours)).append("h").toString();
                } else if (minutes < 10) {
                    text = new StringBuffer(String.valueOf(hours)).append("h0").append(minutes).append("m").toString();
                } else {
                    text = new StringBuffer(String.valueOf(hours)).append("h").append(minutes).append("m").toString();
                }
            } else if (minutes > 0) {
                // Unlike the larger units, minutes always show two-digit seconds: 125 gives 2m05s
                // and 120 gives 2m00s.
                if (minutes >= 10) {
                    if (seconds >= 10) {
                        text = new StringBuffer(String.valueOf(minutes)).append(
                                "m").append(seconds).append("s").toString();
                    } else if (seconds >= 10) {
                        text = "";
                    } else {
                        text = new StringBuffer(String.valueOf(minutes)).append("m0").append(seconds).append("s").toString();
                    }
                } else if (minutes >= 10) {
                    text = "";
                } else if (seconds >= 10) {
                    text = new StringBuffer(String.valueOf(minutes)).append("m").append(seconds).append("s").toString();
                } else if (seconds >= 10) {
                    text = "";
                } else {
                    text = new StringBuffer(String.valueOf(minutes)).append("m0").append(seconds).append("s").toString();
                }
            } else if (seconds < 10) {
                text = new StringBuffer("0").append(seconds).append("s").toString();
            } else {
                text = new StringBuffer(String.valueOf(seconds)).append("s").toString();
            }
        }
        return text;
    }

    public static DataInputStream openStream(String path) {
        DataInputStream dis = null;
        // Resolves through String's Class, so a path without a leading '/' is looked up under
        // java/lang; paths must start with '/' to be found at the class-path root. A missing
        // resource leaves dis null, so callers must check the result before reading.
        InputStream is = "".getClass().getResourceAsStream(path);
        if (is != null) {
            dis = new DataInputStream(is);
        }
        return dis;
    }

    public static boolean inRect(int x, int y, int rx, int ry, int width, int height) {
        // Tests a half-open rectangle: the left and top edges are inside and the right and bottom
        // are not, so x = 10 with rx = 0 and width 10 is outside. A width or height of zero or
        // less never contains a point.
        if (x >= rx && x < rx + width && y >= ry && y < ry + height) {
            // constants[1] is 1 and constants[174] is 0, so these return true and false.
            return constants[1] != 0;
        }
        return constants[174] != 0;
    }

    /**
     * Applies the same Newton iteration as distance to value directly. Input of zero or less
     * returns 0, which also avoids a zero first guess and a division by zero. For 100 the guesses
     * go 50, 26, 14, 10, 10, and 10 is returned once a step changes the guess by at most 1.
     */
    public static int sqrt(int value) {
        if (value <= 0) {
            return constants[174];
        }
        int estimate = (value + constants[1]) / constants[3];
        do {
            int next = (estimate / constants[3]) + (value / (estimate << constants[1]));
            if (Math.abs(estimate - next) <= constants[1]) {
                return next;
            }
            estimate = next;
        } while (true);
    }

    public static Calendar getCalendar() {
        // Returns a new Calendar at the current time in the fixed GMT+7 offset, so fields such as
        // HOUR_OF_DAY read in that zone rather than the default one.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+7"));
    }

    static {
        // Runs once when the class is initialized, so constants, sineTable and random exist before
        // any other static method runs; cosineTable and tangentTable still wait for buildTables.
        TrigTable.clinit();
    }

    // Table indices, sine values, angles and scale factors used by this class.
    private static void initConstants() {
        // There are 179 slots, indices 0..178. Apart from the index and value pairs clinit reads,
        // the entries used elsewhere are 0 = 91 for table lengths, 1 = 1, 3 = 2 and 19 = 10 as
        // factors and shift counts, 173 = 90, 176 = 180, 177 = 270 and 178 = 360 as angle bounds,
        // 174 = 0, and 175 = Integer.MAX_VALUE. Some entries serve both roles: 19 = 10 is an index
        // in clinit and also the scaling shift.
        TrigTable.constants = new int[179];
        TrigTable.constants[0] = 91;
        TrigTable.constants[1] = 1;
        TrigTable.constants[2] = 18;
        TrigTable.constants[3] = 2;
        TrigTable.constants[4] = 36;
        TrigTable.constants[5] = 3;
        TrigTable.constants[6] = 54;
        TrigTable.constants[7] = 4;
        TrigTable.constants[8] = 71;
        TrigTable.constants[9] = 5;
        TrigTable.constants[10] = 89;
        TrigTable.constants[11] = 6;
        TrigTable.constants[12] = 107;
        TrigTable.constants[13] = 7;
        TrigTable.constants[14] = 125;
        TrigTable.constants[15] = 8;
        TrigTable.constants[16] = 143;
        TrigTable.constants[17] = 9;
        TrigTable.constants[18] = 160;
        TrigTable.constants[19] = 10;
        TrigTable.constants[20] = 178;
        TrigTable.constants[21] = 11;
        TrigTable.constants[22] = 195;
        TrigTable.constants[23] = 12;
        TrigTable.constants[24] = 213;
        TrigTable.constants[25] = 13;
        TrigTable.constants[26] = 230;
        TrigTable.constants[27] = 14;
        TrigTable.constants[28] = 248;
        TrigTable.constants[29] = 15;
        TrigTable.constants[30] = 265;
        TrigTable.constants[31] = 16;
        TrigTable.constants[32] = 282;
        TrigTable.constants[33] = 17;
        TrigTable.constants[34] = 299;
        TrigTable.constants[35] = 316;
        TrigTable.constants[36] = 19;
        TrigTable.constants[37] = 333;
        TrigTable.constants[38] = 20;
        TrigTable.constants[39] = 350;
        TrigTable.constants[40] = 21;
        TrigTable.constants[41] = 367;
        TrigTable.constants[42] = 22;
        TrigTable.constants[43] = 384;
        TrigTable.constants[44] = 23;
        TrigTable.constants[45] = 400;
        TrigTable.constants[46] = 24;
        TrigTable.constants[47] = 416;
        TrigTable.constants[48] = 25;
        TrigTable.constants[49] = 433;
        TrigTable.constants[50] = 26;
        TrigTable.constants[51] = 449;
        TrigTable.constants[52] = 27;
        TrigTable.constants[53] = 465;
        TrigTable.constants[54] = 28;
        TrigTable.constants[55] = 481;
        TrigTable.constants[56] = 29;
        TrigTable.constants[57] = 496;
        TrigTable.constants[58] = 30;
        TrigTable.constants[59] = 512;
        TrigTable.constants[60] = 31;
        TrigTable.constants[61] = 527;
        TrigTable.constants[62] = 32;
        TrigTable.constants[63] = 543;
        TrigTable.constants[64] = 33;
        TrigTable.constants[65] = 558;
        TrigTable.constants[66] = 34;
        TrigTable.constants[67] = 573;
        TrigTable.constants[68] = 35;
        TrigTable.constants[69] = 587;
        TrigTable.constants[70] = 602;
        TrigTable.constants[71] = 37;
        TrigTable.constants[72] = 616;
        TrigTable.constants[73] = 38;
        TrigTable.constants[74] = 630;
        TrigTable.constants[75] = 39;
        TrigTable.constants[76] = 644;
        TrigTable.constants[77] = 40;
        TrigTable.constants[78] = 658;
        TrigTable.constants[79] = 41;
        TrigTable.constants[80] = 672;
        TrigTable.constants[81] = 42;
        TrigTable.constants[82] = 685;
        TrigTable.constants[83] = 43;
        TrigTable.constants[84] = 698;
        TrigTable.constants[85] = 44;
        TrigTable.constants[86] = 711;
        TrigTable.constants[87] = 45;
        TrigTable.constants[88] = 724;
        TrigTable.constants[89] = 46;
        TrigTable.constants[90] = 737;
        TrigTable.constants[91] = 47;
        TrigTable.constants[92] = 749;
        TrigTable.constants[93] = 48;
        TrigTable.constants[94] = 761;
        TrigTable.constants[95] = 49;
        TrigTable.constants[96] = 773;
        TrigTable.constants[97] = 50;
        TrigTable.constants[98] = 784;
        TrigTable.constants[99] = 51;
        TrigTable.constants[100] = 796;
        TrigTable.constants[101] = 52;
        TrigTable.constants[102] = 807;
        TrigTable.constants[103] = 53;
        TrigTable.constants[104] = 818;
        TrigTable.constants[105] = 828;
        TrigTable.constants[106] = 55;
        TrigTable.constants[107] = 839;
        TrigTable.constants[108] = 56;
        TrigTable.constants[109] = 849;
        TrigTable.constants[110] = 57;
        TrigTable.constants[111] = 859;
        TrigTable.constants[112] = 58;
        TrigTable.constants[113] = 868;
        TrigTable.constants[114] = 59;
        TrigTable.constants[115] = 878;
        TrigTable.constants[116] = 60;
        TrigTable.constants[117] = 887;
        TrigTable.constants[118] = 61;
        TrigTable.constants[119] = 896;
        TrigTable.constants[120] = 62;
        TrigTable.constants[121] = 904;
        TrigTable.constants[122] = 63;
        TrigTable.constants[123] = 912;
        TrigTable.constants[124] = 64;
        TrigTable.constants[125] = 920;
        TrigTable.constants[126] = 65;
        TrigTable.constants[127] = 928;
        TrigTable.constants[128] = 66;
        TrigTable.constants[129] = 935;
        TrigTable.constants[130] = 67;
        TrigTable.constants[131] = 943;
        TrigTable.constants[132] = 68;
        TrigTable.constants[133] = 949;
        TrigTable.constants[134] = 69;
        TrigTable.constants[135] = 956;
        TrigTable.constants[136] = 70;
        TrigTable.constants[137] = 962;
        TrigTable.constants[138] = 968;
        TrigTable.constants[139] = 72;
        TrigTable.constants[140] = 974;
        TrigTable.constants[141] = 73;
        TrigTable.constants[142] = 979;
        TrigTable.constants[143] = 74;
        TrigTable.constants[144] = 984;
        TrigTable.constants[145] = 75;
        TrigTable.constants[146] = 989;
        TrigTable.constants[147] = 76;
        TrigTable.constants[148] = 994;
        TrigTable.constants[149] = 77;
        TrigTable.constants[150] = 998;
        TrigTable.constants[151] = 78;
        TrigTable.constants[152] = 1002;
        TrigTable.constants[153] = 79;
        TrigTable.constants[154] = 1005;
        TrigTable.constants[155] = 80;
        TrigTable.constants[156] = 1008;
        TrigTable.constants[157] = 81;
        TrigTable.constants[158] = 1011;
        TrigTable.constants[159] = 82;
        TrigTable.constants[160] = 1014;
        TrigTable.constants[161] = 83;
        TrigTable.constants[162] = 1016;
        TrigTable.constants[163] = 84;
        TrigTable.constants[164] = 1018;
        TrigTable.constants[165] = 85;
        TrigTable.constants[166] = 1020;
        TrigTable.constants[167] = 86;
        TrigTable.constants[168] = 1022;
        TrigTable.constants[169] = 87;
        TrigTable.constants[170] = 1023;
        TrigTable.constants[171] = 88;
        TrigTable.constants[172] = 1024;
        TrigTable.constants[173] = 90;
        TrigTable.constants[174] = 0;
        TrigTable.constants[175] = Integer.MAX_VALUE;
        TrigTable.constants[176] = 180;
        TrigTable.constants[177] = 270;
        TrigTable.constants[178] = 360;
    }
}
