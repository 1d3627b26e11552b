/*
 * Holds the game's cross-screen state as public static fields with no methods, so values persist
 * across screen changes until some code assigns them. Screen switching uses paired fields: a
 * requested value (nextScreen, nextState) is set first and later committed into the value in force
 * (currentScreen, state).
 */
package com.game.JewelsStar3.levels;

import java.util.Random;

/**
 * The game's shared state: the screen flow, the chosen mode, world and level, fades, the frame
 * timer and the screen shake. Every screen and board part reads and writes it by these names.
 */
public class GameState {
    /** Top-level screen last set through ScreenManager.setState (2 splash .. 9 exit). */
    public static int screenId;
    /** Screen requested by GameHelper.setCurrentLevel; the fade-out switches to it. */
    public static int nextScreen;
    /** Screen the active screen last entered under; differs from nextScreen while a switch waits. */
    public static int currentScreen;
    /** Stage sub-state requested by GameHelper.setScreen; StageScene commits it into state. */
    public static int nextState;
    /** Stage sub-state in force (6 = playing, 7 = pause menu ...). */
    public static int state;
    public static int fadeState;
    public static boolean fadeInDone;
    public static boolean fadeOutDone;
    public static boolean loaded;
    public static boolean fromSplash;
    public static boolean paused;
    public static boolean restartRequested;
    public static boolean quitRequested;
    public static boolean needsRedraw;
    /** 2 = stage/goal mode (5 worlds of 40 levels), 1 = classic mode (2 worlds of 60 levels). */
    public static int gameMode;
    public static int worldIndex;
    /** Level inside the world, from 0. */
    public static int currentLevel;
    /** Frames counted by GameHelper.updateFrameTime since the last screen change. */
    public static int screenTimer;
    public static int shakeCounter;
    public static int shakeTimer;
    public static int shakeOffsetX;
    public static int shakeOffsetY;
    public static int phase;
    public static int subState;
    public static int popupState;
    public static int moreGamesState;
    /**
     * One shared Random for the whole game, made with the default constructor, so its sequence
     * differs from run to run.
     */
    public static Random random = new Random();
}
