/*
 * Runs the countdown clock for timed levels in static state. update runs once per frame: it checks
 * for the low-time warning, subtracts the wall time that passed since the last frame, then draws
 * minutes and seconds at the HUD position. resetClock re-bases both timestamps so that pauses and
 * setRemaining do not lose time. The class also marks a tile as spinning every few moves in
 * limitMode 2, turns collected spinning tiles into event 17, and adds 10 s through addBonusTime.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class CountdownTimer {

    private static int hudX;
    private static int hudY;
    private static long remainingMs;
    private static long lastTickMs;
    private static long lastFrameMs;
    private static boolean paused;
    private static boolean warningArmed;
    private static int nextBonusIn;
    private static int minBonusGap;
    private static int maxBonusGap;
    
    public static void reset() {
        hudX = 0;
        hudY = 0;
        remainingMs = 0L;
        lastTickMs = 0L;
        lastFrameMs = 0L;
        paused = false;
        warningArmed = true;
        resetClock();
    }
    
    public static void subtractSeconds(int seconds) {
        // Clamping at exactly 0 is what lets GameFlow.tryUseTime stop once the leftover time has
        // been converted.
        remainingMs -= (long) (seconds * 1000);
        if (remainingMs < 0L) remainingMs = 0L;
    }
    
    public static void setPosition(int x, int y) {
        hudX = x;
        hudY = y;
    }
    
    public static void maybeSpawnBonus(int id, int r, int c) {
        // Counts down one step per call, only in limitMode 2 during play. When the count reaches 0
        // it picks a new gap and sets tiles[r][c] spinning, so that cell must hold a tile.
        if (Board2.limitMode == 2 && GameFlow.isWaiting()) {
            nextBonusIn--;
            if (nextBonusIn <= 0) {
                nextBonusIn = minBonusGap + GameHelper.randomBelow(maxBonusGap - minBonusGap);
                Board2.tiles[r][c].spinning = true;
            }
        }
    }
    
    public static void setRemaining(long ms) {
        remainingMs = ms;
        // Re-basing the timestamps keeps the next update from subtracting time that passed before
        // the new value was set.
        resetClock();
    }
    
    public static void update() {
        tickWarning();
        advanceClock();
        drawTimer();
        // Clearing this every frame means a pause() call stops the countdown for one frame only.
        paused = false;
    }
    
    public static void setBonusInterval(int min, int max) {
        minBonusGap = min;
        maxBonusGap = max;
        // The first gap is drawn right away, so this must run before maybeSpawnBonus starts
        // counting down.
        nextBonusIn = minBonusGap + GameHelper.randomBelow(maxBonusGap - minBonusGap);
    }
    
    public static long getRemainingMs() {
        return remainingMs;
    }
    
    public static void tryCollectBonus(int r, int c) {
        // Skipped only when gameMode is 2 and Board2.limitMode is not 2.
        if (GameState.gameMode != 2 || Board2.limitMode == 2) {
            if (GameFlow.isWaiting()) {
                if (Board2.tiles[r][c].spinning) {
                    // Clearing the flag first means a tile pays out only once. Event 17 carries
                    // the tile's screen position.
                    Board2.tiles[r][c].spinning = false;
                    EventQueue.events.add(17, 0, 0, 0, Board2.colToX(c), Board2.rowToY(r));
                }
            }
        }
    }
    
    public static void pause() {
        paused = true;
    }
    
    public static void resetClock() {
        lastTickMs = System.currentTimeMillis();
        lastFrameMs = System.currentTimeMillis();
    }
    
    public static void tickWarning() {
        if (GameFlow.isWaiting()) {
            // The warning re-arms whenever 15 s or more remain, so bonus time that lifts the clock
            // back over 15 s lets the sound play again on the next drop below it.
            if (remainingMs >= 15000L) {
                warningArmed = true;
            } else {
                if (warningArmed) {
                    warningArmed = false;
                    SoundManager.markPlayed(22);
                }
                // Below 15 s this borrows MovesCounter's pulse overlay and moves MovesCounter's
                // HUD position to this timer's position before drawing it.
                MovesCounter.setPosition(hudX, hudY);
                MovesCounter.drawPulse();
            }
        }
    }
    
    public static void addBonusTime() {
        if (GameFlow.isWaiting()) {
            remainingMs += 10000L;
        }
    }
    
    /**
     * Time runs down only while GameState.nextState is 6. On any other screen the clock is re-based
     * each frame, so no time is lost.
     */
    private static void advanceClock() {
        if (GameState.nextState != 6)
            pause();
        if (GameState.nextState != 6 && !GameFlow.isWaiting())
            pause();
        
        if (paused) {
            resetClock();
        } else {
            lastTickMs = System.currentTimeMillis();
            // Subtracts the real time since the last frame. For example, lastFrameMs 1000 and now
            // 1016 takes 16 ms off, and the result is clamped at 0.
            remainingMs -= lastTickMs - lastFrameMs;
            
            if (remainingMs < 0L) remainingMs = 0L;
            lastFrameMs = lastTickMs;
        }
    }
    
    private static void drawTimer() {
        // For example, 125000 ms gives minutes 2 and seconds 125 - 120 = 5.
        int minutes = (int) (remainingMs / 60000);
        int seconds = (int) (remainingMs / 1000L - minutes * 60);
        int[] digits = SpriteTable.timerDigits;
        
        // digits[10] is drawn between the two numbers. Minutes sit 20 px left of the centre at
        // hudX + 240 and seconds sit 20 px right of it.
        Engine.graphics.drawImage(212, hudX + 240 - 4, hudY, 4);
        Engine.graphics.drawImage(digits[10], hudX + 240 - 2, hudY + 8, 4);
        GameHelper.drawNumber(minutes, hudX + 240 - 20 - 2, hudY + 8, 13, 2, 5, digits, 4);
        GameHelper.drawNumber(seconds, hudX + 240 + 20 - 2, hudY + 8, 13, 2, 5, digits, 4);
    }
}
