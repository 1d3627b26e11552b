// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Takes the path files.getFile returns; loads no image.
package com.rabbit.gbd.graphics;

public class Texture {
    public Texture(String path) {
    }

    public void dispose() {
    }
}
