/*
 * One collection goal for ColorGoalRule: the tile type and effect to match, the number required,
 * and the progress so far.
 */
package com.game.JewelsStar3.board;

public class ColorGoal {
    final ColorGoalRule owner;
    int color;
    int variant;
    int target;
    int progress;

    public ColorGoal(ColorGoalRule colorGoalRule) {
        this.owner = colorGoalRule;
        this.color = -1;
        this.variant = -1;
        this.target = 0;
        this.progress = 0;
    }
}
