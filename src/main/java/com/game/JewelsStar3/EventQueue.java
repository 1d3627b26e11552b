/*
 * Keeps a growing list of game events in arrival order. They are read back by index and emptied
 * only by clear(). The single shared queue and the screen manager are static, so any code reaches
 * the same instance.
 */
package com.game.JewelsStar3;

import com.game.JewelsStar3.screen.ScreenManager;

import java.util.ArrayList;

/**
 * The game's events, queued by the board and screens and turned into effects by EventSpawner once
 * a frame; also the ScreenManager the screens switch through.
 */
public class EventQueue {
    public static ScreenManager screenManager;
    public static final EventQueue events = new EventQueue();
    private final ArrayList<Event> list = new ArrayList<>();

    /**
     * Short form for an event that needs no value or position: value, x and y are all 0.
     */
    public void add(int type, int arg1, int arg2) {
        add(type, arg1, arg2, 0, 0, 0);
    }

    public void add(int type, int arg1, int arg2, int value, int x, int y) {
        list.add(new Event(type, arg1, arg2, value, x, y));
    }

    public int size() {
        return list.size();
    }

    public Event get(int index) {
        return list.get(index);
    }

    public void clear() {
        list.clear();
    }
}
