/*
 * Defines the per-frame update, which gets the elapsed time, and the key and touch handlers, which
 * report whether they used the input.
 */
package com.game.JewelsStar3;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A screen that ScreenManager runs once a frame and hands keys and touches to.
 */
public interface GameScreen {
    void update(float dt);

    boolean onKeyDown(int keyCode, KeyEvent msg);

    boolean onKeyUp(int keyCode, KeyEvent msg);

    boolean onTouch(MotionEvent event);
}
