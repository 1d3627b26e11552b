/*
 * Turns board touches into tile swaps and animates them, with up to two swaps in flight at once in
 * the two pending slots. Each frame, handleTouch passes snap points to onTouch, which selects a
 * cell (stage 1) and, when an adjacent stable cell is touched, arms a slide (stage 2) and moves to
 * the other slot. processSwaps slides both sprites and calls board.swapTiles once the slide passes
 * its target. It then fires specials, keeps a match and spends a move, or slides the pair back in
 * stage 3.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.rabbit.gbd.Engine;

import java.lang.reflect.Array;

/**
 * Handles the two pending tile swaps: picking tiles, sliding them and
 * resolving the result of the swap.
 */
public class SwapHandler
{

    /**
     * Board-space point of the latest snap: the screen coordinate plus the board offset, which
     * rowAt and columnAt turn into a cell.
     */
    private int touchX;
    private int touchY;
    /**
     * pulse grows on each frame the selection marker is drawn; pulseHint derives pulseScale from
     * it, which stays between 0.9 and 1.0.
     */
    private float pulseScale;
    private float pulse;

    // Per slot: [0]=stage, [1]=direction, [2..3]=from cell, [4..5]=to cell
    private int pending[][];

    /**
     * Holds the array Board2.tiles referred to when the handler was built; other methods also read
     * Board2.tiles directly.
     */
    Tile [][] tiles;

    /**
     * Slot that the next onTouch edits. It moves to the other slot only after a slide is armed, so
     * selecting and reselecting stay in one slot.
     */
    private int pendingIndex;
    /**
     * cellRow and cellCol hold the stage-1 cell that pulseHint marks; reset also uses cellRow as
     * its loop counter.
     */
    private int cellRow;
    private int cellCol;
    /**
     * Cells of the swap being handled. processSwaps loads them from a slot before calling
     * triggerSpecials, isMatchAt and finishSwap, which read them, so triggerSpecials is only
     * meaningful inside that loop.
     */
    private int fromRow;
    private int fromCol;
    private int toRow;
    private int toCol;
    private int moveDir;
    Board2 board ;


    public SwapHandler(Board2 owner)
    {
        int dims[] = {
            2, 6
        };
        // Builds a zero-filled int[2][6], so both slots start in stage 0 with cell (0,0) stored.
        pending = (int[][])Array.newInstance(Integer.TYPE, dims);
        tiles = Board2.tiles;
        board = owner;
    }

    // 1 = right, 2 = left, 3 = down, 4 = up, -1 = not adjacent
    private int direction(int row1, int col1, int row2, int col2)
    {
        if(col1 + 1 == col2 && row1 == row2)
            return 1;
        if(col1 == col2 + 1 && row1 == row2)
            return 2;
        if(col1 == col2 && row1 + 1 == row2)
            return 3;
        // Example: from (5,2) to (4,2) the columns match and 5 == 4 + 1, so the result is 4.
        // Diagonal pairs and the same cell give -1.
        return col1 != col2 || row1 != row2 + 1 ? -1 : 4;
    }

    /**
     * Ends a swap that took effect: frees the slot, charges one move, then refreshes the hint and
     * raises the marking and refresh flags for later board passes.
     */
    private void finishSwap(int slot)
    {
        clearSlot(slot);
        MovesCounter.spendMoves(1);
        board.hints.ensureHint();
        ClearMarker.setMarking(true);
        CellTicker.setNeedsRefresh(true);
    }

