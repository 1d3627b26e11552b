/*
 * Tracks up to three collection goals taken from the current level's data. Each goal asks for a
 * number of matched tiles with a given type and effect. init fills the static goals array,
 * onCellMatched advances progress on level type 5, draw lays the goals out around x, and isDone
 * checks every collect target listed in Board2. goals and goalCount are static, and each
 * constructor call replaces the shared array.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.SpriteTable;
import com.rabbit.gbd.Engine;

public class ColorGoalRule implements BoardRule {
    public static ColorGoal[] goals;
    public static int goalCount;
    private final int maxGoals = 3;
    /**
     * Horizontal offsets indexed first by goalCount - 1 and then by goal index. Two goals sit at
     * x-30 and x+30, and three sit at x-52, x and x+52.
     */
    private final int[][] offsets = new int[][]{{0}, {-30, 30}, {-52, 0, 52}};
    Board2 board;

    public ColorGoalRule(Board2 board) {
        this.board = board;
        goals = new ColorGoal[maxGoals];
    }

    @Override
    public void init() {
        // Clearing all three slots first stops a level with fewer goals from inheriting stale ones
        // from the previous level.
        goals[2] = null;
        goals[1] = null;
        goals[0] = null;
        int[] levelData = Board.levelData[Board.levelIndex];
        int length = levelData.length;
        // -1 marks goalCount as unset, so only the first case entered sets it. Any other data
        // length leaves it at -1 with no goals, and draw and isDone then skip the goal loops.
        goalCount = -1;
        // the level data length tells how many goals follow; cases fall through
        switch (length) {
            case 28:
                if (goalCount == -1) {
                    goalCount = 3;
                }

                goals[2] = new ColorGoal(this);
                goals[2].color = levelData[25];
                goals[2].variant = levelData[26];
                goals[2].target = levelData[27];
            // Example: a length of 25 enters here and sets goalCount to 2. It fills goals[1] from
            // indices 22 to 24, then falls into case 22 and fills goals[0] from indices 19 to 21.
            case 25:
                if (goalCount == -1) {
                    goalCount = 2;
                }

                goals[1] = new ColorGoal(this);
                goals[1].color = levelData[22];
                goals[1].variant = levelData[23];
                goals[1].target = levelData[24];
            case 22:
                if (goalCount == -1) {
                    goalCount = 1;
                }

                goals[0] = new ColorGoal(this);
                goals[0].color = levelData[19];
                goals[0].variant = levelData[20];
                goals[0].target = levelData[21];
            default:
        }
    }

    @Override
    public void onMove(int x, int y, int c) {
    }

    public void onCellMatched(int x, int y) {
        // Counts only while a tile still sits at (x, y), since it reads that tile's type and
        // effect. Progress stops at target. One tile advances every goal with the same type and
        // effect.
        if (Board2.levelType == 5 && Board2.tiles[x][y] != null) {
            for (int goal = 0; goal < maxGoals; goal++) {
                if (goals[goal] != null && Board2.tiles[x][y].type == goals[goal].color && Board2.tiles[x][y].effect == goals[goal].variant && goals[goal].progress < goals[goal].target) {
                    goals[goal].progress++;
                }
            }
        }
    }

    @Override
    public void update() {
    }

    @Override
    public void onClear(int x, int y, int type) {
    }

    @Override
    public void draw(int x, int y, int layer) {
        if (goalCount > 0) {
            for (int goal = 0; goal < goalCount; goal++) {
                if (goals[goal] != null) {
                    // Example: with goalCount 2, goal 1 is drawn at x + offsets[1][1], which is x
                    // + 30.
                    int goalX = x + offsets[goalCount - 1][goal];
                    Engine.graphics.drawImageTransformed(Tile.effectIds[goals[goal].color], goalX, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F, 0.0F, false, false);
                    // Progress is drawn left of the separator image rates[10], and the target to
                    // its right, both 12 pixels below the icon.
                    GameHelper.drawScaledNumber(goals[goal].progress, goalX - 6, y + 12, 13, 1, 5, SpriteTable.rates, layer, 1.0F, 0.8F, 1.0F);
                    GameHelper.drawScaledNumber(goals[goal].target, goalX + 12, y + 12, 13, 1, 5, SpriteTable.rates, layer, 1.0F, 0.8F, 1.0F);
                    Engine.graphics.drawImage(SpriteTable.rates[10], goalX + 3, y + 12, layer);
                }
            }
        }
    }

    @Override
    public boolean isDone() {
        // Walks every collect target. Type 2 needs Board2.levelDone, type 3 needs each goal's
        // progress to reach its target, and other types pass. The labelled break leaves done false
        // at the first unmet target. With no targets the result is true.
        boolean done = false;
        int i = 0;

        rules:
        while (true) {
            if (i >= Board2.collectTargetCount) {
                done = true;
                break;
            }

            switch (Board2.collectTargets[i]) {
                case 2:
                    if (!Board2.levelDone) {
                        break rules;
                    }
                    break;
                case 3:
                    for (int goal = 0; goal < goalCount; goal++) {
                        if (goals[goal] != null && goals[goal].progress < goals[goal].target) {
                            break rules;
                        }
                    }
            }

            i++;
        }

        return done;
    }
}
