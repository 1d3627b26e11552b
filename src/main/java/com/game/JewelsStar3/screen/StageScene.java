/*
 * Runs the in-level screen. Each update() drains queued touches under this object's monitor, then
 * switches on GameState.state to step the Board2, show a hint or draw one of the GamePanel
 * overlays. Shared per-frame work then runs in a fixed order. A requested GameState.nextState is
 * committed near the end of the frame by applyPendingState, which also runs that state's one-time
 * setup. Button ids reported by TileAnimator become panel states, sound toggles, coin saves or
 * screen requests, and screen switches use the fade-out-then-switch check.
 */
package com.game.JewelsStar3.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.GameScreen;
import com.game.JewelsStar3.board.AnimationPhase;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.GamePanel;
import com.game.JewelsStar3.board.TutorialPointer;
import com.game.JewelsStar3.effects.EffectManager;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.HintOverlay;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TimeBonus;
import com.game.JewelsStar3.input.TileAnimator;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.games.MoreGames.API.q;
import com.rabbit.gbd.Engine;
import com.rabbit.gbd.graphics.transition.TransitionType;
import com.rabbit.gbd.utils.h;

public class StageScene implements GameScreen {
  /** Background textures indexed by [world][sceneIndex / 20] when the variant is 2. */
  private static final String[][] forwardSceneTextures = {
      { "scene10.tex", "scene11.tex", "scene11.tex" },
      { "scene20.tex", "scene21.tex", "scene21.tex" },
      { "scene30.tex", "scene31.tex", "scene31.tex" },
      { "scene40.tex", "scene41.tex", "scene41.tex" },
      { "scene50.tex", "scene51.tex", "scene51.tex" },
  };
  /** Background textures indexed by [world][sceneIndex / 20] for the other variants. */
  private static final String[][] backSceneTextures = {
      { "scene11.tex", "scene10.tex", "scene11.tex" },
      { "scene21.tex", "scene20.tex", "scene21.tex" },
      { "scene31.tex", "scene30.tex", "scene31.tex" },
      { "scene41.tex", "scene40.tex", "scene41.tex" },
      { "scene51.tex", "scene50.tex", "scene51.tex" },
  };
  /**
   * One board per scene instance, reset whenever the state machine enters state 1.
   */
  Board2 board = new Board2();
  /**
   * Supplied by the constructor, cleared on level start and when board animation stops, and
   * updated every frame.
   */
  EffectManager effects;

