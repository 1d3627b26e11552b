/*
 * Drops tiles into empty cells once per frame after fallDelay runs out. update scans the board
 * bottom-up, and each tile first claims its landing row in settled and then moves according to its
 * state: states 0 and 3 fall straight, 1 slides down-left and 2 slides down-right. When a sprite
 * reaches its cell's y, it either snaps into place or is handed on to the next cell with moveTile.
 * canFallTo decides which diagonal cells may be entered.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;

public class GemFaller {
    // Moves falling tiles down and diagonally each frame; settled marks the
    // cells already claimed as landing rows in the current pass.

    Board2 game;

    /**
     * Holds the array that Board2.tiles referred to when this object was built, so both name the
     * same cells unless that field is later reassigned.
     */
    Tile[][] gems;
    public boolean[][] settled;

    public GemFaller(Board2 board) {
        this.game = board;
        gems = Board2.tiles;
        settled = new boolean[10][8];
    }

    private void resetSettled() {
        for (int i = Board2.rowStart; i < Board2.rowCount; i++) {
            for (int j = Board2.colStart; j < Board2.colCount; j++) {
                settled[i][j] = false;
            }
        }
        Board2.tileLanded = false;
    }

    /**
     * fallX is used as the row and fallY as the column throughout; state 3 is the state that every
     * snap sets.
     */
    private void settleGem(int fallX, int fallY) {
        gems[fallX][fallY].sprite.y = Board2.rowToY(fallX);
        gems[fallX][fallY].sprite.x = Board2.colToX(fallY);
        gems[fallX][fallY].setState(3);
    }

    private boolean slideLeft(int fallX, int fallY) {
        boolean success = false;
        if (canFallTo(fallX + 1, fallY - 1)) {
            gems[fallX][fallY].setState(1);
            this.game.moveTile(fallX, fallY, fallX + 1, fallY - 1);
            // The claim flags travel with the tile, so its landing claim moves to the new cell.
            swapSettled(fallX, fallY, fallX + 1, fallY - 1);
            success = true;
        }
        return success;
    }

    private boolean slideRight(int fallX, int fallY) {
        boolean success = false;
        if (canFallTo(fallX + 1, fallY + 1)) {
            gems[fallX][fallY].setState(2);
            this.game.moveTile(fallX, fallY, fallX + 1, fallY + 1);
            swapSettled(fallX, fallY, fallX + 1, fallY + 1);
            success = true;
        }
        return success;
    }

    // Walks down the column from fallX and returns the last non-empty cell a
    // falling tile can reach before a claimed or blocking cell; result is
    // returned unchanged if such a cell comes first.
    public int findLandingRow(int fallX, int fallY, int result) {
        for (int i = fallX; i < Board2.rowCount; i++) {
            if (Board.isEmpty(i, fallY)) {
                continue;
            }
            if (settled[i][fallY] || Board.isStepping(i, fallY) || Board.isLocked(i, fallY) || Board.isBlocked(i, fallY)) {
                return result;
            }
            result = i;
            if (Board.isCycling(i, fallY)) {
                return result;
            }
        }
        return result;
    }

    public void update() {
        // Update falling block.
        if (Board2.fallDelay > 0)
            Board2.fallDelay -= GameHelper.scaledFrames(1);
        else {
            Board2.tileLanded = false;

            if (Board2.fallEnabled) {
                resetSettled();
                for (int i = Board2.rowStart; i < Board2.rowCount; i++) {
                    for (int j = Board2.colStart; j < Board2.colCount; j++) {
                        // Rows are visited bottom-up. With rowStart 0 and rowCount 10, i = 0 gives
                        // row 9 and i = 9 gives row 0. Lower tiles therefore move first and free
                        // their cells for the tiles above them in the same pass.
                        int fallX = Board2.rowCount - 1 - i + Board2.rowStart, fallY = j;

                        if (gems[fallX][fallY] == null)
                            continue;

                        // fallX is passed as the default, so a tile whose first cell below is
                        // claimed or blocking keeps its own row as the landing row.
                        int landingRow = this.findLandingRow(fallX, fallY, fallX);
                        settled[landingRow][fallY] = true;

                        int state = Board2.stateAt(fallX, fallY);
                        switch (state) {
                        case 0:
                        // A tile resting in state 3 also runs through this case every frame. It is
                        // nudged down 8, at once meets its cell's y and is snapped back, and this
                        // lets it drop or start a diagonal slide when a cell below opens up.
                        case 3:
                            gems[fallX][fallY].setState(0);
                            gems[fallX][fallY].sprite.y += GameHelper.scaledFrames(8);

                            if (gems[fallX][fallY].sprite.y >= Board2.rowToY(fallX)) {
                                // Stop at the bottom, on another tile, or at
                                // the landing row.
                                if (fallX == Board2.rowCount - 1
                                        || gems[fallX + 1][fallY] != null
                                        || gems[fallX][fallY].sprite.y >= Board2.rowToY(landingRow)) {
                                    settleGem(fallX, fallY);

                                    // Only a tile that was moving in state 0 counts as landing,
                                    // setting tileLanded and marking sound 4; a resting tile is
                                    // snapped back silently.
                                    if (state == 0) {
                                        gems[fallX][fallY].startFall();
                                        Board2.tileLanded = true;
                                        SoundManager.markPlayed(4);
                                    }

                                    // Right is tried before left, and tiles on cycling cells never
                                    // slide.
                                    if (!Board.isCycling(fallX, fallY) && !this.slideRight(fallX, fallY)) {
                                        this.slideLeft(fallX, fallY);
                                    }
                                } else
                                    this.game.moveTile(fallX, fallY, fallX + 1, fallY);
                            }
                            break;
                        case 1: // slide left
                            gems[fallX][fallY].sprite.y += GameHelper.scaledFrames(6);
                            gems[fallX][fallY].sprite.x -= GameHelper.scaledFrames(6);

                            // Slides move 6 per frame on both axes. At each cell's y the tile
                            // either slides on into the next diagonal cell or snaps, and a snapped
                            // tile falls straight again on the next frame through case 3.
                            if (gems[fallX][fallY].sprite.y >= Board2.rowToY(fallX)) {
                                // Snap to the cell if it can drop straight
                                // down, sits on a cycling cell, or cannot keep
                                // sliding.
                                if ((fallX != Board2.rowCount - 1
                                        && gems[fallX + 1][fallY] == null && !(gems[fallX][fallY].sprite.y >= Board2.rowToY(landingRow)))
                                        || Board.isCycling(fallX, fallY)
                                        || !this.slideLeft(fallX, fallY)) {
                                    settleGem(fallX, fallY);
                                }
                            }
                            break;
                        case 2: // slide right
                            gems[fallX][fallY].sprite.y += GameHelper.scaledFrames(6);
                            gems[fallX][fallY].sprite.x += GameHelper.scaledFrames(6);

                            if (gems[fallX][fallY].sprite.y >= Board2.rowToY(fallX)) {
                                // Snap to the cell if it can drop straight
                                // down, sits on a cycling cell, or cannot keep
                                // sliding.
                                if ((fallX != Board2.rowCount - 1
                                        && gems[fallX + 1][fallY] == null && !(gems[fallX][fallY].sprite.y >= Board2.rowToY(landingRow)))
                                        || Board.isCycling(fallX, fallY)
                                        || !this.slideRight(fallX, fallY)) {
                                    settleGem(fallX, fallY);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // Falling is switched back on after every frame past the delay, so code that wants it
            // off must clear fallEnabled before each update, as AnimationPhase.advance does
            // outside phase 1.
            Board2.fallEnabled = true;
        }
    }

    public void swapSettled(int sx, int sy, int dx, int dy) {
        boolean temp = settled[sx][sy];
        settled[sx][sy] = settled[dx][dy];
        settled[dx][dy] = temp;
    }

    /**
     * Returns true only for an empty, open, in-bounds cell that has a stepping, locked, cycling or
     * blocked cell above it before any tile. Example: with (4, 2) empty and (3, 2) locked, (5, 2)
     * accepts a diagonal slide. If (4, 2) held a tile, or no such cell were found up to row 0,
     * false is returned.
     */
    public boolean canFallTo(int fallX, int fallY) {
        if (fallX < 0 || fallX > Board2.rowCount - 1 || fallY < 0
                || fallY > Board2.colCount - 1 || gems[fallX][fallY] != null
                || !Board.isOpenCell(fallX, fallY)) {
            return false;
        }

        for (int i = fallX - 1; i >= 0; i--) {
            if (Board.isStepping(i, fallY) || Board.isLocked(i, fallY)
                    || Board.isCycling(i, fallY) || Board.isBlocked(i, fallY))
                return true;

            if (gems[i][fallY] != null)
                return false;
        }

        return false;
    }
}
