package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;

/**
 * Ticks the board's scheduled events.
 */
public class EventScheduler {

    /**
     * Static, so each new EventScheduler replaces the array for all instances; it holds three
     * events.
     */
    static ScheduledEvent[] events;
    private static int index;
    private static int size;
    Board2 board;

    public EventScheduler(Board2 board) {
        this.board = board;
        events = new ScheduledEvent[3];
    }

    public void clearEvents() {
        size = 0;
        index = 0;

        while (index < 3) {
            events[index] = null;
            ++index;
        }
    }

    /**
     * Add a new event to resolve as the level progresses.
     * @param event The id of the event.
     * @param delayMin minimum frame count before it fires.
     * @param delayMax maximum frame count before it fires.
     */
    public void addEvent(int event, int delayMin, int delayMax) {
        // Id 0 is ignored. At most three events may be added between calls to clearEvents.
        if (event != 0) {
            events[size] = new ScheduledEvent(this);
            events[size].type = event;
            events[size].delayMin = delayMin;
            events[size].delayMax = delayMax;
            events[size].delay = GameHelper.randomBelow(delayMax - delayMin) + delayMin;
            ++size;
        }
    }

    /**
     * Counts down the event timers and applies expired events to the cell at (x, y).
     */
    public void tickEvents(int step, int x, int y) {
        index = 0;

        while (index < 3) {
            // Pre-decrement: a delay of d fires on call d+1, and then a fresh delay is drawn.
            if (events[index] != null && --events[index].delay < 0) {
                events[index].delay = GameHelper.randomBelow(events[index].delayMax - events[index].delayMin) + events[index].delayMin;
                // Types 14 and 13 return at once, so later slots are not ticked in that call;
                // other types retype the cell and the loop goes on.
                if (events[index].type == 14) {
                    ClearMarker.markCell(x, y);
                    return;
                }
                if (events[index].type == 13) {
                    board.destroyer.explodeCell(x, y);
                    return;
                }
                Board2.tiles[x][y].setType(events[index].type);
            }

            ++index;
        }
    }

}