  public StageScene(EffectManager effects) {
    this.effects = effects;
  }
  private void updateTransition() {
    // The fadeState check starts the fade-out only once, not on every frame of the transition. The
    // switch happens only on a frame where GameState.fadeOutDone is set.
    if (GameState.currentScreen != GameState.nextScreen) {
        if (GameState.fadeState != 2) {
          fadeOutScene();
        }
        if (GameState.fadeOutDone) {
            EventQueue.screenManager.setState(GameState.nextScreen);
        }
    }
  }
  /**
   * Row is the world and column is currentLevel / 20. Level 45 uses column 2, and the three
   * columns cover levels 0 to 59.
   */
  private void fadeInScene() {
    if (GameState.gameMode == 2) {
        GameHelper.showBackground(forwardSceneTextures[GameState.worldIndex][GameState.currentLevel / 20], 0, 0);
    } else {
        GameHelper.showBackground(backSceneTextures[GameState.worldIndex][GameState.currentLevel / 20], 0, 0);
    }
    // Uses the same 0.3F duration as the fade-out, so both fades match.
    Engine.graphics.startTransition(TransitionType.FadeInFromBlack, 0, 0.3F);
    GameState.fadeState = 1;
  }
  private void fadeOutScene() {
    Engine.graphics.startTransition(TransitionType.FadeOutToBlack, 0, 0.3F);
    GameState.fadeState = 2;
  }
  public void enter() {
    GameState.screenTimer = 0;
    GameState.restartRequested = false;
    GameState.quitRequested = false;
    GameState.currentScreen = GameState.nextScreen;
    GameHelper.setScreen(1);
    // Committed at once, so the first frame starts the level rather than running the sub-state
    // the last stage was left in on a board that is not loaded.
    GameState.state = GameState.nextState;
    TileAnimator.reset();
    InputQueue.reset();
    GameHelper.addProgress(0);
    SoundManager.playBgm(false);
    fadeInScene();
  }
  /**
   * Resets the request flags and input, then rebuilds the background with a fresh fade-in for the
   * current world and level.
   */
  public void exit() {
    GameState.currentScreen = GameState.nextScreen;
    GameState.restartRequested = false;
    GameState.quitRequested = false;
    InputQueue.reset();
    fadeInScene();
  }
  @Override
  public void update(float dt) {
    processPendingState();
  }
  private void processPendingState() {
    // Locks the same monitor as onTouch, so draining cannot interleave with a concurrent
    // enqueue.
    synchronized (this) { InputQueue.snapshot(); }

    GameHelper.updateFrameTime();

    // States without a case here, such as 4, still get the shared per-frame work below.
    switch (GameState.state) {
    // Fresh start: clears effects, resets the board, takes one step, then requests state 3.
    case 1:
      q.c().f();
      effects.clear();
      board.reset();
      board.nextStep();
      GameHelper.setScreen(3);
      break;
    // The board steps every frame. While AnimationPhase.running holds, state 6 is requested; once
    // it stops, effects are cleared and state 3 is requested.
    case 2:
      if (AnimationPhase.running) {
        GameHelper.setScreen(6);
      } else {
        effects.clear();
        GameHelper.setScreen(3);
      }
      q.c().f();
      board.nextStep();
      break;
    // Game mode 2 requests state 5, other modes state 4.
    case 3:
      if (GameState.gameMode == 2) {
        GameHelper.setScreen(5);
      } else {
        GameHelper.setScreen(4);
      }
      break;
    case 5:
      GamePanel.drawMain(240, 360);
      break;
    case 6:
      q.c().f();
      board.showHint();
      break;
    case 7:
      q.c().e();
      GameHelper.markRedraw();
      h.a(0F);
      GamePanel.drawMenu(240, 400);
      break;
    case 10:
      q.c().f();
      GameHelper.markRedraw();
      GamePanel.drawStageResults(240, 310);
      break;
    case 11:
      q.c().e();
      GameHelper.markRedraw();
      GamePanel.drawRoundResults(240, 310);
      break;
    case 12:
      q.c().f();
      GameHelper.markRedraw();
      GamePanel.drawBonusResults(240, 310);
      break;
    case 13:
      GameHelper.markRedraw();
      GamePanel.drawButtons(240, 310);
      break;
    case 15:
      TimeBonus.showBonusScreen();
      break;
    }
    // The limit widgets also run under the round banner, the intro panel and the pause menu, where
    // their clocks only re-base, so that time is not taken off the level.
    if (GameState.state == 4 || GameState.state == 5 || GameState.state == 7) {
      board.panel.update();
    }

    // Refreshed every frame, whatever the state.
    board.grid.refresh();
    onFrameEnd();
    handleBonusEvents();
    effects.update();
    HintOverlay.drawHint();
    SoundManager.playQueued();
    GameHelper.updateShake();
    GameHelper.redrawAll();
    TutorialPointer.hideOverlay();
    // Order matters: the back-key check sees the state of this frame before applyPendingState
    // commits a new one. The flags are cleared after the commit, and swapStateBuffer runs last.
    handleStageEvents();
    applyPendingState();
    clearInputFlags();
    swapStateBuffer();
    updateTransition();
  }
  /**
   * Setup runs only when the state actually changes, so entering state 10 calls startLevel once,
   * not on every frame spent there.
   */
  private void applyPendingState() {
    if (GameState.state != GameState.nextState) {
      GameState.state = GameState.nextState;
      switch (GameState.state) {
      case 4:
        // Queues an event once, on entry to state 4.
        EventQueue.events.add(2, 0, 0);
        break;
      case 5:
        GamePanel.setState(1, -1);
        GamePanel.resetTimer();
        break;
      case 7:
        GamePanel.setState(1, -1);
        break;
      case 10:
        GamePanel.setState(1, -1);
        GamePanel.startLevel();
        break;
      case 11:
        GamePanel.setState(1, -1);
        GamePanel.prepareBonus();
        break;
      case 12:
        GamePanel.setState(1, -1);
        GamePanel.prepareLevel();
        break;
      case 13:
        GamePanel.setState(1, -1);
        GamePanel.prepareRound();
        break;
      }
    }
  }
  private void swapStateBuffer() {
    // Values written to pendingValue during a frame become previousValue on the next frame, then
    // pendingValue starts again from 0.
    Board2.previousValue = Board2.pendingValue;
    Board2.pendingValue = 0;
  }
  private void clearInputFlags() {
    // A restart request is honoured only in state 6. Both flags are cleared every frame, so a
    // request that isn't consumed is dropped.
    if (GameState.restartRequested && GameState.state == 6) {
      GameHelper.setScreen(7);
    }
    GameState.restartRequested = false;
    GameState.quitRequested = false;
  }
  private void handleStageEvents() {
    // onKeyDown sets the holding flag. Here each state turns the back key into the button id a tap
    // would report.
    if (!InputQueue.getHoldingSnap()) return;
    switch (GameState.state) {
    case 6:
      TileAnimator.start(101);
      break;
    case 7:
      TileAnimator.start(102);
      break;
    case 10:
    case 11:
    case 12:
    case 13:
      // Result states start id 5 and then also 202, while state 15 starts only 202.
      TileAnimator.start(5); //$FALL-THROUGH$
    case 15:
      TileAnimator.start(202);
      break;
    }
  }
  private void onFrameEnd() {
    // no-op in this context
  }
  /**
   * Acts on the tile id finished by TileAnimator.update() this frame. Ids 201 and 203 store coins
   * and save before the screen request, and 201 also opens the market.
   */
  private void handleBonusEvents() {
    TileAnimator.update();
    switch (TileAnimator.previousIndex) {
    case 5:
      GamePanel.setState(3, TileAnimator.previousIndex);
      break;
    case 6:
      GameHelper.toggleSound();
      break;
    case 7:
      GameHelper.toggleMusic();
      break;
    case 16:
      board.advanceTurn();
      break;
    case 101:
      if (GameState.state == 6) {
        GameHelper.setScreen(7);
      }
      break;
    case 102:
      GamePanel.setState(3, TileAnimator.previousIndex);
      break;
    case 103:
      GamePanel.setState(3, TileAnimator.previousIndex);
      break;
    case 104:
      GameHelper.setScreen(10);
      break;
    case 106:
      GamePanel.setState(3, TileAnimator.previousIndex);
      break;
    case 107:
      TutorialPointer.setActive(false);
      // Hides the tutorial pointer and sets a flag for Board2 to read.
      Board2.pendingFlag = true;
      break;
    case 108:
      GamePanel.setState(3, TileAnimator.previousIndex);
      break;
    case 201:
      GameProgress.setCoins(1);
    GameProgress.saveAll();
    GameHelper.openMarket();
    if (GameState.gameMode == 2) {
      GameHelper.setScreen(10);
    } else {
      GameHelper.setScreen(12);
      }
      break;
    case 202:
      if (GameState.gameMode == 2) {
      GameHelper.setScreen(10);
      } else {
      GameHelper.setScreen(12);
    }
      break;
    case 203:
      GameProgress.setCoins(3);
    GameProgress.saveAll();
      if (GameState.gameMode == 2) {
      GameHelper.setScreen(10);
      } else {
      GameHelper.setScreen(12);
      }
      break;
    }
    // Cleared so each id is handled on one frame only.
    TileAnimator.previousIndex = -1;
  }
  @Override
  public boolean onKeyDown(int kc, KeyEvent ev) {
    if (kc == KeyEvent.KEYCODE_BACK) {
      // Only sets a flag. handleStageEvents picks it up on the next update().
      InputQueue.setHolding(true);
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
