/*
 * Holds a Board2 reference, the shared static Board2.tiles grid, and a public ready flag.
 */
package com.game.JewelsStar3.board;

public class BoardState {
    private final int sizeX = 4;
    private final int sizeY = 2;
    Board2 board;
    Tile[][] cells;
    public boolean ready;

    public BoardState(Board2 board) {
        this.board = board;
        this.cells = Board2.tiles;
    }
}
