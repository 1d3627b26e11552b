/*
 * Runs a single hint that waits for an idle board, picks a settled gem next to a locked cell,
 * removes it and fades its image into sprite 882. ensureHint creates the shared static hint in
 * phase 1 with a 16-frame delay. Each tick updates the pulse and, in phase 1, calls searchHint,
 * which passes its first match to startHint and so switches to phase 2. advanceHint then raises
 * progress to 1 and clears the hint. renderHint draws the fade at the hinted cell and a pulsing
 * 882 at any other cell it is called for.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.rabbit.gbd.Engine;

/**
 * Tracks and draws the hint highlight on the board.
 */
public class HintController2 {

    /**
     * One hint is shared by every instance, and null means no hint is active. ensureHint must
     * create it before tick can search.
     */
    static HintState hint;
    public static float pulseTime;
    public static float pulseAmount;
    public static float brightness;
    public static float dimness;

    // never set, stays zero
    private float rotation;

    Board2 board;

    public HintController2(Board2 board) {
        this.board = board;
    }

    /**
     * True when there is no hint or the hint targets another cell. While searching, the target is
     * -1, -1, so every board cell gives true.
     */
    public static boolean isNotHintAt(int x, int y) {
        return hint == null || hint.x != x || hint.y != y;
    }

    /**
     * Clears the hint while it is still searching.
     */
    public static void clearSearchingHint() {
        // A hint in phase 2 is left alone so its fade can finish.
        if (hint != null && hint.phase == 1) {
            hint = null;
        }
    }

    private void noopRender(int x, int y) {
    }

    /**
     * Advances the hint fade by one step.
     */
    private void advanceHint() {
        // Progress moves toward 1.0 by the step clampStep returns for a scaled 0.02; at 0.02 a
        // frame this takes about 50 ticks. The hint is cleared only when progress lands exactly on
        // 1.0.
        hint.progress = (float) (hint.progress + GameHelper.clampStep(hint.progress, 1.0D, GameHelper.scaleTime(0.02F)));
        if (hint.progress == 1.0f) {
            clearHint();
        }
    }

    /**
     * Updates the pulsing effect.
     */
    private void updatePulse() {
        pulseTime += 0.003f;
        // pulseAmount runs from 0.1 down to 0 and back over every 0.2 of pulseTime, about 67 ticks
        // at 0.003 a tick. brightness and dimness move in opposite directions within 0.9 to 1.0;
        // for example, pulseAmount 0.04 gives 0.94 and 0.96.
        pulseAmount = Math.abs(pulseTime % 0.2f - 0.1f);
        brightness = 0.9f + pulseAmount;
        dimness = 0.9f + (0.1f - pulseAmount);
    }

    private void noopUpdate() {
    }

    /**
     * Removes the active hint.
     */
    public void clearHint() {
        hint = null;
    }

    /**
     * Draws the hint highlight for the tile at (x, y).
     */
    public void renderHint(int x, int y, int layer) {
        noopRender(x, y);
        int screenX = Board2.colToX(y) + Board.scrollOffset;
        int screenY = Board2.rowToY(x);
        // At the hinted cell the old gem image fades out as 882 fades in; for example, progress
        // 0.25 draws them at alpha 0.75 and 0.25. Other cells draw 882 with brightness and dimness
        // as its x and y scale.
        if (hint != null && hint.x == x && hint.y == y) {
            Engine.graphics.drawImageTransformed(hint.image, screenX, screenY,
                    layer, 1.0f, 1.0f, 1.0f, 1.0f - hint.progress, 1.0f, 1.0f, 0, false, false);
            Engine.graphics.drawImageTransformed(882, screenX, screenY, layer, 1.0f, 1.0f, 1.0f, hint.progress,
                    1.0f, 1.0f, 0, false, false);
        } else {
            Engine.graphics.drawImageTransformed(882, screenX, screenY, layer, 1.0f, 1.0f, 1.0f, 1.0f, brightness, dimness,
                    rotation, false, false);
        }
    }

    public void tick() {
        updatePulse();
        noopUpdate();
        if (hint != null) {
            switch (hint.phase) {
                default:
                    break;

                case 1:
                    searchHint();
                    break;

                case 2:
                    advanceHint();
                    break;
            }
        }
    }

    public boolean isHintCandidate(int x, int y) {
        // Bounds are tested first, so off-board neighbours from searchHint return false before
        // tiles is indexed.
        return x >= 0 && x < Board2.rowCount
                && y >= 0 && y < Board2.colCount
                && Board.getFlags(x, y) == 0
                && Board2.tiles[x][y] != null
                && Board2.tiles[x][y].state == 3
                && !Tile.isSpecialAny(Board2.tiles[x][y].type);
    }

    /**
     * If no hint is being tracked, creates one.
     */
    public void ensureHint() {
        if (hint == null) {
            hint = new HintState(this);
        }
    }

    /**
     * Starts showing the hint on the tile at (x, y).
     */
    public void startHint(int x, int y) {
        // The gem's frames are read before removeTile removes the tile. Flag 134217728 is 1 << 27.
        int[][] gemLayers = Tile.framesFor(Board2.tiles[x][y].type);
        board.removeTile(x, y);
        Board.setFlags(x, y, 134217728);
        hint.phase = 2;
        hint.image = gemLayers[0][1];
        hint.x = x;
        hint.y = y;
        hint.progress = 0.0f;
        SoundManager.markPlayed(18);
    }

    /**
     * Waits out the delay, then looks for a tile to hint at.
     */
    public void searchHint() {
        // The delay counts down only on idle ticks. With 16 frames and one scaled frame a tick,
        // the search first runs on the 17th idle tick.
        if (!Board2.isIdle()) {
            return;
        }
        if (hint.delayFrames > 0) {
            hint.delayFrames -= GameHelper.scaledFrames(1);
            return;
        }
        // Scans a fixed 10 by 8 window from rowStart and colStart, starting at a random offset and
        // wrapping. For example, startRow 7 visits window rows 7, 8, 9, 0 and so on.
        int startRow = GameHelper.randomBelow(10);
        int startCol = GameHelper.randomBelow(8);
        // If no candidate is found, the hint stays in phase 1 and the search repeats on the next
        // idle tick.
        search:
        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 8; ++j) {
                int row = Board2.rowStart + (startRow + i) % 10;
                int col = Board2.colStart + (startCol + j) % 8;
                if (Board.isLocked(row, col)) {
                    // Test all four neighbours in turn, starting from a random direction.
                    int direction = GameHelper.randomBelow(4);
                    for (int timesTested = 0; timesTested < 4; ++timesTested) {
                        switch ((direction + timesTested) % 4) {
                            case 0:
                                if (isHintCandidate(row - 1, col)) {
                                    startHint(row - 1, col);
                                    // break search leaves both loops after the first hint, so at
                                    // most one tile is hinted per search.
                                    break search;
                                }
                                break;

                            case 1:
                                if (isHintCandidate(row + 1, col)) {
                                    startHint(row + 1, col);
                                    break search;
                                }
                                break;

                            case 2:
                                if (isHintCandidate(row, col - 1)) {
                                    startHint(row, col - 1);
                                    break search;
                                }
                                break;

                            case 3:
                                if (isHintCandidate(row, col + 1)) {
                                    startHint(row, col + 1);
                                    break search;
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

}
