// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Loads no font; load() is a no-op.
package com.rabbit.gbd;

public class Fonts {
    public void load(String fnt, String png, int slot, boolean flag) {
    }
}
