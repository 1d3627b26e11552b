/*
 * Plays levels to their end through Game and checks what the player meets: moves and clocks
 * running down, goals met, the state the stage reaches, what GameProgress saves, and the pause and
 * rate panels. Swaps are found by trying them on Board2's tile array and made by dragging. Tests
 * force the end quickly by setting moves, scores, clocks and cell layers directly. runUntilState
 * is the common wait: it polls GameState.state, then lets the panel settle before the test taps
 * its buttons at fixed screen points.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.game.JewelsStar3.board.Board;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.ColorGoalRule;
import com.game.JewelsStar3.board.CountdownTimer;
import com.game.JewelsStar3.board.FreezeShape;
import com.game.JewelsStar3.board.MovesCounter;
import com.game.JewelsStar3.board.SpawnRule;
import com.game.JewelsStar3.board.Tile;
import com.game.JewelsStar3.board.TimeLimit;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.ItemTutorialData;
import com.game.JewelsStar3.levels.LevelData2;
import com.rabbit.gbd.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a level ends, as a player meets it: limits, goals, results, saving, pause and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
    private static int type(int row, int col) {
        // Types above 7, and cells past the last row or column, read as -1, so only types up to 7
        // can join a line.
        int type = Board2.typeAt(row, col, true, true);
        return type > 7 || row >= 10 || col >= 8 ? -1 : type;
    }

    private static boolean inLine(int row, int col) {
        int type = type(row, col);
        // Counts the run through the cell both ways along the row and the column, so a cell in the
        // middle of a line also counts.
        int across = 1, down = 1;
        for (int i = col - 1; i >= 0 && type(row, i) == type; i--) across++;
        for (int i = col + 1; i < 8 && type(row, i) == type; i++) across++;
        for (int i = row - 1; i >= 0 && type(i, col) == type; i--) down++;
        for (int i = row + 1; i < 10 && type(i, col) == type; i++) down++;
        return type != -1 && (across >= 3 || down >= 3);
    }

    /** Cells {row, col, row2, col2} of two neighbouring gems whose swap makes a line, or does not. */
    private static int[] findSwap(boolean makesLine) {
        for (int i = 0; i < 160; i++) {
            // Walks 160 pairs: the row is i / 16, the column is i / 2 % 8, and i % 2 picks the
            // right neighbour (0) or the one below (1). For example, i = 37 tries (2,2) with
            // (3,2). Pairs that reach off the grid read -1 and are skipped.
            int row = i / 16, col = i / 2 % 8, row2 = row + i % 2, col2 = col + 1 - i % 2;
            if (type(row, col) == -1 || type(row2, col2) == -1) continue;
            Tile tile = Board2.tiles[row][col];
            Board2.tiles[row][col] = Board2.tiles[row2][col2];
            Board2.tiles[row2][col2] = tile;
            // Only the two swapped cells are tested, so a line elsewhere does not count.
            boolean line = inLine(row, col) || inLine(row2, col2);
            Board2.tiles[row2][col2] = Board2.tiles[row][col];
            Board2.tiles[row][col] = tile;
            if (line == makesLine) return new int[] {row, col, row2, col2};
        }
        return null;
    }

    private static void swap(Game game, int[] cells) {
        // Drags from the first cell to the second, which costs about 1.45 s of play.
        game.drag(Game.cellX(cells[1]), Game.cellY(cells[0]), Game.cellX(cells[3]), Game.cellY(cells[2]));
    }

    /** Three cells of a row from col take one colour, a line of exactly three whose first gem clears the row. */
    private static void rowGemLine(int row, int col) {
        for (int gem = 1; gem < 7; gem++) {
            // A colour is kept only if the cells just outside the three, and those above and below
            // each of them, differ, so exactly three match; if no colour passes, 6 stays.
            boolean three = type(row, col - 1) != gem && type(row, col + 3) != gem;
            for (int c = col; c < col + 3; c++) {
                Board2.tiles[row][c].setType(gem);
                three &= type(row - 1, c) != gem && type(row + 1, c) != gem;
            }
            if (three) break;
        }
        // Effect 4 on the first cell makes it the row gem of the line.
        Board2.tiles[row][col].setEffect(4);
    }

    /** The goal of a backplane level: every cell, its states lifted, down to its last layer. */
    private static void clearBackplanes() {
        // The 320 steps make four passes over the 80 cells. Flags are cleared only while a cell
        // has more than one layer, and each pass consumes one layer.
        for (int i = 0; i < 320; i++) {
            if (Board.getCount(i / 8 % 10, i % 8) > 1) Board.setFlags(i / 8 % 10, i % 8, 0);
            Board.consumeOne(i / 8 % 10, i % 8);
        }
    }

    /** Plays on until the stage reaches the state, then waits for its panel to settle. */
    private static void runUntilState(Game game, int state) {
        // Polls every 500 ms for up to 30 s, and fails if the state never comes.
        for (int i = 0; i < 60 && GameState.state != state; i++) {
            game.run(500);
        }
        assertEquals(state, GameState.state);
        game.run(2500);
    }

    /** Plays level 4 of mode 2, world 0, under another header row; the level's own comes back after. */
    private static void playWithHeader(int[] header, java.util.function.Consumer<Game> play) {
        int[][] level = LevelData2.layouts[4];
        // clone copies only the outer array, so the rows stay shared with the level and only row
        // 10, the header, is replaced.
        int[][] changed = level.clone();
        changed[10] = header;
        LevelData2.layouts[4] = changed;
        // The finally block puts the level's own array back even when an assertion fails, so later
        // tests load it unchanged.
        try {
            Game game = Game.playLevel(2, 0, 4);
            game.tap(240, 400);
            for (int cell = 0; cell < 80; cell++) {
                Tile tile = Board2.tiles[cell / 8][cell % 8];
                // Colours 2 and 3 go in a checkerboard with no matching neighbours, so only the
                // cells a test paints can make a line.
                if (tile != null) tile.setType(2 + (cell / 8 + cell % 8) % 2);
            }
            play.accept(game);
        } finally {
            LevelData2.layouts[4] = level;
        }
    }

    /** Into a level of the grid's second page (Game.playLevel's drag does not turn the page). */
    private static Game playLateLevel(int mode, int level) {
        Game game = Game.atMenu();
        GameState.gameMode = mode;
        GameState.worldIndex = 0;
        for (int played = 0; played < level; played++) {
            GameProgress.setResult(played, 1000, 1);
        }
        game.tap(240, mode == 2 ? 380 : 480);
        game.tap(240, 340);
        // One drag from x 400 to 80 moves the grid to its second page, levels 20 to 39.
        game.drag(400, 400, 80, 400);
        game.tap(level % 4 * 100 + 90, level % 20 / 4 * 100 + 180);
        game.run(500);
        return game;
    }

    @Test
    public void aValidSwapSpendsAMoveAndRunningOutShowsTheFailedSummaryWhoseRetryReplays() {
        Game game = Game.playLevel(2, 0, 4);
        game.tap(240, 400);
        int moves = MovesCounter.getMoves();
        // findSwap(false) gives a pair whose swap makes no line.
        swap(game, findSwap(false));
        assertEquals("a swap that makes no line slides back free", moves, MovesCounter.getMoves());
        swap(game, findSwap(true));
        assertEquals(moves - 1, MovesCounter.getMoves());

        int saved = GameProgress.getScore(0, 4);
        // With one move left, the next line-making swap spends the last one.
        MovesCounter.setMoves(1);
        swap(game, findSwap(true));
        // The loss reaches state 11, whose panel has its retry button at (240, 535).
        runUntilState(game, 11);
        assertEquals("nothing is saved on a loss", saved, GameProgress.getScore(0, 4));
        game.tap(240, 535);
        game.run(1000);
        assertEquals(5, GameState.state);
        assertEquals(4, GameState.currentLevel);
        // Retry brings back the level's full move count.
        assertEquals(moves, MovesCounter.getMoves());
    }

    @Test
    public void theCountdownRunsWithTheFramesABonusTileAddsTimeAndTimeOutFails() {
        Game game = Game.playLevel(2, 0, 11);
        // The intro panel stays open for 3 s, and the check after closing it shows the clock did
        // not run meanwhile.
        game.run(3000);
        game.tap(240, 400);
        // 180000 ms is the level's full time, checked within 800 ms.
        assertEquals("the intro panel takes no time", 180000, CountdownTimer.getRemainingMs(), 800);
        long before = CountdownTimer.getRemainingMs();
        game.run(5000);
        // Five seconds of frames must take 5000 ms off, within 50.
        assertEquals(before - 5000, CountdownTimer.getRemainingMs(), 50);

        int[] cells = findSwap(true);
        // Both tiles of the swap are marked spinning, which are the bonus tiles the assertion
        // message names.
        Board2.tiles[cells[0]][cells[1]].spinning = true;
        Board2.tiles[cells[2]][cells[3]].spinning = true;
        before = CountdownTimer.getRemainingMs();
        swap(game, cells);
        game.run(2000);
        // The drag and the wait take about 3.45 s, so ending above before - 3.5 s + 9 s shows that
        // at least 9 s were added.
        assertTrue("a cleared bonus tile gives 10 s", CountdownTimer.getRemainingMs() > before - 3500 + 9000);

        // With one second left, time runs out within the wait.
        CountdownTimer.setRemaining(1000);
        runUntilState(game, 11);
        assertEquals(0, CountdownTimer.getRemainingMs());
    }

    @Test
    public void theMode1TimeBarRunsOutIntoGameOverWhoseRetryReplaysAndMenuLeaves() {
        Game game = Game.playLevel(1, 0, 5);
        while (GameState.state == 4) game.run(16);
        // State 4 has just ended, stepped in 16 ms frames, so the bar is read the moment play
        // starts.
        game.run(100);
        assertEquals("the round banner takes no time", 1.0F, TimeLimit.getProgress(), 0.001F);
        float before = TimeLimit.getProgress();
        game.run(2700);
        // A fall of 0.01 in 2.7 s means the bar would empty in about 270 s at that rate.
        assertEquals(before - 0.01F, TimeLimit.getProgress(), 0.001F);

        // Shrinks the total time so the bar runs out within the wait.
        TimeLimit.setTotalTime(1000);
        runUntilState(game, 13);
        assertTrue(Board2.timeUp);
        // (240, 360) restarts level 5 with timeUp cleared.
        game.tap(240, 360);
        game.run(3000);
        assertEquals(6, GameState.state);
        assertEquals(5, GameState.currentLevel);
        assertFalse(Board2.timeUp);

        TimeLimit.setTotalTime(1000);
        runUntilState(game, 13);
        // (240, 455) leaves for screen 5.
        game.tap(240, 455);
        game.run(1000);
        assertEquals(5, game.screen());
    }

    @Test
    public void meetingTheGoalSpendsTheMovesLeftThenWinsWithTheStarsOfTheScoreAndNextGoesOn() {
        Game game = Game.playLevel(2, 0, 4);
        game.tap(240, 400);
        clearBackplanes();
        // A score at the first threshold and no backplanes left meet the goal with 3 moves still
        // to spend.
        Board2.currentScore = Board2.goalValues[0];
        MovesCounter.setMoves(3);
        game.run(100);
        // After 100 ms, the shown score has started counting up but has not yet reached the real
        // one.
        assertTrue("the HUD score counts up", Board2.displayScore > 0 && Board2.displayScore < Board2.currentScore);

        runUntilState(game, 10);
        assertEquals("the bonus sequence spends every move", 0, MovesCounter.getMoves());
        assertEquals(Board2.currentScore, Board2.displayScore);
        int stars = 0;
        // The star count is the number of goalValues thresholds the final score reaches.
        for (int threshold : Board2.goalValues) {
            stars += Board2.currentScore >= threshold ? 1 : 0;
        }
        assertEquals(stars, Board2.starCount);
        assertEquals(Board2.currentScore, GameProgress.getScore(0, 4));
        // getBestTime must hold at least the star count.
        assertTrue(GameProgress.getBestTime(4) >= stars);

        game.tap(240, 535);
        game.run(1000);
        assertEquals(5, GameState.state);
        assertEquals(5, GameState.currentLevel);
    }

    @Test
    public void aWinIsSavedToDiskAndOpensTheNextLevelInTheGrid() {
        GameState.gameMode = 2;
        GameState.worldIndex = 3;
        // Zeroes all 40 results of world 3 in mode 2, so results left by earlier tests cannot open
        // its levels.
        for (int level = 0; level < 40; level++) {
            GameProgress.setResult(level, 0, 0);
        }
        assertFalse(GameProgress.isLevelOpen(3, 4));
        Game game = Game.playLevel(2, 3, 0);
        game.tap(240, 400);
        Board2.currentScore = Board2.goalValues[2];
        game.run(2000);
        clearBackplanes();
        MovesCounter.setMoves(0);
        runUntilState(game, 10);
        int score = Board2.currentScore;
        assertFalse(GameProgress.isLevelOpen(3, 5));
        assertTrue(GameProgress.isLevelOpen(3, 4));

        // (340, 610) on the win panel leads to screen 5.
        game.tap(340, 610);
        assertEquals(5, game.screen());
        // (90, 280) is where playLevel's formula puts level 4: column 0, row 1.
        game.tap(90, 280);
        assertEquals("level 5 opened", 6, game.screen());
        assertEquals(4, GameState.currentLevel);

        // The Activity is destroyed and the in-memory copies are zeroed, so the values read on the
        // next start must come from disk.
        game.controller.pause().stop().destroy();
        GameProgress.scores3[0] = 0;
        GameProgress.bestTime3[0] = 0;
        Game.atMenu();
        assertEquals(score, GameProgress.scores3[0]);
        assertEquals(3, GameProgress.bestTime3[0]);
    }

    @Test
    public void bringingThePiecesToTheExitsMeetsTheCollectGoal() {
        Game game = Game.playLevel(2, 0, 5);
        game.tap(240, 400);
        assertTrue(Board2.goal instanceof SpawnRule);
        Board2.currentScore = Board2.goalValues[0];
        // Five pieces, two of type 10 and three of type 11, and the goal is met only after the
        // last one.
        int[] pieces = {10, 10, 11, 11, 11};
        for (int piece : pieces) {
            // Column 7's exit is row 3; each piece there flies to its counter.
            assertFalse(Board2.goal.isDone());
            // Each piece is dropped at (3,7) and given 1.5 s to fly to its counter.
            Board2.tiles[3][7].setType(piece);
            game.run(1500);
        }
        assertTrue(Board2.goal.isDone());
        runUntilState(game, 10);
    }

    @Test
    public void aRowBlastPassesOverAPieceWhichStillReachesItsExitAndWins() {
        Game game = Game.playLevel(2, 0, 5);
        game.tap(240, 400);
        Board2.currentScore = Board2.goalValues[0];
        for (int piece : new int[] {10, 10, 11, 11}) {
            Board2.tiles[3][7].setType(piece);
            game.run(1500);
        }
        // The last piece rests above column 7's exit (row 3) as a row gem clears its row.
        Board2.tiles[2][7].setType(11);
        // The row gem at (2,4) heads a line at columns 4 to 6, so its blast crosses the piece at
        // (2,7).
        rowGemLine(2, 4);
        game.run(1500);
        assertEquals("the blast left the piece", 11, Board2.typeAt(2, 7, false, false));
        assertFalse(Board2.goal.isDone());
        // A row gem line in row 3 clears the cells below the piece, so it can reach the exit at
        // row 3.
        rowGemLine(3, 4);
        runUntilState(game, 10);
    }

    @Test
    public void aColourGoalNamedByTheHeaderCountsItsGemsAndWins() {
        int[] header = {5, 1, 4, 5, 1, 1, 5, 10, 2000, 3000, 0, 0, 0, 0, 0, 0, 1, 3, 0, 1, 0, 3};
        playWithHeader(header, game -> {
            assertTrue(Board2.goal instanceof ColorGoalRule);
            // Two gems of colour 1 in row 6 and a third below the gap, on a board of no lines.
            Board2.tiles[6][4].setType(1);
            Board2.tiles[6][5].setType(1);
            Board2.tiles[6][6].setType(4);
            Board2.tiles[7][6].setType(1);
            assertFalse(Board2.goal.isDone());
            // Swapping (6,6) and (7,6) lifts colour 1 into row 6 to make a line at columns 4 to 6,
            // and the goal counts it at once.
            swap(game, new int[] {6, 6, 7, 6});
            assertTrue(Board2.goal.isDone());
            runUntilState(game, 10);
        });
    }

    @Test
    public void aFreezeShapeGoalNamedByTheHeaderCountsItsCombosAndWins() {
        int[] header = {4, 1, 4, 5, 1, 1, 5, 0, 2000, 3000, 0, 0, 0, 0, 0, 0, 1, 5, 0,
            0, 1, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0};
        playWithHeader(header, game -> {
            assertTrue(Board2.goal instanceof FreezeShape);
            // The shape's corner of gems of its colour, completed by a swap that makes no line.
            Board2.tiles[6][5].setType(1);
            Board2.tiles[6][6].setType(1);
            Board2.tiles[7][5].setType(4);
            Board2.tiles[8][5].setType(1);
            // Swapping (7,5) and (8,5) puts colour 1 at (6,5), (6,6) and (7,5), a corner that
            // makes no line because column 5 has only two and row 7 has one.
            swap(game, new int[] {7, 5, 8, 5});
            // The header's move limit at index 5 is 1, and the swap leaves it at 1.
            assertEquals("the freezing swap stays and is free", 1, MovesCounter.getMoves());
            // Three seconds let the shape count before the goal is checked.
            game.run(3000);
            assertTrue(Board2.goal.isDone());
            runUntilState(game, 10);
        });
    }

    /**
     * Plays a mode-1 round to its jewel star, fires a row gem over it where blast is set, and swaps
     * the star to the bottom, making a line of three or four.
     */
    private static Game moveStarToBottom(boolean four, boolean blast) {
        Game game = Game.playLevel(1, 0, 5);
        game.run(3000);
        assertFalse(Board2.levelDone);
        clearBackplanes();
        int[] star = null;
        // Polls for up to 4 s for a type 9 tile, and if several appear, keeps the last in
        // row-major order.
        for (int i = 0; i < 8 && star == null; i++) {
            game.run(500);
            for (int cell = 0; cell < 80; cell++) {
                if (Board2.typeAt(cell / 8, cell % 8, false, false) == 9) star = new int[] {cell / 8, cell % 8};
            }
        }
        assertNotNull("the jewel star comes once the backplanes are gone", star);
        game.run(1000);
        // Taps at x 462, 25 px above the y of ItemTutorialData's panel entry 4.
        game.tap(462, ItemTutorialData.panelPositions[4][1] - 25);
        if (blast) {
            // The line starts at column 5 when the star is in columns 0 to 3, and at column 0
            // otherwise, so its three cells never include the star's.
            rowGemLine(star[0], star[1] < 4 ? 5 : 0);
            game.run(2000);
            assertEquals("the blast left the star", 9, Board2.typeAt(star[0], star[1], false, false));
        }

        // The star is put one row above its column's bottom, with a swap that brings it down.
        int col = four ? Math.max(1, Math.min(6, star[1])) : star[1], side = col >= 2 ? -1 : 1, bottom = 9;
        while (Board.isEmpty(bottom, col)) bottom--;
        // For a line of four, col was kept in 1 to 6 so that col - side and col + 2 * side stay on
        // the grid, and side points toward the middle. For example, column 5 gives side -1, line
        // cells 4 and 3, and 6 as well for four. bottom is the lowest cell of the column that is
        // not empty.
        Board2.tiles[bottom - 1][col].setType(9);
        // The star's old cell takes the first colour from 1 that leaves it in no line.
        for (int gem = 1; gem < 7 && (gem == 1 || inLine(star[0], star[1])); gem++) {
            Board2.tiles[star[0]][star[1]].setType(gem);
        }
        // Tries colours for the bottom cell and the cells beside the star's new place until none
        // of them already sits in a line and the swap will make exactly three, or four with the
        // star's cell inside; the cell above the star must not share that colour.
        for (int gem = 1; gem < 7; gem++) {
            Board2.tiles[bottom][col].setType(gem);
            Board2.tiles[bottom - 1][col + side].setType(gem);
            Board2.tiles[bottom - 1][col + 2 * side].setType(gem);
            if (four) Board2.tiles[bottom - 1][col - side].setType(gem);
            // Exactly three in the line, or four with the star's cell inside it.
            if (!inLine(bottom, col) && !inLine(bottom - 1, col + side) && !inLine(bottom - 1, col + 2 * side)
                    && (four ? !inLine(bottom - 1, col - side) : type(bottom - 1, col - side) != gem)
                    && type(bottom - 2, col) != gem) break;
        }
        // The same cascade on every run.
        GameState.random.setSeed(1);
        // Sets a score of 4000 before the cascade and the time bonus.
        Board2.currentScore = 4000;
        // Dragging the star down one row moves the bottom gem up into the row, which completes the
        // line.
        game.drag(Game.cellX(col), Game.cellY(bottom - 1), Game.cellX(col), Game.cellY(bottom));
        // The cleared round reaches state 12.
        runUntilState(game, 12);
        return game;
    }

    @Test
    public void theJewelStarAtTheBottomClearsTheRoundWithItsTimeBonus() {
        Game game = moveStarToBottom(false, false);

        // The bonus is 30000 times the share of the bar left, and stars come at 10000 points each
        // up to 3. For example, 0.5 left on a score of 4000 gives 4000 + 15000 = 19000 and one
        // star.
        int bonus = (int) (30000.0F * TimeLimit.getProgress());
        int total = Board2.currentScore + bonus;
        assertEquals(total, GameProgress.getScore(0, 5));
        assertEquals(Math.min(3, total / 10000), Board2.starCount);
        game.tap(240, 535);
        game.run(3000);
        assertEquals(6, GameState.currentLevel);
    }

    @Test
    public void aLineOfFourMadeByTheJewelStarsSwapLeavesTheStarToClearTheRound() {
        moveStarToBottom(true, false);
    }

    @Test
    public void aRowBlastOverTheJewelStarLeavesItToClearTheRound() {
        moveStarToBottom(false, true);
    }

    @Test
    public void aLevelEnteredAfterAStageWasLeftInPlayStartsAfresh() {
        // Sets state 6 as though a stage had been left mid-play, yet entering a level must still
        // start at state 4 with levelDone clear.
        GameState.state = 6;
        Game.playLevel(1, 1, 30);
        assertEquals(4, GameState.state);
        assertFalse(Board2.levelDone);
    }

    @Test
    public void pauseHoldsTheBoardAndTheClockAndItsMenuTogglesResumesRestartsAndQuits() {
        Game game = Game.playLevel(2, 0, 11);
        game.tap(240, 400);
        int[] cells = findSwap(true);
        // The swap is begun without the drag's waits, so 200 ms later it is still moving when
        // pause is tapped at (445, 697).
        game.touch(android.view.MotionEvent.ACTION_DOWN, Game.cellX(cells[1]), Game.cellY(cells[0]));
        game.run(50);
        game.touch(android.view.MotionEvent.ACTION_MOVE, Game.cellX(cells[3]), Game.cellY(cells[2]));
        game.touch(android.view.MotionEvent.ACTION_UP, Game.cellX(cells[3]), Game.cellY(cells[2]));
        game.run(200);
        game.tap(445, 697);
        game.run(500);
        assertEquals(7, GameState.state);
        long clock = CountdownTimer.getRemainingMs();
        StringBuilder board = new StringBuilder();
        // Records the type, height and state of every tile, to compare after 5 s and show that
        // nothing moved.
        for (Tile[] row : Board2.tiles) for (Tile tile : row) board.append(tile == null ? "-" : tile.type + "@" + tile.sprite.y + "/" + tile.state);
        game.run(5000);
        StringBuilder after = new StringBuilder();
        for (Tile[] row : Board2.tiles) for (Tile tile : row) after.append(tile == null ? "-" : tile.type + "@" + tile.sprite.y + "/" + tile.state);
        assertEquals(board.toString(), after.toString());
        assertEquals(clock, CountdownTimer.getRemainingMs());

        // (180, 530) toggles music, (300, 530) toggles sound, and (240, 290) resumes.
        game.tap(180, 530);
        assertFalse(Engine.audio.isMusicEnabled());
        game.tap(180, 530);
        assertTrue(Engine.audio.isMusicEnabled());
        game.tap(300, 530);
        assertFalse(Engine.audio.isSoundEnabled());
        game.tap(300, 530);
        game.tap(240, 290);
        assertEquals(6, GameState.state);
        game.run(1000);
        // One second back in play takes about 1000 ms off the clock.
        assertEquals(clock - 1000, CountdownTimer.getRemainingMs(), 300);

        // The Back key opens pause and then closes it again.
        game.back();
        assertEquals(7, GameState.state);
        game.back();
        assertEquals(6, GameState.state);
        game.tap(445, 697);
        game.run(500);
        // (240, 370) restarts at state 5 with the full 180000 ms.
        game.tap(240, 370);
        assertEquals("restart", 5, GameState.state);
        assertEquals(180000, CountdownTimer.getRemainingMs());
        game.run(1000);
        game.tap(240, 400);
        game.run(500);
        game.tap(445, 697);
        game.run(500);
        // (240, 450) quits to screen 5.
        game.tap(240, 450);
        game.run(1000);
        assertEquals(5, game.screen());
    }

    @Test
    public void afterHalfAnHourALateWinAsksForARatingAndRateOpensTheMarket() {
        // Level 31 sits on the second page of the grid.
        Game game = playLateLevel(2, 31);
        assertEquals(31, GameState.currentLevel);
        game.tap(240, 400);
        // Moves Robolectric's clock on by 31 minutes before the win.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 31 * 60000L);
        Board2.currentScore = Board2.goalValues[0];
        game.run(1500);
        clearBackplanes();
        MovesCounter.setMoves(0);
        runUntilState(game, 15);

        // (240, 490) is the rate button: it must start a VIEW intent for the game's store page and
        // set coins to 1.
        game.tap(240, 490);
        Intent market = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.game.JewelsStar3", market.getDataString());
        assertEquals(1, GameProgress.coins);
        game.run(1000);
        // A second later, the stage is back at state 10.
        assertEquals(10, GameState.state);
    }
}
