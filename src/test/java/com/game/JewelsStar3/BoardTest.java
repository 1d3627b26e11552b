/*
 * Plays level 4 of mode 2 through the Activity and checks the board by reading Board and Board2
 * statics after each tapped or dragged swap. Helpers repaint gems with setType and setEffect to
 * build exact situations, and they find line-making swaps by trying them on the tile array. They
 * also wait for the board to settle between steps. Every test starts from level4, whose seeded
 * random source keeps the refills, and so the results, the same on every run.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.game.JewelsStar3.board.AnimationPhase;
import com.game.JewelsStar3.board.Board;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.CellCountRule;
import com.game.JewelsStar3.board.MovesCounter;
import com.game.JewelsStar3.board.Tile;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.LevelData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's jobs, played through the Activity on mode 2, world 0, level 4 (no tutorial). */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /** Plays into level 4 and closes its intro panel. */
    static Game level4() {
        // The centre tap closes the panel, and the 1.5 s after it lets the board come to rest
        // before tests repaint it.
        Game game = Game.playLevel(2, 0, 4);
        game.tap(240, 400);
        game.run(1500);
        // New gems come in the same order on every run, so cascades do not vary.
        GameState.random.setSeed(4);
        return game;
    }

    /** Four colours in 2 x 2 blocks: no line, and no swap makes one. Specials keep their effect. */
    private static void noMoves() {
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                if (Board2.tiles[row][col] != null) {
                    // For example, row 0 reads 1, 2, 1, 2 and row 1 reads 3, 4, 3, 4.
                    Board2.tiles[row][col].setType(row % 2 * 2 + col % 2 + 1);
                }
            }
        }
    }

    /** A plain gem of the type. */
    private static void set(int row, int col, int type) {
        // setType alone keeps a tile's effect, so the effect is cleared here as well.
        Board2.tiles[row][col].setType(type);
        Board2.tiles[row][col].setEffect(0);
    }

    private static int type(int row, int col) {
        // Cells off the grid or without a tile read as -1, which is never a colour.
        boolean on = row >= 0 && row < 10 && col >= 0 && col < 8 && Board2.tiles[row][col] != null;
        return on ? Board2.tiles[row][col].type : -1;
    }

    private static boolean lineAt(int row, int col) {
        int t = type(row, col);
        // Checks only rightward and downward from the cell, but anyLine visits every cell, so each
        // line is still found from its first gem.
        return t > 0 && (t == type(row, col + 1) && t == type(row, col + 2) || t == type(row + 1, col) && t == type(row + 2, col));
    }

    private static boolean anyLine() {
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                if (lineAt(row, col)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A swap of two movable neighbours that makes a line, or null. */
    private static int[] findMove() {
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                // down 0 tries the right neighbour and down 1 the one below, and a neighbour off
                // the grid reads -1 and is skipped.
                for (int down = 0; down < 2; down++) {
                    int row2 = row + down;
                    int col2 = col + 1 - down;
                    if (type(row, col) < 0 || type(row2, col2) < 0 || !Board.isReachable(row, col) || !Board.isReachable(row2, col2)) {
                        continue;
                    }
                    // The swap is tried on the tile array itself and undone before the result is
                    // used, so the board ends unchanged either way. anyLine checks the whole
                    // board, so a line already present also counts.
                    Tile[][] t = Board2.tiles;
                    Tile a = t[row][col];
                    t[row][col] = t[row2][col2];
                    t[row2][col2] = a;
                    boolean line = anyLine();
                    t[row2][col2] = t[row][col];
                    t[row][col] = a;
                    if (line) {
                        return new int[] {row, col, row2, col2};
                    }
                }
            }
        }
        return null;
    }

    private static void swap(Game game, int row1, int col1, int row2, int col2) {
        game.tap(Game.cellX(col1), Game.cellY(row1));
        game.tap(Game.cellX(col2), Game.cellY(row2));
    }

    /** Tiles still to come: every open cell holds a tile at rest once the board settles. */
    private static void assertFull() {
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                assertEquals("cell " + row + "," + col, Board.isOpenCell(row, col), Board2.tiles[row][col] != null);
            }
        }
        assertTrue(Board2.isSettled());
    }

    /** Runs until every gem rests, 5 s at most. */
    private static void settle(Game game) {
        // Stops early once Board2.isIdle holds, and does not fail if it never does.
        for (int i = 0; i < 50 && !Board2.isIdle(); i++) {
            game.run(100);
        }
    }

    private static int[][] types() {
        // Empty cells read as -1, so snapshots also compare where the holes are.
        int[][] types = new int[10][8];
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                types[row][col] = type(row, col);
            }
        }
        return types;
    }

    @Test
    public void theStageLoadsThePickedLevelAndFillsItWithNoLine() {
        Game game = level4();
        assertEquals(6, GameState.state);
        int[][] level = LevelData2.layouts[4];
        for (int row = 0; row < 10; row++) {
            // Each row of cells must equal the layout's row exactly.
            assertArrayEquals("holes, backplanes and locks of row " + row, level[row], Board.cells[row]);
        }
        assertFull();
        assertNull("a lock holds no gem", Board2.tiles[2][5]);
        // Row 10 of a layout is its header: index 5 gives the move limit and index 6 the colour
        // count.
        assertEquals("the header's move limit", level[10][5], MovesCounter.getMoves());
        assertEquals("backplanes to clear", 36, CellCountRule.total);
        for (int[] row : types()) {
            for (int type : row) {
                assertTrue("the header's 5 colours", type <= level[10][6]);
            }
        }
        assertFalse(anyLine());
        game.run(100);
    }

    @Test
    public void aSwapThatMakesALineClearsItScoresAndRefillsOneThatMakesNoneSlidesBack() {
        Game game = level4();
        noMoves();
        set(9, 0, 5);
        set(9, 1, 5);
        set(8, 2, 5);
        // Colour 5 at (9,0), (9,1) and (8,2) on the no-move board sets up the later swap of (8,2)
        // down into (9,2).
        int[][] before = types();
        int moves = MovesCounter.getMoves();
        // (0,0) and (0,1) hold 1 and 2, and swapping them makes no line.
        swap(game, 0, 0, 0, 1);
        game.run(500);
        assertArrayEquals("no line: the pair slides back", before, types());
        assertEquals("and costs no move", moves, MovesCounter.getMoves());

        // x = 4 lies left of the board in row 9, and (9,2) and (9,6) are four columns apart, so
        // neither pair of taps forms a swap.
        game.tap(4, Game.cellY(9));
        game.tap(Game.cellX(2), Game.cellY(9));
        game.tap(Game.cellX(6), Game.cellY(9));
        assertArrayEquals("off the board, then a far cell: no swap", before, types());

        int score = Board2.currentScore;
        // Row 9 columns 0 to 2 become colour 5, a line of three.
        swap(game, 8, 2, 9, 2);
        settle(game);
        // The score must rise by at least 10 points a gem.
        assertTrue("three gems of 10", Board2.currentScore - score >= 30);
        assertEquals(moves - 1, MovesCounter.getMoves());
        // Counts below 3 show that the line took a layer from each of its cells.
        assertTrue("each lost a backplane", Board.getCount(9, 1) < 3 && Board.getCount(9, 2) < 3);
        // before[0][0], colour 1, was at the top of column 0, and its ending at (9,0) shows gems
        // fall through the holes between.
        assertEquals("the gem from (0,0) fell through the holes", before[0][0], type(9, 0));
        assertFull();
        assertFalse("cascades ran out", anyLine());
    }

    @Test
    public void dragOntoANeighbourSwaps() {
        Game game = level4();
        noMoves();
        set(9, 0, 5);
        set(9, 1, 5);
        set(8, 2, 5);
        int moves = MovesCounter.getMoves();
        // The drag moves the gem at (8,2) down onto (9,2), which makes the same line as the tapped
        // swap.
        game.drag(Game.cellX(2), Game.cellY(8), Game.cellX(2), Game.cellY(9));
        assertEquals(moves - 1, MovesCounter.getMoves());
        assertTrue(Board.getCount(9, 0) < 3);
    }

    /** Gives the cells colour 5 and swaps the gem at (row, col) into (9,2), where it makes a line. */
    private static Tile makeSpecial(Game game, int row, int col, int... cells) {
        noMoves();
        for (Tile[] tiles : Board2.tiles) {
            for (Tile tile : tiles) {
                if (tile != null) {
                    // Clearing effects first keeps specials made by earlier calls from firing in
                    // the next line.
                    tile.setEffect(0);
                }
            }
        }
        for (int i = 0; i < cells.length; i += 2) {
            set(cells[i], cells[i + 1], 5);
        }
        set(row, col, 5);
        // The swap always puts colour 5 into (9,2), so the listed cells decide the line's shape,
        // and the tile resting at (9,2) after settling is returned.
        swap(game, row, col, 9, 2);
        settle(game);
        return Board2.tiles[9][2];
    }

    @Test
    public void linesOfFourAndFiveAndAnLMakeSpecialsThatFireWhenCleared() {
        Game game = level4();
        // Moving (8,2) down into row 9, which already holds columns 0, 1, 3 and 4, makes five in a
        // row.
        Tile five = makeSpecial(game, 8, 2, 9, 0, 9, 1, 9, 3, 9, 4);
        assertEquals("an energy jewel", 8, five.type);
        // Moving (9,3) left into (9,2) completes row 9 columns 0 to 2 and column 2 rows 7 to 9, an
        // L whose corner is (9,2).
        Tile el = makeSpecial(game, 9, 3, 9, 0, 9, 1, 7, 2, 8, 2);
        assertEquals("an area gem", 1, el.effect);
        // This makes four in row 9, columns 0 to 3.
        Tile four = makeSpecial(game, 8, 2, 9, 0, 9, 1, 9, 3);
        assertEquals("a row gem", 4, four.effect);

        noMoves();
        // setType keeps the row effect, so the row gem at (9,2) turns colour 6, and (9,1) and
        // (8,3) join it.
        four.setType(6);
        set(9, 1, 6);
        set(8, 3, 6);
        int score = Board2.currentScore;
        // Bare touches pick (8,3) and then (9,3), so the check at 250 ms falls while row 9 is
        // still clearing.
        game.touch(MotionEvent.ACTION_DOWN, Game.cellX(3), Game.cellY(8));
        game.touch(MotionEvent.ACTION_UP, Game.cellX(3), Game.cellY(8));
        game.run(50);
        game.touch(MotionEvent.ACTION_DOWN, Game.cellX(3), Game.cellY(9));
        game.touch(MotionEvent.ACTION_UP, Game.cellX(3), Game.cellY(9));
        game.run(250);
        for (int col = 0; col < 8; col++) {
            Tile tile = Board2.tiles[9][col];
            assertTrue("row 9 is cleared at " + col, tile == null || tile.state >= 5);
        }
        game.run(1500);
        // The score must rise by at least 30 points for each of the 8 gems.
        assertTrue("the whole row scores", Board2.currentScore - score >= 8 * 30);
    }

    @Test
    public void clearedGemsWearDownTheLayersAndObstaclesAroundThem() {
        Game game = level4();
        noMoves();
        set(9, 1, 5);
        set(9, 3, 5);
        set(8, 2, 5);
        // (9,0) and (9,4) are emptied and given the lock and stone flags that the messages name;
        // (8,1) is frozen, and (8,3) and (9,3) are chained.
        Board2.tiles[9][0] = null;
        Board.setFlags(9, 0, 1 << 27);
        Board2.tiles[9][4] = null;
        Board.setFlags(9, 4, 1 << 23);
        Board.setFlags(8, 1, 1 << 17);
        Board.setFlags(8, 3, 1 << 20);
        Board.setFlags(9, 3, 1 << 20);
        // Row 9 columns 1 to 3 become a line, which puts (9,0) and (9,4) beside it, (8,1) and
        // (8,3) above it, and (9,3) inside it.
        swap(game, 8, 2, 9, 2);
        assertEquals("the lock beside is lifted", 0, Board.getFlags(9, 0));
        assertEquals("the stone beside cracks", 1 << 24, Board.getFlags(9, 4));
        assertEquals("the frozen gem above thaws a step", 1 << 18, Board.getFlags(8, 1));
        // Only a chained gem inside the line loses a link, and one beside it keeps its chain.
        assertEquals("a chain beside holds", 1 << 20, Board.getFlags(8, 3));
        assertEquals("a chained gem in the line breaks a link", 1 << 21, Board.getFlags(9, 3));
        assertEquals("and keeps its backplane", 3, Board.getCount(9, 3));
        assertEquals("a plain cell loses one", 2, Board.getCount(9, 1));
    }

    @Test
    public void anIdlePlayerIsShownAMoveAndABoardWithNoneIsReshuffled() {
        Game game = level4();
        // Six seconds with no input is long enough for the hint to show.
        game.run(6000);
        int[] hinted = new int[4];
        int found = 0;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                // Only the first two tiles with a non-zero rotation are kept, in row-major order.
                if (Board2.tiles[row][col] != null && Board2.tiles[row][col].sprite.rotation != 0 && found < 2) {
                    hinted[found * 2] = row;
                    hinted[found++ * 2 + 1] = col;
                }
            }
        }
        assertEquals("two gems rock", 2, found);
        // Neighbours differ by exactly 1 in row plus column.
        assertEquals("neighbours", 1, Math.abs(hinted[0] - hinted[2]) + Math.abs(hinted[1] - hinted[3]));
        Tile[][] t = Board2.tiles;
        Tile a = t[hinted[0]][hinted[1]];
        t[hinted[0]][hinted[1]] = t[hinted[2]][hinted[3]];
        t[hinted[2]][hinted[3]] = a;
        assertTrue("whose swap makes a line", anyLine());
        t[hinted[2]][hinted[3]] = t[hinted[0]][hinted[1]];
        t[hinted[0]][hinted[1]] = a;

        noMoves();
        swap(game, 0, 0, 0, 1);
        // findMove returning null confirms that the 2 x 2 pattern offers no swap.
        assertNull(findMove());
        // Waits up to 3 s for phase 2, then up to 6 s for phase 1.
        for (int i = 0; i < 30 && AnimationPhase.phase != 2; i++) {
            game.run(100);
        }
        assertEquals("the board spins out", 2, AnimationPhase.phase);
        for (int i = 0; i < 60 && AnimationPhase.phase != 1; i++) {
            game.run(100);
        }
        assertNotNull("and back in with a move", findMove());
        settle(game);
        assertFull();
    }
}
