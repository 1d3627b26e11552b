/*
 * Animates tappable menu tiles through one shared state, so only the tile in currentIndex animates
 * at a time. The draw methods render a tile, overlay its blink image during a blink, and call
 * start when the press or release snapshot hits it. update advances the active mode each frame and
 * moves the finished tile into previousIndex; it also advances the idle pulse that drawGlowTile
 * uses. Until reset runs, currentIndex is 0 rather than -1, so start ignores touches.
 */
package com.game.JewelsStar3.input;

import com.rabbit.gbd.Engine;

public class TileAnimator {
    public static int mode;
    public static int previousIndex;
    public static int timer;
    public static int currentIndex;
    public static float pulseScale;
    public static float bouncePhase;
    public static float flashScale;
    public static float flashPhase;

    public static void reset() {
        mode = -1;
        previousIndex = -1;
        currentIndex = -1;
        timer = 0;
        pulseScale = 1.0F;
        bouncePhase = 0.0F;
        flashScale = 1.0F;
        flashPhase = 0.0F;
    }

    /**
     * Ignored while another tile is animating. Indices 8 to 13 get the scale flash with sound slot
     * 1; every other index gets the 16-frame blink with slot 0.
     */
    public static void start(int index) {
        if (currentIndex == -1) {
            currentIndex = index;
            switch (currentIndex) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    mode = 2;
                    SoundManager.markPlayed(1);
                    break;
                default:
                    mode = 1;
                    timer = 16;
                    SoundManager.markPlayed(0);
                    break;
            }
        }
    }

    public static void update() {
        if (currentIndex != -1) {
            switch (mode) {
                case 1:
                    advanceBlink();
                    break;
                case 2:
                    advanceFlash();
                    break;
                default:
                    break;
            }
        }
        advancePhase();
    }

    public static void drawGlowTile(int activeIndex, int imgIndex, int blinkIndex, int x, int y, int layer, boolean acceptTouch) {
        Engine.graphics.drawImageTransformed(imgIndex, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, pulseScale, pulseScale, 0.0F, false, false);
        // The overlay shows while timer mod 8 is 5, 6 or 7, three of every eight values as the
        // blink counts down from 16.
        if ((currentIndex == -1 || currentIndex == activeIndex) && timer != 0 && timer % 8 > 4) {
            Engine.graphics.drawImage(blinkIndex, x, y, layer + 1);
        }
        if (acceptTouch && GameHelper.isTouchInside(imgIndex != -1 ? imgIndex : blinkIndex, x, y)) {
            start(activeIndex);
        }
    }

    /**
     * Scales the frame by flashScale only while it is the active tile, draws no blink overlay, and
     * starts on the release snapshot.
     */
    public static void drawHighlightTile(int activeIndex, int frame, int x, int y, int layer, boolean acceptTouch) {
        if (currentIndex == activeIndex) {
            Engine.graphics.drawImageTransformed(frame, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, flashScale, flashScale, 0.0F, false, false);
        } else {
            Engine.graphics.drawImage(frame, x, y, layer);
        }
        if (acceptTouch && GameHelper.isTouchHeld(frame, x, y)) {
            start(activeIndex);
        }
    }

    public static void drawBlinkTile(int activeIndex, int imgIndex, int blinkIndex, int x, int y, int layer, boolean acceptTouch) {
        Engine.graphics.drawImage(imgIndex, x, y, layer);
        if ((currentIndex == -1 || currentIndex == activeIndex) && timer != 0 && timer % 8 > 4) {
            Engine.graphics.drawImage(blinkIndex, x, y, layer + 1);
        }
        if (acceptTouch && GameHelper.isTouchInside(imgIndex != -1 ? imgIndex : blinkIndex, x, y)) {
            start(activeIndex);
        }
    }

    /**
     * Like drawBlinkTile, but starts on the release snapshot through isTouchHeld.
     */
    public static void drawFlickerTile(int activeIndex, int imgIndex, int blinkIndex, int x, int y, int layer, boolean acceptTouch) {
        Engine.graphics.drawImage(imgIndex, x, y, layer);
        if ((currentIndex == -1 || currentIndex == activeIndex) && timer != 0 && timer % 8 > 4) {
            Engine.graphics.drawImage(blinkIndex, x, y, layer + 1);
        }
        if (acceptTouch && GameHelper.isTouchHeld(imgIndex != -1 ? imgIndex : blinkIndex, x, y)) {
            start(activeIndex);
        }
    }

    private static void advancePhase() {
        // The phase grows by 0.0006 per 60 fps frame, so pulseScale swings between 1.0 (phase 0 or
        // 0.1) and 0.95 (phase 0.05), one cycle about every 167 frames.
        bouncePhase += GameHelper.scaleTime(0.0006F);
        // small periodic pulse around 1.0
        pulseScale = Math.abs(bouncePhase % 0.1F - 0.05F) - 0.05F + 1.0F;
    }

    private static void advanceBlink() {
        if (timer != 0) {
            timer -= GameHelper.scaledFrames(1);
            if (timer <= 0) {
                timer = 0;
                previousIndex = currentIndex;
                currentIndex = -1;
            }
        }
    }

    private static void advanceFlash() {
        flashPhase += GameHelper.scaleTime(0.02F);
        // The flash ends when the phase reaches 0.5, after 25 frames at 60 fps. Until then,
        // flashScale rises from 1.0 to 1.25 at phase 0.25 and falls back; e.g. phase 0.1 gives
        // 1.1.
        if (flashPhase >= 0.5F) {
            flashPhase = 0.0F;
            flashScale = 1.0F;
            previousIndex = currentIndex;
            currentIndex = -1;
        } else {
            flashScale = 0.25F - Math.abs(flashPhase % 0.5F - 0.25F) + 1.0F;
        }
    }
}
