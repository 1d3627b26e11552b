/*
 * One collectable type for SpawnRule: its max, how many were collected (count) and how many were
 * spawned (placed).
 */
package com.game.JewelsStar3.board;

public class SpawnSlot {
    final SpawnRule owner;
    int type;
    int max;
    int count;
    int placed;

    public SpawnSlot(SpawnRule spawnRule) {
        this.owner = spawnRule;
        this.type = -1;
        this.max = 0;
        this.count = 0;
        this.placed = 0;
    }
}
