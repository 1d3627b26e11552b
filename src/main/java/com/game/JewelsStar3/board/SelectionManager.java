/*
 * Owns up to three cursor slots, drawn relative to originX and originY, and the single drag in
 * progress. update runs each slot's touch check and drawing, then updates the drag item. pointers
 * and activeDrag are static, so all instances share them, and creating an instance clears both.
 */
package com.game.JewelsStar3.board;

public class SelectionManager {

    public static CursorSlot[] pointers;
    public static DragItem activeDrag;
    int originX;
    int originY;
    
    private final int kindNone = 0;
    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindThree = 3;
    private final int kindFour = 4;
    private final int kindFive = 5;
    private final int kindSix = 6;
    private final int maxKind = 5;
    private final int minIndex = 0;
    private final int thresholdY = 60;
    private final int slotCount = 3;
    private final int typeA = 1;
    private final int typeB = 2;
    Board2 board;
    
    public SelectionManager(Board2 board) {
        this.board = board;
        // Replaces the shared array, dropping slots set through any earlier instance. clear then
        // also nulls activeDrag.
        pointers = new CursorSlot[slotCount];
        clear();
    }
    
    final void startDrag(CursorSlot slot) {
        // hitIndex 0 cancels any drag. Otherwise a new drag starts only when none exists, taking
        // its kind from hitIndex, its active flag from visible and its start position from the
        // slot's offset.
        if (slot.hitIndex == 0) {
            activeDrag = null;
        } else if (activeDrag == null) {
            activeDrag = new DragItem(this);
            activeDrag.kind = slot.hitIndex;
            activeDrag.active = slot.visible;
            activeDrag.screenX = slot.offsetX;
            activeDrag.screenY = slot.offsetY;
        }
    }
    
    public void clear() {
        pointers[0] = null;
        pointers[1] = null;
        pointers[2] = null;
        activeDrag = null;
    }
    
    public void setOrigin(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
    }
    
    public void update() {
        for (int i = minIndex; i < slotCount; i++) {
            if (pointers[i] != null)
                pointers[i].updateSlot();
        }
        
        // The drag updates after the slots, so a drag started by a slot this frame is processed in
        // the same frame.
        if (activeDrag != null)
            activeDrag.updateAndDraw();
    }
}
