// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Short-named holder whose f is the very same graphics object as Engine.graphics.
package com.rabbit.gbd;

import com.rabbit.gbd.graphics.Graphics;

public class c_2 {
    public static final Graphics f = Engine.graphics;
}
