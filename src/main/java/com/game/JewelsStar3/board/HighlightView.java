/*
 * Stores the spotlight's settings in static fields. Its methods only assign them, so any reader
 * sees whatever was set last.
 */
package com.game.JewelsStar3.board;

/**
 * The tutorial spotlight over the board. It keeps what the splash and the tutorial set: the style,
 * the shape and cell it lights, the extra rectangle, its alpha and whether it is shown.
 */
public class HighlightView {
    public static int style;
    public static int layer;
    public static int shape;
    public static int x;
    public static int y;
    public static boolean flipped;
    public static boolean visible;
    public static float alpha;
    public static int rectX;
    public static int rectY;
    public static int rectWidth;
    public static int rectHeight;

    /**
     * Sets only style and layer; shape, position and flip come from show.
     */
    public static void configure(int style, int layer) {
        HighlightView.style = style;
        HighlightView.layer = layer;
    }

    public static void show(int shape, int x, int y, boolean flipped) {
        HighlightView.shape = shape;
        HighlightView.x = x;
        HighlightView.y = y;
        HighlightView.flipped = flipped;
    }

    public static void setVisible(boolean visible) {
        HighlightView.visible = visible;
    }

    public static void setAlpha(float alpha) {
        HighlightView.alpha = alpha;
    }

    /**
     * Holds a single rectangle: each call replaces the previous one rather than adding another.
     */
    public static void addRect(int x, int y, int width, int height) {
        rectX = x;
        rectY = y;
        rectWidth = width;
        rectHeight = height;
    }
}
