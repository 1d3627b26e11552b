// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Type of Renderer.sprites; draw is a no-op.
package com.rabbit.gbd.graphics.g2d;

public class Sprites {
    public void draw(int id, float x, float y, int layer, float r, float g, float b, float a,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
    }
}
