/*
 * Runs one stage of the match-three board. reset() loads a level and resets every part; nextStep()
 * hands over to animation.start(); showHint() advances one frame by calling the parts in a fixed
 * order: tiles, swaps, drops, falls, the match scan, hints, goal rules, score and panel. The board
 * and level values are static fields, so every part, and any other Board2 instance, reads and
 * writes one shared board. Parts coordinate through these statics: delay counters and enable flags
 * hold back swaps, falls and matches, and tile state 3 marks a tile at rest.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;

/**
 * The game controller of the stage. It owns every board part and the static board state the
 * parts share: the tiles, the level's size and header values, the score and the timing flags.
 * reset() starts the level, showHint() runs one frame of play, nextStep() starts the board after a
 * reset or a reshuffle. Cells are 56 px square; the board's 8 columns and 10 rows are centred on
 * (240, 354), so cell (row, col) is drawn at (colToX(col), rowToY(row)). No art or layout in the
 * tree fixes these numbers: they are chosen so the board fits between the score at y 48 and the
 * move counter and bonus pieces at y 700.
 */
public class Board2 {
    /**
     * With left 16 and top 74, the full 8 by 10 grid spans x 16 to 480 and y 74 to 634. colToX,
     * rowToY, columnAt and rowAt all derive from these three values.
     */
    private static final int cellSize = 56;
    private static final int left = 16;
    private static final int top = 74;

    /** The tiles of the board, [row][column]; null where no tile is. */
    public static Tile[][] tiles = new Tile[10][8];
    /** Size of the level, from its data. */
    public static int rowCount;
    /**
     * rowCount and colCount, not the array size, bound every scan and both hit tests. They must
     * not exceed 10 and 8, or tiles would be indexed past its end.
     */
    public static int colCount;
    /** First row and column of the board. */
    public static int rowStart;
    /**
     * Loops start at rowStart and colStart, and typeAt treats lower indices as off the board.
     */
    public static int colStart;
    /** Rows and columns drawn past the board's edge. */
    public static int extraRows;
    public static int extraCols;
    /** A tile's screen position is its sprite position minus these. */
    public static int boardOffsetX;
    public static int boardOffsetY;

    /** Header of the level: [0] level type, [4] limit mode (1 moves, 2 time), [6] gem colours. */
    public static int levelType;
    public static int limitMode;
    public static int gemTypeCount;
    /** The star scores, and the score to reach (the first star, or the best score in mode 1). */
    public static int[] goalValues = new int[3];
    public static int currentGoal;
    /** Kinds of the goal rows (1 score, 2 backplanes, 3 colours, 4 pieces, 5 shape) and how many. */
    public static int[] collectTargets = new int[3];
    public static int collectTargetCount;
    /** The level's goal rule, drawn in the top row and asked whether the goal is done. */
    public static BoardRule goal;

    /**
     * All three are zeroed by reset; showHint recomputes pendingScore every frame as currentScore
     * minus displayScore.
     */
    public static int currentScore;
    public static int displayScore;
    public static int pendingScore;
    public static int starCount;
    /** All backplanes are cleared. */
    public static boolean levelDone;

    /** Frames to wait before tiles swap, fall or match again. */
    public static int swapDelay;
    public static int fallDelay;
    public static int matchDelay;
    /** Cleared by a part for one frame to hold swaps, falls, matches or the move hint. */
    public static boolean swapEnabled = true;
    public static boolean fallEnabled = true;
    public static boolean matchEnabled = true;
    public static boolean hintEnabled = true;
    public static boolean inputEnabled;
    public static boolean inputLocked;
    public static boolean needsCheck;
    public static boolean swapDone;
    public static boolean tileLanded;
    public static boolean timeUp;
    public static boolean started;
    public static boolean boardFrozen;
    public static boolean pendingFlag;
    /** Tiles not at rest, plus empty top cells still to be filled. */
    public static int busyCount;
    public static int tickCount;
    /** The cell a timer cell moves to. */
    public static int cursorRow;
    /**
     * Written only when cursorValid returns true; after a false result they keep the previous
     * pick.
     */
    public static int cursorCol;
    public static int pendingValue;
    public static int previousValue;
    /** First cell of each column, where new tiles drop in; -1 for an empty column. */
    private static final int[] entryRows = new int[8];

