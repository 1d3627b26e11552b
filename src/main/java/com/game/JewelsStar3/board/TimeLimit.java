/*
 * reset sizes the level countdown from the world index and the number of starts of the current
 * level. updateAndDraw advances it by wall-clock time and draws the bar. Bonus time granted while
 * GameFlow is waiting is paid back into the countdown. Updates outside game state 6, or after
 * pause, only resynchronise the clock, so time spent there is not subtracted. Running out sets
 * Board2.timeUp and plays sound 24.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;

/**
 * Countdown timer in milliseconds: remaining counts down from totalTime.
 */
public class TimeLimit {
    private static int posY;
    private static long totalTime;
    private static long remaining;
    private static long bonusTime;
    private static long now;
    private static long lastTick;
    private static long alarmCounter;
    private static boolean paused;
    private static boolean bonusBlink;
    private static boolean timeBlink;
    private static long startLevel;
    private static long startCount;
    private static long timeLimit;

    public static void reset() {
        posY = 0;
        totalTime = 0L;
        remaining = 0L;
        bonusTime = 0L;
        now = 0L;
        lastTick = 0L;
        alarmCounter = 0L;
        paused = false;
        bonusBlink = false;
        timeBlink = false;
        // Example: a startCount of 3 gives a limit of 10000, so the total becomes 280000 ms. World
        // indexes other than 0, 1 and 2 leave totalTime and remaining at 0.
        long limit = computeLimit();
        switch (GameState.worldIndex) {
            case 0:
                setTotalTime((long) (limit + 270000.0F));
                break;
            case 1:
                setTotalTime((long) (limit + 270000.0F));
                break;
            case 2:
                setTotalTime((long) (limit + 270000.0F));
                break;
        }
    }

    /**
     * Only y is kept.
     */
    public static void setPosY(int x, int y) {
        posY = y;
    }

    public static void setTotalTime(long l) {
        totalTime = l;
        remaining = l;
        // Resynchronising here keeps time that passed before this call from being subtracted.
        syncClock();
    }

    /**
     * Runs the bonus feed, blink flags, elapsed time and drawing in that order. paused is cleared
     * last, so a pause() call affects only the next update.
     */
    public static void updateAndDraw() {
        spendBonus();
        updateBlink();
        updateElapsed();
        drawTimer();
        paused = false;
    }

    public static void pause() {
        paused = true;
    }

    public static void syncClock() {
        now = System.currentTimeMillis();
        lastTick = System.currentTimeMillis();
    }

    public static float getProgress() {
        // Fraction of time left, used to clip the bar sprite: 135000 of 270000 gives 0.5.
        return (float) remaining / (float) totalTime;
    }

    /**
     * Bonus blinking takes priority, on screenTimer residues 5 to 7 of 8. Below 15 s, timeBlink
     * shows on residues 9 to 15 of 16. Between 10 and 15 s, sound 32 plays each time alarmCounter
     * passes 24 scaled frames.
     */
    public static void updateBlink() {
        bonusBlink = false;
        timeBlink = false;
        if (!GameState.paused && !Board2.timeUp && !paused) {
            if (bonusTime > 0L) {
                if (GameState.screenTimer % 8 > 4) {
                    bonusBlink = true;
                }
            } else if (remaining < 15000L) {
                if (GameState.screenTimer % 16 > 8) {
                    timeBlink = true;
                }

                if (remaining >= 10000L) {
                    alarmCounter += GameHelper.scaledFrames(1);
                    if (alarmCounter > 24L) {
                        alarmCounter = 0L;
                        SoundManager.markPlayed(32);
                    }
                }
            }

        }
    }

    public static void spendBonus() {
        // Spends 100 ms of bonus per update into remaining; updateElapsed later clamps it to
        // totalTime.
        if (GameFlow.isWaiting() && bonusTime > 0L) {
            bonusTime -= 100L;
            remaining += 100L;
        }

    }

    /**
     * One grant adds 12000 ms to the pool, which spendBonus pays out over 120 updates.
     */
    public static void grantBonus() {
        if (GameFlow.isWaiting()) {
            bonusTime += 12000L;
        }

    }

    /**
     * A startLevel of -1 makes the next onNewLevel restart counting for any non-negative level.
     */
    public static void resetCounters() {
        startLevel = -1L;
        startCount = 0L;
        timeLimit = 0L;
    }

    /**
     * startCount counts starts of the same level, and a different level restarts the count. A
     * timeout also calls this, so the next reset gets more time.
     */
    public static void onNewLevel() {
        if (GameState.currentLevel != startLevel) {
            resetCounters();
            startLevel = (long) GameState.currentLevel;
        }

        startCount += 1L;
    }

    /**
     * Extra milliseconds by start count: 0 below 1, 5000 from 1, 10000 from 3 and 15000 from 5 on.
     * A startCount of 4 gives 10000.
     */
    public static long computeLimit() {
        timeLimit = 0L;
        if (startCount >= 1L) {
            timeLimit = 5000L;
        }

        if (startCount >= 3L) {
            timeLimit = 10000L;
        }

        if (startCount >= 5L) {
            timeLimit = 15000L;
        }

        return timeLimit;
    }

    private static void updateElapsed() {
        if (GameState.state != 6) {
            pause();
        }

        if (GameState.state != 6 && !GameFlow.isWaiting()) {
            pause();
        }

        if (paused) {
            syncClock();
        } else {
            now = System.currentTimeMillis();
            // Subtracts the wall-clock time since the last tick, then clamps remaining to the
            // range 0 to totalTime. The upper clamp absorbs bonus time paid in past the full bar.
            remaining -= now - lastTick;
            if (remaining > totalTime) {
                remaining = totalTime;
            }

            if (remaining < 0L) {
                remaining = 0L;
                // The timeUp guard makes the sound and the extra start count happen once per
                // timeout.
                if (!Board2.timeUp) {
                    Board2.timeUp = true;
                    SoundManager.markPlayed(24);
                    onNewLevel();
                }
            }

            lastTick = now;
        }
    }

    /**
     * Draws frame images 220 and 221, then 222 clipped to the remaining fraction. The bonus
     * overlay 223 and the low-time image 224 draw over it at the same y.
     */
    private static void drawTimer() {
        Engine.graphics.drawImage(220, 55, posY, 4);
        Engine.graphics.drawImage(221, 98, posY, 4);
        float progress = getProgress();
        GameHelper.drawClippedSprite(222, 98, posY, 4, progress);
        if (bonusBlink) {
            GameHelper.drawClippedSprite(223, 98, posY, 4, progress);
        }

        if (timeBlink) {
            Engine.graphics.drawImage(224, 98, posY, 4);
        }

    }
}
