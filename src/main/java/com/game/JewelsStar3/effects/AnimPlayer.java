package com.game.JewelsStar3.effects;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;

/**
 * Plays one table of a frame set and moves by velocity and acceleration. setSequences must run
 * before setAnimation, update or updateFrame, because animSequences starts as null.
 */
public class AnimPlayer {
    public int animIndex;
    public int frameIndex;
    public int frameCount;
    public int currentFrame;
    public int frameDuration;
    public int tickAccum;
    public int paletteIndex;

    public float x, y;
    public float offsetX, offsetY;
    public float velX, velY;   // velocity
    public float accelX, accelY;

    public float scaleX, scaleY;
    public float rotation;
    public float colorR, colorG, colorB, colorA;

    public int flags;          // animation state flags
    public int phase;
    public boolean finished;   // set true when animation ends
    public boolean visible;

    /**
     * Neither reset nor the constructor assigns this or frameDuration.
     */
    public int[][] animSequences = null;

    public AnimPlayer() {
        reset();
    }

    // ---------------------------------------------------------
    // Static helpers
    // ---------------------------------------------------------

    /** Returns the frame id of an animation for the current global timer. */
    public static int pickFrame(int[] anim) {
        int framesPerCycle = anim[0];
        // Adding 1 after the modulo skips the duration slot. For {3, A, B} at tick 7: 7 / 3 = 2, 2
        // % 2 = 0, so A is returned. The tick must not be negative, or the remainder is negative
        // too.
        return anim[GameState.screenTimer / framesPerCycle % (anim.length - 1) + 1];
    }

    /** Draws the frame of an animation for the current global timer at (x,y). */
    public static void drawFrame(int[] anim, float x, float y, int paletteSlot) {
        int framesPerCycle = anim[0];
        // Picks the same frame as pickFrame for the same tick.
        int frameIndex = GameState.screenTimer / framesPerCycle % (anim.length - 1);
        Engine.graphics.drawImage(anim[frameIndex + 1], x, y, paletteSlot);
    }

    /** Draws the frame of an animation for the current global timer at (x,y) with transform parameters. */
    public static void drawFrameTransformed(int[] anim,
                                            float x, float y,
                                            int palette,
                                            float r, float g, float b, float a,
                                            float sx, float sy, float rot,
                                            boolean flipX, boolean flipY) {
        int framesPerCycle = anim[0];

        // pick correct animation frame
        int frameIndex = GameState.screenTimer / framesPerCycle % (anim.length - 1);
        int frame = anim[frameIndex + 1];

        Engine.graphics.drawImageTransformed(frame, x, y, palette, r, g, b, a, sx, sy, rot, flipX, flipY);
    }

    /** Reset all animation and physics state to defaults. */
    public void reset() {
        // currentFrame stays 0 here until the next updateFrame.
        visible = true;
        finished = false;
        phase = 0;

        flags = 0;
        currentFrame = 0;
        animIndex = 0;
        frameCount = 0;
        frameIndex = 0;
        tickAccum = 0;

        paletteIndex = 0;

        x = 0;
        y = 0;
        velX = 0;
        velY = 0;
        accelX = 0;
        accelY = 0;
        offsetX = 0;
        offsetY = 0;

        scaleX = 1f;
        scaleY = 1f;
        rotation = 0f;

        colorR = 1f;
        colorG = 1f;
        colorB = 1f;

        colorA = 1f;
    }

    /** Set the current animation and reset playback state. */
    public void setAnimation(int animId) {
        animIndex = animId;
        // Clearing flags also lifts any pause of frames, acceleration or movement, so set flags
        // after this call.
        flags = 0;
        tickAccum = 0;
        frameIndex = 0;

        frameDuration = animSequences[animId][0];
        // The count excludes the duration slot; a table of length 1 gives 0, and updateFrame would
        // then read past the array.
        frameCount = animSequences[animId].length - 1;
    }

    /** Assign animation sequences and refresh to the current animation. */
    public void setSequences(int[][] seq) {
        animSequences = seq;
        // Keeps the current animIndex, so the new set must contain that index.
        setAnimation(animIndex);
    }

    /** Update animation timing and physics. */
    public void update() {
        updateFrame();
        updatePosition();
    }

    /** Advances animation frames based on tick accumulation and duration. */
    public final void updateFrame() {
        // Cleared on every call, so finished is true only on the call that wraps to frame 0.
        finished = false;

        // skip animation if flag set
        if ((flags & 0x4000) == 0) {
            tickAccum += GameHelper.scaledFrames(1);

            if (tickAccum >= frameDuration) {
                // Subtracting keeps the leftover ticks. At most one frame advances per call,
                // however large the accumulated value is.
                tickAccum -= frameDuration;

                frameIndex++;

                if (frameIndex >= frameCount) {
                    frameIndex = 0;
                    finished = true;
                }
            }
        }

        // update current frame id from the animation set
        currentFrame = animSequences[animIndex][frameIndex + 1];
    }

    /** Updates velocity and position unless movement is disabled by flags. */
    public final void updatePosition() {
        // acceleration
        if ((flags & 0x1000) == 0) {
            // Acceleration is applied before movement, so the new velocity already moves the
            // sprite on this call.
            velX += GameHelper.scaleTime(accelX);
            velY += GameHelper.scaleTime(accelY);
        }

        // movement
        if ((flags & 0x2000) == 0) {
            x += GameHelper.scaleTime(velX);
            y += GameHelper.scaleTime(velY);
        }
    }

    /** Draws the current animation frame using all transform properties. */
    public void draw() {
        if (visible) {
            // The offsets apply only when drawing and never change x or y.
            Engine.graphics.drawImageTransformed(
                    currentFrame,
                    x + offsetX,
                    y + offsetY,
                    paletteIndex,
                    colorR, colorG, colorB, colorA,
                    scaleX, scaleY,
                    rotation,
                    false,
                    false
            );
        }
    }

}
