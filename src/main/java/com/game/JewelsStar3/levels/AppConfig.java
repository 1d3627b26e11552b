package com.game.JewelsStar3.levels;

/**
 * Build switches. All are off in the game as shipped.
 */
public class AppConfig {
    /** Runs every frame as 1/60 s whatever time really passed. */
    public static boolean fixedTimestep = false;
    /** Opens every level of the level grid. */
    public static boolean allLevelsUnlocked = false;
    /** Opens every world of the world select. */
    public static boolean disableLocks = false;
}
