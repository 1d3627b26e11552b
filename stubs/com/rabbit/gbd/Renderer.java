// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Second set of draw calls (all no-ops) plus the sprite and font holders.
package com.rabbit.gbd;

import com.rabbit.gbd.graphics.g2d.Sprites;
import com.rabbit.gbd.graphics.text.Font;

public class Renderer {
    public static final Sprites sprites = new Sprites();
    public static final Font font = new Font();

    public void drawImage(int id, int x, int y, int layer) {
    }

    public void drawSprite(int id, float x, float y, int layer) {
    }

    public void drawSprite(int id, float x, float y, int layer, float r, float g, float b, float a,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
    }

    public void drawSpriteScaled(int id, float x, float y, int layer, float r, float g, float b, float a,
            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
    }
}
