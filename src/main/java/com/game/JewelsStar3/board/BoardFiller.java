/*
 * Puts tiles on the board or rearranges the ones already there. refill either runs resolve or
 * fills every open, unmarked cell from the level patterns, from the tutorial data, or with random
 * types that form no line of three. The rearranging path takes each swappable tile, lets hasMove
 * pick a partner starting from a random cell, and swaps the two. It swaps them back and tries the
 * next partner when either cell reports it can fall.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;

public class BoardFiller {

    /* Fills the board with tiles and rearranges them so that none can fall. */

    public static Tile[][] sharedGems;
    Board2 game;

    /**
     * These loop counters are shared by every loop here, so a method looping on them must not call
     * another method that does.
     */
    private int row;
    private int col;

    /**
     * Partner cell found by hasMove; resolveMatches reads it right after the call.
     */
    private int candidateRow;
    private int candidateCol;

    /**
     * Scan start inside the 10 by 8 grid: random on the first hasMove call, then moved on by one
     * cell per call.
     */
    private int offsetRow;
    private int offsetCol;

    public BoardFiller(Board2 board) {
        this.game = board;
        sharedGems = new Tile[10][8];
    }

    private boolean isSwappable(int x, int y) {
        return (Board2.tiles[x][y] != null && !Tile.isCrushable(Board2.tiles[x][y].type));
    }

    /**
     * Scans all 80 cells from the offset, wrapping rows and columns, and returns true at the first
     * swappable cell other than (x, y), leaving it in candidateRow and candidateCol. Example:
     * offset (9, 7) becomes (0, 0) on the next call, because the column wraps to 0 and carries
     * into the row.
     */
    private boolean hasMove(int x, int y, boolean findNext) {
        if (!findNext) {
            offsetRow = GameHelper.randomBelow(10);
            offsetCol = GameHelper.randomBelow(8);
        } else {
            if (++offsetCol >= 8) {
                offsetCol %= 8;

                if (++offsetRow >= 10)
                    offsetRow %= 10;
            }
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                candidateRow = (i + offsetRow) % 10 + Board2.rowStart;
                candidateCol = (j + offsetCol) % 8 + Board2.colStart;

                if (candidateRow == x && candidateCol == y)
                    continue;

                if (isSwappable(candidateRow, candidateCol))
                    return true;
            }
        }
        return false;
    }

    private void fillFromPatterns() {
        for (row = Board2.rowStart; row < Board2.rowCount; row++) {
            for (col = Board2.colStart; col < Board2.colCount; col++) {
                if (!Board.isOpenCell(row, col) || Board.isMarked(row, col))
                    continue;

                int type = LevelPatterns.patterns[row][col];
                game.createTile(row, col, Board2.colToX(col), Board2.rowToY(row), type, 3);
            }
        }
    }

    private void fillFromTutorial() {
        if (TutorialPointer.frames != null) {
            for (row = Board2.rowStart; row < Board2.rowCount; row++) {
                for (col = Board2.colStart; col < Board2.colCount; col++) {
                    if (!Board.isOpenCell(row, col) || Board.isMarked(row, col))
                        continue;

                    int type = TutorialPointer.frames[row][col];
                    game.createTile(row, col, Board2.colToX(col), Board2.rowToY(row), type, 3);

                    if (TutorialPointer.altFrames != null) {
                        int shape = TutorialPointer.altFrames[row][col];

                        if (shape != 0) {
                            // A nonzero shape becomes the tile's effect. Shape 5 also turns the
                            // tile into type 8, and shape 2 goes through ClearMarker.markCell,
                            // which sets effect 2 and starts flashIndex at 8.
                            Board2.tiles[row][col].effect = shape;

                            if (shape == 5)
                                Board2.tiles[row][col].setType(8);
                            if (shape == 2)
                                ClearMarker.markCell(row, col);
                        }

                    }
                }
            }
        }
    }

    // Fill board, avoiding sets of three.
    private void fillAvoidingMatches() {
        for (row = Board2.rowStart; row < Board2.rowCount; row++) {
            for (col = Board2.colStart; col < Board2.colCount; col++) {
                if (!Board.isOpenCell(row, col) || Board.isMarked(row, col))
                    continue;

                // Starting at a random index, gemTypes is stepped through cyclically, and a type
                // is rejected only when it equals both cells to the left or both cells above.
                // Example: with the left pair 4, 4 and the upper pair 2, 7, type 4 is skipped and
                // the next one is tried. At most two values are ever rejected, so the loop ends
                // once gemTypes holds three distinct types.
                int r = GameHelper.randomBelow(Board2.gemTypeCount);

                // Very simple check to avoid sets of three.
                while (true) {
                    int type = this.game.gemTypes[r];
                    int left2 = Board2.typeAt(row, col - 2, false, false);
                    int left1 = Board2.typeAt(row, col - 1, false, false);
                    int up2 = Board2.typeAt(row - 2, col, false, false);
                    int up1 = Board2.typeAt(row - 1, col, false, false);

                    if ((type != left2 || type != left1) && (type != up2 || type != up1))
                        break;

                    r = (r + 1) % Board2.gemTypeCount;
                }

                if (row < Board2.rowCount)
                    this.game.createTile(row, col, Board2.colToX(col), Board2.rowToY(row), this.game.gemTypes[r], 3);
                else
                    this.game.createTile(row, col, Board2.colToX(col), Board2.rowToY(row), this.game.gemTypes[r], 3);
            }
        }
    }

    private void resolveMatches() {
        for (row = Board2.rowStart; row < Board2.rowCount; row++)
            for (col = Board2.colStart; col < Board2.colCount; col++) {
                // Crushable and empty cells are left in place.
                if (!isSwappable(row, col))
                    continue;

                for (boolean findNext = false; hasMove(row, col, findNext); findNext = true) {
                    // Swap and see if they fall.
                    game.swapTiles(row, col, candidateRow, candidateCol);

                    boolean fA = game.faller.canFallTo(row, col);

                    boolean fB = game.faller.canFallTo(candidateRow, candidateCol);

                    // If either swapped cell reports canFallTo, the swap is undone and the next
                    // partner in scan order is tried; otherwise the swap is kept and this tile is
                    // done.
                    if (fA || fB)
                        game.swapTiles(row, col, candidateRow, candidateCol);
                    else
                        break;
                }
            }
    }

    public void resolve() {
        resolveMatches();
    }

    public void clearBoard(boolean delayed) {
        if (!delayed) {
            // With delayed set, nothing is removed here; otherwise every cell from index 0 is
            // cleared, not only the cells from rowStart.
            for (row = 0; row < Board2.rowCount; row++) {
                for (col = 0; col < Board2.colCount; col++) {
                    game.removeTile(row, col);
                }
            }
        }
    }

    // Rearranges the existing tiles when success is set; otherwise fills the
    // board from the level patterns, from the tutorial data, or with random
    // tiles that form no set of three.
    public void refill(boolean success) {
        if (success)
            resolve();
        else
            if (LevelPatterns.enabled)
                fillFromPatterns();
            else
            if (TutorialPointer.isActive())
                fillFromTutorial();
            else
                fillAvoidingMatches();
    }
}
