/*
 * scan makes a row pass (scanPass 7) and then a column pass (scanPass 8). From each start cell,
 * scanFromCell recurses along the line while the colour matches and the tiles are in state 3. On
 * the way back out it marks every cell of a run of three or more and decides which cell gets a
 * special flag. Bits 2 and 4 record row and column matches. Bit 256 is read from tiles, and 16,
 * 32, 64 and 128 are the special flags set by markTile. The cursor and run accumulators are
 * instance fields shared by the recursion, and scanBoard resets them before each start cell.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.GameState;

/**
 * Finds runs of three or more same-colored tiles, first along rows and then along columns. Results
 * are stored as bit flags in each cell's matchFlags.
 */
public class MatchScanner {

    /**
     * Both the recursion cursor and the outer loop variables of scanBoard.
     */
    private int row;
    private int col;
    private int matchColor;
    private int matchLength;
    /**
     * Pass 7 is the row pass and pass 8 the column pass. Each choice decides the scan direction
     * and which match bit is written.
     */
    private int scanPass;
    private int matchFlags;
    /**
     * Snapshot of ComboCounter's shared count, passed on to ComboEffect for each cell in the run.
     */
    private int comboCount;
    
    Board2 board;
    
    public MatchScanner(Board2 board) {
        this.board = board;
    }
    
    private void markTile(int r, int c, int flag) {
        Board2.tiles[r][c].matchFlags |= flag;
        
        if (GameState.gameMode != 2) {
            // No match sounds play in gameMode 2. Flag 128 plays sound 2, and flags 16, 32 and 64
            // play sound 1.
            if (flag == 128)
                SoundManager.markPlayed(2);
            if (flag == 64)
                SoundManager.markPlayed(1);
            if (flag == 16)
                SoundManager.markPlayed(1);
            if (flag == 32)
                SoundManager.markPlayed(1);
        }
    }
    
    private void scanBoard() {
        scanPass = 7;
        
        for (row = Board2.rowStart; row < Board2.rowCount; row++) {
            // scanFromCell leaves col at the last cell it checked, stepping back one on a colour
            // break. The loop increment then resumes just after the run, so cells inside a run
            // never start runs of their own. For example, with A A A B, a run starts at col 0, the
            // recursion stops at B (col 3) and steps back to 2, and the loop continues at col 3.
            for (col = Board2.colStart; col < Board2.colCount; col++) {
                matchFlags = 0;
                matchLength = 0;
                matchColor = -1;
                
                scanFromCell();
            }
        }
        
        scanPass = 8;
        
        for (col = Board2.colStart; col < Board2.colCount; col++) {
            // The same cursor rule applies along columns, with row as the moving index.
            for (row = Board2.rowStart; row < Board2.rowCount; row++) {
                matchFlags = 0;
                matchLength = 0;
                matchColor = -1;
                
                scanFromCell();
            }
        }
    }
    
    private void accumulateFlags(int r, int c) {
        // In the row pass, a cell already holding the column bit (4) sets both bits in the run's
        // flags. The column pass does the same for bit 2. Bit 256 carries over in both passes.
        if (scanPass == 7) {
            if ((Board2.tiles[r][c].matchFlags & 4) == 4)
                matchFlags |= 6;
        }
        if (scanPass == 8) {
            if ((Board2.tiles[r][c].matchFlags & 2) == 2)
                matchFlags |= 6;
        }
        if ((Board2.tiles[r][c].matchFlags & 256) == 256)
            matchFlags |= 256;
    }
    
