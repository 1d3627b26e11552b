/*
 * Shows the startup splash and spreads loading over several frames. enter resets step, records the
 * start time and fades in the background. Each update then advances one step: step 0 only moves
 * on, then MoreGames is started, progress, sound config and the help font are loaded, and
 * background music starts. Step 4 polls checkReady every frame. Once loading is done and more than
 * three seconds have passed, advanceToGame sets level 0, mode 2 and world 0 and calls setState(3)
 * directly, without waiting for a fade-out.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.board.HighlightView;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.HintOverlay;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TimeBonus;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.MoreGamesApi;
import com.rabbit.gbd.Engine;

public class SplashScreen implements GameScreen {
    private long currentTime;
    private int step;
    private long startTime;

    private void advanceToGame() {
        // Both conditions are needed: loading must be complete and the minimum display time must
        // have passed.
        if (GameState.loaded && isTimedOut()) {
            // Sets fadeState to 2 without starting a fade-out transition.
            if (GameState.fadeState != 2) {
                setIdle();
            }
            GameState.currentLevel = 0;
            GameState.gameMode = 2;
            GameState.worldIndex = 0;
            // setState(3) runs the main menu's enter at once, while fromSplash is still true from
            // enter, so the menu skips drawing its own background and fade-in.
            EventQueue.screenManager.setState(3);
            GameState.fromSplash = false;
            GameState.moreGamesState = MoreGamesApi.getState();
        }
    }

    private void drawBackground() {
        GameState.fadeState = 1;
        GameHelper.showBackground("menua.tex", 0, 0);
        Engine.graphics.startTransition(com.rabbit.gbd.graphics.transition.TransitionType.FadeInFromBlack, 0, 0.3f);
    }

    private void setIdle() {
        GameState.fadeState = 2;
    }

    private void updateSplash() {
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameHelper.updateFrameTime();
        // loading is spread over several frames
        switch (this.step) {
            case 1:
                stopMusic();
                this.step++;
                break;
            case 2:
                loadHelpScreen();
                this.step++;
                break;
            case 3:
                SoundManager.playBgm(false);
                this.step++;
                break;
            case 4:
                checkReady();
                break;
            default:
                // Step 0 only advances, so the first real work happens on the next frame. Step 4
                // never advances, so checkReady runs each frame from then on.
                this.step++;
                break;
        }
        drawHelp();
        advanceToGame();
    }

    private void stopMusic() {
        MoreGamesApi.start();
    }

    private void drawHelp() {
        Engine.graphics.drawImage(0, 240, 400, 7);
        HintOverlay.drawHint();
    }

    private void checkReady() {
        // Loading completes only after the fade-in callback sets fadeInDone and flushLoaded
        // succeeds. Once loaded is true, the check stops repeating.
        if (GameState.fadeInDone && !GameState.loaded && ScreenManager.flushLoaded()) {
            GameState.loaded = true;
        }
    }

    private void markStartTime() {
        this.startTime = System.currentTimeMillis();
    }

    // the splash stays up for at least three seconds
    private boolean isTimedOut() {
        this.currentTime = System.currentTimeMillis();
        return this.currentTime - this.startTime > 3000;
    }

    public void enter() {
        this.step = 0;
        // Clearing loaded makes advanceToGame wait for a fresh checkReady.
        GameState.loaded = false;
        GameState.fromSplash = true;
        markStartTime();
        GameState.currentScreen = GameState.nextScreen;
        drawBackground();
    }

    @Override
    public void update(float dt) {
        updateSplash();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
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

    /**
     * Runs once, at step 2: it initialises progress, loads the sound config, enables MoreGames
     * with a limit of 12, resets the time bonus, clears pause and loads the help font from
     * font/help.fnt and font/help.png.
     */
    public void loadHelpScreen() {
        GameProgress.initialize();
        SoundManager.loadConfig();
        MoreGamesApi.setEnabled(true);
        MoreGamesApi.setLimit(12);
        TimeBonus.resetTimer();
        GameState.paused = false;
        Engine.fonts.load(Engine.files.open("font/help.fnt"), Engine.files.open("font/help.png"), 0, false);
        HighlightView.configure(1, 6);
    }
}
