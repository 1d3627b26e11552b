/*
 * Runs the level type 4 goal, in which a 3-by-4 pattern read from level data must be formed on the
 * board from tiles of one type. init loads the pattern, its bounding box and comboGoal.
 * checkFrozen, given the two types involved in a change, calls freezeBoard, which tries the
 * pattern at every board position. Each full fit marks those tiles and starts a timer of 96 on
 * every covered cell. update counts the timers down and draws a pulsing overlay, and tickCombo
 * turns ticks into comboCount, which isDone compares with comboGoal.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class FreezeShape implements BoardRule {
    /**
     * Pattern of 3 rows by 4 columns. Non-zero cells take part in fitting, and cells equal to 1
     * are drawn and counted.
     */
    public static int[][] shape;
    /**
     * Per-cell freeze timers, indexed by board row and column, 10 rows by 8. Non-zero means the
     * cell is frozen.
     */
    public static int[][] cellTimers;
    public static int colorIndex;
    public static int comboCount;
    /**
     * Goal count read from levelData[20].
     */
    public static int comboGoal;
    public static int spriteId;
    public static int spriteAltId;
    public static int cooldown;
    /**
     * Number of pattern cells equal to 1, used as the divisor in tickCombo.
     */
    public static int cellCount;
    public static int tick;
    /**
     * Bounding box of the pattern's 1 cells, set by init from the find methods.
     */
    public static int topRow;
    public static int leftCol;
    public static int bottomRow;
    public static int rightCol;
    /**
     * Static loop counters shared by init, freezeCells, updateCells and the find methods. Each of
     * these resets them before use, so calling one from inside another's loop would disturb that
     * loop.
     */
    public static int rowIndex;
    public static int colIndex;
    /**
     * Set by freezeCells when a placement fits, cleared by freezeBoard at the start of each scan.
     */
    private boolean completed;
    private float phase;
    private float pulse;
    Board2 board;

    public FreezeShape(Board2 board) {
        this.board = board;
        shape = new int[3][4];
        cellTimers = new int[10][8];
    }

    /**
     * Draws each pattern cell equal to 1 at cellSize spacing. While cooldown is running it uses
     * spriteAltId and counts cooldown down by scaled frames toward 0.
     */
    public static void drawShape(int x, int y, int cellSize, float scale, int layer) {
        int spriteFrame;
        if (FreezeShape.cooldown == 0) {
            spriteFrame = FreezeShape.spriteId;
        } else {
            spriteFrame = FreezeShape.spriteAltId;
            FreezeShape.cooldown -= GameHelper.scaledFrames(1);
            if (FreezeShape.cooldown < 0) {
                FreezeShape.cooldown = 0;
            }
        }

        // Half-cell shifts depend on the span parity. For example, leftCol 0 and rightCol 2 give
        // an even difference, so offX is cellSize/2. topRow 0 and bottomRow 1 give -1, and -1 & 1
        // is 1, so offY is cellSize/2.
        int offX = ((FreezeShape.rightCol - FreezeShape.leftCol) & 1) == 0 ? cellSize / 2 : 0;
        int offY = ((FreezeShape.topRow - FreezeShape.bottomRow) & 1) == 1 ? cellSize / 2 : 0;

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 4; c++) {
                if (shape[r][c] == 1) {
                    Engine.graphics.drawImageTransformed(spriteFrame,
                            x + offX + c * cellSize,
                            y + offY + r * cellSize,
                            layer, 1.0F, 1.0F, 1.0F, 1.0F, scale, scale,
                            0.0F, false, false);
                }
            }
        }
    }

    /**
     * Tests the pattern with its bounding-box corner (topRow, leftCol) placed at board cell (dx,
     * dy), and freezes the covered cells if every one of them fits.
     */
    private void freezeCells(int dx, int dy) {
        rowIndex = FreezeShape.topRow;

        // every cell of the shape must lie on a settled, unfrozen tile of the shape's color
        rows:
        while (rowIndex <= FreezeShape.bottomRow) {
            colIndex = FreezeShape.leftCol;
            while (true) {
                if (colIndex > FreezeShape.rightCol) {
                    rowIndex++;
                    continue rows;
                }
                if (shape[rowIndex][colIndex] != 0) {
                    // x is a board row and y a board column. Example: topRow 1, leftCol 0, pattern
                    // cell (2, 1) at dx 3 and dy 4 maps to x 4 and y 5.
                    int x = rowIndex + dx - FreezeShape.topRow;
                    int y = colIndex + dy - FreezeShape.leftCol;
                    // Bounds are checked before indexing cellTimers and tiles, so placements that
                    // run off the bottom or right edge fail. A running timer also blocks a cell,
                    // so overlapping placements cannot freeze twice.
                    if (x >= Board2.rowCount || y >= Board2.colCount ||
                            cellTimers[x][y] != 0 ||
                            Board.isToggling(x, y) ||
                            Board2.tiles[x][y] == null ||
                            Board2.tiles[x][y].type != FreezeShape.colorIndex) {
                        // This break leaves only the column loop and reaches the return below, so
                        // any failing cell abandons this placement. Only when rowIndex passes
                        // bottomRow does control fall through to the freeze.
                        break;
                    }
                    int state = Board2.tiles[x][y].state;
                    // Only tile states 5 and 3 qualify.
                    if (state != 5 && state != 3) {
                        break;
                    }
                }
                colIndex++;
            }
            return;
        }

        completed = true;
        SoundManager.markPlayed(13);

        for (rowIndex = FreezeShape.topRow; rowIndex <= FreezeShape.bottomRow; rowIndex++) {
            for (colIndex = FreezeShape.leftCol; colIndex <= FreezeShape.rightCol; colIndex++) {
                if (shape[rowIndex][colIndex] != 0) {
                    int x = rowIndex + dx - FreezeShape.topRow;
                    int y = colIndex + dy - FreezeShape.leftCol;
                    // Covered tiles get matchFlags 8 and effect 0, and their timer is set to 96,
                    // which updateCells counts down.
                    Board2.tiles[x][y].matchFlags = 8;
                    Board2.tiles[x][y].effect = 0;
                    cellTimers[x][y] = 96;
                }
            }
        }
    }

    /**
     * Requires init to have counted at least one set cell, because cellCount is the divisor. With
     * 4 set cells and 10 ticks, comboCount is 2, capped at comboGoal.
     */
    public static void tickCombo() {
        tick++;
        comboCount = tick / cellCount;
        if (comboCount > comboGoal) {
            comboCount = comboGoal;
        }
    }

    /**
     * Starts a window of 4 in which drawShape uses spriteAltId. drawShape counts it back to 0.
     */
    public static void resetCooldown() {
        cooldown = 4;
    }

    @Override
    public void init() {
        int[] levelData = Board.levelData[Board.levelIndex];
        comboCount = 0;
        cooldown = 0;
        cellCount = 0;
        tick = 0;
        // The target type is the board's first gem type. setColorIndex can change it later,
        // together with both sprites.
        colorIndex = board.gemTypes[0];
        comboGoal = levelData[20];
        spriteId = Tile.effectIds[colorIndex];
        spriteAltId = Tile.effectIdsAlt[colorIndex];

        for (rowIndex = 0; rowIndex < 3; rowIndex++) {
            for (colIndex = 0; colIndex < 4; colIndex++) {
                // Pattern cells come from levelData[21] to levelData[32] in row-major order. For
                // example, row 1, column 2 reads index 21 + 6, which is 27.
                shape[rowIndex][colIndex] = levelData[21 + (rowIndex * 4 + colIndex)];
                if (shape[rowIndex][colIndex] == 1) {
                    cellCount++;
                }
            }
        }

        for (rowIndex = Board2.rowStart; rowIndex < Board2.rowCount; rowIndex++) {
            for (colIndex = Board2.colStart; colIndex < Board2.colCount; colIndex++) {
                cellTimers[rowIndex][colIndex] = 0;
            }
        }

        // With no cell equal to 1, the find methods run out their loops and return 3, -1, 4 and
        // -1.
        topRow = findTopRow();
        bottomRow = findBottomRow();
        leftCol = findLeftCol();
        rightCol = findRightCol();
    }

    public void setColorIndex(int colorIndex) {
        FreezeShape.colorIndex = colorIndex;
        spriteId = Tile.effectIds[colorIndex];
        spriteAltId = Tile.effectIdsAlt[colorIndex];
    }

    @Override
    public void onMove(int x, int y, int type) {
    }

    /**
     * On level type 4, a cell with a running freeze timer is reported closed. On any other level
     * type every cell is open.
     */
    public boolean isCellOpen(int x, int y) {
        return Board2.levelType != 4 || FreezeShape.cellTimers[x][y] == 0;
    }

    @Override
    public void update() {
        updateCells();
    }

    @Override
    public void onClear(int x, int y, int type) {
    }

    /**
     * Only a level type 4 change that involves the shape's type triggers a full scan. The result
     * tells whether any placement froze during it.
     */
    public boolean checkFrozen(int fromType, int toType) {
        boolean result = false;
        if (Board2.levelType == 4 && (fromType == FreezeShape.colorIndex || toType == FreezeShape.colorIndex)) {
            freezeBoard();
            result = completed;
        }
        return result;
    }

    /**
     * Tries every placement, rows outer, and only when grid.isScrollStop(1) holds. completed is
     * cleared first so it reflects this scan alone.
     */
    public void freezeBoard() {
        completed = false;
        if (Board2.levelType == 4 && board.grid.isScrollStop(1)) {
            for (int x = Board2.rowStart; x < Board2.rowCount; x++) {
                for (int y = Board2.colStart; y < Board2.colCount; y++) {
                    freezeCells(x, y);
                }
            }
        }
    }

    @Override
    public void draw(int x, int y, int layer) {
        // Shows the pattern in miniature at 0.25 scale, then comboCount and comboGoal with the
        // separator digits[10] between them.
        drawShape(x - 30, y - 14, 14, 0.25F, layer);
        GameHelper.drawNumber(comboCount, x + 25, y, 13, 1, 5, SpriteTable.digits, layer);
        Engine.graphics.drawImage(SpriteTable.digits[10], x + 40, y, layer);
        GameHelper.drawNumber(comboGoal, x + 55, y, 13, 1, 5, SpriteTable.digits, layer);
    }

    /**
     * phase grows by a time-scaled 0.06 per call. pulse = |phase mod 2 - 1| sweeps from 1 to 0 and
     * back: phase 0 gives 1, phase 0.5 gives 0.5 and phase 1 gives 0.
     */
    public void updatePulse() {
        phase += GameHelper.scaleTime(0.06F);
        pulse = Math.abs(phase % 2.0F - 1.0F);
    }

    @Override
    public boolean isDone() {
        return comboCount >= comboGoal;
    }

    private int findTopRow() {
        for (rowIndex = 0; rowIndex < 3; rowIndex++) {
            for (colIndex = 0; colIndex < 4; colIndex++) {
                if (shape[rowIndex][colIndex] == 1) {
                    return rowIndex;
                }
            }
        }

        return rowIndex;
    }

    private int findBottomRow() {
        for (rowIndex = 2; rowIndex >= 0; rowIndex--) {
            for (colIndex = 0; colIndex < 4; colIndex++) {
                if (shape[rowIndex][colIndex] == 1) {
                    return rowIndex;
                }
            }
        }

        return rowIndex;
    }

    private int findLeftCol() {
        for (colIndex = 0; colIndex < 4; colIndex++) {
            for (rowIndex = 0; rowIndex < 3; rowIndex++) {
                if (shape[rowIndex][colIndex] == 1) {
                    return colIndex;
                }
            }
        }

        return colIndex;
    }

    private int findRightCol() {
        for (colIndex = 3; colIndex >= 0; colIndex--) {
            for (rowIndex = 0; rowIndex < 3; rowIndex++) {
                if (shape[rowIndex][colIndex] == 1) {
                    return colIndex;
                }
            }
        }

        return colIndex;
    }

    /**
     * Runs inside update and draws there too. For each cell with a running timer it calls stopFall
     * on the tile and counts the timer down by scaled frames. On expiry it clamps the timer to 0
     * and queues event 12 at the cell's screen position. The overlay, with pulse as its fourth
     * colour argument, is still drawn on the expiring frame.
     */
    private void updateCells() {
        updatePulse();

        for (rowIndex = Board2.rowStart; rowIndex < Board2.rowCount; rowIndex++) {
            for (colIndex = Board2.colStart; colIndex < Board2.colCount; colIndex++) {
                if (cellTimers[rowIndex][colIndex] != 0) {
                    Board2.tiles[rowIndex][colIndex].stopFall();
                    cellTimers[rowIndex][colIndex] -= GameHelper.scaledFrames(1);
                    if (cellTimers[rowIndex][colIndex] <= 0) {
                        cellTimers[rowIndex][colIndex] = 0;
                        EventQueue.events.add(12, 360, 20, 0, Board2.colToX(colIndex), Board2.rowToY(rowIndex));
                    }

                    Engine.graphics.drawImageTransformed(FreezeShape.spriteAltId,
                            Board2.colToX(colIndex),
                            Board2.rowToY(rowIndex),
                            6, 1.0F, 1.0F, 1.0F, pulse, 1.0F, 1.0F, 0.0F, false, false);
                }
            }
        }
    }
}
