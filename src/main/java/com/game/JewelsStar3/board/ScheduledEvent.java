package com.game.JewelsStar3.board;

/**
 * A scheduled board event.
 */
public class ScheduledEvent {

    /**
     * 14 marks the cell, 13 explodes it, and any other value becomes the cell's new type.
     */
    int type;
    // minimum period
    int delayMin;
    // maximum period
    int delayMax;
    // counts down; the event fires when it drops below zero
    int delay;
    final EventScheduler owner;

    public ScheduledEvent(EventScheduler owner) {
        this.owner = owner;
    }
}
