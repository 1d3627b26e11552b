/*
 * Spins the whole board out and back as a state machine kept in static fields: phase 1 idles, 2
 * waits out delay and then spins and shrinks the tiles until alpha reaches 0 and the screen is
 * switched, 3 spins them back to full size, and 4 spins on to a whole turn. Each frame, advance
 * runs animate, which moves alpha and angle, and then applyToGems, which copies them onto every
 * tile sprite.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;

public class AnimationPhase {

    /* Spins and scales all tiles out of view and back into it. */

    public static boolean running;
    public static int phase;
    public static int delay;
    public static float alpha;
    public static float angle;

    Board2 game;

    private int row;
    private int col;

    public AnimationPhase(Board2 board) {
        this.game = board;
    }

    public void start() {
        this.running = false;

        // Calling start during phase 2 jumps to the grow-back phase and keeps the current alpha
        // and angle; from any other phase it resets to idle, upright and at full size.
        if (this.phase == 2)
            this.phase = 3;
        else {
            this.phase = 1;
            alpha = 1.0F;
            angle = 0;
        }
    }

    public void advance() {
        // Update animations
        this.animate();
        this.applyToGems();

        running = false;

        // Outside phase 1, swapping, matching and falling are switched off again on every frame.
        if (this.phase != 1) {
            Board2.swapEnabled = false;
            Board2.matchEnabled = false;
            Board2.fallEnabled = false;

            running = true;
        }

        if (this.phase == 4
                && angle % 360 == 0) {
            this.phase = 1;
        }
    }

    public void animate() {
        switch (this.phase) {
        case 1:
            delay = 96;
            break;
        case 2: // Shrink out
            // Do nothing for a while.
            if (delay > 0) {
                delay -= GameHelper.scaledFrames(1);
            } else {
                angle += GameHelper.scaleTime(16.0F);
                // At 0.02 per unscaled frame, alpha goes from 1 to below 0 after about 50 frames.
                alpha -= GameHelper.scaleTime(0.02F);
                if (alpha < 0) {
                    alpha = 0;
                    GameHelper.setScreen(2);
                }
            }
            break;
        case 3: // Shrink in
            angle += GameHelper.scaleTime(16.0F);
            alpha += GameHelper.scaleTime(0.02F);
            if (alpha >= 1) {
                alpha = 1;
                this.phase = 4;
            }
            break;
        case 4: // Stabilize
            alpha = 1;
            angle += GameHelper.clampStep(angle % 360, 360, GameHelper.scaleTime(16.0F));
            break;
        }
    }

    public void applyToGems() {
        // Sprites are left as they are while idle and during the phase-2 wait.
        if (this.phase == 1 || delay > 0)
            return;

        for (row = Board2.rowStart; row < Board2.rowCount; row++)
            for (col = Board2.colStart; col < Board2.colCount; col++) {
                if (Board2.tiles[row][col] != null) {
                    Board2.tiles[row][col].sprite.scaleX = alpha;
                    Board2.tiles[row][col].sprite.scaleY = alpha;
                    Board2.tiles[row][col].sprite.rotation = angle;

                }
            }
    }
}
