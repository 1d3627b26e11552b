/*
 * Keeps per-step tables indexed by step type, each fourteen entries long, and every step shares
 * one 10 by 8 board of colours 1 to 4. Each step names its swap by coordinates into that board.
 * highlightCells repeats the first pair of each swapPoints entry, so the two must change together.
 * Every swap is vertical, with the second cell one row below the first in the same column, so no
 * row index goes past 8.
 */
package com.game.JewelsStar3.levels;

/**
 * Tables of the step tutorials of mode 2, one entry per step type 0 to 13. The tree holds no
 * boards or texts of their own, so every step starts on one plain board of pairs, which has no
 * line of three, and points at a swap of two neighbouring movable cells of the step's level that
 * makes a line there. Rows and columns count from 0.
 */
public class StepTutorialData {
    /**
     * Each row is four pairs, shifted one colour a row, so no row holds three alike and every
     * column cycles 1, 2, 3, 4. Swapping step 0's cells (0,3) and (1,3) puts a 3 into row 0 beside
     * its 3, 3, which makes a line at columns 3 to 5.
     */
    private static final int[][] board = {
            {1, 1, 2, 2, 3, 3, 4, 4},
            {2, 2, 3, 3, 4, 4, 1, 1},
            {3, 3, 4, 4, 1, 1, 2, 2},
            {4, 4, 1, 1, 2, 2, 3, 3},
            {1, 1, 2, 2, 3, 3, 4, 4},
            {2, 2, 3, 3, 4, 4, 1, 1},
            {3, 3, 4, 4, 1, 1, 2, 2},
            {4, 4, 1, 1, 2, 2, 3, 3},
            {1, 1, 2, 2, 3, 3, 4, 4},
            {2, 2, 3, 3, 4, 4, 1, 1}};
    /**
     * All fourteen fields refer to this one array object, so a write to a cell through any of them
     * shows in every step.
     */
    public static int[][] step0Frames = board;
    public static int[][] step1Frames = board;
    public static int[][] step2Frames = board;
    public static int[][] step3Frames = board;
    public static int[][] step4Frames = board;
    public static int[][] step5Frames = board;
    public static int[][] step6Frames = board;
    public static int[][] step7Frames = board;
    public static int[][] step8Frames = board;
    public static int[][] step9Frames = board;
    public static int[][] step10Frames = board;
    public static int[][] step11Frames = board;
    public static int[][] step12Frames = board;
    public static int[][] step13Frames = board;
    /** No step board carries special gems, so these stay null. */
    public static int[][] step4AltFrames;
    public static int[][] step8AltFrames;
    public static int[][] step11AltFrames;
    /** Row and column of the swap's first cell. */
    public static final int[][] highlightCells = {
            {0, 3}, {1, 1}, {7, 1}, {0, 1}, {1, 3}, {0, 2}, {5, 6},
            {0, 1}, {3, 5}, {0, 2}, {0, 1}, {0, 1}, {0, 3}, {0, 3}};
    /**
     * Every step puts its panel at the same point.
     */
    public static final int[][] panelPositions = {
            {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220},
            {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220}, {240, 220}};
    /**
     * Every text is empty and every offset is 0, for all fourteen steps.
     */
    public static final String[] texts = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public static final int[] textOffsets = new int[14];
    /** Row and column of the first cell, then of the second. */
    public static final int[][] swapPoints = {
            {0, 3, 1, 3}, {1, 1, 2, 1}, {7, 1, 8, 1}, {0, 1, 1, 1}, {1, 3, 2, 3}, {0, 2, 1, 2}, {5, 6, 6, 6},
            {0, 1, 1, 1}, {3, 5, 4, 5}, {0, 2, 1, 2}, {0, 1, 1, 1}, {0, 1, 1, 1}, {0, 3, 1, 3}, {0, 3, 1, 3}};
}
