/*
 * Counts the board cells for which board.grid.isSingle is false. init stores that count in total,
 * and update recounts it into remaining. draw shows total minus remaining over total. Both
 * counters are static, so EmptyRule can show remaining as well. The counts play no part in
 * completion: isDone reports Board2.levelDone.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class CellCountRule implements BoardRule {
    public static int total;
    public static int remaining;
    Board2 board;

    public CellCountRule(Board2 board) {
        this.board = board;
    }

    @Override
    public void init() {
        total = 0;
        for (int row = Board2.rowStart; row < Board2.rowCount; row++) {
            for (int col = Board2.colStart; col < Board2.colCount; col++) {
                if (!board.grid.isSingle(row, col)) {
                    total++;
                }
            }
        }

        // remaining starts equal to total, so the drawn count of cleared cells starts at 0.
        remaining = total;
    }

    @Override
    public void onMove(int x, int y, int c) {
    }

    @Override
    public void update() {
        // remaining is rebuilt from scratch on each call, so it has to be zeroed before the scan.
        remaining = 0;
        for (int row = Board2.rowStart; row < Board2.rowCount; row++) {
            for (int col = Board2.colStart; col < Board2.colCount; col++) {
                if (!board.grid.isSingle(row, col)) {
                    remaining++;
                }
            }
        }
    }

    @Override
    public void onClear(int x, int y, int type) {
    }

    @Override
    public void draw(int x, int y, int layer) {
        Engine.graphics.drawImage(157, x - 35, y, layer);
        // Shows the cleared count, total minus remaining. With total 20 and remaining 15 it draws
        // 5, then the separator image digits[10], then 20.
        GameHelper.drawNumber(total - remaining, x + 5, y, 13, 1, 5, SpriteTable.digits, layer);
        Engine.graphics.drawImage(SpriteTable.digits[10], x + 25, y, layer);
        GameHelper.drawNumber(total, x + 45, y, 13, 1, 5, SpriteTable.digits, layer);
    }

    @Override
    public boolean isDone() {
        return Board2.levelDone;
    }
}
