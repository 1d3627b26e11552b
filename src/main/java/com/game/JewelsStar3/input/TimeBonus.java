/*
 * Measures wall-clock time since resetTimer and, once checkBonus's conditions hold, switches to
 * screen 15. showBonusScreen draws that screen as a backdrop plus three tappable blink tiles with
 * indices 201 to 203.
 */
package com.game.JewelsStar3.input;

import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;

public class TimeBonus {
    private static long lastTime;
    private static boolean bonusGiven;

    public static void resetTimer() {
        lastTime = System.currentTimeMillis();
        bonusGiven = false;
    }

    /**
     * Fires at most once per resetTimer, after 30 whole minutes, and only when currentLevel is above
     * 30 and coins is neither 1 nor 3. It also switches to screen 15.
     */
    public static boolean checkBonus() {
        boolean bonusReady = false;
        if (!bonusGiven && GameProgress.coins != 1 && GameProgress.coins != 3 && GameState.currentLevel > 30) {
            // Whole minutes by integer division; e.g. 1,799,999 ms is 29, so the bonus is not yet
            // ready.
            long elapsed = (System.currentTimeMillis() - lastTime) / 60000L;
            if (elapsed >= 30L) {
                bonusGiven = true;
                GameHelper.setScreen(15);
                bonusReady = true;
            }
        }
        return bonusReady;
    }

    public static void showBonusScreen() {
        GameState.needsRedraw = true;
        Engine.graphics.drawImage(957, 240, 300, 6);
        TileAnimator.drawBlinkTile(202, 958, 961, 90, 490, 6, true);
        TileAnimator.drawBlinkTile(201, 959, 961, 240, 490, 6, true);
        TileAnimator.drawBlinkTile(203, 960, 961, 390, 490, 6, true);
    }
}
