// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Reports the logical screen size, 480 x 800.
package com.rabbit.gbd;

public class Display {
    public int getWidth() {
        return 480;
    }

    public int getHeight() {
        return 800;
    }
}
