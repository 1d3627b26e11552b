// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Type of Renderer.font; drawText is a no-op.
package com.rabbit.gbd.graphics.text;

public class Font {
    public void drawText(String text, int fontSlot, int x, int y, int layer, float r, float g, float b, float a,
            float scaleX, float scaleY, TextAlign align) {
    }
}
