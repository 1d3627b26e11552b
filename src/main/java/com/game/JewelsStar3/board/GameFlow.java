/*
 * A per-frame state machine kept in static fields, so that other board classes can call isWaiting
 * without an instance. Phase 0 waits for the board to scroll in and settle, and phase 1 is normal
 * play until moves or time run out or the goal is done. Phases 2 to 5 fire the remaining special
 * tiles and turn leftover moves or seconds into bonus pieces. Phase 6 picks the win path (7) or
 * the lose path (8), and phase 9 switches the screen. Every phase except 1 disables input and
 * first runs phaseTimer down to zero, so the timer values act as delays between steps.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.TimeBonus;

/** Runs the end-of-level sequence: spends leftover moves or time, then shows the win or lose result. */
public class GameFlow {

    /**
     * Phase 1 is the only phase that leaves input enabled and does not wait on phaseTimer.
     */
    private static final int STATE_WAIT = 1;
    /**
     * These flags record whether the win overlay and the lose overlay have been requested. reset
     * clears both.
     */
    public static boolean overlayOpen = false;
    public static boolean replayOpen = false;
    private static int phaseTimer = 0;
    private static int phase = 0;
    /**
     * Set to 10 on a win or 11 after the lose path has emptied the board, then used by phase 9.
     */
    private static int nextScreen = 0;
    /**
     * spawnBonusPiece() picks one of these three at random for each bonus piece and passes it as an
     * argument of event 7.
     */
    private final int[] bonusEffects = new int[] {3, 4, 1};
    
    Board2 board;
    
    public GameFlow(Board2 board) {
        this.board = board;
    }
    
    private void setPhase(int newPhase) {
        // Phases 3 to 6 wait 32 units. Phases 7 and 8 wait 160 and 128 before the board slides out
        // or starts clearing. Other phases keep whatever phaseTimer already holds.
        phase = newPhase;
        
        switch (phase) {
            case 3: phaseTimer = 32; break;
            case 4: phaseTimer = 32; break;
            case 5: phaseTimer = 32; break;
            case 6: phaseTimer = 32; break;
            case 7: phaseTimer = 160; break;
            case 8: phaseTimer = 128; break;
        }
    }
    
    private static void setOverlay(boolean open) {
        // Events 65 and 66 are queued only while replayOpen is false.
        if (!replayOpen && open) {
            EventQueue.events.add(65, 0, 0);
        }
        overlayOpen = open;
    }
    
    private static void setReplay(boolean open) {
        if (!replayOpen && open) {
            EventQueue.events.add(66, 0, 0);
        }
        replayOpen = open;
    }
    
    public static boolean isWaiting() {
        return (phase == STATE_WAIT);
    }
    
    private void sendModeNotice() {
        // Event 62 is the notice for a moves level and event 63 the notice for a timed level.
        if (Board2.limitMode == 1) EventQueue.events.add(62, 0, 0);
        if (Board2.limitMode == 2) EventQueue.events.add(63, 0, 0);
    }
    
    private boolean isSettled() {
        // Sets an 80-unit delay on every call. It then activates the first tile whose effect is
        // not 0 or 2 and returns false, so each pass fires one tile. It returns true only once no
        // such tile remains.
        phaseTimer = 80;
        
        for (int r = Board2.rowStart; r < Board2.rowCount; r++) {
            for (int c = Board2.colStart; c < Board2.colCount; c++) {
                if (Board2.tiles[r][c] == null) {
                    continue;
                }
                if (Board2.tiles[r][c].effect == 0 || Board2.tiles[r][c].effect == 2) {
                    continue;
                }
    
                Board2.activateTile(r, c, 0);
                return false;
            }
        }
        
        return true;
    }
    
    private boolean tryUseMoves() {
        boolean ok = true;
        
        // Each call spends one move and spawns one bonus piece after a 10-unit delay. It returns
        // true only when no moves are left. For example, 3 moves give three pieces over three
        // calls, and the fourth call returns true.
        if (MovesCounter.getMoves() != 0) {
            phaseTimer = 10;
            MovesCounter.spendMoves(1);
            
            spawnBonusPiece();
            ok = false;
        }
        
        return ok;
    }
    
