/*
 * Holds the state of a 10 by 8 grid of board cells in static arrays and draws it. Each cell int
 * packs a layer count in its low 16 bits and state flags above them. Static helpers test those
 * flags, move cells through the toggle, cycle and step stages, clear locks, and queue EventQueue
 * events as states change; Board2, HintController2 and SpawnRule supply sizes, positions and
 * per-column rules. loadLevel copies a level from LevelLoader into cells, reads the header row,
 * then builds edgeMasks, the border bits that drawAnimations turns into sprites. refresh draws
 * cells and borders each frame and slides the board by scrollOffset until it settles at 0.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.LevelLoader;
import com.rabbit.gbd.Engine;

public class Board {
  /**
   * Index of the header row in levelData, which is its last row; it also equals the number of
   * board rows and is copied to Board2.rowCount.
   */
  public static int levelIndex;
  /**
   * Width of levelData row 1, copied to Board2.colCount.
   */
  public static int columnCount;
  /**
   * Horizontal slide of the whole board in pixels, added to every drawn x; updateScroll clamps it
   * at 0 while scrollReverse is set and at 480 otherwise.
   */
  public static int scrollOffset;
  // Low 16 bits hold the layer count, the upper bits hold the cell state flags.
  public static int[][] cells;
  /**
   * Border bits per cell from buildEdgeMasks, read only by drawAnimations.
   */
  public static int[][] edgeMasks;
  /**
   * Raw level table from LevelLoader: rows 0 to levelIndex - 1 hold initial cell values, and row
   * levelIndex is the header read by restoreState.
   */
  public static int[][] levelData;
  /**
   * Scroll step passed to GameHelper.scaledFrames each frame.
   */
  private final int baseSpeed;
  /**
   * Triangle wave between 0.4 and 1.0 derived from animPhase, passed to drawImageTransformed for
   * the pulsing overlays.
   */
  private float pulseScale;
  /**
   * Grows each frame by GameHelper.scaleTime(0.015f) and is never reset here.
   */
  private float animPhase;
  /**
   * Owning Board2, used for its spawnTable, hints and cellTicker.
   */
  Board2 board;
  /**
   * Shared loop counter: drawCells, drawAnimations, loadLevel, triggerSpecials and
   * clearTransientFlags all iterate with curRow and curCol, so none of them can call another of
   * them inside its loop without breaking the outer iteration.
   */
  private int curRow;
  /**
   * Set by setScrollReset; when true, updateScroll stops scrollOffset at 0 instead of 480.
   */
  private boolean scrollReverse;
  private int curCol;
  /**
   * Border sprite ids drawn by drawAnimations; each field holds the number in its name.
   */
  public final int tileSprite226;
  public final int tileSprite227;
  public final int tileSprite228;
  public final int tileSprite229;
  public final int tileSprite230;
  public final int tileSprite231;
  public final int tileSprite232;
  public final int tileSprite233;
  public final int tileSprite234;
  public final int tileSprite235;
  public final int tileSprite236;
  public final int tileSprite237;
  public final int tileSprite238;
  public final int tileSprite239;
  public final int tileSprite240;
  public final int tileSprite241;
  public final int flag4;
  public final int flag16;
  public final int flag64;
  public final int flag256;
  public final int flag1024;
  public final int flag4096;
  public final int flag16384;
  public final int flag65536;
  public final int tileSprite242;
  public final int flag2;
  public final int flag8;
  public final int flag32;
  public final int flag128;
  public final int flag512;
  public final int flag2048;
  public final int flag8192;
  public final int flag32768;
  public final int tileSprite250;
  public final int tileSprite251;
  public final int tileSprite252;
  public final int tileSprite253;
  public final int tileSprite243;
  public final int tileSprite244;
  public final int tileSprite245;
  public final int tileSprite246;
  public final int tileSprite247;
  public final int tileSprite248;
  public final int tileSprite249;
  public final int noneValue;
  public final int oneValue;

  /**
   * Returns frame 0 when the whole flag field equals one of the three step states or the lock bit,
   * and frame 2 for any other flag value. drawCells passes it either as the flag sprite frame or
   * to renderHint.
   */
  private int tileVariant(int row, int col) {
    int variant;
    switch (getFlags(row, col)) {
      case 8388608:
      case 16777216:
      case 33554432:
      case 134217728:
        variant = 0;
        break;
      default:
        variant = 2;
        break;
    }
    return variant;
  }

  /**
   * Bounds-checks against the fixed 10 by 8 array, not Board2's counts, so buildEdgeMasks can
   * probe neighbours off the edge and get false. Any non-zero value counts, including a cell that
   * has flags but a count of 0.
   */
  private boolean isFilled(int row, int col) {
    return row >= 0 && row < 10 && col >= 0 && col < 8 && cells[row][col] != 0;
  }

  /**
   * Masks off the flag bits; for example, 1048576 | 3 gives 3.
   */
  public static int getCount(int row, int col) {
    return cells[row][col] & 65535;
  }

  /**
   * Clears the upper 16 bits, then ORs in flags, so the count survives; flags must be zero in its
   * low 16 bits or the count changes. Passing 0 removes every flag, including the mark and special
   * bits.
   */
  public static void setFlags(int row, int col, int flags) {
    cells[row][col] &= 65535;
    cells[row][col] |= flags;
  }

  /**
   * Each neighbour goes through propagateAt, which skips positions off the board and applies lock,
   * toggle and step changes, but not cycle advances or layer consumption.
   */
  public static void notifyNeighbors(int row, int col, boolean flaggedOnly) {
    // With flaggedOnly false the neighbours are always notified. Otherwise they are notified only
    // when the piece here has bit 512; only then is tiles[row][col] read, so it must be non-null.
    if (!flaggedOnly || (Board2.tiles[row][col].matchFlags & 512) == 512) {
      propagateAt(row + 1, col);
      propagateAt(row - 1, col);
      propagateAt(row, col + 1);
      propagateAt(row, col - 1);
    }
  }

  /**
   * Acts only on a cell with no flags and at least two layers. It queues event 3 with the sprite
   * of the count before the drop, then decrements the whole int, which touches only the count
   * because the count is above 1. A single-layer or flagged cell is left as is.
   */
  public static void consumeOne(int row, int col) {
    if (getFlags(row, col) == 0 && getCount(row, col) > 1) {
      EventQueue.events.add(3,
          countSprite(row, col),
          0,
          0,
          Board2.colToX(col),
          Board2.rowToY(row));
      cells[row][col]--;
    }
  }

  /**
   * Compares the whole int, so a cell with count 0 but some flag set is not empty.
   */
  public static boolean isEmpty(int row, int col) {
    return cells[row][col] == 0;
  }

  /**
   * True for a non-empty cell with none of the step, blocked or lock bits (mask 260046848);
   * toggle, cycle and mark bits do not close it.
   */
  public static boolean isOpenCell(int row, int col) {
    return cells[row][col] != 0 && (cells[row][col] & 260046848) == 0;
  }

  // Reads the level header row: goals, limit mode and spawn settings.
  private void restoreState() {
    // Header columns used: 0 level type, 4 limit mode, 5 moves or packed time, 6 gem types, 7 to 9
    // goals, 10 to 15 spawn pairs, 16 to 18 collect targets.
    Board2.levelType = levelData[levelIndex][0];
    Board2.limitMode = levelData[levelIndex][4];
    Board2.gemTypeCount = levelData[levelIndex][6];
    Board2.goalValues[0] = levelData[levelIndex][7];
    Board2.goalValues[1] = levelData[levelIndex][8];
    Board2.goalValues[2] = levelData[levelIndex][9];
    Board2.collectTargets[0] = levelData[levelIndex][16];
    Board2.collectTargets[1] = levelData[levelIndex][17];
    Board2.collectTargets[2] = levelData[levelIndex][18];
    // The first goal is the one active at the start.
    Board2.currentGoal = Board2.goalValues[0];
    // Mode 1 reads column 5 as a move count and mode 2 reads it as a packed time; other modes
    // ignore it.
    if (Board2.limitMode == 1) {
      MovesCounter.setMoves(levelData[levelIndex][5]);
    }
    if (Board2.limitMode == 2) {
      // Time limit is packed as BCD minutes and seconds in the low 16 bits.
      int time = levelData[levelIndex][5];
      // The top two bytes go to setBonusInterval. For the low 16 bits, 0x0130 gives 0 * 10 + 1 = 1
      // minute and 3 * 10 + 0 = 30 seconds, so 90000 ms remain.
      CountdownTimer.setBonusInterval(time >> 24 & 255, time >> 16 & 255);
      CountdownTimer.setRemaining(
          (long) ((time >> 8 & 15) + (time >> 12 & 15) * 10) * 60000 + (long) ((time & 15) + (time >> 4 & 15) * 10) * 1000);
    }
    // Cleared first so that reloading a level does not add a second set of spawn events on top of
    // the earlier ones.
    board.spawnTable.clearEvents();
    for (int i = 0; i < 3; i++) {
      // Pair i sits in columns 10 + 2i and 11 + 2i; the second value packs two bytes, so 0x0305
      // passes 3 and 5.
      int chainState = levelData[levelIndex][10 + i * 2];
      int intervals = levelData[levelIndex][10 + i * 2 + 1];
      board.spawnTable.addEvent(chainState, (65280 & intervals) >> 8, 255 & intervals);
    }
    // Counts the non-zero targets, from 0 to 3; it is reset first so an earlier level's count does
    // not carry over.
    Board2.collectTargetCount = 0;
    if (Board2.collectTargets[0] != 0) {
      Board2.collectTargetCount++;
    }
    if (Board2.collectTargets[1] != 0) {
      Board2.collectTargetCount++;
    }
    if (Board2.collectTargets[2] != 0) {
      Board2.collectTargetCount++;
    }
  }

  /**
   * Narrower than isOpenCell: it is also false when any toggle or cycle bit is set (mask
   * 268304384). The mark bit does not count.
   */
  public static boolean isReachable(int row, int col) {
    return cells[row][col] != 0 && (cells[row][col] & 268304384) == 0;
  }

  /**
   * The last row of the table is the header, so a table of n rows gives n - 1 board rows. Width
   * comes from row 1, so the table needs at least two rows and its rows are taken as equally wide.
   */
  private void loadLevelData() {
    levelData = LevelLoader.load(GameState.currentLevel);
    levelIndex = levelData.length - 1;
    columnCount = levelData[1].length;
    Board2.rowCount = levelIndex;
    Board2.colCount = columnCount;
  }

  /**
   * Bit 65536 lies outside every state mask, so a marked cell can still be open or reachable;
   * clearTransientFlags removes it.
   */
  public static boolean isMarked(int row, int col) {
    return (cells[row][col] & 65536) != 0;
  }

  /**
   * Keeps the upper 16 bits as a signed int, so a value with bit 31 set comes back negative.
   */
  public static int getFlags(int row, int col) {
    return cells[row][col] & -65536;
  }

  /**
   * Draws every cell with at least one layer: the count sprite at frame 0, then, if any flag is
   * set, either the lock hint through board.hints or the flag sprite at the tileVariant frame. A
   * cell with flags but count 0 is not drawn here.
   */
  private void drawCells() {
    for (curRow = Board2.rowStart; curRow < Board2.rowCount + Board2.extraRows; curRow++) {
      for (curCol = Board2.colStart; curCol < Board2.colCount + Board2.extraCols; curCol++) {
        if (getCount(curRow, curCol) >= 1) {
          // Board position plus the GameState shake, minus Board2's board offset, plus the slide;
          // y has no slide, so the board only moves sideways.
          int x = Board2.colToX(curCol) + GameState.shakeOffsetX - Board2.boardOffsetX + scrollOffset;
          int y = Board2.rowToY(curRow) + GameState.shakeOffsetY - Board2.boardOffsetY;
          Engine.graphics.drawImage(countSprite(curRow, curCol), x, y, 0);
          if (getFlags(curRow, curCol) != 0) {
            int variant = tileVariant(curRow, curCol);
            // Locked cells are drawn by HintController2 instead of with the flag sprite.
            if (isLocked(curRow, curCol)) {
              board.hints.renderHint(curRow, curCol, variant);
            } else {
              Engine.graphics.drawImage(flagSprite(curRow, curCol), x, y, variant);
            }
          }
        }
      }
    }
  }

  /**
   * Adds scaledFrames(20) each frame, so scrollOffset only grows. With scrollReverse it climbs
   * from -480 and stops at 0; otherwise it climbs to 480 and stops. With a step of 20, the slide
   * from -480 takes 24 frames.
   */
  private void updateScroll() {
    scrollOffset += GameHelper.scaledFrames(baseSpeed);
    if (scrollReverse) {
      if (scrollOffset >= 0) {
        scrollOffset = 0;
      }
    } else if (scrollOffset >= 480) {
      scrollOffset = 480;
    }
  }

  /**
   * Mask 7340032 covers the three cycle states 1048576, 2097152 and 4194304.
   */
  public static boolean isCycling(int row, int col) {
    return (getFlags(row, col) & 7340032) != 0;
  }

  // Computes which border pieces to draw around each cell from its filled neighbours.
  private void buildEdgeMasks() {
    boolean here;
    boolean up;
    boolean down;
    boolean left;
    boolean right;
    boolean upLeft;
    boolean upRight;
    boolean downLeft;
    boolean downRight;
    // Walks the whole 10 by 8 array, so positions outside the level read as empty when they hold
    // 0. A lone filled cell gets 2|4|8|16 = 30; an empty cell with filled left and up neighbours
    // gets 32 whatever its diagonal holds.
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        edgeMasks[row][col] = 0;
        here = isFilled(row, col);
        up = isFilled(row - 1, col);
        down = isFilled(row + 1, col);
        left = isFilled(row, col - 1);
        right = isFilled(row, col + 1);
        upLeft = isFilled(row - 1, col - 1);
        upRight = isFilled(row - 1, col + 1);
        downLeft = isFilled(row + 1, col - 1);
        downRight = isFilled(row + 1, col + 1);
        // Bits 2 to 16 mark a filled cell whose two orthogonal neighbours, and the diagonal
        // between them on that corner, are all empty.
        if (here && !upLeft && !left && !up) {
          edgeMasks[row][col] |= 2;
        }
        if (here && !upRight && !right && !up) {
          edgeMasks[row][col] |= 4;
        }
        if (here && !downLeft && !left && !down) {
          edgeMasks[row][col] |= 8;
        }
        if (here && !downRight && !right && !down) {
          edgeMasks[row][col] |= 16;
        }
        // Bits 32 to 256 mark an empty cell whose two orthogonal neighbours toward that corner are
        // filled; diagonals are not checked.
        if (!here && left && up) {
          edgeMasks[row][col] |= flag32;
        }
        if (!here && right && up) {
          edgeMasks[row][col] |= flag64;
        }
        if (!here && left && down) {
          edgeMasks[row][col] |= flag128;
        }
        if (!here && right && down) {
          edgeMasks[row][col] |= flag256;
        }
        // Bits 512 to 4096 mark a filled cell whose horizontal neighbour is filled but whose
        // vertical neighbour and diagonal on that side are empty.
        if (here && !upLeft && left && !up) {
          edgeMasks[row][col] |= 512;
        }
        if (here && !upRight && right && !up) {
          edgeMasks[row][col] |= 1024;
        }
        if (here && !downLeft && left && !down) {
          edgeMasks[row][col] |= 2048;
        }
        if (here && !downRight && right && !down) {
          edgeMasks[row][col] |= flag4096;
        }
        // Bits 8192 to 65536 are the mirror case: the vertical neighbour is filled while the
        // horizontal neighbour and diagonal are empty.
        if (here && !upLeft && !left && up) {
          edgeMasks[row][col] |= 8192;
        }
        if (here && !downLeft && !left && down) {
          edgeMasks[row][col] |= 16384;
        }
        if (here && !upRight && !right && up) {
          edgeMasks[row][col] |= 32768;
        }
        if (here && !downRight && !right && down) {
          edgeMasks[row][col] |= flag65536;
        }
      }
    }
  }

  /**
   * Bit 134217728; drawCells hands these cells to the hint renderer instead of drawing the flag
   * sprite.
   */
  public static boolean isLocked(int row, int col) {
    return (getFlags(row, col) & 134217728) != 0;
  }

  /**
   * Advances the pulse, then draws one sprite per set edge bit at each cell's shaken, offset and
   * slid position. For pulseScale, animPhase 0 gives |0 - 0.6| + 0.4 = 1.0, 0.6 gives 0.4, and 1.2
   * gives 1.0 again.
   */
  private void drawAnimations() {
    animPhase += GameHelper.scaleTime(0.015f);
    pulseScale = Math.abs(animPhase % 1.2f - 0.6f) + 0.4f;
    for (curRow = Board2.rowStart; curRow < Board2.rowCount + Board2.extraRows; curRow++) {
      for (curCol = Board2.colStart; curCol < Board2.colCount + Board2.extraCols; curCol++) {
        int x = Board2.colToX(curCol) + GameState.shakeOffsetX - Board2.boardOffsetX + scrollOffset;
        int y = Board2.rowToY(curRow) + GameState.shakeOffsetY - Board2.boardOffsetY;
        // Only the level-type-3 branch uses yNext.
        int yNext = Board2.rowToY(curRow + 1) + GameState.shakeOffsetY - Board2.boardOffsetY;
        // Level type 3 with the row at or below SpawnRule.columns for this column and a
        // non-zero rate there. In this branch, inner corners are drawn from the cell above, at
        // yNext.
        if (Board2.levelType == 3 && curRow >= SpawnRule.columns[curCol] && SpawnRule.rates[curCol] != 0) {
          // In this branch, bits 32 and 64 of the current cell are not drawn. Bits 8, 16, 2048 and
          // 4096 use the pulsing sprites 250 and 251 at pulseScale, plus 252 and 253 at frame 1,
          // instead of the plain pieces; bits 8 and 16 first draw 239 and 241.
          if ((edgeMasks[curRow][curCol] & 2) == 2) {
            Engine.graphics.drawImage(tileSprite226, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 4) == 4) {
            Engine.graphics.drawImage(tileSprite227, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 128) == 128) {
            Engine.graphics.drawImage(tileSprite232, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 256) == 256) {
            Engine.graphics.drawImage(tileSprite233, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 512) == 512) {
            Engine.graphics.drawImage(tileSprite234, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 1024) == 1024) {
            Engine.graphics.drawImage(tileSprite235, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 8192) == 8192) {
            Engine.graphics.drawImage(tileSprite238, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 16384) == 16384) {
            Engine.graphics.drawImage(tileSprite239, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 32768) == 32768) {
            Engine.graphics.drawImage(tileSprite240, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 65536) == 65536) {
            Engine.graphics.drawImage(tileSprite241, x, y, 0);
          }
          if ((edgeMasks[curRow][curCol] & 2048) == 2048) {
            Engine.graphics.drawImageTransformed(tileSprite250, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
            Engine.graphics.drawImage(tileSprite252, x, y, 1);
          }
          if ((edgeMasks[curRow][curCol] & flag4096) == 4096) {
            Engine.graphics.drawImageTransformed(tileSprite251, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
            Engine.graphics.drawImage(tileSprite253, x, y, 1);
          }
          if ((edgeMasks[curRow][curCol] & 8) == 8) {
            Engine.graphics.drawImage(tileSprite239, x, y, 0);
            Engine.graphics.drawImageTransformed(tileSprite250, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
            Engine.graphics.drawImage(tileSprite252, x, y, 1);
          }
          if ((edgeMasks[curRow][curCol] & 16) == 16) {
            Engine.graphics.drawImage(tileSprite241, x, y, 0);
            Engine.graphics.drawImageTransformed(tileSprite251, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
            Engine.graphics.drawImage(tileSprite253, x, y, 1);
          }
          // The last level row has no row below to read, so the row-below checks are skipped
          // there.
          if (curRow + 1 >= Board2.rowCount) {
            continue;
          }
          // Reads bits 32 and 64 of the cell below and draws the matching corner, 246 or 248, at
          // that cell's y, with the pulse overlay at this cell's y.
          if ((edgeMasks[curRow + 1][curCol] & flag32) == flag32) {
            Engine.graphics.drawImage(tileSprite246, x, yNext, 0);
            Engine.graphics.drawImageTransformed(tileSprite250, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
            Engine.graphics.drawImage(tileSprite252, x, y, 1);
          }
          if ((edgeMasks[curRow + 1][curCol] & flag64) != flag64) {
            continue;
          }
          Engine.graphics.drawImage(tileSprite248, x, yNext, 0);
          Engine.graphics.drawImageTransformed(tileSprite251, x, y, 0, 1.0f, 1.0f, 1.0f, pulseScale, 1.0f, 1.0f, 0.0f, false, false);
          Engine.graphics.drawImage(tileSprite253, x, y, 1);
          continue;
        }
        // Every other cell draws each of the 16 edge bits with its own sprite at frame 0, from 226
        // for bit 2 through 241 for bit 65536.
        if ((edgeMasks[curRow][curCol] & 2) == 2) {
          Engine.graphics.drawImage(tileSprite226, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 4) == 4) {
          Engine.graphics.drawImage(tileSprite227, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 8) == 8) {
          Engine.graphics.drawImage(tileSprite228, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 16) == 16) {
          Engine.graphics.drawImage(tileSprite229, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & flag32) == flag32) {
          Engine.graphics.drawImage(tileSprite230, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & flag64) == flag64) {
          Engine.graphics.drawImage(tileSprite231, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 128) == 128) {
          Engine.graphics.drawImage(tileSprite232, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 256) == 256) {
          Engine.graphics.drawImage(tileSprite233, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 512) == 512) {
          Engine.graphics.drawImage(tileSprite234, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 1024) == 1024) {
          Engine.graphics.drawImage(tileSprite235, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 2048) == 2048) {
          Engine.graphics.drawImage(tileSprite236, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & flag4096) == flag4096) {
          Engine.graphics.drawImage(tileSprite237, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 8192) == 8192) {
          Engine.graphics.drawImage(tileSprite238, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 16384) == 16384) {
          Engine.graphics.drawImage(tileSprite239, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 32768) == 32768) {
          Engine.graphics.drawImage(tileSprite240, x, y, 0);
        }
        if ((edgeMasks[curRow][curCol] & 65536) != 65536) {
          continue;
        }
        Engine.graphics.drawImage(tileSprite241, x, y, 0);
      }
    }
  }

  /**
   * Mask 917504 covers the toggle states 131072, 262144 and 524288.
   */
  public static boolean isToggling(int row, int col) {
    return (getFlags(row, col) & 917504) != 0;
  }

  /**
   * Mask 58720256 covers the step states 8388608, 16777216 and 33554432.
   */
  public static boolean isStepping(int row, int col) {
    return (getFlags(row, col) & 58720256) != 0;
  }

  /**
   * Bit 67108864 has no advance method; it makes isOpenCell and isReachable false and maps to
   * sprite 635.
   */
  public static boolean isBlocked(int row, int col) {
    return (getFlags(row, col) & 67108864) != 0;
  }

  /**
   * Applies every kind of hit to one cell in order. Each step tests its own flags, setFlags
   * replaces the whole flag field, and no step's result falls in a later step's mask, so a cell
   * holding one state moves at most one stage per call. For example, flags 1048576 become 2097152,
   * and the toggle and step calls then find nothing.
   */
  public static void resolveCell(int row, int col) {
    consumeOne(row, col);
    resolveLocked(row, col);
    advanceCycle(row, col);
    advanceToggle(row, col);
    advanceStep(row, col);
  }

  /**
   * Neighbour version of resolveCell: bounds-checked against Board2's counts and without
   * consumeOne or advanceCycle, so neighbours never lose layers or cycle stages through this path.
   */
  public static void propagateAt(int row, int col) {
    if (row >= 0 && row < Board2.rowCount && col >= 0 && col < Board2.colCount) {
      resolveLocked(row, col);
      advanceToggle(row, col);
      advanceStep(row, col);
    }
  }

  /**
   * Short-circuits: stops at the first handler that reports a change and returns true, and never
   * consumes a layer. The three advance methods report a change whenever their mask matches.
   */
  public static boolean resolveAll(int row, int col) {
    return resolveLocked(row, col) || advanceCycle(row, col) || advanceToggle(row, col) || advanceStep(row, col);
  }

  /**
   * Clears the searching hint whenever the cell is locked. It removes the lock, setting all flags
   * to 0, and queues event 13 only when HintController2.isNotHintAt allows it; otherwise it
   * returns false and the lock stays.
   */
  public static boolean resolveLocked(int row, int col) {
    boolean changed = false;
    if (isLocked(row, col)) {
      HintController2.clearSearchingHint();
      if (HintController2.isNotHintAt(row, col)) {
        setFlags(row, col, 0);
        EventQueue.events.add(13,
            0,
            0,
            0,
            Board2.colToX(col),
            Board2.rowToY(row));
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Steps 1048576 → 2097152 → 4194304 → 0, queueing event 81 with 3, 2 and 1 as its second value,
   * in that order.
   */
  public static boolean advanceCycle(int row, int col) {
    boolean changed = false;
    if (isCycling(row, col)) {
      switch (cells[row][col] & 7340032) {
        case 1048576:
          setFlags(row, col, 2097152);
          EventQueue.events.add(81,
              3,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 2097152:
          setFlags(row, col, 4194304);
          EventQueue.events.add(81,
              2,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 4194304:
          setFlags(row, col, 0);
          EventQueue.events.add(81,
              1,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
      }
      changed = true;
    }
    return changed;
  }

  /**
   * Steps 131072 → 262144 → 524288 → 0, queueing event 82 at every step.
   */
  public static boolean advanceToggle(int row, int col) {
    boolean changed = false;
    if (isToggling(row, col)) {
      switch (cells[row][col] & 917504) {
        case 131072:
          setFlags(row, col, 262144);
          EventQueue.events.add(82,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 262144:
          setFlags(row, col, 524288);
          EventQueue.events.add(82,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 524288:
          setFlags(row, col, 0);
          EventQueue.events.add(82,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
      }
      changed = true;
    }
    return changed;
  }

  /**
   * Steps 8388608 → 16777216 → 33554432 → 0; the first two steps queue event 85 and the final
   * clear queues 84.
   */
  public static boolean advanceStep(int row, int col) {
    boolean changed = false;
    if (isStepping(row, col)) {
      switch (cells[row][col] & 58720256) {
        case 8388608:
          setFlags(row, col, 16777216);
          EventQueue.events.add(85,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 16777216:
          setFlags(row, col, 33554432);
          EventQueue.events.add(85,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
        case 33554432:
          setFlags(row, col, 0);
          EventQueue.events.add(84,
              0,
              0,
              0,
              Board2.colToX(col),
              Board2.rowToY(row));
          break;
      }
      changed = true;
    }
    return changed;
  }

  /**
   * Refreshes the 3 by 3 block centred on the cell, row by row; refreshCell drops positions off
   * the board, so edge and corner cells work.
   */
  public static void refreshArea(int row, int col) {
    refreshCell(row - 1, col - 1);
    refreshCell(row - 1, col);
    refreshCell(row - 1, col + 1);
    refreshCell(row, col - 1);
    refreshCell(row, col);
    refreshCell(row, col + 1);
    refreshCell(row + 1, col - 1);
    refreshCell(row + 1, col);
    refreshCell(row + 1, col + 1);
  }

  /**
   * Queues event 16 for an in-bounds, non-empty cell whose flags are either none or exactly the
   * last toggle state, 524288. Any other flag value, including one of those plus the mark bit, is
   * skipped.
   */
  public static void refreshCell(int row, int col) {
    if (row >= 0 && row < Board2.rowCount && col >= 0 && col < Board2.colCount && !isEmpty(row, col)) {
      int flags = getFlags(row, col);
      if (flags == 0 || flags == 524288) {
        EventQueue.events.add(16,
            0,
            0,
            0,
            Board2.colToX(col),
            Board2.rowToY(row));
      }
    }
  }

  /**
   * Higher counts map to lower ids, from 1 → 153 down to 4 → 150; a count of 0 or above 4 gives
   * -1.
   */
  private static int countSprite(int row, int col) {
    int sprite;
    switch (getCount(row, col)) {
      case 1:
        sprite = 153;
        break;
      case 2:
        sprite = 152;
        break;
      case 3:
        sprite = 151;
        break;
      case 4:
        sprite = 150;
        break;
      default:
        sprite = -1;
        break;
    }
    return sprite;
  }

  /**
   * Matches the whole upper half exactly, so each single state gets its own sprite, and any
   * combination, such as a state plus the mark bit, gives -1.
   */
  private int flagSprite(int row, int col) {
    int sprite;
    switch (getFlags(row, col)) {
      case 131072:
        sprite = 591;
        break;
      case 262144:
        sprite = 590;
        break;
      case 524288:
        sprite = 589;
        break;
      case 1048576:
        sprite = 582;
        break;
      case 2097152:
        sprite = 583;
        break;
      case 4194304:
        sprite = 584;
        break;
      case 8388608:
        sprite = 606;
        break;
      case 16777216:
        sprite = 607;
        break;
      case 33554432:
        sprite = 608;
        break;
      case 67108864:
        sprite = 635;
        break;
      case 134217728:
        sprite = 882;
        break;
      default:
        sprite = -1;
        break;
    }
    return sprite;
  }

  /**
   * Order matters. loadLevelData sets the Board2 counts that the copy loop uses, and the copy must
   * come before buildEdgeMasks, which reads cells. Since cells is 10 by 8, a level larger than
   * that throws ArrayIndexOutOfBoundsException during the copy.
   */
  public void loadLevel() {
    this.loadLevelData();
    for (curRow = 0; curRow < Board2.rowCount; curRow++) {
      for (curCol = 0; curCol < Board2.colCount; curCol++) {
        cells[curRow][curCol] = levelData[curRow][curCol];
      }
    }
    // Game mode 2 reads the full header. Any other mode plays as level type 2, takes the gem type
    // count from header column 0 and uses the stored best score as the goal.
    if (GameState.gameMode == 2) {
      this.restoreState();
    } else {
      Board2.levelType = 2;
      Board2.gemTypeCount = levelData[levelIndex][0];
      Board2.currentGoal = GameProgress.getBestScore(GameState.currentLevel);
    }
    // Starts the slide-in from -480.
    this.setScrollReset(true);
    this.buildEdgeMasks();
  }

  /**
   * true puts the board at -480 and makes updateScroll stop at 0; false keeps the current offset
   * and lets it run on to 480.
   */
  public void setScrollReset(boolean reset) {
    if (reset) {
      scrollOffset = -480;
    }
    scrollReverse = reset;
  }

  /**
   * Phase 1 is reached at offset 0, phase 2 at 480, and phase 3 at once; any other phase gives
   * false.
   */
  public boolean isScrollStop(int phase) {
    return phase == 1 && scrollOffset == 0 || phase == 2 && scrollOffset == 480 || phase == 3;
  }

  public int firstFilledCol(int row) {
    // Scans from column 0, not colStart. An empty row returns 0, the same result as when column 0
    // is filled.
    for (int i = 0; i < Board2.colCount; i++) {
      if (!isEmpty(row, i)) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Fires each special bit on cells that hold a tile: bit 536870912 marks the cell through
   * ClearMarker, and bit 1073741824 starts it in board.cellTicker. A cell with both bits gets
   * both. clearTransientFlags removes both bits, so after it runs this finds nothing.
   */
  public void triggerSpecials() {
    for (curRow = Board2.rowStart; curRow < Board2.rowCount; curRow++) {
      for (curCol = Board2.colStart; curCol < Board2.colCount; curCol++) {
        if (Board2.tiles[curRow][curCol] != null) {
          if ((cells[curRow][curCol] & 536870912) == 536870912) {
            ClearMarker.markCell(curRow, curCol);
          }
          if ((cells[curRow][curCol] & 1073741824) == 1073741824) {
            board.cellTicker.initCell(curRow, curCol);
          }
        }
      }
    }
  }

  /**
   * Scans from the right; an empty row returns colCount - 1, the same result as a row whose last
   * column is filled.
   */
  public int lastFilledCol(int row) {
    int col = Board2.colCount - 1;
    for (int i = 0; i < Board2.colCount; i++) {
      if (!isEmpty(row, Board2.colCount - i - 1)) {
        col = Board2.colCount - i - 1;
        break;
      }
    }
    return col;
  }

  /**
   * Mask -1879113729 clears bits 65536, 268435456, 536870912 and 1073741824 in every cell from
   * rowStart and colStart on, keeping counts and state flags.
   */
  public void clearTransientFlags() {
    for (curRow = Board2.rowStart; curRow < Board2.rowCount; curRow++) {
      for (curCol = Board2.colStart; curCol < Board2.colCount; curCol++) {
        cells[curRow][curCol] &= -1879113729;
      }
    }
  }

  /**
   * Scans down from rowStart.
   */
  public int firstFilledRow(int col) {
    for (int i = Board2.rowStart; i < Board2.rowCount; i++) {
      if (!isEmpty(i, col)) {
        return i;
      }
    }
    // An empty column reports rowStart.
    return Board2.rowStart;
  }

  /**
   * One frame: cells, then borders over them, then the slide step. It returns true once the offset
   * reaches 0, which ends the slide-in. Because drawing comes before the move, the frame that
   * reports true was drawn at the previous offset.
   */
  public boolean refresh() {
    this.drawCells();
    this.drawAnimations();
    this.updateScroll();
    return this.isScrollStop(1);
  }

  /**
   * Scans up from rowCount - 1 to rowStart + 1; row rowStart itself is not tested.
   */
  public int lastFilledRow(int col) {
    for (int i = Board2.rowCount - 1; i > Board2.rowStart; i--) {
      if (!isEmpty(i, col)) {
        return i;
      }
    }
    // Falls back to rowCount - 1.
    return Board2.rowCount - 1;
  }

  /**
   * Also true for an empty cell, whose count is 0.
   */
  public boolean isSingle(int row, int col) {
    return getCount(row, col) <= 1;
  }

  /**
   * Same scan as firstFilledRow, but the caller chooses the result for an empty column.
   */
  public int firstFilledRowOr(int col, int fallback) {
    for (int i = Board2.rowStart; i < Board2.rowCount; i++) {
      if (!isEmpty(i, col)) {
        return i;
      }
    }
    return fallback;
  }

  /**
   * Same rows as lastFilledRow, from rowCount - 1 down to rowStart + 1, returning fallback when
   * none is filled.
   */
  public int lastFilledRowOr(int col, int fallback) {
    for (int i = Board2.rowCount - 1; i > Board2.rowStart; i--) {
      if (!isEmpty(i, col)) {
        return i;
      }
    }
    return fallback;
  }

  /**
   * Sets the constants, keeps the owning Board2, and allocates fresh static 10 by 8 cells and
   * edgeMasks. Constructing another Board therefore replaces the grids that every static helper
   * reads.
   */
  public Board(Board2 board) {
    this.baseSpeed = 20;
    this.flag2 = 2;
    this.flag4 = 4;
    this.flag8 = 8;
    this.flag16 = 16;
    this.flag32 = 32;
    this.flag64 = 64;
    this.flag128 = 128;
    this.flag256 = 256;
    this.flag512 = 512;
    this.flag1024 = 1024;
    this.flag2048 = 2048;
    this.flag4096 = 4096;
    this.flag8192 = 8192;
    this.flag16384 = 16384;
    this.flag32768 = 32768;
    this.flag65536 = 65536;
    this.tileSprite226 = 226;
    this.tileSprite227 = 227;
    this.tileSprite228 = 228;
    this.tileSprite229 = 229;
    this.tileSprite230 = 230;
    this.tileSprite231 = 231;
    this.tileSprite232 = 232;
    this.tileSprite233 = 233;
    this.tileSprite234 = 234;
    this.tileSprite235 = 235;
    this.tileSprite236 = 236;
    this.tileSprite237 = 237;
    this.tileSprite238 = 238;
    this.tileSprite239 = 239;
    this.tileSprite240 = 240;
    this.tileSprite241 = 241;
    this.tileSprite242 = 242;
    this.tileSprite243 = 243;
    this.tileSprite244 = 244;
    this.tileSprite245 = 245;
    this.tileSprite246 = 246;
    this.tileSprite247 = 247;
    this.tileSprite248 = 248;
    this.tileSprite249 = 249;
    this.tileSprite250 = 250;
    this.tileSprite251 = 251;
    this.tileSprite252 = 252;
    this.tileSprite253 = 253;
    this.noneValue = 0;
    this.oneValue = 1;
    this.board = board;
    cells = new int[10][8];
    edgeMasks = new int[10][8];
  }
}
