/*
 * Drives the game through Game, then reads Board and Board2's static arrays directly, setting gem
 * types and cell flags by hand to build each situation. Most tests start from level4, which
 * recolours the settled level 4 board into a pattern with no line, so only the cells a test paints
 * can match. Helpers address cells as row and column on the 10 by 8 grid, and swaps are made by
 * tapping the two cells in turn.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.game.JewelsStar3.board.Board;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.Tile;
import com.game.JewelsStar3.board.TutorialPointer;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.LevelData2;
import com.game.JewelsStar3.levels.LevelData3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules: loading and filling, matching, falling and specials. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
    /** Plays into mode 2, level 4 (no tutorial), with the board at rest. */
    private static Game level4() {
        // BoardTest.level4 has already closed the intro panel and seeded the random source.
        Game game = BoardTest.level4();
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                if (Board2.tiles[row][col] != null) {
                    // row % 2 * 2 + col % 2 + 1 gives 1, 2, 1, 2 along even rows and 3, 4, 3, 4
                    // along odd rows, so no two side or vertical neighbours share a colour.
                    Board2.tiles[row][col].setType(row % 2 * 2 + col % 2 + 1);
                }
            }
        }
        return game;
    }

    private static int type(int row, int col) {
        // Cells off the grid or without a tile read as -1, which never equals a colour, so the
        // line checks need no bounds tests.
        boolean on = row >= 0 && row < 10 && col >= 0 && col < 8 && Board2.tiles[row][col] != null;
        return on ? Board2.tiles[row][col].type : -1;
    }

    private static void set(int type, int... cells) {
        // Cells come as row, column pairs, so an odd count fails on cells[i + 1].
        for (int i = 0; i < cells.length; i += 2) {
            Board2.tiles[cells[i]][cells[i + 1]].setType(type);
        }
    }

    private static void swap(Game game, int row1, int col1, int row2, int col2) {
        game.tap(Game.cellX(col1), Game.cellY(row1));
        game.tap(Game.cellX(col2), Game.cellY(row2));
    }

    /** Restarts the stage on another level, as the restart tile does, and checks its fresh board. */
    private static void checkLoad(Game game, int mode, int world, int level, int[][] data) {
        GameState.gameMode = mode;
        GameState.worldIndex = world;
        GameState.currentLevel = level;
        GameHelper.setScreen(1);
        game.run(50);
        String name = "mode " + mode + " world " + world + " level " + level;
        int[] header = data[data.length - 1];
        // Mode 2 keeps its colour count at header index 6, and mode 1 keeps it at index 0.
        int colours = mode == 2 ? header[6] : header[0];
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                String cell = name + " cell " + row + "," + col;
                // Bits 16 and 28 to 30 only start a level's marks, timer cells and empty cells.
                assertEquals(cell, data[row][col] & 0x8FFEFFFF, Board.cells[row][col] & 0x8FFEFFFF);
                // A cell must hold a tile exactly when the board calls it open and the level did
                // not set bit 16 there.
                boolean open = Board.isOpenCell(row, col) && (data[row][col] & 1 << 16) == 0;
                assertEquals(cell, open, Board2.tiles[row][col] != null);
                int type = type(row, col);
                boolean lineRight = type > 0 && type == type(row, col + 1) && type == type(row, col + 2);
                boolean lineDown = type > 0 && type == type(row + 1, col) && type == type(row + 2, col);
                // While a tutorial pointer is active, the no-line and colour checks are skipped.
                if (!TutorialPointer.isActive()) {
                    assertFalse(cell + " starts a line", lineRight || lineDown);
                    // A special may carry a type above the level's colour count.
                    assertTrue(cell + " has one of the " + colours + " colours", type <= colours || Tile.isSpecial(type));
                }
            }
        }
    }

    @Test
    public void everyLevelOfBothModesLoadsItsOwnCellsAndFillsWithNoLine() {
        Game game = level4();
        for (int level = 0; level < 40; level++) {
            // level % 5 spreads the 40 boards over worlds 0 to 4, which all read the same table;
            // for example, level 7 runs in world 2.
            checkLoad(game, 2, level % 5, level, LevelData2.layouts[level]);
        }
        for (int level = 0; level < 120; level++) {
            // Level 75 becomes world 1, level 15, which LevelLoader maps back to 1 * 60 + 15 = 75.
            checkLoad(game, 1, level / 60, level % 60, LevelData3.levels[level]);
        }
    }

    @Test
    public void holesBreakALineFrozenGemsDoNotMatchAndChainedOnesDo() {
        // Three setups follow. Colour 5 goes at (1,1), (1,3) and (1,5), with holes between them,
        // as the first message says. Row 0 becomes a line of 6 whose middle gem is frozen, and row
        // 9 becomes a line of 6 through a chained gem at (9,6).
        Game game = level4();
        set(5, 1, 1, 1, 3, 1, 5);
        Board.setFlags(0, 1, 1 << 17);
        set(6, 0, 0, 0, 1, 0, 2);
        Board.setFlags(9, 6, 1 << 20);
        set(6, 9, 5, 9, 6, 9, 7);
        // This tile is captured before any clearing, so the later assertSame shows this exact tile
        // never moved.
        Tile aboveLock = Board2.tiles[5][1];
        game.run(1500);
        // Three gems of 5 sum to 15, hence 15 - 10 = 5.
        assertEquals("gems with holes between them stay", 5, type(1, 1) + type(1, 3) + type(1, 5) - 10);
        // A sum of 18 means three gems of 6 are still in place.
        assertEquals("a frozen gem holds its line", 18, type(0, 0) + type(0, 1) + type(0, 2));
        assertEquals("the chained gem matched and broke a link", 1 << 21, Board.getFlags(9, 6));
        assertEquals("a line sets no frozen gem free", 1 << 17, Board.getFlags(0, 1));

        set(6, 9, 0, 9, 1, 9, 2, 8, 1, 8, 2, 8, 3);
        // The cells just painted form two lines, row 9 columns 0 to 2 and row 8 columns 1 to 3,
        // which empty (8,1) and (9,1) below the captured tile.
        game.run(3000);
        assertSame("no gem falls past a lock", aboveLock, Board2.tiles[5][1]);
        assertNotNull("the cells under it fill from the side", Board2.tiles[8][1]);
        assertNotNull(Board2.tiles[9][1]);
        assertTrue(Board2.isSettled());
    }

    private static int countPiecesAndStars() {
        int count = 0;
        for (int cell = 0; cell < 80; cell++) {
            // Walks the 80 cells by index, with row cell / 8 and column cell % 8.
            count += Tile.isBlastType(type(cell / 8, cell % 8)) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theBlitzBonusOfANewLineGemClearsNoPieceOrJewelStar() {
        Game game = level4();
        int cell = 0;
        for (Tile[] row : Board2.tiles) {
            for (Tile tile : row) {
                // Every tile takes a type from 9 to 12 in turn. Four cells then get colour 5, so
                // the swap below makes row 9 columns 0 to 3 a line of four.
                if (tile != null) tile.setType(9 + cell++ % 4);
            }
        }
        set(5, 9, 0, 9, 1, 9, 3, 8, 2);
        int pieces = countPiecesAndStars();
        swap(game, 8, 2, 9, 2);
        game.run(3000);
        assertEquals(pieces, countPiecesAndStars());
    }

    @Test
    public void aTimerCellBesideAClearedLinePulsesRed() {
        // Level 10 of mode 2 is used because its board starts with a timer cell at (7,5).
        Game game = Game.playLevel(2, 0, 10);
        game.tap(240, 400);
        game.run(1500);
        Tile timer = Board2.tiles[7][5];
        assertEquals("level 10 starts a timer cell", 13, timer.type);
        set(6, 8, 4, 8, 5, 8, 6);
        // The painted line lies in row 8, right under the timer. This keeps the lowest green or
        // blue value seen over 60 frames of 16 ms, about one second.
        float reddest = 1;
        for (int frame = 0; frame < 60; frame++) {
            game.run(16);
            reddest = Math.min(reddest, Math.min(timer.sprite.colorG, timer.sprite.colorB));
        }
        assertTrue("green and blue dip while it pulses", reddest < 0.5f);
    }

    @Test
    public void aColumnOfFourMakesAColumnGemAndAnEnergyJewelStrikesOneColour() {
        Game game = level4();
        set(5, 6, 4, 7, 4, 9, 4, 8, 3);
        // Colour 5 sits in column 4 at rows 6, 7 and 9, and at (8,3), so swapping (8,3) into (8,4)
        // makes rows 6 to 9 of column 4 a line of four.
        swap(game, 8, 3, 8, 4);
        game.run(1500);
        Tile gem = Board2.tiles[9][4];
        // Effect 3 marks the column gem.
        assertEquals("a column gem, fallen to the bottom", 3, gem.effect);

        set(6, 9, 4, 9, 5, 8, 6);
        // setType keeps the column gem's effect while making it colour 6, and swapping (8,6) down
        // to (9,6) makes row 9 columns 4 to 6 a line that fires it. The second cell is picked with
        // bare touches, so the check runs 250 ms later while column 4 is still clearing.
        game.tap(Game.cellX(6), Game.cellY(8));
        game.touch(MotionEvent.ACTION_DOWN, Game.cellX(6), Game.cellY(9));
        game.touch(MotionEvent.ACTION_UP, Game.cellX(6), Game.cellY(9));
        game.run(250);
        // A tile in state 5 or above passes as cleared, the same as an empty cell.
        for (int row : new int[] {0, 5, 6, 7, 8}) {
            Tile tile = Board2.tiles[row][4];
            assertTrue("column 4 is cleared at row " + row, tile == null || tile.state >= 5);
        }
        game.run(3000);

        Tile energy = Board2.tiles[9][7];
        // Type 8 is the energy jewel, as BoardTest's line of five shows.
        energy.setType(8);
        int colour = type(9, 6);
        // The count is taken before the swap and includes the gem the jewel swaps with.
        int count = 0;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 8; col++) {
                count += type(row, col) == colour ? 1 : 0;
            }
        }
        int score = Board2.currentScore;
        swap(game, 9, 7, 9, 6);
        game.run(6000);
        // Each gem of that colour must add at least 10 points.
        assertTrue("every gem of that colour scores", Board2.currentScore - score >= count * 10);
        assertFalse("and the jewel is spent", Board2.tiles[9][7] == energy || Board2.tiles[9][6] == energy);
    }
}
