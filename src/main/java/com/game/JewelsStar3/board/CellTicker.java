package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.effects.AnimPlayer;
import com.game.JewelsStar3.effects.SpriteData;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.rabbit.gbd.Engine;

/**
 * Drives every type 13 cell that has a CellStatus overlay: its animation, glow, red pulse, fade
 * cycle and tap charges.
 */
public class CellTicker {

    /**
     * Static, so one request is shared by every CellTicker; reset() and markReadyCells() clear it.
     */
    private static boolean needsRefresh;
    private Tile currentCell;
    private final float fullScale = 1.0f;
    private float pulseAngle;
    private final float stepSize = 0.1f;

    Board2 board;

    public CellTicker(Board2 board) {
        this.board = board;
        reset();
    }

    /**
     * Requests that idle timer cells start fading out on the next idle update.
     */
    public static void setNeedsRefresh(boolean value) {
        needsRefresh = value;
    }

    /**
     * Uses up one charge of the timer cell at (x, slotY) and clears the cell when none remain.
     *
     * @return whether a timer cell was found there
     */
    public static boolean tapCell(int x, int slotY) {
        boolean result = false;
        // Bounds start at 0 rather than rowStart and colStart, so spreadActivation may pass
        // neighbours past the board edge and simply get false.
        if (x >= 0 && x < Board2.rowCount) {
            if (slotY >= 0 && slotY < Board2.colCount) {
                if (Board2.tiles[x][slotY] != null) {
                    if (Board2.tiles[x][slotY].overlay != null) {
                        // consumeCharge returns false once the last charge is gone; with five
                        // starting charges, the fifth tap clears the cell.
                        if (!consumeCharge(x, slotY)) {
                            Board2.activateTile(x, slotY, 0);
                        }
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private void pickAnimation(int x, int slotY) {
        // A new animation is picked only after the current one finishes; about one pick in five
        // uses frameSets38 instead of frameSets36.
        if (currentCell.sprite.finished) {
            currentCell.sprite.setSequences(SpriteData.frameSets36);
            if (GameHelper.randomBelow(5) == 1) {
                currentCell.sprite.setSequences(SpriteData.frameSets38);
            }
        }
    }

    private void idleStep(int x, int slotY) {
    }

    private void drawCellGlow(int x, int slotY) {
        // Cells in state 6 get no glow.
        if (currentCell.state != 6) {
            int screenX = (int) (currentCell.getX() - 22.0f);
            int screenY = (int) (currentCell.getY() - 22.0f);
            float scale = currentCell.sprite.scaleX;
            // Glow alpha is the fraction of the five charges left; for example, 3 charges give
            // 0.6.
            float alpha = currentCell.overlay.timer / 5.0f;
            Engine.graphics.drawImageTransformed(920, screenX, screenY,
                    currentCell.sprite.paletteIndex, 1.0f, 1.0f, 1.0f,
                    currentCell.sprite.colorA,
                    scale, scale, 0, false, false);
            GameHelper.drawTintedSprite(919, screenX, screenY,
                    currentCell.sprite.paletteIndex, alpha,
                    scale, 0);
        }
    }

    /**
     * Returns true if the cursor is valid and the tile under it is neither a line blast nor type 13.
     */
    private boolean canTriggerAtCursor() {
        boolean result = false;
        // The tile at the cursor is read only after cursorValid passes.
        if (Board2.cursorValid(true, true, true)) {
            int type = Board2.tiles[Board2.cursorRow][Board2.cursorCol].type;
            if (!Tile.isLineBlast(type) && type != 13) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Counts down the pulse time and tints the sprite red while it runs.
     */
    private void pulseCell(int x, int slotY) {
        CellStatus overlay = currentCell.overlay;
        // consumeCharge adds 30 per tap, so repeated taps lengthen the pulse rather than restart
        // it.
        overlay.counter -= GameHelper.scaledFrames(1);
        if (currentCell.overlay.counter <= 0) {
            // Clamp and restore white so the sprite is not left tinted after the pulse ends.
            currentCell.overlay.counter = 0;
            currentCell.sprite.colorR = 1.0f;
            currentCell.sprite.colorG = 1.0f;
            currentCell.sprite.colorB = 1.0f;
            return;
        }
        pulseAngle -= GameHelper.scaleTime(0.1f);
        // The angle only falls, so its remainder is taken without its sign to keep the pulse in 0..1.
        float pulse = Math.abs(Math.abs(pulseAngle % 2.0f) - 1.0f);
        currentCell.sprite.colorR = 1.0f;
        currentCell.sprite.colorG = pulse;
        currentCell.sprite.colorB = pulse;
    }

    /**
     * Advance the status of the cell.
     */
    private void advanceCellState(int x, int slotY) {
        // The status is read once; changes made below take effect from the next update.
        int status = Board2.tiles[x][slotY].overlay.state;
        if (status != 1) {
            AnimPlayer.drawFrame(SpriteData.frameData45, Board2.tiles[x][slotY].sprite.x, Board2.tiles[x][slotY].sprite.y, Board2.tiles[x][slotY].sprite.paletteIndex);
        }

        switch (status) {
            case 1:
            default:
                return;
            case 2:
                // Fading pauses while the tile is in state 5 or 6. At 0.03 per update, a fully
                // opaque cell needs 34 updates to reach zero.
                if (Board2.tiles[x][slotY].state != 5 && Board2.tiles[x][slotY].state != 6) {
                    Board2.tiles[x][slotY].sprite.colorA -= 0.03f;
                    if (Board2.tiles[x][slotY].sprite.colorA <= 0.0f) {
                        Board2.tiles[x][slotY].sprite.colorA = 0.0f;

                        // If the cursor check fails, alpha stays at zero and state stays 2, so the
                        // check repeats every update until it passes.
                        if (canTriggerAtCursor()) {
                            EventQueue.events.add(20, x, slotY);
                            Board2.tiles[x][slotY].overlay.state = 3;
                            board.swapTiles(Board2.cursorRow, Board2.cursorCol, x, slotY);

                            // One of five effects is chosen; cases 0 and 4 also remove the tile
                            // before setting their flag.
                            switch (GameHelper.randomBelow(5)) {
                                case 0:
                                    board.removeTile(x, slotY);
                                    Board.setFlags(x, slotY, 1 << 24);
                                    break;

                                case 1:
                                    Board.setFlags(x, slotY, 1 << 18);
                                    break;

                                case 2:
                                    Board.setFlags(x, slotY, 1 << 21);
                                    // Re-type the cell while it still forms a match
                                    while (board.swapHandler.isMatchAt(x, slotY)) {
                                        int newType = board.gemTypes[GameHelper.randomBelow(Board2.gemTypeCount)];
                                        Board2.tiles[x][slotY].setType(newType);
                                    }
                                    break;

                                case 3:
                                    ClearMarker.markCell(x, slotY);
                                    break;

                                case 4:
                                    board.removeTile(x, slotY);
                                    Board.setFlags(x, slotY, 1 << 27);
                                    break;
                            }
                        }
                    }
                }
                break;

            case 3:
                // Fades back in at the same rate, then returns to idle so a later refresh can
                // start the cycle again.
                Board2.tiles[x][slotY].sprite.colorA += 0.03f;
                if (Board2.tiles[x][slotY].sprite.colorA >= 1.0f) {
                    Board2.tiles[x][slotY].sprite.colorA = 1.0f;
                    Board2.tiles[x][slotY].overlay.state = 1;
                }
                break;
        }
    }

    /**
     * Plays the tap sound, restarts the pulse and uses up one charge.
     *
     * @return Whether the cell has charges remaining.
     */
    private static boolean consumeCharge(int x, int slotY) {
        boolean result = false;
        SoundManager.markPlayed(27);
        CellStatus overlay = Board2.tiles[x][slotY].overlay;
        // Taps add to whatever pulse time remains.
        overlay.counter = overlay.counter + 30;
        overlay.timer = overlay.timer - 1;
        // The timer never goes below zero. For example, a timer of 1 becomes 0 and the method
        // returns false, so tapCell clears the cell.
        if (Board2.tiles[x][slotY].overlay.timer <= 0) {
            Board2.tiles[x][slotY].overlay.timer = 0;
        } else {
            result = true;
        }
        return result;
    }

    public void reset() {
        needsRefresh = false;
    }

    public void initCell(int x, int slotY) {
        // Type 13 is what markReadyCells and processCells look for; the new overlay starts idle
        // with five charges.
        Board2.tiles[x][slotY].setType(13);
        Board2.tiles[x][slotY].overlay = new CellStatus(this);
    }

    /**
     * Taps the four neighbours of the cell.
     *
     * @param flaggedOnly when true, the neighbours are tapped only if the cell has flag 0x200 set.
     */
    public void spreadActivation(int x, int y, boolean flaggedOnly) {
        // 0x200 is the bit explodeCell sets, so with flaggedOnly only exploded cells spread to
        // their neighbours.
        if (!flaggedOnly || (Board2.tiles[x][y].matchFlags & 0x200) == 512) {
            tapCell(x + 1, y);
            tapCell(x - 1, y);
            tapCell(x, y + 1);
            tapCell(x, y - 1);
        }
    }

    public void update() {
        // Marking first lets a cell switched to state 2 start fading in the same update.
        markReadyCells();
        processCells();
    }

    public void markReadyCells() {
        // The request waits until the board is idle. Only cells in state 1 start fading; cells
        // already mid-cycle are left alone.
        if (needsRefresh && Board2.isIdle()) {
            needsRefresh = false;
            for (int x = Board2.rowStart; x < Board2.rowCount; x++) {
                for (int y = Board2.colStart; y < Board2.colCount; y++) {
                    if (Board2.tiles[x][y] != null && Board2.tiles[x][y].type == 13) {
                        if (Board2.tiles[x][y].overlay != null) {
                            if (Board2.tiles[x][y].overlay.state == 1) {
                                Board2.tiles[x][y].overlay.state = 2;
                            }
                        }
                    }
                }
            }
        }
    }

    public void processCells() {
        for (int x = Board2.rowStart; x < Board2.rowCount; x++) {
            for (int y = Board2.colStart; y < Board2.colCount; y++) {
                if (Board2.tiles[x][y] != null && Board2.tiles[x][y].type == 13) {
                    if (Board2.tiles[x][y].overlay != null) {
                        // The helper methods read currentCell, so it must be set before they run.
                        currentCell = Board2.tiles[x][y];
                        pickAnimation(x, y);
                        idleStep(x, y);
                        drawCellGlow(x, y);
                        pulseCell(x, y);
                        advanceCellState(x, y);
                    }
                }
            }
        }
    }
}
