// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Keeps the frame delta last set (starts at 0).
package com.rabbit.gbd.utils;

public class FrameClock {
    private static float delta;

    public static float getDelta() {
        return delta;
    }

    public static void setDelta(float d) {
        delta = d;
    }
}
