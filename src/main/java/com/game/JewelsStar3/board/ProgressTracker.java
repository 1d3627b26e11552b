/*
 * Counts scaled frames toward a target, then makes one call on the external q API and advances
 * completed when q.g() returns true. refresh reloads currentLevel from ai.a() and makes the same
 * call at once when completed + 1 does not match it. unlocked limits the call to once until reset.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;

public class ProgressTracker {
    
    private static boolean unlocked;
    private static int progress;
    private static int completed = 0;
    private static int currentLevel = 0;
    
    public static void reset() {
        progress = 0;
        unlocked = false;
    }
    
    public static void addProgress(int target) {
        if (unlocked) return;
        // Counts only while completed + 1 equals currentLevel. For example, with currentLevel 3,
        // it counts only when completed is 2.
        if (completed + 1 != currentLevel) return;
        
        progress += GameHelper.scaledFrames(1);
        if (progress >= target) {
            com.games.MoreGames.API.q.e();
            if (com.games.MoreGames.API.q.g()) {
                completed++;
            }
            unlocked = true;
        }
    }
    
    public static void refresh() {
        currentLevel = com.games.MoreGames.API.ai.a();
        // Wraps completed back to 0 once it reaches currentLevel.
        if (completed >= currentLevel) completed = 0;
        if (completed + 1 != currentLevel) {
            com.games.MoreGames.API.q.e();
            if (com.games.MoreGames.API.q.g()) {
                completed++;
            }
            unlocked = true;
        }
    }
}
