/*
 * Shows the level grid for the current world as horizontal pages of 20 levels (5 rows by 4
 * columns), with page dots underneath, and starts the level the player taps. Each update runs
 * updateFrame, which copies the queued touches and advances the pulse animation. It then draws the
 * title and footer, acts on the tile TileAnimator reports as activated, and either moves scrollPos
 * with a drag or eases it towards the nearest page. Last it draws the dots and tiles, runs
 * effects, hints and sounds, and finishes any pending screen change. onTouch only queues
 * coordinates, under the same monitor updateFrame holds while taking its snapshot. enter must run
 * before the first update, because it sets levelCount and the page layout.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.effects.EffectManager;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.HintOverlay;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TileAnimator;
import com.game.JewelsStar3.levels.AppConfig;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.MoreGamesApi;
import com.rabbit.gbd.Engine;

public class LevelSelectScreen implements GameScreen {
    private final int ROWS = 5;
    private int levelCount;
    /**
     * Read once per frame in drawLevels and passed to every tile draw, so all tiles in a frame see
     * the same release state.
     */
    boolean tapReleased;
    EffectManager model;
    /**
     * Counter of unplayed levels already allowed open; isLevelOpen changes it, so it must be reset
     * before each pass over the levels.
     */
    private int drawnCount;
    /**
     * Scale of the marker on unplayed open levels, kept by advancePulse between 0.9 and 1.0.
     */
    private float pulse;
    private final float bobAmplitude = 0.18f;
    private final float bobSpeed = 0.005f;
    private float wavePhase;
    private float waveScale;
    private float elapsed;
    private int pageCount;
    private int centerPage;
    /**
     * Horizontal scroll in pixels; page p lines up with the screen when scrollPos equals p * 480.
     */
    private int scrollPos;
    /**
     * Zero also signals that a snap target must be chosen, so while resting on page 0 the target
     * is recomputed every frame.
     */
    private int scrollTarget;
    private int scrollMin;
    private int scrollMax;
    private int targetMin;
    private int targetMax;
    /**
     * Image ids handed to GameHelper.drawNumber to draw each level's number.
     */
    private final int[] digitIds = {702, 703, 704, 705, 706, 707, 708, 709, 710, 711};

    public LevelSelectScreen(EffectManager model) {
        this.model = model;
    }

    /**
     * With pages = 3, scrollMin is -240, scrollMax is 1200 and snap targets run from 0 to 960, so
     * scrollPos may overshoot by half a page at either end.
     */
    private void setupLayout(int pages) {
        this.pageCount = pages;
        // Used by drawCursor to centre the dots: with 3 pages the centre is 1, giving dots at x
        // 210, 240 and 270; with 2 pages it is also 1, giving 210 and 240.
        this.centerPage = this.pageCount / 2;
        this.scrollMin = -240;
        this.scrollMax = (this.pageCount * 480) - 240;
        this.targetMin = 0;
        this.targetMax = (this.pageCount - 1) * 480;
        this.scrollPos = 0;
        this.scrollTarget = 0;
        // start on the page that holds the last selected level
        if (GameState.currentLevel >= 20) {
            this.scrollPos = 480;
            this.scrollTarget = 480;
        }
        if (GameState.currentLevel >= 40) {
            this.scrollPos = 960;
            this.scrollTarget = 960;
        }
    }

    private void drawLevel(int level, int x, int y) {
        // Checked before the visibility test, so off-screen unplayed levels still use up the open
        // allowance and the result matches the pass in handleSelection.
        boolean open = isLevelOpen(level);
        // Tiles are drawn only inside x -40 to 520, the visible width plus a margin.
        if (x >= (-40) && x <= 520) {
            if (open) {
                TileAnimator.drawFlickerTile(level + 400, 712, 714, x, y, 5, this.tapReleased);
                GameHelper.drawNumber(level + 1, x, y, 20, 1, 5, this.digitIds, 5);
                // Unplayed open levels get a pulsing marker above them. Played ones get three star
                // slots at x-22, x and x+22, filled while i < star; for example, star 2 fills the
                // first two.
                if (GameProgress.getScore(GameState.worldIndex, level) == 0) {
                    Engine.graphics.drawImageTransformed(715, x, y - 30, 5, 1.0f, 1.0f, 1.0f, 1.0f, this.pulse, this.pulse, 0.0f, false, false);
                } else {
                    int star = GameProgress.getBestTime(level);
                    for (int i = 0; i < 3; i++) {
                        if (star > i) {
                            Engine.graphics.drawImage(716, ((i * 22) + x) - 22, y + 30, 5);
                        } else {
                            Engine.graphics.drawImage(717, ((i * 22) + x) - 22, y + 30, 5);
                        }
                    }
                }
            } else {
                TileAnimator.drawFlickerTile(level + 400, 713, 714, x, y, 5, this.tapReleased);
                Engine.graphics.drawImage(718, x, y, 5);
            }
        }
    }

    /**
     * Once another screen is requested, the fade-out is started only once (fadeState 2 guards it).
     * The state switches only after the transition callback sets fadeOutDone.
     */
    private void applyTransition() {
        if (GameState.currentScreen != GameState.nextScreen) {
            if (GameState.fadeState != 2) {
                fadeOut();
            }
            if (GameState.fadeOutDone) {
                EventQueue.screenManager.setState(GameState.nextScreen);
            }
        }
    }

    // unless everything is unlocked, only the first few unplayed levels are open
    private boolean isLevelOpen(int level) {
        boolean ret = true;
        if (!AppConfig.allLevelsUnlocked && GameProgress.getScore(GameState.worldIndex, level) == 0) {
            // Only unscored levels count, in the order asked: with levels 0 to 9 scored, levels 10
            // to 13 are open and 14 onward locked. Callers must go through levels in ascending
            // order after resetDrawCount.
            if (this.drawnCount < 4) {
                this.drawnCount++;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    private void fadeIn() {
        GameHelper.showBackground("menub.tex", 0, 0);
        Engine.graphics.startTransition(com.rabbit.gbd.graphics.transition.TransitionType.FadeInFromBlack, 0, 0.3f);
        GameState.fadeState = 1;
    }

    private void fadeOut() {
        Engine.graphics.startTransition(com.rabbit.gbd.graphics.transition.TransitionType.FadeOutToBlack, 0, 0.3f);
        GameState.fadeState = 2;
    }

    private void updateFrame() {
        MoreGamesApi.getInstance().drawBanner();
        // Takes the input copy under the same monitor onTouch uses to queue events.
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameHelper.updateFrameTime();
        advancePulse(0.1f, 0.003f);
        drawTitle();
        drawFooter();
        // Selection runs before scrolling and drawing, so a tap acts on the layout the player saw
        // in the previous frame.
        handleSelection();
        updateScroll();
        drawCursor();
        drawLevels();
        this.model.update();
        HintOverlay.drawHint();
        SoundManager.playQueued();
        applyTransition();
    }

    private void drawTitle() {
        Engine.graphics.drawImage(649, 210, 90, 3);
        Engine.graphics.drawImage(LevelSelectScene.levelIds[GameState.worldIndex], 320, 90, 3);
    }

    private void drawFooter() {
        TileAnimator.drawGlowTile(14, 697, 698, 380, 680, 3, true);
    }

    private void handleSelection() {
        TileAnimator.update();
        // Tile 14 is the footer button; the back key also starts it in onKeyDown.
        switch (TileAnimator.previousIndex) {
            case 14:
                GameHelper.setCurrentLevel(4);
                break;
        }
        // Resets the counter so isLevelOpen gives the same answers here as in drawLevels. Only a
        // tap on an open tile (id level + 400) picks a level.
        resetDrawCount();
        for (int level = 0; level < this.levelCount; level++) {
            if (isLevelOpen(level) && TileAnimator.previousIndex == level + 400) {
                GameState.currentLevel = level;
                GameHelper.setCurrentLevel(6);
                break;
            }
        }
        // Clearing the index makes each activation act only once.
        TileAnimator.previousIndex = -1;
    }

    private void updateScroll() {
        // While dragging, scrollPos follows the drag and the target is cleared. After release, the
        // target is scrollPos plus 20 times the last drag, rounded to the nearest multiple of 480
        // and clamped to targetMin..targetMax.
        GameHelper.handleDrag();
        if (GameHelper.isDragging()) {
            this.scrollPos += GameHelper.computeDrag();
            this.scrollTarget = 0;
        } else {
            // after a drag, pick the nearest page and ease towards it
            if (this.scrollTarget == 0) {
                this.scrollTarget = this.scrollPos + (GameHelper.computeDrag() * 20);
                // Example: scrollPos 700 with drag -5 gives 600; (600 + 240) / 480 = 1, so the
                // target is 480.
                this.scrollTarget = ((this.scrollTarget + 240) / 480) * 480;
                if (this.scrollTarget < this.targetMin) {
                    this.scrollTarget = this.targetMin;
                }
                if (this.scrollTarget > this.targetMax) {
                    this.scrollTarget = this.targetMax;
                }
            }
            // Moves towards the target by a step from clampStep, limited by a frame-scaled amount.
            this.scrollPos = (int) (this.scrollPos + GameHelper.clampStep(this.scrollPos, this.scrollTarget, GameHelper.scaledFrames(16)));
        }
        // The final clamp keeps any overshoot within half a page at each end.
        if (this.scrollPos < this.scrollMin) {
            this.scrollPos = this.scrollMin;
        }
        if (this.scrollPos > this.scrollMax) {
            this.scrollPos = this.scrollMax;
        }
    }

    private void drawCursor() {
        // waveScale is a triangle wave between 0.8 and 0.98 that repeats every 72 frames (0.36 /
        // 0.005).
        this.wavePhase += bobSpeed;
        this.waveScale = Math.abs(this.wavePhase % (2.0f * bobAmplitude) - bobAmplitude) + 0.8f;
        // The active page is the one nearest to scrollPos: 700 gives (700 + 240) / 480 = 1.
        int activePage = (this.scrollPos + 240) / 480;
        for (int i = 0; i < this.pageCount; i++) {
            if (i == activePage) {
                Engine.graphics.drawImageTransformed(700, ((i - this.centerPage) * 30) + 240, 650, 3, 1.0f, 1.0f, 1.0f, 1.0f, this.waveScale, this.waveScale, 0.0f, false, false);
            } else {
                Engine.graphics.drawImage(699, ((i - this.centerPage) * 30) + 240, 650, 3);
            }
        }
    }

    private void drawLevels() {
        this.tapReleased = GameHelper.isTapReleased();
        resetDrawCount();
        for (int page = 0; page < this.pageCount; page++) {
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < 4; col++) {
                    // Level = row * 4 + col + page * 20. Example: level 25 is page 1, row 1, col
                    // 1, at x = 190 - scrollPos + 480 and y = 280, so at scrollPos 480 it sits at
                    // x 190.
                    drawLevel((row * 4) + col + (page * 20), ((col * 100) + 90) - this.scrollPos + (page * 480), (row * 100) + 180);
                }
            }
        }
    }

    private void resetDrawCount() {
        this.drawnCount = 0;
    }

    public void enter() {
        if (GameState.currentScreen == 4) {
            this.scrollPos = 0;
            this.scrollTarget = 0;
        }
        // Mode 2 has 40 levels on 2 pages; any other mode has 60 levels on 3 pages.
        if (GameState.gameMode == 2) {
            this.levelCount = 40;
            setupLayout(2);
        } else {
            this.levelCount = 60;
            setupLayout(3);
        }
        GameState.screenTimer = 0;
        // Matching currentScreen to nextScreen means applyTransition sees no pending change until
        // a new screen is requested.
        GameState.currentScreen = GameState.nextScreen;
        this.model.clear();
        TileAnimator.reset();
        InputQueue.reset();
        GameHelper.resetState();
        SoundManager.playBgm(false);
        fadeIn();
    }

    @Override
    public void update(float dt) {
        updateFrame();
    }

    public void advancePulse(float period, float dt) {
        this.elapsed += GameHelper.scaleTime(dt);
        // Triangle wave: |elapsed % 0.2 - 0.1| - 0.1 + 1 swings between 0.9 and 1.0 with the
        // arguments updateFrame passes.
        this.pulse = Math.abs(this.elapsed % (2.0f * period) - period) - period + 1.0f;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            // Key code 4 is Android's back key; it starts tile 14, the same as tapping the footer,
            // and the key is reported as handled.
            case 4:
                TileAnimator.start(14);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Actions 0, 2 and 1 are Android's down, move and up; each is queued for the next frame's
        // snapshot. The method always returns false.
        if (event.getAction() == 0) {
            int px = (int) event.getX();
            int py = (int) event.getY();
            synchronized (this) {
                InputQueue.enqueueFirst(px, py);
            }
        } else if (event.getAction() == 2) {
            int px = (int) event.getX();
            int py = (int) event.getY();
            synchronized (this) {
                InputQueue.enqueueSecond(px, py);
            }
        } else if (event.getAction() == 1) {
            int px = (int) event.getX();
            int py = (int) event.getY();
            synchronized (this) {
                InputQueue.enqueueThird(px, py);
            }
        }
        return false;
    }
}
