/*
 * Checks the rules a level's end depends on, using the game's static classes directly rather than
 * through the screens. MovesCounter and CountdownTimer must clamp at zero. GameProgress keeps
 * per-mode results, holding the best score and best time apart from the last score, and opens
 * levels by how many before them are unplayed. TimeBonus.checkBonus gates the rate prompt by
 * level, elapsed time, a coins flag and once-per-launch. Each test sets the shared GameState
 * fields, coins and clock itself before calling, so the order of steps inside a method matters.
 */
package com.game.JewelsStar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.game.JewelsStar3.board.CountdownTimer;
import com.game.JewelsStar3.board.MovesCounter;
import com.game.JewelsStar3.input.TimeBonus;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a level's end rests on: limits that stop at zero, saved results and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class LimitsTest {
    @Test
    public void theLimitsSpentByTheBonusSequenceStopAtExactlyZero() {
        // Spending 5 of 2 moves must give 0, not -3.
        MovesCounter.setMoves(2);
        MovesCounter.spendMoves(5);
        assertEquals(0, MovesCounter.getMoves());
        CountdownTimer.setRemaining(23000);
        // Four 5 s steps take 23000 ms down to 3000 ms, and a fifth would give -2000, which must
        // clamp to 0.
        for (int step = 0; step < 4; step++) {
            CountdownTimer.subtractSeconds(5);
        }
        assertEquals(3000, CountdownTimer.getRemainingMs());
        CountdownTimer.subtractSeconds(5);
        assertEquals(0, CountdownTimer.getRemainingMs());
    }

    @Test
    public void resultsKeepTheBestScoreAndStarsAndOpenALevelWhileAtMostFourUpToItAreUnplayed() {
        GameState.gameMode = 1;
        GameState.worldIndex = 1;
        // Clears all 60 slots of mode 1, world 1, so results left by earlier tests cannot open
        // levels here.
        for (int level = 0; level < 60; level++) {
            GameProgress.setResult(level, 0, 0);
        }
        // With nothing played, levels 0 to 4 are five unplayed, one more than the rule allows.
        assertFalse(GameProgress.isLevelOpen(1, 4));
        GameProgress.setResult(7, 5000, 2);
        // A worse second result still replaces the plain score, while the bests from the first
        // result stay.
        GameProgress.setResult(7, 3000, 1);
        assertEquals(3000, GameProgress.getScore(1, 7));
        assertEquals(5000, GameProgress.getBestScore(7));
        assertEquals(2, GameProgress.getBestTime(7));
        assertTrue(GameProgress.isLevelOpen(1, 3));
        assertFalse(GameProgress.isLevelOpen(1, 4));
        // Level 7 has a result of its own, so it opens even though levels 0 to 6 are unplayed.
        assertTrue(GameProgress.isLevelOpen(1, 7));

        GameProgress.setResult(0, 100, 1);
        // Playing level 0 leaves only levels 1 to 4 unplayed, so level 4 now opens.
        assertTrue(GameProgress.isLevelOpen(1, 4));
        // Level 60 is past the 60 slots cleared above.
        assertFalse(GameProgress.isLevelOpen(1, 60));
        // Mode 2's level 7 is written with zeros, and mode 1's 3000 must survive it.
        GameState.gameMode = 2;
        GameProgress.setResult(7, 0, 0);
        GameState.gameMode = 1;
        assertEquals("the modes keep their own results", 3000, GameProgress.getScore(1, 7));
    }

    @Test
    public void theRatePromptComesOnceALaunchHalfAnHourInPastLevel30UnlessRatedOrRefused() {
        // Restarts the half-hour count from the current clock.
        TimeBonus.resetTimer();
        GameProgress.setCoins(0);
        GameState.currentLevel = 31;
        assertFalse(TimeBonus.checkBonus());
        // Moves Robolectric's clock 30 minutes ahead, so only the level and coin conditions still
        // decide.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 30 * 60000L);
        // Level 30 is not past level 30.
        GameState.currentLevel = 30;
        assertFalse(TimeBonus.checkBonus());
        GameState.currentLevel = 31;
        // Coins double as the rating flag here: 1 reads as rated and 3 as refused, and both
        // suppress the prompt.
        GameProgress.setCoins(1);
        assertFalse("rated", TimeBonus.checkBonus());
        GameProgress.setCoins(3);
        assertFalse("never", TimeBonus.checkBonus());
        GameProgress.setCoins(0);
        // nextState is set to 10 first so the change to 15 can only come from checkBonus.
        GameState.nextState = 10;
        assertTrue(TimeBonus.checkBonus());
        assertEquals(15, GameState.nextState);
        assertFalse("once a launch", TimeBonus.checkBonus());
    }
}
