/*
 * Starts the game and drives its frame loop. onCreate sets the engine context, then creates and
 * initialises the ScreenManager. It then posts a Runnable that measures the real time since the
 * last frame, stores it in FrameClock, updates the screens and posts itself again. Input events go
 * to the same ScreenManager.
 */
package com.game.JewelsStar3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.screen.ScreenManager;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.utils.FrameClock;

/**
 * The game's start: gives the engine this Activity, runs the screens once a frame (about 60 a
 * second) on the main looper and hands touches and keys to them.
 */
public class MainActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenManager screens;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // The delta is measured, not assumed, because each frame takes at least 16 ms plus
            // update time. For example, 20 ms gives 0.02 s.
            long now = SystemClock.uptimeMillis();
            FrameClock.setDelta((now - lastFrame) / 1000.0F);
            lastFrame = now;
            screens.update(FrameClock.getDelta());
            handler.postDelayed(this, 16);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Engine.context = this;
        screens = new ScreenManager();
        // Set before initialize, so the manager is already reachable through EventQueue for
        // anything initialize runs.
        EventQueue.screenManager = screens;
        screens.initialize();
        // Taken just before the first post, so the first delta covers only the wait and not the
        // setup above.
        lastFrame = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    @Override
    protected void onDestroy() {
        // Without this the Runnable would keep re-posting itself after the Activity is gone.
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return screens.onTouch(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls back to the Activity's default handling when no screen uses the key.
        return screens.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return screens.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
