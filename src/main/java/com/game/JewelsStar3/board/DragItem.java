/*
 * The item dragged from a slot, created by SelectionManager.startDrag. Stage 1 follows the second
 * touch snap and, on the third snap, checks the board cell under the item. Stage 2 applies the
 * item to that cell and ends the drag by clearing SelectionManager.activeDrag. The code reads its
 * kind, active flag and position through SelectionManager.activeDrag, so it relies on being that
 * active drag. While a drag exists, drawDragged shows the item and highlights the cell beneath it.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.rabbit.gbd.Engine;

public class DragItem {

    final SelectionManager owner;
    /**
     * Copied from the slot's visible flag. It chooses whether applyAt sets a tile type or applies
     * an effect.
     */
    boolean active;
    /**
     * Copied from the slot's hitIndex, so it is never 0 for a real drag.
     */
    int kind;
    int screenX;
    int screenY;
    
    private int boardCol;
    private int boardRow;
    private int stage;
    float alpha;
    float scale;
    
    public DragItem(SelectionManager owner)
    {
        this.owner = owner;
        active = true;
        kind = 0;
        screenX = 0;
        screenY = 0;
        boardCol = 0;
        boardRow = 0;
        // Every new item starts in stage 1, which follows the finger.
        stage = 1;
        alpha = 0.0F;
        scale = 1.0F;
    }
    
    final void updateAndDraw()
    {
        runStage();
        drawDragged();
    }
    
    /**
     * Called with (boardRow, boardCol), so cases 2 to 4, which index the fields directly, hit the
     * same cell. An inactive item sets the tile type to kind. An active one maps kind to an
     * effect.
     */
    private void applyAt(int row, int col)
    {
        // Sound 17 plays on every drop, even when kind matches no case below.
        SoundManager.markPlayed(17);
    
        if (!SelectionManager.activeDrag.active) {
            Board2.tiles[row][col].setType(SelectionManager.activeDrag.kind);
        } else if (SelectionManager.activeDrag.active) {
            switch (SelectionManager.activeDrag.kind) {
                case 1:
                    Board2.tiles[row][col].setType(8);
                    break;
                case 2:
                    Board2.tiles[boardRow][boardCol].setEffect(1);
                    break;
                case 3:
                    Board2.tiles[boardRow][boardCol].setEffect(3);
                    break;
                case 4:
                    Board2.tiles[boardRow][boardCol].setEffect(4);
                    break;
                case 5:
                    // Goes through applyAtCell's ordered checks.
                    applyAtCell(row, col);
                    break;
                case 6:
                    ClearMarker.markCell(row, col);
                    break;
            }
        }
    }
    
    private void runStage()
    {
        switch (stage) {
            case 1:
                pickUp();
                break;
            
            case 2:
                applyAt(boardRow, boardCol);
                // Clearing activeDrag ends the drag after one application, and SelectionManager
                // then stops updating this object.
                SelectionManager.activeDrag = null;
                break;
        }
    }
    
    private void applyAtCell(int row, int col)
    {
        // Order matters: locked, toggling and stepping cells are handled by Board before any tile
        // is touched. An empty tile slot falls to consumeOne. A tile is activated only if it has a
        // type and is in state 3.
        if (Board.isLocked(row, col)) {
            Board.resolveLocked(row, col);
        } else if (Board.isToggling(row, col)) {
            Board.advanceToggle(row, col);
        } else if (Board.isStepping(row, col)) {
            Board.advanceStep(row, col);
        } else if (Board2.tiles[row][col] == null) {
            Board.consumeOne(row, col);
        } else if (Board2.typeAt(row, col, false, false) != -1 && Board2.stateAt(row, col) == 3) {
            Board2.activateTile(row, col, 0);
        }
    }
    
    private void pickUp()
    {
        if (InputQueue.getSnapSecondFlag()) {
            screenX = InputQueue.getSnapSecondX();
            // The 60 px upward offset keeps the item drawn above the finger.
            screenY = InputQueue.getSnapSecondY() - 60;
        }
    
        if (InputQueue.getSnapThirdFlag()) {
            // A release off the board (a column or row of -1) or over an empty cell cancels the
            // drag without applying anything.
            boardCol = Board2.columnAt(SelectionManager.activeDrag.screenX);
            boardRow = Board2.rowAt(SelectionManager.activeDrag.screenY);
        
            if (canDrop()) {
                stage = 2;
            } else {
                SelectionManager.activeDrag = null;
            }
        }
    }
    
    private boolean canDrop()
    {
        // The -1 checks come first, so isEmpty and tiles are never indexed with -1.
        return boardCol != -1 && boardRow != -1 &&
            !Board.isEmpty(boardRow, boardCol) && Board2.tiles[boardRow][boardCol] != null;
    }
    
    private void drawDragged()
    {
        if (SelectionManager.activeDrag != null) {
            Engine.graphics.drawImageTransformed(35, screenX, screenY, 6, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale, alpha, false, false);
    
            // Refreshes the target cell from the current position each frame, for the highlight.
            boardCol = Board2.columnAt(screenX);
            boardRow = Board2.rowAt(screenY);
    
            if (boardCol != -1 && boardRow != -1 && !Board.isEmpty(boardRow, boardCol)) {
                Engine.graphics.drawImage(728, Board2.colToX(boardCol), Board2.rowToY(boardRow), 5);
            }
        }
    }
}
