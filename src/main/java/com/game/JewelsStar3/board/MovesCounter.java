/*
 * Holds the number of moves left and draws it at the HUD position, with a pulsing overlay and a
 * sound once the count is low. GameFlow reads and spends moves, and CountdownTimer borrows
 * drawPulse for its own low-time warning. All state is static and shared.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class MovesCounter {

    private static int moves;
    private static int hudX;
    private static int hudY;
    private static float pulsePhase;
    private static float pulseAlpha;
    private static boolean warnArmed;
    
    public static void reset() {
        moves = 0;
        hudX = 0;
        hudY = 0;
        pulsePhase = 0.0F;
        pulseAlpha = 1.0F;
        warnArmed = true;
    }
    
    public static void spendMoves(int amount) {
        moves -= amount;
        // Re-arming on every spend means each move spent at 5 or fewer plays sound 23 again on the
        // next checkWarning during play.
        warnArmed = true;
        if (moves < 0) moves = 0;
    }
    
    public static void setPosition(int x, int y) {
        hudX = x;
        hudY = y;
    }
    
    public static void update() {
        checkWarning();
        drawCounter();
    }
    
    public static void setMoves(int m) {
        moves = m;
    }
    
    public static int getMoves() {
        return moves;
    }
    
    public static void checkWarning() {
        if (GameFlow.isWaiting()) {
            // Above 5 moves the warning re-arms and no pulse is drawn.
            if (moves > 5) {
                warnArmed = true;
            } else {
                if (warnArmed) {
                    warnArmed = false;
                    SoundManager.markPlayed(23);
                }
                drawPulse();
            }
        }
    }
    
    public static void drawPulse() {
        pulsePhase += GameHelper.scaleTime(0.02F);
        // A triangle wave: phase 0 gives alpha 1, phase 1 gives 0 and phase 2 gives 1 again. One
        // full cycle takes 100 steps of 0.02.
        pulseAlpha = Math.abs(pulsePhase % 2.0F - 1.0F);
        Engine.graphics.drawImageTransformed(216, hudX + 240, hudY, 5, 1.0F, 1.0F, 1.0F, pulseAlpha, 1.0F, 1.0F, 0.0F, false, false);
    }
    
    private static void drawCounter() {
        Engine.graphics.drawImage(211, hudX + 240, hudY, 4);
        GameHelper.drawNumber(moves, hudX + 240, hudY + 8, 18, 2, 5, SpriteTable.movesDigits, 4);
    }
}