    /**
     * The first snap is sent as action 4, which aims at the touched cell as is. The second is sent
     * as action 16, which is clamped to one step. Both can run in the same frame, first then
     * second.
     */
    private void handleTouch()
    {
        // In phase 2, touches are dropped until the board is stable. inputEnabled is set at the end,
        // so a frame that starts with it false reads no snaps.
        if(AnimationPhase.phase == 2 && !Board2.isSettled())
            return;
        if(Board2.inputEnabled)
        {
            if(InputQueue.getSnapFirstFlag())
            {
                touchX = InputQueue.getSnapFirstX() + Board2.boardOffsetX;
                touchY = InputQueue.getSnapFirstY() + Board2.boardOffsetY;
                onTouch(4, Board2.rowAt(touchY), Board2.columnAt(touchX));
            }
            if(InputQueue.getSnapSecondFlag())
            {
                touchX = InputQueue.getSnapSecondX() + Board2.boardOffsetX;
                touchY = InputQueue.getSnapSecondY() + Board2.boardOffsetY;
                onTouch(16, Board2.rowAt(touchY), Board2.columnAt(touchX));
            }
        }
        Board2.inputEnabled = true;
    }

    /**
     * Decides whether the swapped pair fires a special instead of a normal match, using the tiles
     * now at the from and to cells. A type-8 tile always gets destroyer.activateSpecial, even when
     * a blast type (9 to 12) on either side skips the combinations below. Returns true when any
     * combination fired.
     */
    private boolean triggerSpecials(int slot)
    {
        boolean flag = false;
        int type1 = tiles[fromRow][fromCol].type;
        int type2 = tiles[toRow][toCol].type;
        int eff1  = tiles[fromRow][fromCol].effect;
        int eff2  = tiles[toRow][toCol].effect;

        // Only effects that combine in a swap are kept
        if(!Tile.isNormalType(eff1)) eff1 = 0;
        // isNormalType accepts 1, 3, 4 and 5, so effect 2, or any other code, counts as no effect
        // here.
        if(!Tile.isNormalType(eff2)) eff2 = 0;

        if(type1 == 8) board.destroyer.activateSpecial(fromRow, fromCol);
        if(type2 == 8) board.destroyer.activateSpecial(toRow, toCol);

        if(!Tile.isBlastType(type1) && !Tile.isBlastType(type2))
        {
            if(type1 == 8 && type2 == 8)
            {
                board.animator.activate(tiles[fromRow][fromCol], board.animator.pickCell(), 0, 0);
                board.animator.activate(tiles[toRow][toCol],   board.animator.pickCell(), 0, 0);
                tiles[fromRow][fromCol].extraSprite.active = true;
                tiles[toRow][toCol].extraSprite.active     = true;
                flag = true;
            } else
            if(type1 == 8 && eff2 != 0)
            {
                board.animator.activate(tiles[fromRow][fromCol], Board2.typeAt(toRow, toCol, false, false), eff2, 6);
                // Staggers the partner tile: if TargetSelector.nextId returns 2, the delay is 2 *
                // 24 + 80 = 128.
                int delay = TargetSelector.nextId() * 24 + 80;
                Board2.activateTile(toRow, toCol, delay);
                flag = true;
            } else
            if(type2 == 8 && eff1 != 0)
            {
                board.animator.activate(tiles[toRow][toCol], Board2.typeAt(fromRow, fromCol, false, false), eff1, 6);
                int delay = TargetSelector.nextId() * 24 + 80;
                Board2.activateTile(fromRow, fromCol, delay);
                flag = true;
            } else
            if(type1 == 8 && eff2 == 0)
            {
                board.animator.activate(tiles[fromRow][fromCol], Board2.typeAt(toRow, toCol, false, false), 0, 0);
                flag = true;
            } else
            if(type2 == 8 && eff1 == 0)
            {
                board.animator.activate(tiles[toRow][toCol], Board2.typeAt(fromRow, fromCol, false, false), 0, 0);
                flag = true;
            } else
            if(eff1 != 0 && eff2 != 0)
            {
                // Without a type-8 tile, both tiles fire at once only when both keep an effect;
                // otherwise false is returned and the swap goes on to match checking.
                Board2.activateTile(fromRow, fromCol, 0);
                Board2.activateTile(toRow, toCol, 0);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Tests whether the cell completes a run of three in its row or column, counting up to two
     * equal neighbours on each side that typeAt reports at rest. The far neighbour is checked only
     * when the near one matches. Example: type 4 at columns 2 and 3, queried at column 4 of type
     * 4, gives 3 on the left and returns true. Empty cells and special types (8 to 13) never
     * match.
     */
    public boolean isMatchAt(int row, int col)
    {
        int type = Board2.typeAt(row, col, true, false);
        if(type == -1)
            return false;
        if(Tile.isSpecial(type))
            return false;
        int run = 1;
        if(typeAt(row, col - 1) == type)
            run = typeAt(row, col - 2) != type ? 2 : 3;
        if(typeAt(row, col + 1) == type)
        {
            run++;
            if(typeAt(row, col + 2) == type)
                run++;
        }
        if(run >= 3)
            return true;
        // The row count is dropped and the column count starts over, so two in a row plus two in a
        // column do not add up to a match.
        run = 1;
        if(typeAt(row - 1, col) == type)
            run = typeAt(row - 2, col) != type ? 2 : 3;
        if(typeAt(row + 1, col) == type)
        {
            run++;
            if(typeAt(row + 2, col) == type)
                run++;
        }
        return run >= 3;
    }

    /**
     * Gives the tile's type only when Board2.typeAt succeeds and the tile rests in state 3,
     * otherwise -1. It differs from typeAt below only in the fourth flag passed to Board2.typeAt;
     * onTouch uses this one and isMatchAt the other.
     */
    public int stableTypeAt(int row, int col)
    {
        if(Board2.typeAt(row, col, true, true) != -1 && Board2.tiles[row][col].state == 3)
            return Board2.tiles[row][col].type;
        else
            return -1;
    }

    public void update()
    {
        if(!GameFlow.overlayOpen && !GameFlow.replayOpen)
        {
            // While swapDelay is positive, the whole frame goes to counting it down. Touches,
            // swaps and the pulse all wait.
            if(Board2.swapDelay > 0)
            {
                Board2.swapDelay -= GameHelper.scaledFrames(1);
                return;
            }
            // Touches are handled before processSwaps, so a slide armed by this frame's touch
            // already moves in the same frame; pulseHint comes last.
            handleTouch();
            processSwaps();
            pulseHint();
        }
    }

    public int typeAt(int row, int col)
    {
        if(Board2.typeAt(row, col, true, false) != -1 && Board2.tiles[row][col].state == 3)
            return Board2.tiles[row][col].type;
        else
            return -1;
    }

    /**
     * Advances both slots every frame. A slot in stage 0 is cleared again, which has no effect. A
     * stage-1 slot is dropped once its tile leaves state 3. Only stages 2 and 3 slide.
     */
    private void processSwaps()
    {
        boolean flag = false;
        for(int slot = 0; slot < 2; slot++)
        {
            int state = pending[slot][0];
            fromRow = pending[slot][2];
            fromCol = pending[slot][3];
            toRow = pending[slot][4];
            toCol = pending[slot][5];
            if(tiles[fromRow][fromCol] == null)
            {
                clearSlot(slot);
                continue;
            }
            if(state == 0)
            {
                clearSlot(slot);
                continue;
            }
            if(state == 1 && Board2.stateAt(fromRow, fromCol) != 3)
            {
                clearSlot(slot);
                continue;
            }
            if(state != 2 && state != 3)
                continue;
            if(tiles[fromRow][fromCol] == null)
            {
                clearSlot(slot);
                continue;
            }
            if(tiles[toRow][toCol] == null)
            {
                clearSlot(slot);
                continue;
            }
            // Slide both tiles; flag is set once the moving tile passes its target
            switch(pending[slot][1])
            {
                case 1:
                    flag = false;
                    // Each step moves the from tile 5 scaled units toward its target and the other
                    // tile 5 units back. The test is strict, so the slide completes on the frame
                    // it passes the target coordinate, not on the frame it reaches it.
                    tiles[fromRow][fromCol].sprite.x += GameHelper.scaledFrames(5);
                    tiles[toRow][toCol].sprite.x -= GameHelper.scaledFrames(5);
                    float targetPos = (float)Board2.colToX(toCol);
                    if(tiles[fromRow][fromCol].sprite.x > targetPos)
                        flag = true;
                    break;
                case 2:
                    flag = false;
                    tiles[fromRow][fromCol].sprite.x -= GameHelper.scaledFrames(5);
                    tiles[toRow][toCol].sprite.x += GameHelper.scaledFrames(5);
                    targetPos = (float)Board2.colToX(toCol);
                    if(tiles[fromRow][fromCol].sprite.x < targetPos)
                        flag = true;
                    break;
                case 3:
                    flag = false;
                    tiles[fromRow][fromCol].sprite.y += GameHelper.scaledFrames(5);
                    tiles[toRow][toCol].sprite.y -= GameHelper.scaledFrames(5);
                    targetPos = (float)Board2.rowToY(toRow);
                    if(tiles[fromRow][fromCol].sprite.y > targetPos)
                        flag = true;
                    break;

                case 4:
                    flag = false;
                    tiles[fromRow][fromCol].sprite.y -= GameHelper.scaledFrames(5);
                    tiles[toRow][toCol].sprite.y += GameHelper.scaledFrames(5);
                    targetPos = (float)Board2.rowToY(toRow);
                    if(tiles[fromRow][fromCol].sprite.y < targetPos)
                        flag = true;
                    break;

                default:
                    flag = false;
                    break;
            }
            if(!flag)
               continue;
            if(TutorialPointer.isActive())
                TutorialPointer.setActive(false);
            // Past the target, board.swapTiles exchanges the grid cells and both tiles return to
            // rest, before specials and matches are judged at the two cells.
            board.swapTiles(fromRow, fromCol, toRow, toCol);
            tiles[fromRow][fromCol].setState(3);
            tiles[toRow][toCol].setState(3);
            if(triggerSpecials(slot))
            {
                board.comboCounter.registerCombo();
                finishSwap(slot);
            }
            else
            {
                // Raised for every outcome without a special, including the end of a return slide.
                Board2.needsCheck = true;
                // Stage 3 slides with the stored cells and direction, moving whichever tile
                // swapTiles left at the from cell. When it completes, the slot is only cleared and
                // no move is spent.
                if(state == 2)
                {
                    // Each cell that completes a run gets bit 256 in its tile's matchFlags.
                    boolean match1 = isMatchAt(fromRow, fromCol);
                    boolean match2 = isMatchAt(toRow, toCol);
                    if(match1) tiles[fromRow][fromCol].matchFlags |= 256;
                    if(match2) tiles[toRow][toCol].matchFlags     |= 256;
                    if(!match1 && !match2)
                    {
                        // If checkFrozen accepts the two types, the swap stays without spending a
                        // move. Otherwise the pair enters stage 3 and slides back.
                        if(board.matchChecker.checkFrozen(tiles[fromRow][fromCol].type, tiles[toRow][toCol].type))
                            clearSlot(slot);
                        else
                        {
                            // No match: swap the tiles back
                            tiles[fromRow][fromCol].setState(4);
                            tiles[toRow][toCol].setState(4);
                            pending[slot][0] = 3;
                            SoundManager.markPlayed(5);
                        }
                    } else
                    {
                        finishSwap(slot);
                    }
                } else
                if(state == 3)
                    clearSlot(slot);
            }
        }

    }

    /**
     * Shortens a reach of exactly two cells to one cell toward the touch and leaves other
     * distances alone. Example: from column 3, a touch at column 5 gives 4; a touch at 6 stays 6,
     * and direction then rejects it.
     */
    private int clampStep(int from, int to)
    {
        if(from == to - 2)
            to--;
        else
        if(from == to + 2)
            to++;
        return to;
    }

    /**
     * Draws image 728 on the selected tile while the current slot is in stage 1. f = pulse % 0.2
     * lies in [0, 0.2), and |f - 0.1| + 0.9 forms a triangle wave: f = 0 gives scale 1.0, and f =
     * 0.1 gives 0.9.
     */
    private void pulseHint()
    {
        if(pending[pendingIndex][0] == 1)
        {
            cellRow = pending[pendingIndex][2];
            cellCol = pending[pendingIndex][3];
            pulse += GameHelper.scaleTime(0.005F);
            float f = pulse % 0.2F;
            pulseScale = Math.abs(f - 0.1F) - 0.1F + 1.0F;
            Engine.graphics.drawImageTransformed(728, tiles[cellRow][cellCol].sprite.x - Board2.boardOffsetX, tiles[cellRow][cellCol].sprite.y - Board2.boardOffsetY, 3, 1.0F, 1.0F, 1.0F, 1.0F, pulseScale, pulseScale, 0.0F, false, false);
        }
    }

    /**
     * Goes back to slot 0 and clears both stages; the stored cells stay but are ignored in stage
     * 0.
     */
    public void reset()
    {
        pendingIndex = 0;
        for(cellRow = 0; cellRow < 2; cellRow++)
            clearSlot(cellRow);

    }

    /**
     * Only the stage is zeroed; the cells and direction stay until the slot is armed again.
     */
    public void clearSlot(int slot)
    {
        pending[slot][0] = 0;
    }

    /**
     * Action 16 is ignored until a cell is selected. A target that is not at rest, or is a blocker
     * (type 13), returns early and keeps the selection. While the current slot is in stage 2 or 3,
     * no case matches and the touch changes nothing.
     */
    public void onTouch(int action, int row, int col)
    {
        // While the tutorial pointer shows, only cells that board.lock reports as inside accept
        // touches.
        if(TutorialPointer.isActive() && !board.lock.containsPoint(row, col))
            return;
        switch(pending[pendingIndex][0])
        {
        case 0:
            if(action == 16)
                return;
            if(stableTypeAt(row, col) == -1 || Tile.isBlocker(Board2.tiles[row][col].type))
            {
                return;
            } else
            {
                pending[pendingIndex][0] = 1;
                pending[pendingIndex][2] = row;
                pending[pendingIndex][3] = col;
                break;
            }

       case 1: 
            fromRow = pending[pendingIndex][2];
            fromCol = pending[pendingIndex][3];
            if(action == 4)
            {
                toRow = row;
                toCol = col;
            }
            if(action == 16)
            {
                toRow = clampStep(fromRow, row);
                toCol = clampStep(fromCol, col);
            }
            if(stableTypeAt(toRow, toCol) == -1 || Tile.isBlocker(Board2.tiles[toRow][toCol].type))
            {
                return;
            } else
            {
                moveDir = direction(fromRow, fromCol, toRow, toCol);
                if(tiles[fromRow][fromCol] == null)
                    moveDir = -1;
                if(moveDir != -1)
                {
                    pending[pendingIndex][0] = 2;
                    pending[pendingIndex][4] = toRow;
                    pending[pendingIndex][5] = toCol;
                    pending[pendingIndex][1] = moveDir;
                    // Putting both tiles in state 4 makes stableTypeAt and typeAt reject them
                    // until processSwaps sets them back to 3.
                    tiles[fromRow][fromCol].setState(4);
                    tiles[toRow][toCol].setState(4);
                    // The modulo below wraps 1 to 0, so a second swap can be set up in the other
                    // slot while the first still slides.
                    pendingIndex++;
                    break;
                } else
                {
                    // Not adjacent: the touched tile becomes the new selection
                    pending[pendingIndex][0] = 1;
                    pending[pendingIndex][2] = toRow;
                    pending[pendingIndex][3] = toCol;
                    break;
                }
            }
        }
        pendingIndex %= 2;
    }
}
