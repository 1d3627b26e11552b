package com.game.JewelsStar3.board;

/**
 * State of a timer cell.
 */
public class CellStatus {

    final CellTicker owner;
    /**
     * 1: idle.  2: fading out.  3: fading back in.
     */
    int state;
    /**
     * charges remaining
     */
    int timer;
    /**
     * Pulse time left; while positive the sprite pulses red.
     */
    int counter;

    public CellStatus(CellTicker owner) {
        this.owner = owner;
        this.state = 1;
        // Five charges; drawCellGlow divides timer by 5, so a fresh cell glows at full alpha.
        this.timer = 5;
        this.counter = 0;
    }
}
