// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Screen pixel format constant passed to setupScreen (ignored).
package com.rabbit.gbd.graphics;

public enum PixelFormat {
    RGB888
}