    /** Gem types in the order a level takes its colours from. */
    public final int[] gemTypes = Tile.basicTypes;
    /**
     * Each part is built with this instance, in field-declaration order; showHint then calls them
     * in its own fixed order.
     */
    public final Board grid = new Board(this);
    public final BoardState boardState = new BoardState(this);
    public final SwapHandler swapHandler = new SwapHandler(this);
    public final MatchScanner matchScanner = new MatchScanner(this);
    public final GemFaller faller = new GemFaller(this);
    public final BoardFiller filler = new BoardFiller(this);
    public final GemSpawner spawner = new GemSpawner(this);
    public final CellDestroyer destroyer = new CellDestroyer(this);
    public final ComboCounter comboCounter = new ComboCounter(this);
    public final ComboEffect scoreWidget = new ComboEffect(this);
    public final TargetSelector animator = new TargetSelector(this);
    public final CellTicker cellTicker = new CellTicker(this);
    public final HintController hintArrow = new HintController(this);
    public final HintController2 hints = new HintController2(this);
    public final AnimationPhase animation = new AnimationPhase(this);
    public final SelectionController selection = new SelectionController(this);
    public final SelectionManager statusWidget = new SelectionManager(this);
    public final EventScheduler spawnTable = new EventScheduler(this);
    public final ClearMarker marker = new ClearMarker(this);
    public final GameFlow flow = new GameFlow(this);
    public final BonusPanel panel = new BonusPanel(this);
    public final TutorialPointer lock = new TutorialPointer(this);
    public final CellCountRule cellRule = new CellCountRule(this);
    public final SpawnRule spawnRule = new SpawnRule(this);
    public final ColorGoalRule colorRule = new ColorGoalRule(this);
    public final FreezeShape matchChecker = new FreezeShape(this);
    public final EmptyRule emptyRule = new EmptyRule(this);

    /**
     * Pixel centre of a column: column 0 gives 16 + 0 + 28 = 44, and column 7 gives 16 + 392 + 28
     * = 436.
     */
    public static int colToX(int col) {
        return left + col * cellSize + cellSize / 2;
    }

    /**
     * Row 0 gives 74 + 28 = 102, and row 9 gives 74 + 504 + 28 = 606.
     */
    public static int rowToY(int row) {
        return top + row * cellSize + cellSize / 2;
    }

    /** The column under screen x, or -1 off the board. */
    public static int columnAt(int x) {
        // Bounded by colCount, not 8, so a narrow level returns -1 over unused columns. Integer
        // division maps x 100 to (100 - 16) / 56 = 1.
        return x < left || x >= left + colCount * cellSize ? -1 : (x - left) / cellSize;
    }

    /** The row under screen y, or -1 off the board. */
    public static int rowAt(int y) {
        // For example, y 160 gives (160 - 74) / 56 = 1.
        return y < top || y >= top + rowCount * cellSize ? -1 : (y - top) / cellSize;
    }

    /**
     * The type of the tile at the cell, or -1 off the board, on an empty cell, on a frozen cell
     * when unfrozen is set, or on a chained cell when unchained is set.
     */
    public static int typeAt(int row, int col, boolean unfrozen, boolean unchained) {
        // The bounds test runs first, so the array is never read out of range. Because ||
        // short-circuits, the frozen and chained queries run only for cells that hold a tile.
        if (row < rowStart || row >= rowCount || col < colStart || col >= colCount || tiles[row][col] == null
                || unfrozen && Board.isToggling(row, col) || unchained && Board.isCycling(row, col)) {
            return -1;
        }
        return tiles[row][col].type;
    }

    public static int stateAt(int row, int col) {
        // Has no bounds or null check, so callers must first see typeAt return a type, as
        // cursorValid does.
        return tiles[row][col].state;
    }

    /** Sets the tile firing: it is cleared, with its effect, once delay frames have passed. */
    public static void activateTile(int row, int col, int delay) {
        // updateTiles checks this state and runs before clearMatches in showHint. A tile fired
        // from clearMatches with delay 0 is therefore cleared no sooner than the next frame.
        tiles[row][col].setState(5);
        tiles[row][col].shakeTimer = delay;
    }

