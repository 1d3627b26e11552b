/*
 * Picks a level's board by mode: mode 2 ignores the world, and any other mode moves 60 boards a
 * world, so world 1 level 5 reads entry 65.
 */
package com.game.JewelsStar3.levels;

/**
 * Gives the board of a level of the world and mode in GameState: rows of cells, then the header
 * row. Mode 2 plays LevelData2's 40 boards in every world; mode 1 plays LevelData3's 120 boards,
 * 60 a world.
 */
public class LevelLoader {
    public static int[][] load(int level) {
        if (GameState.gameMode == 2) {
            return LevelData2.layouts[level];
        }
        return LevelData3.levels[GameState.worldIndex * 60 + level];
    }
}
