/*
 * Draws one of two fixed images at the same spot on layer 5, chosen by the public highlighted
 * flag.
 */
package com.game.JewelsStar3.input;

import com.rabbit.gbd.Engine;

public class HintOverlay {
    public static boolean highlighted;

    public static void drawHint() {
        if (highlighted) {
            Engine.graphics.drawImage(2, 240, 728, 5);
        } else {
            Engine.graphics.drawImage(1, 240, 728, 5);
        }
    }
}
