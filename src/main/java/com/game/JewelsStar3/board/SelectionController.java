package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;

public class SelectionController {

    public boolean active;
    public int selectedRow;
    public int selectedCol;
    private static int state;
    private int pickedRow;
    private int pickedCol;
    Board2 board;


    public SelectionController(Board2 owner) {
        board = owner;
    }

    /**
     * state is static, so this sets step 1 for every instance. If no tile lies between row and row
     * 0, a type 9 tile is made at row 0. Otherwise the nearest tile above becomes type 9, with its
     * state, effect and spin reset.
     */
    public static void spawnGem(int row, int col) {
        state = 1;
        // Walk up the column to the nearest occupied cell
        for (; Board2.tiles[row][col] == null && row != 0;) {
            row--;
        }
        if (Board2.tiles[row][col] == null) {
            Board2.tiles[row][col] = new Tile(Board2.colToX(col), Board2.rowToY(row), 9, 0);
        } else {
            Board2.tiles[row][col].setType(9);
            Board2.tiles[row][col].sprite.setAnimation(0);
            Board2.tiles[row][col].state = 0;
            Board2.tiles[row][col].effect = 0;
            Board2.tiles[row][col].spinning = false;
        }
        SoundManager.markPlayed(9);
    }

    public void reset() {
        active = false;
        selectedCol = selectedRow = -1;
        state = -1;
    }

    public void update() {
        switch (state) {
            case -1:
                if (!Board2.levelDone) {
                    break;
                }

                // Retries random columns below gemTypeCount until firstFilledRowOr gives a row. At
                // least one of them must hold a cell, or this loop never exits; in every mode-1
                // level one does.
                do {
                    pickedCol = GameHelper.randomBelow(Board2.gemTypeCount);
                    pickedRow = board.grid.firstFilledRowOr(pickedCol, -1);
                } while (pickedRow == -1);
                EventQueue.events.add(27, pickedCol, pickedRow);
                state = 0;
                break;

            case 1:
                // lock.tryStart runs whenever the selected cell holds type 9. Step 2 is reached only
                // when that tile is in state 3 and sits on the row lastFilledRowOr reports.
                if (active && Board2.typeAt(selectedRow, selectedCol, false, false) == 9) {
                    if (Board2.tiles[selectedRow][selectedCol].state == 3
                            && selectedRow == board.grid.lastFilledRowOr(selectedCol, -1)) {
                        board.swapHandler.reset();
                        board.swapHandler.onTouch(4, selectedRow, selectedCol);
                        EventQueue.events.add(28, selectedCol, selectedRow);
                        state = 2;
                        Board2.swapDone = true;
                    }
                    board.lock.tryStart();
                }
                break;

            default:
                break;
        }
    }
}
