// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Holds the sprite and font drawers.
package com.rabbit.gbd;

import com.rabbit.gbd.graphics.g2d.Sprites;
import com.rabbit.gbd.graphics.text.Font;

public class Renderer {
    public static final Sprites sprites = new Sprites();
    public static final Font font = new Font();
}
