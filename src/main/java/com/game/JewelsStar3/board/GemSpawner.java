package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;

/**
 * Handles gem spawning over time.
 */
public class GemSpawner {

    /**
     * Counts down one per tick; the spawner acts only when the value before the decrement is a
     * positive multiple of 32.
     */
    private static int spawnCooldown;
    private static int scanX;
    private static int scanY;

    Board2 board;

    public GemSpawner(Board2 board) {
        this.board = board;
    }

    public static void addSpawnDelay(int addend) {
        // For example, addend 2 from zero gives 65. The spawner acts at 64 on the second tick and
        // again at 32, then stops at 0.
        spawnCooldown += addend * 32 + 1;
    }

    /**
     * Clears the cell if it holds a settled gem other than the jewel star or a piece (types 9 to 12).
     *
     * @return false if the cell is empty, not settled or holds one of those types
     */
    private boolean tryClaimCell(int x, int y) {
        boolean claimed = true;
        // A cell that resolveAll handles counts as claimed without being cleared.
        if (!Board.resolveAll(x, y)) {
            if (Board2.tiles[x][y] == null) {
                claimed = false;
            } else if (Board2.tiles[x][y].state != 3 || Tile.isBlastType(Board2.tiles[x][y].type)) {
                claimed = false;
            } else {
                Board2.activateTile(x, y, 0);
            }
        }
        return claimed;
    }

    public void resetSpawnTimer() {
        // Any value of zero or below stops the spawner.
        spawnCooldown = -1;
    }

    public void tickSpawner() {
        if (spawnCooldown <= 0) {
            return;
        }
        // Only act on every 32nd tick
        if (spawnCooldown-- % 32 != 0) {
            return;
        }

        // The first pass runs only when the board is not frozen and skips single-layer cells. At most
        // one cell is claimed per acting tick.
        if (!Board2.boardFrozen) {
            int randomStartX = GameHelper.randomBelow(Board2.rowCount);
            int randomStartY = GameHelper.randomBelow(Board2.colCount);

            // scanX and scanY are static fields used as loop counters.
            for (scanX = 0; scanX < Board2.rowCount; ++scanX) {
                for (scanY = 0; scanY < Board2.colCount; ++scanY) {
                    int x = (scanX + randomStartX) % Board2.rowCount;
                    int y = (scanY + randomStartY) % Board2.colCount;
                    if (!board.grid.isSingle(x, y)) {
                        if (tryClaimCell(x, y)) {
                            EventQueue.events.add(24, x, y);
                            return;
                        }
                    }
                }
            }
        }

        // Tries each row below the jewel star in its column once, from a random start. For
        // example, rowCount 9 and selectedRow 5 give diff 3 and rows 6 to 8.
        if (board.selection.active) {
            int diff = Board2.rowCount - (board.selection.selectedRow + 1);
            int randomRow = GameHelper.randomBelow(diff);

            for (scanX = board.selection.selectedRow + 1; scanX < Board2.rowCount; ++randomRow) {
                randomRow = randomRow % diff;
                int row = board.selection.selectedRow + 1 + randomRow;
                int col = board.selection.selectedCol;
                if (tryClaimCell(row, col)) {
                    EventQueue.events.add(24, row, col);
                    return;
                }
                ++scanX;
            }
        }

        // The last pass allows single-layer cells and runs even when the board is frozen.
        int randomStartX = GameHelper.randomBelow(Board2.rowCount);
        int randomStartY = GameHelper.randomBelow(Board2.colCount);

        int x;
        int y;
        scan:
        for (scanX = 0; scanX < Board2.rowCount; ++scanX) {
            for (scanY = 0; scanY < Board2.colCount; ++scanY) {
                x = (scanX + randomStartX) % Board2.rowCount;
                y = (scanY + randomStartY) % Board2.colCount;
                if (tryClaimCell(x, y)) {
                    EventQueue.events.add(24, x, y);
                    break scan;
                }
            }
        }
    }

}
