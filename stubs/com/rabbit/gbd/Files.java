// Stand-in for the outside 2D engine com.rabbit.gbd, which can't be had.
// Reads nothing from disk: open and getFile just hand back the path.
package com.rabbit.gbd;

public class Files {
    public String open(String path) {
        return path;
    }

    public String getFile(String path) {
        return path;
    }
}
