/*
 * Runs a sideways-scrolling level-select screen with one 480-pixel page per level, a row of page
 * dots and a back button. enter() loads each level's progress from GameProgress into the locked,
 * completed, stars and cleared arrays, resets input and starts a fade-in. Each update() then
 * drains queued touches, scrolls, draws the dots and pages, and reacts to tapped tiles. Touch
 * callbacks queue points under this object's monitor, and the frame drains them under the same
 * monitor. Once GameState asks for another screen, updateTransition starts a fade-out and switches
 * screens after GameState reports that the fade has finished.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.HintOverlay;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TileAnimator;
import com.game.JewelsStar3.levels.AppConfig;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;

/**
 * Scene that lets the player choose which level to play.
 */
public class LevelSelectScene implements GameScreen {
/**
 * Label image per level, read by drawLevelEntry as levelIds[idx]. It has nine entries while at
 * most five levels are drawn.
 */
public static final int[] levelIds = { 650, 651, 652, 653, 654, 655, 656, 657, 658 };
/**
 * Horizontal offset in pixels: page i is drawn at x = (i + 1) * 480 - scrollX. With scrollX 720,
 * page 1 sits at 960 - 720 = 240, the screen centre.
 */
private int scrollX;
/**
 * Snap target for scrollX. Zero means no target has been chosen, and a chosen target is at least
 * centerX (240), so it can't be mistaken for zero.
 */
private int targetScroll;
/**
 * Overwritten for each level in enter(), so drawLevelEntry uses the count from the last level
 * loaded.
 */
private int stagesPerLevel;
private int[] levelImages;
private int levelCount;
/**
 * Index compared with each page index in drawLevelEntry and drawLevels to pick the highlighted
 * drawing.
 */
private int selectedLevel;
/**
 * Middle dot index, used to centre the page dots on centerX.
 */
private int centerIndex;
private int minScroll;
private int maxScroll;
private int centerX;
/**
 * Largest snap target: the centre of the last page.
 */
private int maxScrollTarget;
private float animTime;
private float pulseScale;
private final int sceneCount = 5;
/**
 * The four arrays below are indexed by level and filled once per enter().
 */
private boolean[] levelLocked = new boolean[sceneCount];
private boolean[] completed = new boolean[sceneCount];
private int[] stars = new int[sceneCount];
private int[] clearedCounts = new int[sceneCount];
/**
 * pulseBase and pulseRate shape the triangle wave that scales the current page dot.
 */
private final float pulseBase = 0.18F;
private final float pulseRate = 0.005F;
/**
 * The first ten entries are glyphs passed to GameHelper.drawNumber, and entry 10 is drawn on its
 * own between the earned and maximum star counts.
 */
private final int[] starIconIds = { 674, 675, 676, 677, 678, 679, 680, 681, 682, 683, 684 };
private final int[] numberIconIds = { 685, 686, 687, 688, 689, 690, 691, 692, 693, 694, 695 };
/**
 * Used as page images in game mode 2, with openLevelIds used otherwise. Only indexes 0 to 4 are
 * read.
 */
private final int[] lockedLevelIds = { 659, 660, 661, 662, 663, 664, 665 };
private final int[] openLevelIds = { 667, 668, 669, 670, 665 };
/**
 * Tap ids for level tiles. handleLevelEvents subtracts 8 from a reported id to get the level
 * index.
 */
private final int[] levelLabelIds = { 8, 9, 10, 11, 12, 13 };
private final float dimFactor = 0.5F;
/**
 * Draws one page centred at (cx, cy): the header and label always, then a selected, locked or
 * progress variant.
 */
private void drawLevelEntry(boolean locked, int idx, int cx, int cy, int layer) {
  int textY = cy + 190;
  int starsEarned = stars[idx];
  int clearedStages = clearedCounts[idx];
  // stagesPerLevel holds the count loaded for the last level in enter(). Float division, so 30 / 60
  // gives 0.5, and a zero count gives no exception.
  float progress = (float) clearedStages / stagesPerLevel;
  // Draw header icon
  Engine.graphics.drawImage(649, cx - 20, cy - 170, layer);
  // Draw level label
  Engine.graphics.drawImage(levelIds[idx], cx + 90, cy - 170, layer);

  if (selectedLevel == idx) {
    // Selected level: draw highlighted background and icon
    Engine.graphics.drawImageTransformed(levelImages[idx], cx, cy, layer, 1F, 1F, 1F, 1F, 1F, 1F, 0, false, false);
    Engine.graphics.drawImageTransformed(699, cx, textY, layer, 1F, 1F, 1F, 1F, 1F, 1F, 0, false, false);
  } else {
    if (locked) {
      // Locked level: draw dimmed tile with an overlay sprite
      Engine.graphics.drawImageTransformed(levelImages[idx], cx, cy, layer, dimFactor, dimFactor, dimFactor, 1F, 1F, 1F, 0, false, false);
      Engine.graphics.drawImage(665, cx, cy, layer);
    } else {
      // Unlocked level: draw star count and progress bar
      Engine.graphics.drawImage(671, cx, textY, layer);
      int numY = textY - 16;
      GameHelper.drawNumber(starsEarned, cx - 36, numY, 18, 1, 2, starIconIds, layer);
      Engine.graphics.drawImage(starIconIds[10], cx - 20, numY, layer);
      // Maximum stars is three per stage, so 20 stages shows 60.
      GameHelper.drawNumber(stagesPerLevel * 3, cx - 4, numY, 18, 1, 1, starIconIds, layer);
      Engine.graphics.drawImage(701, cx + 65, numY, layer);
      // Progress bar under stars
      int barY = textY + 18;
      Engine.graphics.drawImage(672, cx - 35, barY, layer);
      // The fill sprite is clipped to the cleared fraction, so 0.5 shows half of the bar.
      GameHelper.drawClippedSprite(673, cx - 35, barY, layer, progress);
      Engine.graphics.drawImage(696, cx - 75, barY, layer);
      GameHelper.drawNumber(clearedStages, cx + 23, barY, 12, 1, 2, numberIconIds, layer);
      Engine.graphics.drawImage(numberIconIds[10], cx + 35, barY, layer);
      GameHelper.drawNumber(stagesPerLevel, cx + 47, barY, 12, 1, 1, numberIconIds, layer);
    }
  }
}
/** Returns false for the first level and for levels whose predecessor is completed, true otherwise. */
private boolean isLevelLocked(int idx) {
  switch (idx) {
  case 0:
    return false;
  case 1:
    if (completed[0])
      return false;
    break;
  case 2:
    if (completed[1])
      return false;
    break;
  case 3:
    if (completed[2])
      return false;
    break;
  case 4:
    if (completed[3])
      return false;
    break;
  case 5:
    if (completed[4])
      return false;
    break;
  }
  return true;
}
/**
 * Process input and update the scene state.
 */
private void processPendingState() {

  q.c().f();
  // Same monitor as onTouch, so a snapshot can't interleave with a touch being queued.
  synchronized (this) {
      InputQueue.snapshot();
  }
  GameHelper.updateFrameTime();
  // Scrolling runs first so the dots and pages are drawn at this frame's offset. The transition
  // check runs last, after this frame's button events.
  updateScroll();
  drawLevelDots();
  drawLevels();
  handleLevelEvents();
  HintOverlay.drawHint();
  SoundManager.playQueued();
  updateTransition();
}
/** Trigger the appropriate screen transition. */
private void updateTransition() {
  // The fadeState check starts the fade-out once rather than on every frame of the transition.
  if (GameState.currentScreen != GameState.nextScreen) {
      if (GameState.fadeState != 2) {
          fadeOut();
      }
      if (GameState.fadeOutDone) {
          EventQueue.screenManager.setState(GameState.nextScreen);
      }
  }
}
/**
 * Choose how many levels are available, depending on your game mode.
 */
private void setupLevelCount() {
  // Game mode 2 shows all five levels, other modes two. With five, maxScroll is 2400 - 16 = 2384
  // and maxScrollTarget is 4 * 480 + 240 = 2160. With two, they are 944 and 720.
  if (GameState.gameMode == 2) {
      levelCount = sceneCount;
  } else {
      levelCount = 2;
  }
  selectedLevel = 6;
  centerIndex = levelCount / 2;
  minScroll = 16;
  maxScroll = levelCount * 480 - minScroll;
  centerX = 480 / 2;
  maxScrollTarget = (levelCount - 1) * 480 + centerX;
}
/**
 * Update which level is currently selected: process dragging and snap into place.
 */
private void updateScroll() {
  GameHelper.handleDrag();
  // While a drag is active, the offset follows the finger and any snap target is dropped, so
  // releasing picks a new one.
  if (GameHelper.isDragging()) {
      scrollX += GameHelper.computeDrag();
      targetScroll = 0;
  } else {
      if (targetScroll == 0) {
          // The last drag delta, times ten, acts as a fling. Integer division then rounds down to
          // a page start, and centerX is added. Example: scrollX 700 with delta 10 gives 800, then
          // 480, then 720, the centre of page 1.
          targetScroll = scrollX + GameHelper.computeDrag() * 10;
          targetScroll = targetScroll / 480 * 480;
          targetScroll += centerX;
          if (targetScroll < centerX) {
              targetScroll = centerX;
          }
          if (targetScroll > maxScrollTarget) {
              targetScroll = maxScrollTarget;
          }
      }
      // Moves scrollX toward the target with a step bounded by GameHelper.clampStep, giving a
      // gradual snap over several frames.
      scrollX += GameHelper.clampStep(scrollX, targetScroll, GameHelper.scaledFrames(16));
  }
  // Hard limits apply in both drag and snap modes.
  if (scrollX < minScroll) {
      scrollX = minScroll;
  }
  if (scrollX > maxScroll) {
      scrollX = maxScroll;
  }
}
/**
 * Draw the page indicator dots.
 */
private void drawLevelDots() {
  animTime += pulseRate;
  // A triangle wave: animTime modulo 0.36, minus 0.18, made absolute, ranges 0 to 0.18, so the
  // scale swings between 0.8 and 0.98.
  pulseScale = Math.abs(animTime % (pulseBase * 2F) - pulseBase) + 0.8F;
  // The page whose left edge scrollX has passed. For example, 720 / 480 gives page 1.
  int current = scrollX / 480;
  int spacing = 30;
  int yPos = 620;
  for (int i = 0; i < levelCount; i++) {
      // Dots are 30 px apart around centerX. Five dots with centerIndex 2 land at 180, 210, 240,
      // 270 and 300.
      int xPos = centerX + (i - centerIndex) * spacing;
      if (i == current) {
          Engine.graphics.drawImageTransformed(700, xPos, yPos, 3, 1F, 1F, 1F, 1F, pulseScale, pulseScale, 0, false, false);
      } else {
          Engine.graphics.drawImage(699, xPos, yPos, 3);
      }
  }
}
/**
 * Draw all visible levels and the “back” button.
 */
private void drawLevels() {
  boolean locked;
  int i;
  int spacing = 480;
  int headerY = 80;
  int level;
  Engine.graphics.drawImage(666, centerX, headerY, 3);
  for (i = 0; i < levelCount; i++) {
      level = i;
      locked = levelLocked[level];
      // AppConfig.disableLocks overrides the stored lock state for drawing and tapping.
      if (AppConfig.disableLocks) {
          locked = false;
      }
      int xPos = (i + 1) * spacing - scrollX;
      int yPos = 340;
      drawLevelEntry(locked, level, xPos, yPos, 3);
      // Only unlocked pages that aren't the selected one get a tappable tile, reported back with
      // id levelLabelIds[level].
      if (selectedLevel != level && !locked) {
          com.game.JewelsStar3.input.TileAnimator.drawHighlightTile(levelLabelIds[level], levelImages[i], xPos, yPos, 3, GameHelper.isTapReleased());
      }
  }
  // Back button with tap id 14. The back key starts the same id in onKeyDown, and
  // handleLevelEvents reacts to it.
  com.game.JewelsStar3.input.TileAnimator.drawGlowTile(14, 697, 698, 380, 680, 3, true);
}
/**
 * Prepare the scene for display: load the per-level progress and choose
 * which level images to use.
 */
public void enter() {
  int idx;
  GameState.screenTimer = 0;
  GameState.currentLevel = 0;
  GameState.currentScreen = GameState.nextScreen;
  // Starts centred on the page for GameState.worldIndex. World 2 gives 1200, which puts page 2 at
  // x = 240.
  scrollX = GameState.worldIndex * 480 + 240;
  targetScroll = 0;
  // Must run before the loop and drawing, since it sets levelCount and the scroll limits.
  setupLevelCount();
  if (GameState.gameMode == 2) {
      levelImages = lockedLevelIds;
  } else {
      levelImages = openLevelIds;
  }
  // Loads all sceneCount levels even when only two pages are shown.
  for (idx = 0; idx < sceneCount; idx++) {
      int level = idx;
      stagesPerLevel = GameProgress.getLevelCount(level);
      levelLocked[idx] = isLevelLocked(level);
      // A level counts as completed when its last stage (index stagesPerLevel - 1) is open.
      completed[idx] = GameProgress.isLevelOpen(level, stagesPerLevel - 1);
      this.stars[idx] = GameProgress.sumBestTime(level);
      this.clearedCounts[idx] = GameProgress.countCompleted(level);
  }
  TileAnimator.reset();
  InputQueue.reset();
  fadeInMenu();
}
/** Begin transition into the level-select scene. */
private void fadeInMenu() {
  GameHelper.showBackground("menub.tex", 0, 0);
  Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3F);
  GameState.fadeState = 1;
}
/** Start fading out for a transition to another screen. */
private void fadeOut() {
  Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3F);
  GameState.fadeState = 2;
}
/** Respond to button presses on this scene. */
private void handleLevelEvents() {
  com.game.JewelsStar3.input.TileAnimator.update();
  switch (com.game.JewelsStar3.input.TileAnimator.previousIndex) {
  case 8:
  case 9:
  case 10:
  case 11:
  case 12:
  case 13:
      // Maps a tapped level tile to its world. For example, id 10 selects world 2.
      GameState.worldIndex = com.game.JewelsStar3.input.TileAnimator.previousIndex - 8;
      GameHelper.setCurrentLevel(5);
      break;
  case 14:
      GameHelper.setCurrentLevel(3);
      break;
  }
  // Clearing the id makes each tap act on one frame only.
  com.game.JewelsStar3.input.TileAnimator.previousIndex = -1;
}
  @Override
  public void update(float dt) {
    processPendingState();
  }

  @Override
  public boolean onKeyDown(int kc, KeyEvent ev) {
    if (kc == KeyEvent.KEYCODE_BACK) {
      // The back key behaves like tapping the back button tile.
      TileAnimator.start(14);
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent msg) {
    return false;
  }

  @Override
  public boolean onTouch(MotionEvent evt) {
    // Down, move and up go to three separate queue slots. Other actions are ignored, and false is
    // returned in every case.
    if (evt.getAction() == MotionEvent.ACTION_DOWN) {
      int x = (int) evt.getX();
      int y = (int) evt.getY();
      synchronized (this) { InputQueue.enqueueFirst(x, y); }
    } else if (evt.getAction() == MotionEvent.ACTION_MOVE) {
      int x = (int) evt.getX();
      int y = (int) evt.getY();
      synchronized (this) { InputQueue.enqueueSecond(x, y); }
    } else if (evt.getAction() == MotionEvent.ACTION_UP) {
      int x = (int) evt.getX();
      int y = (int) evt.getY();
      synchronized (this) { InputQueue.enqueueThird(x, y); }
    }
    return false;
  }
}
