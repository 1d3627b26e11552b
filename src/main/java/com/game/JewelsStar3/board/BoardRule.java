/*
 * Hooks a board rule implements: setup, update, move and clear events, drawing, and a completion
 * test.
 */
package com.game.JewelsStar3.board;

public interface BoardRule {
    void init();

    void onMove(int x, int y, int c);

    void update();

    void onClear(int x, int y, int type);

    void draw(int x, int y, int layer);

    boolean isDone();
}
