// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Holds the engine's shared objects; the start Activity sets context itself.
package com.rabbit.gbd;

import android.content.Context;

import com.rabbit.gbd.graphics.Graphics;

public class Engine {
    public static final Graphics graphics = new Graphics();
    public static final Audio audio = new Audio();
    public static final Display display = new Display();
    public static final App app = new App();
    public static final Fonts fonts = new Fonts();
    public static final Files files = new Files();
    public static Context context;
}
