package com.game.JewelsStar3;

/**
 * One queued game event: its type, two arguments, a value and a screen position.
 */
public record Event(int type, int arg1, int arg2, int value, int x, int y) {
}
