/*
 * A touchable slot drawn at an offset from its SelectionManager's origin. Each frame it checks
 * whether the first touch snap falls inside its area, asks the owner to start a drag from it, and
 * then draws itself at 0.8 scale.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.InputQueue;
import com.rabbit.gbd.Engine;

public class CursorSlot {
    
    boolean visible;
    int hitIndex;
    int offsetX;
    int offsetY;
    SelectionManager owner;
    
    final void updateSlot() {
        checkTouch();
        drawSlot();
    }
    
    private void checkTouch() {
        // Only reacts while no drag is active, so a second touch cannot replace the item already
        // being dragged.
        if (SelectionManager.activeDrag == null && InputQueue.getSnapFirstFlag()) {
            int touchX = InputQueue.getSnapFirstX();
            int touchY = InputQueue.getSnapFirstY();
    
            if (Engine.graphics.hitTest(touchX, touchY, 2, 2, 2, 2, 209, owner.originX + offsetX, owner.originY + offsetY))
            {
                owner.startDrag(this);
            }
        }
    }
    
    private void drawSlot() {
        Engine.graphics.drawImageTransformed(35, owner.originX + offsetX, owner.originY + offsetY, 5, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
    }
}
