// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Size and origin of a sprite frame (the stand-in uses one placeholder size).
package com.rabbit.gbd.graphics.g2d;

public class SpriteFrame {
    private final int srcX;
    private final int srcY;
    private final int width;
    private final int height;
    private final int originX;
    private final int originY;

    public SpriteFrame(int srcX, int srcY, int width, int height, int originX, int originY) {
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
    }

    public int getSrcX() {
        return srcX;
    }

    public int getSrcY() {
        return srcY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }
}
