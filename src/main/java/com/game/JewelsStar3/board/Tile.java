/*
 * Holds one board cell's piece: its type, state, effect and timers, plus the AnimPlayer that draws
 * it. update runs once per frame in a fixed order. It advances the sprite, places it and picks its
 * frame in updateMovement, and counts down fallTimer. Then it draws the layers for effects, spin
 * and highlights, and finally the sprite itself. setType picks frame sets through framesFor. The
 * static predicates sort type codes for board code: 1 to 7 are basic, 8 to 13 special, and 13 a
 * blocker.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.effects.AnimPlayer;
import com.game.JewelsStar3.effects.SpriteData;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;

/**
 * Graphical tile (one cell's gem/piece).
 */
public class Tile {

    public static final int[] basicTypes = {
		1, 2, 3, 4, 5, 6, 7
	};

    public static final int[] effectIds = {
		-1, 35, 36, 37, 38, 39, 40, 41, 983, 990, 
		42, 43, 44
	};

    public static final int[] effectIdsAlt = {
		-1, 45, 46, 47, 48, 49, 50, 51, -1, -1, 
		-1, -1
	};

    // Vertical bounce offsets while the fall timer runs
    private static final int bobOffsets[] = {
        0, -2, -4, -2, 0, -4, -8, -4, 0
    };

    /**
     * drawStripe indexes this with (type - 1) % 6, so type 1 and type 7 both use the first entry.
     */
    public static final int spriteFrames[][] = {
        SpriteData.frameData59, SpriteData.frameData60, SpriteData.frameData61, SpriteData.frameData62, SpriteData.frameData63, SpriteData.frameData64
    };

    /**
     * Image ids that drawFlash picks by flashIndex, which must stay within 0 to 9.
     */
    public static final int flashFrames[] = {
        818, 819, 820, 821, 822, 823, 824, 825, 826, 827
    };
    private final int minMatchLength = 3;
    private final int maxValue = 9;
    private final int baseState = 0;
    private final int hopFrames = 26;
    private final int stepCount = 2;
    /**
     * Degrees of the two rotating spin layers; they change only inside drawSpin and wrap at 360.
     */
    public float spinAngle;
    public float orbitAngle;
    public int type;
    /**
     * 3 means at rest (the only state swaps accept), 4 is set during a swap, 5 runs shakeTimer
     * down, and 6 hides the tile and fades it. It also selects the row of sprite.animSequences.
     */
    public int state;
    /**
     * 1 draws a stripe, 2 a flash, and 3 or 4 an overlay; setType gives type 8 effect 5.
     */
    public int effect;
    public int fallTimer;
    public int shakeTimer;
    public int fadeTimer;
    public int opacity;
    public int zoom;
    public int flashIndex;
    /**
     * Set once the state-6 fade passes 16 frames; nothing here clears it.
     */
    public boolean expired;
    public boolean spinning;
    public AnimPlayer sprite;
    public CellStatus overlay;
    /**
     * Created only by setType(8) and null for every other type, so code that touches it must first
     * check for type 8.
     */
    public CellState extraSprite;
    /**
     * SwapHandler sets bit 256 on a tile that completes a match after a swap.
     */
    public int matchFlags;

    /**
     * Position and palette 1 are set before setType, so the palette 2 that setType gives type 8
     * takes effect.
     */
    public Tile(int pixelX, int pixelY, int initialType, int initialState) {
        matchFlags = 0;
        type = initialType;
        state = initialState;
        effect = 0;
        fallTimer = 0;
        shakeTimer = 0;
        fadeTimer = 0;
        opacity = 10;
        zoom = 1;
        flashIndex = 0;
        expired = false;
        spinning = false;
        sprite = new AnimPlayer();
        overlay = null;
        extraSprite = null;
        if(sprite != null) {
            sprite.x = pixelX;
            sprite.y = pixelY;
            sprite.paletteIndex = 1;
            setType(initialType);
        }
    }

