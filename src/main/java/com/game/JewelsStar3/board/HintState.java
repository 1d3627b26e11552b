package com.game.JewelsStar3.board;

/**
 * State of the hint shown on a board tile.
 */
public class HintState {

    final HintController2 owner;
    /**
     * Sprite id drawn fading out while the hint is shown.
     */
    int image;
    /**
     * 1: searching.  2: found, hinting.
     */
    int phase;
    /**
     * Current x target for hinting
     */
    int x;
    /**
     * current y target for hinting
     */
    int y;
    /**
     * Frames to wait before searching for a hint.
     */
    int delayFrames;
    /**
     * Fade progress from zero to one.
     */
    float progress;

    public HintState(HintController2 owner) {
        this.owner = owner;
        // -1 marks the image and target as not yet chosen.
        this.image = -1;
        this.phase = 1;
        this.x = -1;
        this.y = -1;
        // 16 scaled frames of idle board must pass before the first scan.
        this.delayFrames = 16;
        this.progress = 0.0f;
    }
}
