/*
 * Counts down tiles marked for clearing. markCell gives a tile effect 2 and a count of 8, and each
 * call to tickMarks made while marking is on and the board is settled takes one off every marked
 * tile.
 */
package com.game.JewelsStar3.board;

public class ClearMarker {
    private static boolean marking;

    Board2 game;

    public ClearMarker(Board2 board) {
        this.game = board;
    }

    public static void markCell(int row, int col) {
        Board2.tiles[row][col].effect = 2;
        Board2.tiles[row][col].flashIndex = 8;
    }

    public static void setMarking(boolean val) {
        marking = val;
    }

    public void stop() {
        marking = false;
    }

    // Once the board is settled, counts down every marked tile and clears
    // those whose count reaches zero.
    public void tickMarks() {
        if(!marking) {
            return;
        }

        if(Board2.isSettled()) {
            // The flag is cleared before the pass, so each decrement needs a new setMarking(true);
            // a tile marked with 8 is cleared on the eighth such pass.
            marking = false;
            for (int i = Board2.rowStart; i < Board2.rowCount; i++) {
                for (int j = Board2.colStart; j < Board2.colCount; j++) {
                    if(Board2.tiles[i][j] == null)
                        continue;
                    if(Board2.tiles[i][j].effect == 2) {
                        Board2.tiles[i][j].flashIndex -= 1;
                        if(Board2.tiles[i][j].flashIndex <= 0) {
                            Board2.activateTile(i, j, 0);
                            Board2.tiles[i][j].effect = 0;
                            Board2.tiles[i][j].flashIndex = 0;
                        }
                    }
                }
            }
        }
    }
}
