/*
 * Builds each number font as a run of consecutive sprite ids, and each run begins where the one
 * before it ends, so no two fonts share an id.
 */
package com.game.JewelsStar3.levels;

/**
 * Sprite ids of the number fonts: entries 0 to 9 are the digits, the ones after them signs such
 * as the slash and the dash. The atlas that would hold them is not in the repository, so each font
 * is a run of ids after the last sprite the game names (1008).
 */
public class SpriteTable {
    public static int[] digits = run(1010, 12);
    public static int[] digitsAlt = run(1022, 12);
    public static int[] smallDigits = run(1034, 12);
    public static int[] timeDigits = run(1046, 12);
    public static int[] timerDigits = run(1058, 12);
    public static int[] movesDigits = run(1070, 12);
    public static int[] levelDigits = run(1082, 12);
    public static int[] goalDigits = run(1094, 12);
    public static int[] bestDigits = run(1106, 12);
    public static int[] scoreDigits = run(1118, 12);
    public static int[] pointDigits = run(1130, 12);
    public static int[] starDigits = run(1142, 12);
    public static int[] rates = run(1154, 12);
    public static int[] digitIds = run(1166, 12);
    /**
     * This font has thirteen ids, one more than the others, so it ends at 1190 and the pop-up
     * fonts start at 1191.
     */
    public static int[] numberSprites = run(1178, 13);
    /** Score pop-up fonts, one a gem colour. */
    public static int[][] frameSets = {run(1191, 12), run(1203, 12), run(1215, 12), run(1227, 12), run(1239, 12), run(1251, 12), run(1263, 12)};

    /**
     * Fills count ids from first upward, so run(1010, 12) gives 1010 to 1021, and a count of 0
     * gives an empty array.
     */
    private static int[] run(int first, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = first + i;
        }
        return ids;
    }
}
