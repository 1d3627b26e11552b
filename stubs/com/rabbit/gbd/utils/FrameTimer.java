// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// delta() gives FrameClock's delta.
package com.rabbit.gbd.utils;

public class FrameTimer {
    public static float delta() {
        return FrameClock.getDelta();
    }
}
