/*
 * Runs the level type 3 goal, which puts slot tile types onto the board and collects them at a
 * tracked row per column. init reads up to three slots (type and max), a spawn delay range and
 * four per-column tables from level data. update seeds tiles once, then releases qualifying tiles
 * at the tracked rows. trySpawn may retype a given cell once the delay runs out, and pickColor
 * caps each slot's placements at max. A slot's count rises only through onPowerUp, and isDone
 * needs every count to reach max.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class SpawnRule implements BoardRule {
    public static SpawnSlot[] slots;
    /**
     * Number of non-null slots created by init, used as the loop bound and as the layout row in
     * slotX.
     */
    public static int slotCount;
    public static int matchCount;
    public static int[] cooldowns;
    public static int[] limits;
    public static int[] rates;
    public static int[] columns;
    private final int baseX = 368;
    /**
     * HUD x positions indexed first by slotCount - 1 and then by slot. Two slots sit at 338 and
     * 398, 30 either side of baseX.
     */
    private final int[][] slotX = new int[][]{{368}, {338, 398}, {316, 368, 420}};
    private int minTicks;
    private int maxTicks;
    private int ticks;
    /**
     * Makes spawnPieces seed only once per init.
     */
    private boolean initialized;
    Board2 board;

    public SpawnRule(Board2 board) {
        this.board = board;
        cooldowns = new int[8];
        limits = new int[8];
        rates = new int[8];
        columns = new int[8];
        slots = new SpawnSlot[3];
    }

    /**
     * Returns the index of the first non-null slot whose type matches the tile at (row, col), or
     * slotCount if no slot matches.
     */
    private int findSlot(int row, int col) {
        int type = Board2.tiles[row][col].type;
        int i;
        for (i = 0; i < slotCount && (slots[i] == null || slots[i].type != type); i++) {
        }
        return i;
    }

    /**
     * Maps power-up types 42, 43 and 44 to slot types 10, 11 and 12. Any other type does nothing.
     */
    public static void onPowerUp(int type) {
        switch (type) {
            case 42:
                addProgress(10);
                break;
            case 43:
                addProgress(11);
                break;
            case 44:
                addProgress(12);
        }
    }

    /**
     * Every slot with the matching type gains one, clamped at max, so collections beyond max are
     * dropped.
     */
    private static void addProgress(int type) {
        for (int i = 0; i < slotCount; i++) {
            if (slots[i] != null && slots[i].type == type) {
                slots[i].count++;
                if (slots[i].count > slots[i].max) {
                    slots[i].count = slots[i].max;
                }
            }
        }
    }

    /**
     * For each column whose cooldowns entry is 1, turns the topmost non-null tile, searching from
     * row 0 down, into a slot type. The fallback is 10 when all slots are full. Seeding also
     * resets the delay to minTicks.
     */
    private void spawnPieces() {
        if (!initialized) {
            initialized = true;

            for (int x = 0; x < 8; x++) {
                if (cooldowns[x] == 1) {
                    for (int y = 0; y < 10; y++) {
                        if (Board2.tiles[y][x] != null) {
                            int color = pickColor(10);
                            Board2.tiles[y][x].setType(color);
                            ticks = minTicks;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * With no line-blast tiles on the board, ticks drops to 0 so the next trySpawn can spawn at
     * once. With two or more, ticks goes back to minTicks. With exactly one, it is left alone.
     */
    private void countLineBlasts() {
        matchCount = 0;

        for (int row = Board2.rowStart; row < Board2.rowCount; row++) {
            for (int col = Board2.colStart; col < Board2.colCount; col++) {
                if (Board2.tiles[row][col] != null && Tile.isLineBlast(Board2.tiles[row][col].type)) {
                    matchCount++;
                }
            }
        }

        if (matchCount == 0) {
            ticks = 0;
        }

        if (matchCount >= 2) {
            ticks = minTicks;
        }
    }

    /**
     * Starts at a random slot and wraps around: with 3 slots and start 2 it tries 2, 0 and 1. The
     * first slot whose placed count is below max supplies the type and records a placement. If
     * every slot is full, the color argument comes back unchanged.
     */
    public int pickColor(int color) {
        int start = GameHelper.randomBelow(slotCount);

        for (int offset = 0; offset < slotCount; offset++) {
            int slot = (start + offset) % slotCount;
            if (slots[slot] != null && slots[slot].placed < slots[slot].max) {
                color = slots[slot].type;
                slots[slot].placed++;
                break;
            }
        }

        return color;
    }

    @Override
    public void init() {
        ticks = 0;
        slotCount = 0;
        initialized = false;
        slots[0] = null;
        slots[1] = null;
        slots[2] = null;
        int[] levelData = Board.levelData[Board.levelIndex];

        for (int i = 0; i < 3; i++) {
            // Slot i reads its type at 19 + 2i and its max at 20 + 2i. A type of 0 leaves the slot
            // null. For example, slot 2 uses indices 23 and 24.
            int dataIndex = 19 + i * 2;
            if (levelData[dataIndex] != 0) {
                slots[i] = new SpawnSlot(this);
                slots[i].type = levelData[dataIndex];
                slots[i].max = levelData[dataIndex + 1];
                slots[i].count = 0;
                slots[i].placed = 0;
                slotCount++;
            }
        }

        minTicks = levelData[25];
        maxTicks = levelData[26];

        // The per-column tables start at indices 27, 35 and 43, eight entries each. columns holds
        // board.grid.lastFilledRow for each column, the row releaseMatches inspects.
        for (int i = 0; i < 8; i++) {
            cooldowns[i] = levelData[27 + i];
            limits[i] = levelData[35 + i];
            rates[i] = levelData[43 + i];
            columns[i] = board.grid.lastFilledRow(i);
        }
    }

    @Override
    public void onMove(int x, int y, int type) {
    }

    @Override
    public void update() {
        // Seeding runs before releasing, so seeded tiles are placed before this update's release
        // check.
        spawnPieces();
        releaseMatches();
    }

    @Override
    public void onClear(int x, int y, int type) {
    }

    @Override
    public void draw(int x, int y, int layer) {
        if (slotCount > 0) {
            int iconY = y - 7;
            int textY = y + 20;

            // Each slot draws its type icon 7 pixels above y. Below it come count and max, with
            // separator rates[11] between them.
            for (int slot = 0; slot < slotCount; slot++) {
                if (slots[slot] != null) {
                    int slotPosX = slotX[slotCount - 1][slot];
                    Engine.graphics.drawImageTransformed(Tile.effectIds[slots[slot].type],
                            slotPosX, iconY, layer, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
                    GameHelper.drawScaledNumber(slots[slot].count, slotPosX - 6, textY, 13, 1, 5, SpriteTable.rates, layer, 1.0F, 0.8F, 1.0F);
                    GameHelper.drawScaledNumber(slots[slot].max, slotPosX + 12, textY, 13, 1, 5, SpriteTable.rates, layer, 1.0F, 0.8F, 1.0F);
                    Engine.graphics.drawImage(SpriteTable.rates[11], slotPosX + 3, textY, layer);
                }
            }
        }
    }

    @Override
    public boolean isDone() {
        // Only collect targets of type 4 are checked here, and other types pass. An empty target
        // list gives true.
        boolean done = false;
        int i = 0;

        rules:
        while (true) {
            if (i >= Board2.collectTargetCount) {
                done = true;
                break;
            }

            switch (Board2.collectTargets[i]) {
                case 4:
                    for (int slot = 0; slot < slotCount; slot++) {
                        if (slots[slot] != null && slots[slot].count < slots[slot].max) {
                            break rules;
                        }
                    }
            }

            i++;
        }

        return done;
    }

    /**
     * For each column with a non-zero rates entry, releases a tile at the tracked row if it is a
     * line blast in state 3 and not cycling. It queues event 11 with the tile's sprite, its slot's
     * HUD x, 30 and the cell's screen position, then activates the cell with 0. The slot's count
     * is not changed here.
     */
    public void releaseMatches() {
        if (Board2.levelType == 3) {
            for (int i = 0; i < 8; i++) {
                int row = columns[i];
                if (rates[i] != 0 && Board2.tiles[row][i] != null && Tile.isLineBlast(Board2.tiles[row][i].type) && Board2.tiles[row][i].state == 3 && !Board.isCycling(row, i)) {
                    int targetX = slotX[slotCount - 1][findSlot(row, i)];
                    int sprite = Tile.effectIds[Board2.tiles[row][i].type];
                    EventQueue.events.add(11, sprite, targetX, 30, Board2.colToX(i), Board2.rowToY(row));
                    Board2.activateTile(row, i, 0);
                }
            }
        }
    }

    /**
     * type is the fallback type. countLineBlasts may reset ticks before the
     * post-decrement test. After a spawn, the next delay is minTicks plus randomBelow(maxTicks -
     * minTicks).
     */
    public void trySpawn(int type, int row, int col) {
        if (Board2.levelType == 3) {
            countLineBlasts();
            // Post-decrement: ticks of 0 spawns on this call. A limits entry of 0 blocks spawning
            // in that column while the countdown still runs.
            if (ticks-- <= 0 && limits[col] != 0) {
                ticks = minTicks + GameHelper.randomBelow(maxTicks - minTicks);
                Board2.tiles[row][col].setType(pickColor(type));
            }
        }
    }
}
