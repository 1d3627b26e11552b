// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Short-named clock setter; a(float) is a no-op.
package com.rabbit.gbd.utils;

public class h {
    public static void a(float value) {
    }
}