    private boolean tryUseTime() {
        boolean ok = false;
    
        // The same pattern in 5-second steps. For example, 12 s left gives pieces at 12, 7 and 2 s
        // (2 - 5 clamps to 0), and then returns true.
        if (CountdownTimer.getRemainingMs() == 0L) {
            ok = true;
        } else {
            phaseTimer = 10;
            CountdownTimer.subtractSeconds(5);
            spawnBonusPiece();
            ok = false;
        }
        
        return ok;
    }
    
    private void spawnBonusPiece() {
        // Random offsets start the search at a random cell and wrap around. The first tile in
        // state 3 with no effect is activated with 100 and announced by event 7 at (240, 702). If
        // no cell qualifies, nothing spawns that call.
        int rrow = GameHelper.randomBelow(Board2.rowCount);
        int rcol = GameHelper.randomBelow(Board2.colCount);
        
        for (int r = Board2.rowStart; r < Board2.rowCount; r++) {
            for (int c = Board2.colStart; c < Board2.colCount; c++) {
                int i = (r + rrow) % Board2.rowCount;
                int j = (c + rcol) % Board2.colCount;
                
                if (Board2.tiles[i][j] == null) continue;
                if (Board2.stateAt(i, j) != 3) continue;
                if (Board2.tiles[i][j].effect != 0) continue;
                Board2.activateTile(i, j, 100);
                
                EventQueue.events.add(7, i, j, bonusEffects[GameHelper.randomBelow(3)], 240, 702);
                return;
            }
        }
    }
    
    /**
     * Moves to phase 9 and screen 10 only once the board has slid out. Until then this runs
     * again every frame.
     */
    private void finishBonus() {
        board.grid.setScrollReset(false);
        
        if (board.grid.isScrollStop(2)) {
            nextScreen = 10;
            phase = 9;
            phaseTimer = 16;
        }
    }
    
    private void clearOneTile() {
        // Removes one tile per call, starting from a random cell, and queues event 18 with the
        // tile's frame, type and position so it can be shown leaving. Once no tiles remain, it
        // schedules screen 11 after 64 units.
        int rrow = GameHelper.randomBelow(Board2.rowCount);
        int rcol = GameHelper.randomBelow(Board2.colCount);
        
        for (int r = Board2.rowStart; r < Board2.rowCount; r++) {
            for (int c = Board2.colStart; c < Board2.colCount; c++) {
                int i = (r + rrow) % Board2.rowCount;
                int j = (c + rcol) % Board2.colCount;
                
                if (Board2.tiles[i][j] == null) continue;
                
                int type = Board2.tiles[i][j].type;
                int spriteId = Board2.tiles[i][j].sprite.currentFrame;
                int x = (int) Board2.tiles[i][j].sprite.x;
                int y = (int) Board2.tiles[i][j].sprite.y;
                EventQueue.events.add(18, spriteId, 0, type, x, y);
                
                Board2.tiles[i][j] = null;
                return;
            }
        }
        
        nextScreen = 11;
        phase = 9;
        phaseTimer = 64;
    }
    
    private boolean hasPendingEffects() {
        for (int r = Board2.rowStart; r < Board2.rowCount; r++) {
            for (int c = Board2.colStart; c < Board2.colCount; c++) {
                if (Board2.tiles[r][c] == null) continue;
                
                if (Board2.tiles[r][c].effect != 0) {
                    // Uses the same test as isSettled: any effect other than 0 or 2 counts as
                    // pending.
                    if (Board2.tiles[r][c].effect != 2) return true;
                }
            }
        }
        return false;
    }
    
    private boolean canUseResource() {
        // Any other limitMode has no resource to convert, so the flow goes straight to the result.
        if (Board2.limitMode == 1 && MovesCounter.getMoves() != 0) return true;
        if (Board2.limitMode == 2 && CountdownTimer.getRemainingMs() != 0L) return true;
        return false;
    }
    
    public void reset() {
        phase = 0;
        overlayOpen = false;
        replayOpen = false;
        phaseTimer = 0;
        nextScreen = 0;
    }
    
