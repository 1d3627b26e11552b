// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Listener for sprite signals (the stand-in never sends any).
package com.rabbit.gbd.graphics.g2d;

public interface SpriteEventListener {
    void onSignal(int value);
}
