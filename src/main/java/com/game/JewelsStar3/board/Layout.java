/*
 * Two screen scale factors that start at 1; nothing here changes them.
 */
package com.game.JewelsStar3.board;

/**
 * Extra scale of the screen layout; the game draws at its own size.
 */
public class Layout {
    public static float scaleX = 1.0f;
    public static float scaleY = 1.0f;
}