    public void update() {
        if (!Board2.started) {
            // The very first update only sets started, so the state machine begins one frame
            // later.
            Board2.started = true;
            return;
        }
        
        if (phase != STATE_WAIT) {
            Board2.inputEnabled = false;
            if (phaseTimer > 0) {
                // Waits before running the phase's step. The timer drops by
                // GameHelper.scaledFrames(1) each frame.
                phaseTimer -= GameHelper.scaledFrames(1);
                return;
            }
        }
        
        switch (phase) {
            default: break;
            
            case 0:
                if (board.grid.isScrollStop(1)) {
                    // Play begins only once the scroll-in has stopped and busyCount is 0.
                    if (Board2.busyCount == 0) {
                        phase = STATE_WAIT;
                    }
                }
                break;
            
            case STATE_WAIT:
                if (isReady()) {
                    setPhase(2);
                }
                break;
            
            case 2:
                if (Board2.isIdle()) {
                    if (hasPendingEffects()) {
                        setPhase(3);
                        if (!allGoalsMet()) {
                            // Event 64 is queued when specials are about to fire but the goals are
                            // not yet all met.
                            EventQueue.events.add(64, 0, 0);
                        }
                    } else if (canUseResource()) {
                        setPhase(4);
                        sendModeNotice();
                    } else {
                        setPhase(6);
                    }
                }
                break;
            
            case 3:
                // Because isSettled fires one tile per pass, phase 3 repeats until none are left
                // and the board is idle.
                if (isSettled() && Board2.isIdle()) {
                    if (canUseResource()) {
                        setPhase(4);
                        sendModeNotice();
                    } else {
                        setPhase(6);
                    }
                }
                break;
            
            case 4:
                if (Board2.limitMode == 1) {
                    // tryUseMoves runs first, so a move is spent each frame until none remain,
                    // even while the board is busy.
                    if (tryUseMoves() && Board2.isIdle()) {
                        setPhase(5);
                    }
                } else {
                    if (tryUseTime() && Board2.isIdle()) {
                        setPhase(5);
                    }
                }
                break;
            
            case 5:
                if (isSettled() && Board2.isIdle()) {
                    setPhase(6);
                }
                break;
            
            case 6:
                // Phase 6 is reached from both paths. A win opens the overlay and a loss opens the
                // replay.
                if (allGoalsMet()) {
                    setPhase(7);
                    setOverlay(true);
                } else {
                    setPhase(8);
                    setReplay(true);
                }
                break;
            
            case 7:
                finishBonus();
                break;
            
            case 8:
                clearOneTile();
                break;
            
            case 9:
                // On a win (screen 10), a true TimeBonus.checkBonus holds back the switch. A loss
                // (screen 11) always switches.
                if (nextScreen != 10 || !TimeBonus.checkBonus()) {
                    GameHelper.setScreen(nextScreen);
                }
                break;
        }
    }
    
    public boolean isReady() {
        // Play ends when the level's resource is spent or Board2.goal reports done. Any limitMode
        // other than 1 or 2 never ends here.
        if (Board2.limitMode == 2) {
            if (CountdownTimer.getRemainingMs() == 0L || Board2.goal.isDone()) {
                return true;
            }
        }
        
        if (Board2.limitMode == 1) {
            if (MovesCounter.getMoves() == 0 || Board2.goal.isDone()) {
                return true;
            }
        }
        
        return false;
    }
    
    public boolean allGoalsMet() {
        boolean result = false;
        
        // Returns false at the first unmet target. Null goal and slot entries are skipped, codes
        // not in the switch are ignored, and an empty target list counts as met.
        for (int i = 0; i < Board2.collectTargetCount; i++) {
            switch (Board2.collectTargets[i]) {
                case 1:
                    if (Board2.starCount == 0) return result;
                    break;
                
                case 2:
                    if (!Board2.levelDone) return result;
                    break;
                
                case 3:
                    for (int j = 0; j < ColorGoalRule.goalCount; j++) {
                        if (ColorGoalRule.goals[j] != null) {
                            if (ColorGoalRule.goals[j].progress < ColorGoalRule.goals[j].target) {
                                return result;
                            }
                        }
                    }
                    break;
                
                case 4:
                    for (int j = 0; j < SpawnRule.slotCount; j++) {
                        if (SpawnRule.slots[j] != null) {
                            if (SpawnRule.slots[j].count < SpawnRule.slots[j].max) {
                                return result;
                            }
                        }
                    }
                    break;
                
                case 5:
                    if (FreezeShape.comboCount < FreezeShape.comboGoal) {
                        return result;
                    }
                    break;
            }
        }
        
        return true;
    }
}