    /** True when every tile rests in its cell and no top cell waits for a new tile. */
    public static boolean isSettled() {
        // busyCount restarts on every call, so it reflects only the latest check; any tile state
        // other than 3 counts as busy.
        busyCount = 0;
        for (int row = rowStart; row < rowCount; row++) {
            for (int col = colStart; col < colCount; col++) {
                if (tiles[row][col] != null && tiles[row][col].state != 3) {
                    busyCount++;
                }
            }
        }
        // entryRows is filled at the end of reset; before the first reset every entry is 0, the
        // array default.
        for (int col = colStart; col < colCount; col++) {
            int row = entryRows[col];
            if (row != -1 && tiles[row][col] == null && Board.isOpenCell(row, col)) {
                busyCount++;
            }
        }
        return busyCount == 0;
    }

    /** Settled, and no part holds swaps, falls or matches. */
    public static boolean isIdle() {
        // Also needs all three delay counters to have run down to zero or below.
        return isSettled() && swapDelay <= 0 && fallDelay <= 0 && matchDelay <= 0;
    }

    /**
     * Picks a cell for a timer cell to move to, starting from a random cell: it must hold a tile
     * at rest, with the same frozen and chained tests as typeAt, and no cell state when plain is
     * set. Returns false when no cell qualifies.
     */
    public static boolean cursorValid(boolean unfrozen, boolean unchained, boolean plain) {
        // The scan wraps around from a random start, so each cell is tried once: with rowCount 10
        // and startRow 7, rows go 7, 8, 9, 0 … 6. Rows before rowStart are visited but rejected by
        // typeAt.
        int startRow = GameHelper.randomBelow(rowCount);
        int startCol = GameHelper.randomBelow(colCount);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                int row = (startRow + i) % rowCount;
                int col = (startCol + j) % colCount;
                // stateAt is reached only after typeAt has found a tile, so it never sees null.
                if (typeAt(row, col, unfrozen, unchained) != -1 && stateAt(row, col) == 3
                        && (!plain || Board.getFlags(row, col) == 0)) {
                    cursorRow = row;
                    cursorCol = col;
                    return true;
                }
            }
        }
        return false;
    }

    public void createTile(int row, int col, int x, int y, int type, int state) {
        // Replaces whatever tile the cell held.
        tiles[row][col] = new Tile(x, y, type, state);
    }

    public void removeTile(int row, int col) {
        tiles[row][col] = null;
    }

    /** Moves the tile to an empty cell; its sprite stays where it is and falls on from there. */
    public void moveTile(int fromRow, int fromCol, int toRow, int toCol) {
        // Overwrites the destination, so a tile already there would be lost.
        tiles[toRow][toCol] = tiles[fromRow][fromCol];
        tiles[fromRow][fromCol] = null;
    }

    /** Swaps the tiles of two cells and puts each sprite on its new cell. */
    public void swapTiles(int row1, int col1, int row2, int col2) {
        Tile tile = tiles[row1][col1];
        tiles[row1][col1] = tiles[row2][col2];
        tiles[row2][col2] = tile;
        // Both cells must hold a tile, because both sprites are written after the exchange.
        tiles[row1][col1].sprite.x = colToX(col1);
        tiles[row1][col1].sprite.y = rowToY(row1);
        tiles[row2][col2].sprite.x = colToX(col2);
        tiles[row2][col2].sprite.y = rowToY(row2);
    }

    /**
     * Starts the picked level: resets the limits and the parts, loads the level's cells and
     * header, inits its goal rule, chooses its tutorial and fills the board.
     */
    public void reset() {
        MovesCounter.reset();
        CountdownTimer.reset();
        TimeLimit.reset();
        filler.clearBoard(false);
        spawnTable.clearEvents();
        // Zeroed before loadLevel so a level whose data leaves them unset does not keep the last
        // level's values.
        limitMode = 0;
        collectTargetCount = 0;
        grid.loadLevel();
        // levelType comes from loadLevel just above, so the rule is picked after it; any type
        // outside 2 to 5 gets the empty rule.
        switch (levelType) {
            case 2:
                goal = cellRule;
                break;
            case 3:
                goal = spawnRule;
                break;
            case 4:
                goal = matchChecker;
                break;
            case 5:
                goal = colorRule;
                break;
            default:
                goal = emptyRule;
                break;
        }
        // cellRule is always initialised because showHint reads CellCountRule.remaining for
        // levelDone on every level. The check keeps it from being initialised twice when it is
        // also the goal.
        cellRule.init();
        if (goal != cellRule) {
            goal.init();
        }
        currentScore = 0;
        displayScore = 0;
        pendingScore = 0;
        starCount = 0;
        swapDelay = 0;
        fallDelay = 0;
        matchDelay = 0;
        levelDone = false;
        started = false;
        timeUp = false;
        swapDone = false;
        // Clearing running here makes the next nextStep skip its refill.
        AnimationPhase.running = false;
        AnimationPhase.phase = 0;
        flow.reset();
        comboCounter.reset();
        swapHandler.reset();
        scoreWidget.reset();
        hintArrow.reset();
        hints.clearHint();
        cellTicker.reset();
        selection.reset();
        statusWidget.clear();
        spawner.resetSpawnTimer();
        animator.clearMask();
        marker.stop();
        panel.reset();
        lock.chooseState();
        // The board is filled only after every part is reset; triggerSpecials and
        // clearTransientFlags then run on the filled board.
        filler.refill(false);
        grid.triggerSpecials();
        grid.clearTransientFlags();
        // Computed last so it sees the loaded and filled board; all 8 columns are set whatever
        // colCount is.
        for (int col = 0; col < 8; col++) {
            entryRows[col] = grid.firstFilledRowOr(col, -1);
        }
    }

    /** After a reset the board starts as filled; after a shrink-out it is reshuffled first. */
    public void nextStep() {
        // reset leaves running false, so a call straight after reset skips the refill.
        if (AnimationPhase.running) {
            filler.refill(true);
        }
        animation.start();
    }

    /** One frame of play. */
    public void showHint() {
        // Order matters: tiles update and fire before swaps, drops and falls, and the scan runs
        // only after this frame's falls.
        animation.advance();
        // Counts busyCount for the flow's start.
        isSettled();
        flow.update();
        updateTiles();
        animator.tickAll();
        // Skipped while swapDone is set; reset clears it.
        if (swapEnabled && !swapDone) {
            swapHandler.update();
        }
        // fallDelay is only read here, never counted down; drops also wait while
        // GameFlow.replayOpen is set.
        if (fallDelay <= 0 && fallEnabled && !GameFlow.replayOpen) {
            dropNewTiles();
        }
        faller.update();
        // While matchDelay is positive, it drops by GameHelper.scaledFrames(1) each frame and no
        // scan runs.
        if (matchDelay > 0) {
            matchDelay -= GameHelper.scaledFrames(1);
        } else if (matchEnabled) {
            matchScanner.scan();
            // clearMatches reads the matchFlags the scan just set, so it must follow scan in the
            // same frame.
            clearMatches();
        }
        if (hintEnabled) {
            hintArrow.update();
        }
        hints.tick();
        cellTicker.update();
        marker.tickMarks();
        // Before the spawner, which aims below the star: it must see where this frame's swap left it.
        findStar();
        spawner.tickSpawner();
        cellRule.update();
        if (goal != cellRule) {
            goal.update();
        }
        // Taken from CellCountRule on every level, whatever goal rule was chosen.
        levelDone = CellCountRule.remaining == 0;
        comboCounter.update();
        if (GameState.gameMode != 2) {
            selection.update();
        }
        // For example, currentScore 1200 and displayScore 1000 give pendingScore 200.
        pendingScore = currentScore - displayScore;
        panel.update();
        lock.update();
        // Requested again on every frame while timeUp stays set.
        if (timeUp) {
            GameHelper.setScreen(13);
        }
        // Re-enabled last, so a part's clear holds back only the checks still to come this frame
        // and is undone before the next one.
        swapEnabled = true;
        matchEnabled = true;
        hintEnabled = true;
    }

    /** Hint button: shows a possible move at once. */
    public void advanceTurn() {
        hintArrow.beginHint();
    }

    /** Draws every tile, clears the faded ones and fires the ones whose delay has run out. */
    private void updateTiles() {
        for (int row = rowStart; row < rowCount; row++) {
            for (int col = colStart; col < colCount; col++) {
                Tile tile = tiles[row][col];
                if (tile == null) {
                    continue;
                }
                // tile.update runs first, so the expiry and timer checks below see this frame's
                // values.
                tile.update();
                if (tile.expired) {
                    tiles[row][col] = null;
                } else if (tile.state == 5 && tile.shakeTimer <= 0) {
                    clearTile(row, col);
                }
            }
        }
    }

    /**
     * Clears a firing tile: it scores and fades, its cell and neighbours lose a layer or a state,
     * and a special fires its effect. An energy jewel (type 8) first strikes every gem of one type.
     */
    private void clearTile(int row, int col) {
        Tile tile = tiles[row][col];
        // force is true only when neither bit 2 nor bit 4 of matchFlags is set; it is passed to
        // notifyNeighbors and spreadActivation.
        boolean force = (tile.matchFlags & 6) == 0;
        // An energy jewel not yet striking calls activateSpecial. If that sets its extra sprite,
        // the tile returns still in state 5; on a later frame the index is no longer -1, so it
        // skips this block and clears like any other tile.
        if (tile.type == 8 && tile.extraSprite.index == -1) {
            destroyer.activateSpecial(row, col);
            if (tile.extraSprite.index != -1) {
                return;
            }
        }
        // State 6 is set before the events and effects, so later passes of updateTiles no longer
        // treat the tile as firing.
        tile.setState(6);
        // Both events carry row and col as their two arguments, with value and position 0.
        EventQueue.events.add(4, row, col);
        EventQueue.events.add(6, row, col);
        CountdownTimer.tryCollectBonus(row, col);
        colorRule.onCellMatched(row, col);
        // Effects other than 1, 3 and 4 add nothing beyond the tile's own clear.
        switch (tile.effect) {
            case 1:
                destroyer.explodeCell(row, col);
                break;
            case 3:
                destroyer.clearColumnAt(row, col);
                break;
            case 4:
                destroyer.clearRowAt(row, col);
                break;
        }
        Board.resolveCell(row, col);
        Board.notifyNeighbors(row, col, force);
        cellTicker.spreadActivation(row, col, force);
    }

    /**
     * Turns the scan's marks into specials: 128 (five in a line) an energy jewel, 64 (L or T) an
     * area gem, 16 and 32 (four in a column or row) a line gem. Every other matched tile fires.
     */
    private void clearMatches() {
        for (int row = rowStart; row < rowCount; row++) {
            for (int col = colStart; col < colCount; col++) {
                Tile tile = tiles[row][col];
                // Only tiles at rest with bit 2 or bit 4 of matchFlags set are handled.
                if (tile == null || tile.state != 3 || (tile.matchFlags & 6) == 0) {
                    continue;
                }
                // The tests run from 128 down, so a tile with several bits takes the first; 128
                // and 64 together give an energy jewel.
                if ((tile.matchFlags & 128) != 0) {
                    tile.setType(8);
                    GemSpawner.addSpawnDelay(2);
                } else if ((tile.matchFlags & 64) != 0) {
                    tile.setEffect(1);
                } else if ((tile.matchFlags & 16) != 0) {
                    tile.setEffect(3);
                    GemSpawner.addSpawnDelay(1);
                } else if ((tile.matchFlags & 32) != 0) {
                    tile.setEffect(4);
                    GemSpawner.addSpawnDelay(1);
                } else {
                    // A plain matched tile fires with no delay and keeps its matchFlags, skipping
                    // the reset below.
                    activateTile(row, col, 0);
                    continue;
                }
                // Cleared so the new special is not converted or fired again by later passes until
                // a new scan marks it.
                tile.matchFlags = 0;
            }
        }
    }

    /**
     * Drops a new tile into each column whose first cell is open and empty. Not while a lost
     * level's tiles drop away.
     */
    private void dropNewTiles() {
        for (int col = colStart; col < colCount; col++) {
            int row = entryRows[col];
            // This is the same test isSettled counts as busy, so each such column gets at most one
            // new tile per call.
            if (row != -1 && tiles[row][col] == null && Board.isOpenCell(row, col)) {
                int type = gemTypes[GameHelper.randomBelow(gemTypeCount)];
                // Created in state 0 one cell above its entry cell. For entry row 0 in column 3,
                // the tile starts at (212, 102 - 56 = 46).
                createTile(row, col, colToX(col), rowToY(row) - cellSize, type, 0);
                spawnTable.tickEvents(0, row, col);
                spawnRule.trySpawn(type, row, col);
                CountdownTimer.maybeSpawnBonus(0, row, col);
            }
        }
    }

    /** Keeps the selection on the jewel star (type 9) of mode 1 while one is on the board. */
    private void findStar() {
        // active is cleared first so the selection drops once no type-9 tile remains; if there are
        // several, the last in row order wins.
        selection.active = false;
        for (int row = rowStart; row < rowCount; row++) {
            for (int col = colStart; col < colCount; col++) {
                if (tiles[row][col] != null && tiles[row][col].type == 9) {
                    selection.active = true;
                    selection.selectedRow = row;
                    selection.selectedCol = col;
                }
            }
        }
    }
}
