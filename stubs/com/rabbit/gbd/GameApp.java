// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Second holder of the context and of the very same audio object as Engine.audio.
package com.rabbit.gbd;

import android.content.Context;

public class GameApp {
    public static Context context;
    public static final Audio audio = Engine.audio;
}
