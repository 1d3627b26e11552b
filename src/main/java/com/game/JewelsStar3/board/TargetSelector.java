package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;

public class TargetSelector {

    // Types picked at random for effect types 3 and 4.
    public static final int[] specialTypes = {
            3, 4, 1
    };

    /*
     * Bitmask of gem types already targeted on the board.
     */
    private int usedMask;

    Board2 game;

    public TargetSelector(Board2 board) {
        this.game = board;
    }

    // Points an active tile at another gem type that is not yet taken, keeping its effect type and
    // strikes left; returns whether one was found.
    private boolean tryActivate(Tile tile) {
        boolean activated = false;
        if (tile.extraSprite.active) {
            // Its own type is released first, so the same type may be picked again.
            unmark(tile.extraSprite.index);

            int gemType = pickCell();
            if (gemType != -1) {
                activate(tile, gemType, tile.extraSprite.effectType, tile.extraSprite.strikes);
                activated = true;
            }
        }
        return activated;
    }

    // Resets the id counter to 0.
    public static void resetIdCounter() {
        idCounter = 0;
    }

    // Returns the current counter value and advances it.
    public static int nextId() {
        return idCounter++;
    }

    public static int idCounter = 0;

    public void clearMask() {
        this.usedMask = 0;
    }

    public void unmark(int i) {
        if (i == -1)
            return;
        this.usedMask &= ~(1 << i);
    }

    /*
     * Counts down the tile's timer and, when it runs out, applies its effect
     * to one tile of the targeted gem type, or ends the effect when none is
     * left.
     */
    public void tick(Tile tile) {
        // Holds the swap, fall and match delays at 50 on every tick, so the board stays still
        // while any targeting tile is active.
        Board2.swapDelay = 50;
        Board2.fallDelay = 50;
        Board2.matchDelay = 50;

        tile.extraSprite.stage -= GameHelper.scaledFrames(1);

        if(tile.extraSprite.stage <= 0) {
            // stage counts down between strikes and restarts at 10.
            tile.extraSprite.stage = 10;
            // Effect type 0 has no strike limit. Other types strike once per countdown until strikes
            // is used up. With strikes 2 there are two strikes, and the third countdown ends the
            // effect.
            if (tile.extraSprite.effectType != 0) {
                if (tile.extraSprite.strikes == 0) {
                    expire(tile);
                    return;
                } else {
                    tile.extraSprite.strikes--;
                }
            }

            // A random start spreads the strikes across the board.
            int startRow = GameHelper.randomBelow(10);
            int startCol = GameHelper.randomBelow(8);

            if (tile.extraSprite.index != -1) {
                for (int i = 0; i < 10; i++) {
                    for (int j = 0; j < 8; j++) {
                        int row = Board2.rowStart + (i + startRow) % 10;
                        int col = Board2.colStart + (j + startCol) % 8;

                        int type = Board2.typeAt(row, col, true, false);

                        if (type != tile.extraSprite.index)
                            continue;

                        if (Board2.stateAt(row, col) != 3)
                            continue;

                        // Skip tiles that already carry an effect.
                        if (tile.extraSprite.effectType != 0 && Board2.tiles[row][col].effect != 0)
                            continue;

                        // Effect type 0 blasts the tile.
                        if (tile.extraSprite.effectType == 0) {
                            Board2.tiles[row][col].matchFlags |= 0x200;
                            ComboEffect.setGemState(row, col, 50, ComboCounter.getComboCount());
                            Board2.activateTile(row, col, 0);
                            EventQueue.events.add(24, row, col);
                            return;
                        }

                        // Effect types other than 0 hold the struck tile 100 frames for the homing star.
                        Board2.activateTile(row, col, 100);

                        if(tile.extraSprite.effectType == 3 || tile.extraSprite.effectType == 4)
                            EventQueue.events.add(7, row, col, specialTypes[GameHelper.randomBelow(specialTypes.length)],
                                    (int) tile.getX(), (int) tile.getY());
                        else
                            EventQueue.events.add(7, row, col, tile.extraSprite.effectType,
                                    (int) tile.getX(), (int) tile.getY());
                        // Only do it to one at a time.
                        return;
                    }
                }

                // When no tile of the type is left, another type is tried. If none is found, the
                // effect ends.
                if(!tryActivate(tile)) {
                    expire(tile);
                }
            }
        }
    }

    // Points the tile at gemType with the given effect type and number of
    // remaining strikes.
    public void activate(Tile tile, int gemType, int effectType, int remaining) {
        if (gemType == -1)
            return;

        // Only type 8 tiles can carry this effect.
        if (tile.type != 8)
            return;

        // State 5 is what tickAll looks for.
        tile.state = 5;
        tile.effect = 0;
        tile.shakeTimer = 1000;
        tile.extraSprite.index = gemType;
        tile.extraSprite.effectType = effectType;
        tile.extraSprite.strikes = remaining;

        if(effectType == 0) {
            tile.zoom = ComboCounter.getComboCount();
            tile.opacity = 50;
        } else {
            // Reset counter
            resetIdCounter();
        }

        // Keep other tiles from targeting this type.
        mark(tile.extraSprite.index);
    }

    /**
     * Ticks every type 8 tile in state 5 that has an extraSprite.
     */
    public void tickAll() {
        for (int i = Board2.rowStart; i < Board2.rowCount; i++)
            for (int j = Board2.colStart; j < Board2.colCount; j++) {
                if (Board2.tiles[i][j] == null || Board2.tiles[i][j].extraSprite == null
                        || Board2.tiles[i][j].type != 8
                        || Board2.tiles[i][j].state != 5)
                    continue;

                tick(Board2.tiles[i][j]);
            }
    }

    // Marks gem type i as targeted.
    public void mark(int i) {
        if (i == -1)
            return;

        this.usedMask |= 1 << i;
    }

    public void expire(Tile tile) {
        unmark(tile.extraSprite.index);

        EventQueue.events.add(19, tile.extraSprite.index, 0, 0, (int) tile.getX(), (int) tile.getY());

        /* Don't fire later. */
        tile.shakeTimer = 0;
        tile.matchFlags |= 0x200;
    }

    // Walks the board from a random cell and returns the gem type of the
    // first tile in state 3 whose type is not a line blast and not yet
    // targeted. Returns -1 when there is none.
    public int pickCell() {
        // Start at a random position on the grid.
        int startRow = GameHelper.randomBelow(10);
        int startCol = GameHelper.randomBelow(8);

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 8; j++) {
                int row = Board2.rowStart + (i + startRow) % 10;
                int col = Board2.colStart + (j + startCol) % 8;

                int type = Board2.typeAt(row, col, true, false);

                if (type == -1)
                    continue;

                if (Tile.isLineBlast(type))
                    continue;

                if (Board2.stateAt(row, col) != 3)
                    continue;

                // Requires type below 32 to fit the mask.
                int flag = 1 << type;
                if ((flag & usedMask) != 0)
                    continue;

                return type;
            }
        }

        return -1;
    }
}
