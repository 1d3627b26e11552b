/*
 * Walks the menu screens by number: 3 is the main menu, 4 the world select, 5 the level grid and 6
 * play. The button at (240, 380) chooses mode 2, with 40 levels a world, and (240, 480) chooses
 * mode 1, with 60. Drags to the left page the world select and the grid. The play helper writes
 * results straight into GameProgress to open worlds and levels. The star-count test shadows the
 * engine's Graphics.drawImage to record sprite ids instead of drawing.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuFlowTest {
    /** Plays levels 0 to count-1 of a world so that later ones open. */
    private static void play(int mode, int world, int count) {
        // setResult takes only a level, so mode and world are chosen through these globals first.
        GameState.gameMode = mode;
        GameState.worldIndex = world;
        for (int level = 0; level < count; level++) {
            // Each level gets score 1000 and 2 in the slot read back as its best time.
            GameProgress.setResult(level, 1000, 2);
        }
    }

    @Test
    public void theMenuModesOpenTheWorldSelectAndBackReturns() {
        Game game = Game.atMenu();
        game.tap(240, 380);
        assertEquals(4, game.screen());
        assertEquals(2, GameState.gameMode);
        assertEquals(40, GameProgress.getLevelCount(0));
        game.back();
        assertEquals(3, game.screen());

        game.tap(240, 480);
        assertEquals(4, game.screen());
        assertEquals(1, GameState.gameMode);
        assertEquals(60, GameProgress.getLevelCount(0));
        // (380, 680) is the world select's back button.
        game.tap(380, 680);
        assertEquals(3, game.screen());
    }

    /** Keeps the sprites that the game draws through the engine's drawImage, as digits are. */
    @Implements(Graphics.class)
    public static class DrawnSprites {
        /**
         * Static so the shadow's instances share one record; the test clears it before the frame
         * it checks.
         */
        static final List<Integer> ids = new ArrayList<>();

        @Implementation
        protected void drawImage(int id, float x, float y, int layer) {
            ids.add(id);
        }
    }

    @Test
    @Config(shadows = DrawnSprites.class, instrumentedPackages = "com.rabbit.gbd")
    public void theMode1WorldSelectCountsAWorldsStarsOutOf180() {
        Game game = Game.atMenu();
        // Twenty results of 2 make the 40 in the expected digits.
        play(1, 0, 20);
        game.tap(240, 480);
        // Clearing first keeps only the sprites of the 100 ms frame below.
        DrawnSprites.ids.clear();
        game.run(100);
        // The scene's star digits are sprites 674 to 683, each number drawn from its last digit:
        // 40, the slash (the set's eleventh sprite), then 180.
        assertTrue("40 stars of 180", Collections.indexOfSubList(DrawnSprites.ids, List.of(674, 678, 684, 674, 682, 675)) >= 0);
    }

    @Test
    public void aLockedWorldDoesNotOpenAndAPlayedOneOpensTheNext() {
        Game game = Game.atMenu();
        game.tap(240, 380);
        // Dragging left pages from world 0 to world 1.
        game.drag(400, 340, 80, 340);
        game.tap(240, 340);
        assertEquals("world 2 is locked", 4, game.screen());

        game.back();
        // Playing 36 of world 0's 40 levels leaves 4 unplayed.
        play(2, 0, 36);
        game.tap(240, 380);
        game.drag(400, 340, 80, 340);
        game.tap(240, 340);
        assertEquals(5, game.screen());
        assertEquals(1, GameState.worldIndex);
        game.back();
        assertEquals(4, game.screen());
    }

    @Test
    public void theLevelGridStartsAnOpenLevelOnly() {
        Game game = Game.atMenu();
        game.tap(240, 380);
        game.tap(240, 340);
        assertEquals(5, game.screen());
        // (90, 280) is the grid cell of level index 4; the screen stays on the grid.
        game.tap(90, 280);
        assertEquals("level 5 is locked while 1 to 4 are unplayed", 5, game.screen());
        // (290, 180) is the cell of level index 2, which opens since only levels 0 and 1 before it
        // are unplayed.
        game.tap(290, 180);
        assertEquals(6, game.screen());
        assertEquals(2, GameState.gameMode);
        assertEquals(0, GameState.worldIndex);
        assertEquals(2, GameState.currentLevel);
        assertEquals("audio/bgm_game.mp3", Engine.audio.channelTrack[0]);
    }

    @Test
    public void theSecondPageOfTheGridOpensOnceTheFirstIsPlayed() {
        Game game = Game.atMenu();
        play(1, 0, 20);
        game.tap(240, 480);
        game.tap(240, 340);
        assertEquals(5, game.screen());
        // The drag shows the grid's second page, where (190, 180) is level index 21.
        game.drag(400, 400, 80, 400);
        game.tap(190, 180);
        assertEquals(6, game.screen());
        assertEquals(1, GameState.gameMode);
        assertEquals(21, GameState.currentLevel);
    }
}
