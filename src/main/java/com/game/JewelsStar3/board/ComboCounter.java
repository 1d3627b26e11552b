/*
 * Tracks chains of matches that land within two seconds of each other and turns the running count
 * into game events. MatchScanner calls registerCombo once for each qualifying run, and update runs
 * every frame but only acts while GameFlow is in its waiting phase. comboCount and lastCombo are
 * static, so reset on any instance clears them for every instance.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.levels.GameState;

public class ComboCounter {

    private static int comboCount;
    private static int lastCombo;
    private long comboTime;
    private long lastComboTime;
    
    Board2 board;
    
    public ComboCounter(Board2 board) {
        this.board = board;
    }
    
    public static int getComboCount() {
        // In gameMode 2 other code always reads 0 here, even while comboCount keeps counting for
        // the mode-2 events in update.
        return GameState.gameMode == 2 ? 0 : comboCount;
    }
    
    public void reset() {
        comboCount = 0;
        lastCombo = 0;
        comboTime = System.currentTimeMillis();
        lastComboTime = System.currentTimeMillis();
    }
    
    public void update() {
        if (GameFlow.isWaiting()) {
            if (GameState.gameMode == 2) {
                int bonus = getComboBonus();
                
                // Mode 2 announces a chain only after it has gone quiet for over 2 s with a bonus
                // of at least 5. A bonus of 9 or more shares event 71. The count is then cleared,
                // so each chain fires once.
                if (bonus >= 5 && System.currentTimeMillis() - lastComboTime > 2000L) {
                    switch (bonus) {
                        case  5: EventQueue.events.add(67, 0, 0); break;
                        case  6: EventQueue.events.add(68, 0, 0); break;
                        case  7: EventQueue.events.add(69, 0, 0); break;
                        case  8: EventQueue.events.add(70, 0, 0); break;
                        case  9: EventQueue.events.add(71, 0, 0); break;
                        default: EventQueue.events.add(71, 0, 0); break;
                    }
                    
                    comboCount = 0;
                }
            } else {
                if (System.currentTimeMillis() - lastComboTime > 2000L) {
                    comboCount = 0;
                }
                
                // Fires only when the count grew since the last frame and had already reached 2.
                // For example, going from 2 to 3 queues event 29 with argument 1.
                if (comboCount > lastCombo && lastCombo >= 2) {
                    EventQueue.events.add(29, lastCombo - 1, 0);
                }
                
                lastCombo = comboCount;
            }
        }
    }
    
    public void registerCombo() {
        comboTime = System.currentTimeMillis();
        
        // A gap of more than 2000 ms since the previous match starts a new chain, so this call
        // leaves the count at 1.
        if (comboTime - lastComboTime > 2000L) {
            comboCount = 0;
        }
        
        comboCount++;
        lastComboTime = comboTime;
    }
    
    public int getComboBonus() {
        // Returns the count minus one, floored at 0. Counts 0 and 1 both give 0, and a count of 6
        // gives 5.
        return comboCount >= 1 ? comboCount - 1 : 0;
    }
}
