package com.game.JewelsStar3.board;

/**
 * State of a tile's targeting effect; index is -1 while no gem type is
 * targeted.
 */
public class CellState {
    /**
     * stage counts down between strikes.
     */
    public int index;
    public int stage;
    public int effectType;
    public int strikes;
    public int speed;
    public boolean active;

    public CellState() {
        reset();
    }

    public void reset() {
        this.index = -1;
        this.stage = 0;
        this.effectType = 0;
        this.strikes = 0;
        this.speed = 1;
        this.active = false;
    }
}
