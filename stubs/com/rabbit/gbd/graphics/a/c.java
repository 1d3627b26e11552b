// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Short-named copy of TransitionType; mapped to it by constant name.
package com.rabbit.gbd.graphics.a;

public enum c {
    FadeInFromBlack,
    FadeOutToBlack
}