    /**
     * Returns the frame-set table that setType hands to sprite.setSequences for a type code.
     */
    public static int[][] framesFor(int tileType) {
        switch(tileType) {
            case 2:
                return SpriteData.frameSets5;

            case 3:
                return SpriteData.frameSets8;

            case 4:
                return SpriteData.frameSets11;

            case 5:
                return SpriteData.frameSets14;

            case 6:
                return SpriteData.frameSets17;

            case 7:
                return SpriteData.frameSets20;

            case 8:
                return SpriteData.frameSets31;

            case 9:
                return SpriteData.frameSets33;

            case 10:
                return SpriteData.frameSets22;

            case 11:
                return SpriteData.frameSets24;

            case 12:
                return SpriteData.frameSets26;

            case 13:
                return SpriteData.frameSets36;

            case 14:
                return SpriteData.frameSets28;
        }
        // Type 1 and every type not listed fall back to frameSets2.
        return SpriteData.frameSets2;
    }

    public static boolean isBasic(int tileType) {
        switch(tileType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    public static boolean isBlastType(int tileType) {
        switch(tileType) {
            case 9:
            case 10:
            case 11:
            case 12:
                return true;
        }
        return false;
    }

    public static boolean isLineBlast(int tileType) {
        switch(tileType) {
            case 10:
            case 11:
            case 12:
                return true;
        }
        return false;
    }

    public static boolean isBlocker(int tileType) {
        switch(tileType) {
            case 13:
                return true;
        }
        return false;
    }

    public static boolean isSpecial(int tileType) {
        switch(tileType) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
        }
        return false;
    }

    /**
     * Covers 10 to 13 only, whereas isSpecial also includes 8 and 9.
     */
    public static boolean isSpecialAny(int tileType) {
        return tileType >= 10 && tileType <= 13;
    }

    /**
     * SwapHandler applies this to effect codes, where it keeps 1, 3, 4 and 5 and drops effect 2.
     */
    public static boolean isNormalType(int tileType) {
        switch(tileType) {
            case 1:
            case 3:
            case 4:
            case 5:
                return true;
        }
        return false;
    }

    /**
     * Accepts the same codes as isBlastType.
     */
    public static boolean isCrushable(int tileType) {
        switch(tileType) {
            case 9:
            case 10:
            case 11:
            case 12:
                return true;
        }
        return false;
    }

    private void updateMovement() {
        sprite.visible = true;
        if(GameState.state != 6) {
            sprite.visible = false;
            return;
        }
        // Adds together the shake, board offset, scroll and bob; getX and getY give the same
        // position without the shake.
        sprite.offsetX = GameState.shakeOffsetX - Board2.boardOffsetX + Board.scrollOffset;
        sprite.offsetY = GameState.shakeOffsetY - Board2.boardOffsetY + bobOffset();
        // In state 6, or with an overlay attached, the frame is left as it was. Otherwise effect 2
        // takes column 2 of the state's sequence and every other effect column 1.
        if(state != 6 && overlay == null) {
            sprite.flags |= 0x4000;
            switch(effect) {
                case 2:
                    sprite.currentFrame = sprite.animSequences[state][2];
                    break;

                default:
                    sprite.currentFrame = sprite.animSequences[state][1];
                    break;
            }
        }
        switch(state) {
            case 5:
                shakeTimer -= GameHelper.scaledFrames(1);
                if(shakeTimer < 0)
                    shakeTimer = 0;
                break;

            case 6:
                sprite.visible = false;
                fadeTimer += GameHelper.scaledFrames(1);
                // fadeTimer is not reset here, so at a scale of one frame per tick, expired is set
                // on the 17th frame in state 6.
                if(fadeTimer > 16)
                    expired = true;
                break;
        }
    }

    private void tickFallTimer() {
        fallTimer -= GameHelper.scaledFrames(1);
        if(fallTimer < 0)
            fallTimer = 0;
    }

    /**
     * fallTimer / 3 picks the entry: 26 from startFall gives index 8 (offset 0), 15 gives 5
     * (offset -4), and 0 gives 0. Counting down, the offset swings to -8 and then to -4.
     */
    private int bobOffset() {
        return bobOffsets[(fallTimer / 3) % bobOffsets.length];
    }

    private void drawEffects() {
        if(state == 6) {
            return;
        }
        if(effect == 3) {
            AnimPlayer.drawFrameTransformed(SpriteData.frameData39, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
        }
        if(effect == 4) {
            AnimPlayer.drawFrameTransformed(SpriteData.frameData40, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
        }
    }

    private void drawStripe() {
        if(state == 6) {
            return;
        }
        if(effect == 1) {
            int frame = (type - 1) % spriteFrames.length;
            AnimPlayer.drawFrameTransformed(spriteFrames[frame], getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
        }
    }

    private void drawFlash() {
        if(state == 6) {
            return;
        }
        if(effect == 2) {
            AnimPlayer.drawFrameTransformed(SpriteData.frameData42, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
            Engine.graphics.drawImageTransformed(flashFrames[flashIndex], (int)getX(), (int)getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
            AnimPlayer.drawFrameTransformed(SpriteData.frameData43, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
        }
    }

    /**
     * For type 8, replaces the frame that updateMovement chose with one picked from frameData29;
     * drawAll runs after updateMovement and before sprite.draw, so this choice is the one drawn.
     */
    private void setSpriteFrame() {
        if(type != 8 || state == 6) {
            return;
        } else {
            sprite.currentFrame = AnimPlayer.pickFrame(SpriteData.frameData29);
            return;
        }
    }

    private void drawSpin() {
        if(!spinning) {
            return;
        }
        AnimPlayer.drawFrameTransformed(SpriteData.frameData44, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
            sprite.scaleX, sprite.scaleY, 0.0F, false, false);
        Engine.graphics.drawImageTransformed(901, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
            sprite.scaleX, sprite.scaleY, 0.0F, false, false);
        // Each frame the inner layer turns 1.5 scaled degrees and the outer layer 0.5, only while
        // spinning.
        spinAngle += GameHelper.scaleTime(1.5F);
        spinAngle %= 360F;
        Engine.graphics.drawImageTransformed(902, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
            sprite.scaleX, sprite.scaleY, spinAngle, false, false);
        orbitAngle += GameHelper.scaleTime(0.5F);
        orbitAngle %= 360F;
        Engine.graphics.drawImageTransformed(903, getX(), getY(), 2, 1.0F, 1.0F, 1.0F, 1.0F, 
            sprite.scaleX, sprite.scaleY, orbitAngle, false, false);
    }

    private void drawBadge() {
        if(Board2.levelType != 3) {
            return;
        }
        if(isLineBlast(type)) {
            // Drawn 5 px below the tile, and only in level type 3.
            AnimPlayer.drawFrameTransformed(SpriteData.frameData46, getX(), getY() + 5F, 1, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, 0.0F, false, false);
        }
    }

    /**
     * Marks type-9 tiles, and only while AnimationPhase.phase is 1.
     */
    private void drawHighlight() {
        if(AnimationPhase.phase != 1) {
            return;
        }
        if(type == 9) {
            AnimPlayer.drawFrameTransformed(SpriteData.frameData46, getX(), getY(), 1, 1.0F, 1.0F, 1.0F, 1.0F, 
                sprite.scaleX, sprite.scaleY, sprite.rotation, false, false);
        }
    }

    private void drawAll() {
        drawEffects();
        drawStripe();
        setSpriteFrame();
        drawFlash();
        drawSpin();
        drawHighlight();
        drawBadge();
    }

    /**
     * updateMovement must set visibility, offsets and frame before the layers and sprite.draw use
     * them; tickFallTimer runs before drawing, so the bob shown is already one step on.
     */
    public void update() {
        sprite.update();
        updateMovement();
        tickFallTimer();
        drawAll();
        sprite.draw();
    }

   /**
    * Changing to a type other than 8 leaves effect, palette and extraSprite as they were, so a
    * tile that was type 8 keeps effect 5 unless the caller resets it.
    */
   public void setType(int newType) {
        type = newType;
        int frames[][] = framesFor(newType);
        sprite.setSequences(frames);
        if(newType == 8) {
            extraSprite = new CellState();
            effect = 5;
            sprite.paletteIndex = 2;
        }
    }

    /**
     * Screen x: the sprite's board x minus the board offset plus the scroll.
     */
    public float getX() {
        return sprite.x - Board2.boardOffsetX + Board.scrollOffset;
    }

    public float getY() {
        return sprite.y - (float)Board2.boardOffsetY + (float)bobOffset();
    }

    public void setEffect(int newEffect) {
        effect = newEffect;
    }

    /**
     * 26 / 3 = 8 is the last index of bobOffsets, so the countdown runs through every entry once.
     */
    public void startFall() {
        fallTimer = 26;
    }

    /**
     * Only state 6 restarts the sprite animation; other states only change the code that
     * updateMovement reads.
     */
    public void setState(int newState) {
        state = newState;
        if(state == 6) {
            sprite.setAnimation(newState);
        }
    }

    public void stopFall() {
        fallTimer = 0;
    }

}
