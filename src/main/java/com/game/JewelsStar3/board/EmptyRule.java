package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

/**
 * Rule with no goal of its own: isDone is always false, and draw only shows CellCountRule.remaining
 * beside image 202.
 */
public class EmptyRule implements BoardRule {
    Board2 board;

    public EmptyRule(Board2 board) {
        this.board = board;
    }

    @Override
    public void init() {
    }

    @Override
    public void onMove(int x, int y, int c) {
    }

    @Override
    public void update() {
    }

    @Override
    public void onClear(int x, int y, int type) {
    }

    @Override
    public void draw(int x, int y, int layer) {
        Engine.graphics.drawImage(202, x - 42, y, layer);
        GameHelper.drawNumber(CellCountRule.remaining, x + 30, y, 13, 1, 5, SpriteTable.digits, layer);
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
