/*
 * Runs the main menu: it draws three buttons and the music and sound toggles, then maps the tile
 * id TileAnimator reports as activated to an action. Tiles 1 and 2 set game mode 1 or 2 and call
 * setCurrentLevel(4). Tile 3 opens the MoreGames view; 6 and 7 toggle sound and music, 15 calls
 * setCurrentLevel(9), and 201 opens the market. As on the other screens, onTouch queues
 * coordinates and updateMenu takes a snapshot under the same monitor. A screen change starts a
 * fade-out and calls setState only once fadeOutDone is set.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.HintOverlay;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TileAnimator;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.MoreGamesApi;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;

public class MainMenuScreen implements GameScreen {
    /**
     * Matches currentScreen to nextScreen so updateFade sees nothing pending, and resets tile and
     * input state. It is also reused after opening MoreGames.
     */
    private void prepareEnter() {
        GameState.screenTimer = 0;
        GameState.currentScreen = GameState.nextScreen;
        TileAnimator.reset();
        InputQueue.reset();
    }

    private void updateFade() {
        if (GameState.currentScreen != GameState.nextScreen) {
            if (GameState.fadeState != 2) {
                fadeOut();
            }
            if (GameState.fadeOutDone) {
                EventQueue.screenManager.setState(GameState.nextScreen);
            }
        }
    }

    /**
     * fadeState becomes 1 whether or not a fade-in is started.
     */
    private void fadeIn() {
        GameState.fadeState = 1;
        // coming straight from the splash the background is already shown
        if (GameState.fromSplash) {
            GameState.fromSplash = false;
        } else {
            GameHelper.showBackground("menua.tex", 0, 0);
            Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
        }
    }

    private void fadeOut() {
        GameState.fadeState = 2;
        Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
    }

    private void updateMenu() {
        MoreGamesApi.getInstance().drawMenu();
        synchronized (this) {
            InputQueue.snapshot();
        }
        GameHelper.updateFrameTime();
        drawButtons();
        handleSelection();
        HintOverlay.drawHint();
        SoundManager.playQueued();
        updateFade();
    }

    private void drawButtons() {
        TileAnimator.drawGlowTile(2, 644, 642, 240, 380, 3, true);
        TileAnimator.drawGlowTile(1, 643, 642, 240, 480, 3, true);
        TileAnimator.drawGlowTile(3, 645, 642, 240, 580, 3, true);
        int soundY = 680;
        // While the MoreGames view is expanded, both toggles move to negative y (-118 and -48).
        if (MoreGamesApi.getInstance().isExpanded()) {
            soundY = -48;
        }
        GameHelper.drawMusicToggle(430, soundY - 70, 3, true);
        GameHelper.drawSoundToggle(430, soundY, 3, true);
    }

    private void handleSelection() {
        TileAnimator.update();
        switch (TileAnimator.previousIndex) {
            case 1:
                GameState.gameMode = 1;
                GameHelper.setCurrentLevel(4);
                break;
            case 2:
                GameState.gameMode = 2;
                GameHelper.setCurrentLevel(4);
                break;
            case 3:
                MoreGamesApi.open();
                // Resets tile and input state after opening MoreGames, without changing screens.
                prepareEnter();
                break;
            case 6:
                GameHelper.toggleSound();
                break;
            case 7:
                GameHelper.toggleMusic();
                break;
            case 15:
                GameHelper.setCurrentLevel(9);
                break;
            case 201:
                GameHelper.openMarket();
                break;
        }
        // Any activation hides the MoreGames banner and icon.
        if (TileAnimator.previousIndex != -1) {
            MoreGamesApi.showBanner(false);
            MoreGamesApi.showIcon(false);
        }
        // Clearing the index makes each activation act only once.
        TileAnimator.previousIndex = -1;
    }

    public void enter() {
        prepareEnter();
        fadeIn();
    }

    @Override
    public void update(float dt) {
        updateMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            // Android's back key starts tile 15, which calls setCurrentLevel(9).
            case 4:
                TileAnimator.start(15);
                return true;
            default:
                return false;
        }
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
}
