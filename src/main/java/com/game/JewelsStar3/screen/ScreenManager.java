/*
 * Holds one instance of each screen, plus an EffectManager shared by the level-select and gameplay
 * screens, and switches between them by integer state. setState calls the target screen's enter
 * (exit for state 7) and then makes it the active screen. update, render and the key and touch
 * handlers forward to the active screen and do nothing while none is set. initialize prepares the
 * display, registers the TransitionListener, loads the sprites and starts in state 2, the splash.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.effects.EffectManager;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.PixelFormat;
import com.rabbit.gbd.utils.FrameClock;

public class ScreenManager implements GameScreen {
    private EffectManager effects = new EffectManager();
    private GameScreen activeScreen = null;
    private TransitionListener transitionListener = new TransitionListener(this);
    private LevelSelectScene worldSelectScreen = new LevelSelectScene();
    private MainMenuScreen mainMenuScreen = new MainMenuScreen();
    private LevelSelectScreen levelSelectScreen = new LevelSelectScreen(this.effects);
    private StageScene gameplayScreen = new StageScene(this.effects);
    private SplashScreen splashScreen = new SplashScreen();

    /**
     * Flushes graphics only once isLoaded(1) reports true. SplashScreen polls this to decide that
     * loading has finished.
     */
    public static boolean flushLoaded() {
        boolean ret = true;
        if (Engine.graphics.isLoaded(1)) {
            Engine.graphics.flush();
        } else {
            ret = false;
        }
        return ret;
    }

    public void initialize() {
        Engine.graphics.setupScreen(Engine.display.getWidth(), Engine.display.getHeight(), 0, 0, 0, 0, PixelFormat.RGB888);
        Engine.graphics.setClearMode(0, false);
        SoundManager.resumeSounds();
        Engine.graphics.setListener(this.transitionListener);
        Engine.graphics.loadSprites("image/sprite.act");
        Engine.graphics.selectSpriteSet(0);
        setState(2);
    }

    @Override
    public void update(float dt) {
        if (this.activeScreen != null) {
            this.activeScreen.update(dt);
        }
    }

    public final void setState(int state) {
        // screenId is recorded even for states that match no case.
        GameState.screenId = state;
        switch (state) {
            case 2:
                this.splashScreen.enter();
                setScreen(this.splashScreen);
                return;
            case 3:
                this.mainMenuScreen.enter();
                setScreen(this.mainMenuScreen);
                return;
            case 4:
                this.worldSelectScreen.enter();
                setScreen(this.worldSelectScreen);
                return;
            case 5:
                this.levelSelectScreen.enter();
                setScreen(this.levelSelectScreen);
                return;
            case 6:
                this.gameplayScreen.enter();
                setScreen(this.gameplayScreen);
                return;
            case 7:
                // State 7 calls exit on the gameplay screen but keeps it active.
                this.gameplayScreen.exit();
                setScreen(this.gameplayScreen);
                return;
            case 9:
                // Progress is saved before the app exits.
                GameProgress.saveAll();
                Engine.app.exit();
                return;
            default:
                return;
        }
    }

    public final void setScreen(GameScreen newScreen) {
        this.activeScreen = newScreen;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean ret = false;
        if (this.activeScreen != null) {
            ret = this.activeScreen.onKeyDown(keyCode, msg);
        }
        return ret;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (this.activeScreen != null) {
            this.activeScreen.onTouch(event);
        }
        // Touch events are forwarded but always reported as not handled.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean ret = false;
        if (this.activeScreen != null) {
            ret = this.activeScreen.onKeyUp(keyCode, msg);
        }
        return ret;
    }

    public final void render() {
        // Uses FrameClock's delta rather than a passed-in one.
        float dt = FrameClock.getDelta();
        // Each call advances the active screen by one frame, the same as update.
        if (this.activeScreen != null) {
            this.activeScreen.update(dt);
        }
    }
}
