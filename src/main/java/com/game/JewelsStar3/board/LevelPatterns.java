/*
 * Holds a fixed table of ten rows of eight small integers and an enabled switch that is off by
 * default, both public and static.
 */
package com.game.JewelsStar3.board;

public class LevelPatterns {
    public static boolean enabled = false;
    public static final int[][] patterns = {
            {1, 5, 1, 5, 1, 5, 1, 5},
            {1, 5, 1, 5, 1, 5, 1, 5},
            {2, 4, 2, 4, 2, 4, 2, 4},
            {2, 4, 2, 4, 2, 4, 2, 4},
            {3, 6, 3, 6, 3, 6, 3, 6},
            {3, 6, 3, 6, 3, 2, 3, 6},
            {4, 2, 4, 2, 4, 2, 4, 2},
            {4, 2, 4, 2, 2, 4, 4, 2},
            {5, 1, 5, 1, 5, 2, 5, 1},
            {5, 1, 5, 1, 5, 1, 5, 1}
    };
}
