/*
 * Wraps a Robolectric-built MainActivity so tests can play by time and touch. Every input is
 * followed by idling the main looper, which advances the clock and runs the frames and animations
 * that fall due. playLevel builds on atMenu, which builds on start. The cell helpers turn board
 * rows and columns into the screen points that touch needs, and test state is read straight from
 * the game's static classes.
 */
package com.game.JewelsStar3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the game's Activity under Robolectric and plays it as a person would. */
final class Game {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    private Game() {
        // Robolectric keeps the game's static state from test to test; a new process starts
        // with no screen requested.
        GameState.nextScreen = 0;
        // setup runs the Activity through create, start and resume, so the game loop is live when
        // the constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    static Game start() {
        return new Game();
    }

    /** Starts the game and waits out the splash. */
    static Game atMenu() {
        Game game = start();
        game.run(3500);
        return game;
    }

    /**
     * Starts the game and plays through the menus into a level: the mode's menu tile, the world and
     * the level's page and tile. Earlier worlds and levels are given a saved result first, so the
     * picked one is open. Returns once the stage (screen 6) is reached.
     */
    static Game playLevel(int mode, int world, int level) {
        Game game = atMenu();
        GameState.gameMode = mode;
        for (int before = 0; before <= world; before++) {
            GameState.worldIndex = before;
            // Earlier worlds get every level marked played, and the picked world gets only the
            // levels before the picked one. For example, world 1, level 3 marks all of world 0 and
            // levels 0 to 2 of world 1. The loop leaves worldIndex at the picked world.
            int count = before < world ? GameProgress.getLevelCount(before) : level;
            for (int played = 0; played < count; played++) {
                GameProgress.setResult(played, 1000, 1);
            }
        }
        // The world select opens on the page of the last world played.
        game.tap(240, mode == 2 ? 380 : 480);
        game.tap(240, 340);
        // Each page holds 20 levels, so level 25 needs one leftward swipe.
        for (int page = 0; page < level / 20; page++) {
            game.drag(440, 400, 40, 400);
        }
        // Level tiles sit 4 across and 5 down, 100 px apart, starting from (90, 180). Level 11 is
        // column 3, row 2, so the tap lands at (390, 380).
        game.tap(level % 4 * 100 + 90, level % 20 / 4 * 100 + 180);
        game.run(500);
        return game;
    }

    /** Screen position of a board cell. */
    static int cellX(int col) {
        return Board2.colToX(col) - Board2.boardOffsetX;
    }

    static int cellY(int row) {
        return Board2.rowToY(row) - Board2.boardOffsetY;
    }

    void run(int millis) {
        // Idles Robolectric's main looper for the span, advancing its clock and running every
        // message that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // The down and event times are both now and the meta state is 0, and the event is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A short tap, then time for the tile's blink to finish. */
    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(50);
        touch(MotionEvent.ACTION_UP, x, y);
        run(700);
    }

    void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        run(50);
        for (int step = 1; step <= 5; step++) {
            // Five moves go to fifths of the path, using integer division; from x 440 to 40 they
            // land at 360, 280, 200, 120 and 40.
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
            run(20);
        }
        // Held still before release, so the page does not fling on.
        run(300);
        touch(MotionEvent.ACTION_UP, toX, toY);
        // In all, a drag takes about 1.45 s of game time.
        run(1000);
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
    }

    int screen() {
        return GameState.screenId;
    }
}
