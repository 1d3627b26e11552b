/*
 * Holds fixed data for eight item tutorials as parallel arrays, so one entry index from 0 to 7
 * selects a text, a layout, a panel position and scale, a highlight cell, four swap values and a
 * text offset. Separate 10 by 8 grids give each item its own board. Nothing here is computed: the
 * class only hands out these arrays. Any code that writes into one changes it for every later
 * reader.
 */
package com.game.JewelsStar3.levels;

/**
 * Every per-entry array is read with the same entry number, so an index of 8 or more throws
 * ArrayIndexOutOfBoundsException.
 */
public class ItemTutorialData {
    /**
     * Each of these per-entry arrays has eight entries, like texts. Adding or removing an entry in
     * one without the others leaves them different lengths. The "\n" sequences mark the line
     * breaks in each text.
     */
    public static final String[] texts = new String[]{
        "Jewel star will be appeared when\nall backplanes get eliminated.", 
        "Eliminate 4 jewels to earn one\nlightning jewel with one blitz bonus.", 
        "Eliminate 5 or more jewels to earn\none energy jewel with 2 blitz bonus.", 
        "Swap two advance jewels to \ncreate special effects!", 
        "Move jewel star to the bottom.", 
        "For the frozen jewel, it cannot be\nmove, but can be released by\neliminating jewels around.", 
        "For the chained jewel, it cannot be\nmove, but can be destroyed by \neliminating jewels inside.", 
        "For the stone, it is a obstacle,\nbut can be destroyed by\neliminating jewels around."};
    /**
     * This is the only array here not marked final, so the whole array can be replaced. Rows
     * within one layout differ in length, and every cell holds 0 or 1.
     */
    public static int[][][] levelLayouts = new int[][][]{
            {{1, 1, 1}, {0, 1, 0}}, 
            {{0, 1}, {0, 1}, {1, 1}, {0, 1}}, 
            {{0, 0, 1, 0, 0}, {1, 1, 1, 1, 1}}, 
            {{1, 1}}, 
            {{1}}, 
            {{0, 1}, {0, 1}, {1, 1}}, 
            {{1, 1}, {1, 0}, {1, 0}}, 
            {{0, 1, 0}, {1, 1, 1}}};
    /**
     * The first value is 240 in every entry; only the second value varies.
     */
    public static final int[][] panelPositions = new int[][]{
            {240, 220}, 
            {240, 490}, 
            {240, 240}, 
            {240, 380}, 
            {240, 270}, 
            {240, 200}, 
            {240, 170}, 
            {240, 470}};
    /**
     * One pair per entry, in the same order as texts; first values run 2 to 6 and second values 1
     * to 3.
     */
    public static final int[][] highlightCells = new int[][]{
            {5, 2}, 
            {2, 2}, 
            {5, 1}, 
            {2, 2}, 
            {6, 1}, 
            {4, 2}, 
            {4, 3}, 
            {3, 2}};
    /**
     * Entry 4 is new int[4], so all four of its values are 0.
     */
    public static final int[][] swapPoints = new int[][]{
            {5, 3, 6, 3}, 
            {4, 2, 4, 3}, 
            {5, 3, 6, 3}, 
            {2, 2, 2, 3}, 
            new int[4], 
            {6, 2, 6, 3}, 
            {4, 3, 4, 4}, 
            {3, 3, 4, 3}};
    /**
     * The offsets follow the line count of the matching text: -10 for the one-line entry 4, -28
     * for the two-line entries 0 to 3, and -45 for the three-line entries 5 to 7.
     */
    public static final int[] textOffsets = new int[]{-28, -28, -28, -28, -10, -45, -45, -45};
    /**
     * The first five entries are 1.0 and the last three are 1.3.
     */
    public static final float[] panelScales = new float[]{1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.3F, 1.3F, 1.3F};
    /**
     * Every grid in this class is 10 rows by 8 columns, with cell values from 0 to 6. Marking them
     * final fixes only the array reference; their cells can still be written.
     */
    public static final int[][] item0Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 5, 1, 4, 6, 0, 0},
            {0, 1, 6, 6, 4, 5, 2, 0},
            {2, 1, 1, 5, 2, 1, 4, 2},
            {2, 5, 2, 5, 4, 1, 5, 5},
            {6, 5, 6, 2, 6, 4, 1, 5},
            {6, 1, 2, 6, 4, 5, 5, 4},
            {0, 6, 2, 5, 4, 4, 5, 0},
            {0, 0, 1, 5, 5, 6, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Besides the zero top and bottom rows, row 1 is zero in columns 0 to 3 and row 8 in columns 4
     * to 7.
     */
    public static final int[][] item1Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 6, 3, 3, 5},
            {2, 2, 5, 6, 4, 3, 2, 5},
            {2, 4, 2, 6, 6, 5, 2, 4},
            {5, 5, 6, 3, 2, 3, 4, 2},
            {3, 5, 3, 6, 3, 4, 3, 5},
            {3, 2, 2, 5, 2, 5, 4, 4},
            {5, 3, 3, 5, 6, 5, 3, 4},
            {6, 6, 3, 4, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Zeros sit at the corners: rows 1 and 8 in columns 0, 1, 6 and 7, row 2 in columns 0, 6 and
     * 7, and row 7 in columns 0, 1 and 7.
     */
    public static final int[][] item2Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 4, 3, 2, 6, 0, 0},
            {0, 1, 6, 2, 6, 6, 0, 0},
            {3, 1, 3, 1, 4, 4, 5, 2},
            {6, 2, 2, 1, 4, 2, 1, 1},
            {4, 6, 6, 3, 2, 6, 2, 2},
            {6, 3, 3, 4, 3, 3, 5, 1},
            {0, 0, 3, 6, 3, 5, 6, 0},
            {0, 0, 4, 6, 1, 2, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * This is the only grid with no all-zero border rows.
     */
    public static final int[][] item3Frames = new int[][]{
            {3, 4, 3, 6, 3, 6, 2, 6},
            {5, 3, 3, 1, 3, 1, 6, 1},
            {4, 3, 5, 1, 6, 1, 4, 6},
            {0, 0, 0, 0, 6, 4, 6, 3},
            {1, 1, 4, 5, 5, 2, 6, 5},
            {3, 2, 1, 5, 2, 6, 2, 2},
            {3, 2, 5, 2, 0, 0, 0, 0},
            {5, 5, 4, 6, 3, 6, 1, 5},
            {4, 2, 1, 6, 5, 5, 3, 1},
            {5, 5, 6, 2, 2, 1, 1, 4}};
    /**
     * Only two cells are nonzero: row 2, columns 2 and 3.
     */
    public static final int[][] item3AltFrames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 5, 4, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Columns 3 and 4 are zero in rows 1, 2, 7 and 8, splitting those rows into two groups of
     * three.
     */
    public static final int[][] item5Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {5, 4, 3, 0, 0, 2, 5, 1},
            {4, 6, 2, 0, 0, 5, 4, 3},
            {2, 5, 2, 4, 3, 4, 4, 3},
            {3, 5, 5, 6, 4, 4, 6, 4},
            {6, 1, 1, 6, 1, 3, 3, 2},
            {1, 5, 6, 5, 5, 6, 2, 3},
            {3, 6, 4, 0, 0, 5, 1, 1},
            {5, 5, 4, 0, 0, 2, 3, 1},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Nonzero values fill exactly rows 1 to 8 and columns 1 to 6; the outer ring is all zero.
     */
    public static final int[][] item6Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 1, 6, 2, 6, 1, 5, 0},
            {0, 5, 5, 2, 3, 5, 4, 0},
            {0, 3, 2, 1, 5, 2, 1, 0},
            {0, 6, 5, 2, 4, 6, 1, 0},
            {0, 3, 1, 4, 5, 3, 2, 0},
            {0, 4, 6, 4, 3, 5, 6, 0},
            {0, 5, 5, 6, 1, 3, 3, 0},
            {0, 5, 4, 6, 3, 2, 2, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Only rows 1 to 4 hold nonzero values.
     */
    public static final int[][] item7Frames = new int[][]{
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 4, 5, 5, 2, 6, 5, 0},
            {0, 6, 1, 5, 1, 3, 5, 0},
            {0, 2, 6, 3, 4, 4, 3, 0},
            {0, 5, 3, 5, 3, 1, 3, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 0, 0, 0, 0, 0}};

    /**
     * All members are static, so an instance carries no state.
     */
    public ItemTutorialData() {
    }
}
