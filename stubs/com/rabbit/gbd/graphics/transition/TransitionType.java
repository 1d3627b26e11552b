// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Kinds of screen fade.
package com.rabbit.gbd.graphics.transition;

public enum TransitionType {
    FadeInFromBlack,
    FadeOutToBlack
}
