// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Text alignment constants for drawText.
package com.rabbit.gbd.graphics.text;

public enum TextAlign {
    LEFT,
    CENTER
}
