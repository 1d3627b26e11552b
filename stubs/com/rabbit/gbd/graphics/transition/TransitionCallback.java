// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Called back when a fade is done.
package com.rabbit.gbd.graphics.transition;

public interface TransitionCallback {
    void onFadeInDone();

    void onFadeOutDone();
}