    private void scanFromCell() {
        int curRow = row;
        int curCol = col;
        // The run length before this cell. It is 0 only at the run's first cell, which gets the 4-
        // and 5-run specials unless a cell carrying 256 is in the run.
        int prevLength = matchLength;
        int color = colorAt(row, col);
        
        if (!Tile.isSpecial(color)) {
            
            if (matchColor == -1)
                matchColor = color;
    
            if (color != -1)
                if (matchColor != color)
                    retreatScan();
                else if (Board2.stateAt(row, col) == 3) {
                    matchLength++;
                    
                    accumulateFlags(row, col);
            
                    if (advanceScan())
                        scanFromCell();
            
                    // This runs as the recursion unwinds, so matchLength already holds the full
                    // run length at every level. Each cell of the run is marked, from the last
                    // back to the first.
                    if (matchLength >= 3) {
                        markScanned(curRow, curCol);
                
                        if ((matchFlags & 6) != 6) {
                            // matchLength equals prevLength + 1 only at the run's last cell, so
                            // each run registers one combo.
                            if (matchLength == prevLength + 1) {
                                board.comboCounter.registerCombo();
                            }
                            
                            comboCount = ComboCounter.getComboCount();
                    
                            // Every cell of the run gets the same value. For example, a run of 4
                            // sets 20 on all four cells.
                            switch (matchLength) {
                                case 3:
                                    ComboEffect.setGemState(curRow, curCol, 10, comboCount);
                                    break;
                                case 4:
                                    ComboEffect.setGemState(curRow, curCol, 20, comboCount);
                                    break;
                                default: // 5, 6, 7, 8, 9, ...
                                    ComboEffect.setGemState(curRow, curCol, 40, comboCount);
                                    break;
                            }
                        }
                        
                        int effect = Board2.tiles[curRow][curCol].effect;
                
                        // Cells that already carry effect 1, 3, 4 or 5 are marked as matched but
                        // get no new special.
                        if (effect == 1 || effect == 3 || effect == 4 || effect == 5)
                            return;
                
                        if (matchLength >= 5) {
                            if ((matchFlags & 256) == 256) {
                                if ((Board2.tiles[curRow][curCol].matchFlags & 256) == 256) {
                                    markTile(curRow, curCol, 128);
                                }
                            } else if (prevLength == 0) {
                                markTile(curRow, curCol, 128);
                            }
                        } else if (matchLength == 4) {
                            if ((matchFlags & 256) == 256) {
                                if ((Board2.tiles[curRow][curCol].matchFlags & 256) == 256) {
                                    // The column pass gives flag 16 and the row pass gives flag
                                    // 32.
                                    if (scanPass == 8) {
                                        markTile(curRow, curCol, 16);
                                    } else {
                                        markTile(curRow, curCol, 32);
                                    }
                                }
                            } else if (prevLength == 0) {
                                if (scanPass == 8) {
                                    markTile(curRow, curCol, 16);
                                } else {
                                    markTile(curRow, curCol, 32);
                                }
                            }
                        } else if ((matchFlags & 6) == 6) {
                            if ((Board2.tiles[curRow][curCol].matchFlags & 6) == 6) {
                                markTile(curRow, curCol, 64);
                            }
                        }
                    }
                }
        }
    }
    
    private void markScanned(int r, int c) {
        if (scanPass == 7)
            Board2.tiles[r][c].matchFlags |= 2;
        if (scanPass == 8)
            Board2.tiles[r][c].matchFlags |= 4;
    }
    
    private boolean advanceScan() {
        boolean moved = true;
        
        if (scanPass == 7 && col < Board2.colCount - 1) {
            col++;
        } else if (scanPass == 8 && row < Board2.rowCount - 1) {
            row++;
        } else {
            moved = false;
        }
        
        return moved;
    }
    
    private boolean retreatScan() {
        boolean moved = true;
        
        if (scanPass == 7 && col >= 1) {
            col--;
        } else if (scanPass == 8 && row >= 1) {
            row--;
        } else {
            moved = false;
        }
        
        return moved;
    }
    
    public int colorAt(int r, int c) {
        // Returns -1 (no colour) when there is no type at the cell or the tile is not in state 3.
        if (Board2.typeAt(r, c, true, false) == -1)
            return -1;
        return Board2.tiles[r][c].state == 3 ? Board2.tiles[r][c].type : -1;
    }
    
    public void scan() {
        scanBoard();
    }
}
