/*
 * Plays into the first levels through Game.playLevel and checks the tutorial pointer's type. Type
 * 0 is the opening tutorial, 4 the jewel star prompt and -1 none. Mode 2 levels run a step
 * tutorial and mode 1 levels an item tutorial. Both lay a preset board from their frame data,
 * spotlight it and accept only the swap in swapPoints. swapTaken reads tile state 4 as sliding.
 * The later checks rely on the earlier swaps having settled, so each test's steps must keep their
 * order.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.HighlightView;
import com.game.JewelsStar3.board.MovesCounter;
import com.game.JewelsStar3.board.SelectionController;
import com.game.JewelsStar3.board.Tile;
import com.game.JewelsStar3.board.TutorialPointer;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.ItemTutorialData;
import com.game.JewelsStar3.levels.StepTutorialData;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /**
     * Plays into the level. A new process has no stage state, but Robolectric keeps the last
     * test's: a stale play state would run a frame of play on the new, still empty board. The
     * seed keeps the refills after each move the same from run to run.
     */
    private static Game start(int mode, int world, int level) {
        GameState.state = 0;
        GameState.random.setSeed(1);
        return Game.playLevel(mode, world, level);
    }

    /** Taps two neighbouring cells; true when the game takes the swap and both tiles slide. */
    private static boolean swapTaken(Game game, int row1, int col1, int row2, int col2) {
        // The first tap selects a tile, and a press on the neighbour asks for the swap.
        game.tap(Game.cellX(col1), Game.cellY(row1));
        game.touch(MotionEvent.ACTION_DOWN, Game.cellX(col2), Game.cellY(row2));
        // After 50 ms a taken swap has both tiles in state 4; a refused one does not.
        game.run(50);
        boolean taken = Board2.tiles[row1][col1].state == 4 && Board2.tiles[row2][col2].state == 4;
        game.touch(MotionEvent.ACTION_UP, Game.cellX(col2), Game.cellY(row2));
        // 700 ms lets the swap and any refill finish before the next move.
        game.run(700);
        return taken;
    }

    /** The spotlight is faded in, the preset board is laid and the arrow rocks the move's cells. */
    private static void assertShown(int[][] frames, int[] move) {
        assertTrue(TutorialPointer.isActive());
        assertTrue(HighlightView.visible);
        assertEquals(1f, HighlightView.alpha, 0f);
        // i takes 0 and 2, the row and column pairs of the move's two cells.
        for (int i = 0; i < 4; i += 2) {
            Tile tile = Board2.tiles[move[i]][move[i + 1]];
            assertEquals(frames[move[i]][move[i + 1]], tile.type);
            // A nonzero rotation shows the arrow is rocking the tile.
            assertNotEquals(0f, tile.sprite.rotation, 0f);
        }
    }

    @Test
    public void aStepTutorialTakesOnlyItsMoveThenPlayGoesOn() {
        Game game = start(2, 0, 0);
        assertEquals(0, TutorialPointer.type);
        // In mode 2 the tutorial appears after a tap at (240, 400) and 2000 ms; mode 1 below needs
        // only 3000 ms.
        game.tap(240, 400);
        game.run(2000);
        int[] move = StepTutorialData.swapPoints[0];
        assertShown(StepTutorialData.step0Frames, move);
        int moves = MovesCounter.getMoves();
        // A swap other than the shown one is refused.
        assertFalse(swapTaken(game, 8, 1, 9, 1));
        assertTrue(swapTaken(game, move[0], move[1], move[2], move[3]));
        game.run(1000);
        // The tutorial's move costs exactly one move.
        assertEquals(moves - 1, MovesCounter.getMoves());
        assertEquals(-1, TutorialPointer.type);
        // With the tutorial over, the same swap is now accepted.
        assertTrue(swapTaken(game, 8, 1, 9, 1));
    }

    @Test
    public void anItemTutorialEndsWithItsMoveAndTheJewelStarPromptHoldsMovesUntilOk() {
        Game game = start(1, 0, 0);
        game.run(3000);
        assertEquals(0, TutorialPointer.type);
        int[] move = ItemTutorialData.swapPoints[0];
        assertShown(ItemTutorialData.item0Frames, move);
        assertFalse(swapTaken(game, 5, 7, 6, 7));
        assertTrue(swapTaken(game, move[0], move[1], move[2], move[3]));
        game.run(4000);
        assertEquals(-1, TutorialPointer.type);
        // The shown move must have scored.
        assertTrue(Board2.currentScore > 0);

        // The jewel star comes once the backplanes are gone; its prompt holds every move.
        SelectionController.spawnGem(1, 3);
        game.run(500);
        assertEquals(4, TutorialPointer.type);
        // While the prompt is up even an ordinary swap is refused.
        assertFalse(swapTaken(game, 5, 7, 6, 7));
        // Taps the prompt's OK, 25 px above the y stored for panel 4.
        game.tap(462, ItemTutorialData.panelPositions[4][1] - 25);
        game.run(500);
        assertFalse(TutorialPointer.isActive());
        assertEquals(-1, TutorialPointer.type);
        assertTrue(swapTaken(game, 5, 7, 6, 7));
    }

    /** Level 40 over all worlds has none, while world 0's level 0 has one. */
    @Test
    public void aLevelWithoutATutorialStartsWithNone() {
        Game game = start(2, 1, 0);
        game.tap(240, 400);
        game.run(2000);
        // No pointer, no spotlight: play starts untouched.
        assertEquals(-1, TutorialPointer.type);
        assertFalse(TutorialPointer.isActive());
        assertFalse(HighlightView.visible);
    }
}
