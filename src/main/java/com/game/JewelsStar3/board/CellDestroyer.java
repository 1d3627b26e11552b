/*
 * Applies blast effects to board cells; x or row is a row index and y or col a column index
 * throughout. Each blast resets the source tile's effect and marks it through
 * ComboEffect.setGemState. It then handles each affected cell: a cell that passes isClearable is
 * cleared with Board2.activateTile, and any other cell goes to Board's own handlers. Event ids are
 * queued on EventQueue at the source cell's screen position, taken from colToX and rowToY.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.levels.GameState;

/**
 * Clears cells for bombs and line blasts.
 */
public class CellDestroyer {

    Board2 board;

    public CellDestroyer(Board2 board) {
        this.board = board;
    }

    /**
     * A cell that passes isClearable gets state 50 with the caller's combo set and is cleared. An
     * in-bounds cell that fails the test gets Board.advanceStep and then Board.resolveLocked
     * instead. An out-of-bounds cell that fails it is skipped.
     */
    private void removeCellIfClearable(int row, int col, int set) {
        if (isClearable(row, col)) {
            Board2.tiles[row][col].shakeTimer = 0;
            ComboEffect.setGemState(row, col, 50, set);
            Board2.activateTile(row, col, 0);
        } else if (row >= 0 && row < Board2.rowCount && col >= 0 && col < Board2.colCount) {
            Board.advanceStep(row, col);
            Board.resolveLocked(row, col);
        }
    }

    /**
     * Clears the cell and its eight neighbours.
     */
    public void explodeCell(int x, int y) {
        EventQueue.events.add(5, 0, 0, 0,
                Board2.colToX(y), Board2.rowToY(x));
        Board2.tiles[x][y].effect = 0;
        // Bit 0x200 marks the cell as exploded; CellTicker.spreadActivation with flaggedOnly tests
        // this bit before tapping neighbours.
        Board2.tiles[x][y].matchFlags |= 512;
        // The combo count is read once and shared by the centre cell and all nine calls below.
        int set = ComboCounter.getComboCount();
        ComboEffect.setGemState(x, y, 50, set);
        removeCellIfClearable(x - 1, y - 1, set);
        removeCellIfClearable(x - 1, y + 0, set);
        removeCellIfClearable(x - 1, y + 1, set);
        removeCellIfClearable(x + 0, y - 1, set);
        removeCellIfClearable(x + 0, y + 0, set);
        removeCellIfClearable(x + 0, y + 1, set);
        removeCellIfClearable(x + 1, y - 1, set);
        removeCellIfClearable(x + 1, y + 0, set);
        removeCellIfClearable(x + 1, y + 1, set);
    }

    public void flashCell(int row, int col) {
        Board.refreshArea(row, col);
        EventQueue.events.add(15, 0, 0, 0,
                Board2.colToX(col), Board2.rowToY(row));
    }

    public void clearColumnAt(int x, int y) {
        Board2.tiles[x][y].effect = 0;
        int set = ComboCounter.getComboCount();
        ComboEffect.setGemState(x, y, 50, set);

        // Rows run from 0, not rowStart. A cell for which Board.resolveAll returns true is skipped
        // without the clear test.
        for (int i = 0; i < Board2.rowCount; ++i) {
            if (Board.resolveAll(i, y)) {
                continue;
            }

            if (isClearable(i, y)) {
                // In game mode 2, cleared line cells get state 50, the same as a bomb; other modes
                // use state 5.
                if (GameState.gameMode == 2) {
                    ComboEffect.setGemState(i, y, 50, set);
                } else {
                    ComboEffect.setGemState(i, y, 5, set);
                }
                Board2.activateTile(i, y, 0);
            }
        }
        // Event 23 carries the column's first and last filled rows from grid and is positioned at
        // the source cell.
        EventQueue.events.add(23,
                board.grid.firstFilledRow(y), board.grid.lastFilledRow(y),
                0, Board2.colToX(y), Board2.rowToY(x));
    }

    public void clearRowAt(int x, int y) {
        Board2.tiles[x][y].effect = 0;
        int set = ComboCounter.getComboCount();
        ComboEffect.setGemState(x, y, 50, set);

        for (int i = 0; i < Board2.colCount; ++i) {
            if (Board.resolveAll(x, i)) {
                continue;
            }

            if (isClearable(x, i)) {
                if (GameState.gameMode == 2) {
                    ComboEffect.setGemState(x, i, 50, set);
                } else {
                    ComboEffect.setGemState(x, i, 5, set);
                }
                Board2.activateTile(x, i, 0);
            }
        }
        // Row counterpart of event 23: id 22 with the first and last filled columns of row x.
        EventQueue.events.add(22,
                board.grid.firstFilledCol(x), board.grid.lastFilledCol(x),
                0, Board2.colToX(y), Board2.rowToY(x));
    }

    public void activateSpecial(int x, int y) {
        Board2.tiles[x][y].effect = 0;
        // Unlike the blasts, the set passed here is the tile's zoom rather than the combo count;
        // the effect id comes from animator.pickCell.
        ComboEffect.setGemState(x, y, 50, Board2.tiles[x][y].zoom);

        int effectId = board.animator.pickCell();
        board.animator.activate(Board2.tiles[x][y], effectId, 0, 0);
    }

    /**
     * determines whether a Gem in the main grid can be cleared.
     */
    public boolean isClearable(int x, int y) {
        boolean result = false;
        // Only tiles in state 3 or 5 are clearable, and never the jewel star or pieces (types 9 to 12).
        int tileType = Board2.typeAt(x, y, false, false);
        if (tileType == -1 || Tile.isBlastType(tileType)) {
            return result;
        }
        int gemState = Board2.stateAt(x, y);
        if (gemState == 3) {
            result = true;
        } else if (gemState == 5) {
            result = true;
        }
        return result;
    }
}
