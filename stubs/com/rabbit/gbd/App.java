// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// exit() finishes the running Activity (never System.exit).
package com.rabbit.gbd;

import android.app.Activity;

public class App {
    public void exit() {
        ((Activity) Engine.context).finish();
    }
}
