package com.game.JewelsStar3.board;

import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.SpriteTable;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.TileAnimator;
import com.rabbit.gbd.Engine;

/**
 * Draws the level number, the score counter and the widgets for the current limit type, in a top
 * row and a bottom row.
 */
public class BonusPanel {
    // Draws the level number, the score counter and the widgets of the
    // current limit type in a top and a bottom row.

    Board2 game;

    private int panelX;
    private int slideY;
    private int bottomY;
    private int slideSpeed;

    public BonusPanel(Board2 board) {
        this.game = board;
        this.panelX = 0;
        this.slideY = 35;
        this.bottomY = 692;
        this.slideSpeed = 5;
    }

    // Draws the blinking sprite at the given position; it does not blink
    // while the tutorial is active.
    private void drawBlink(int x, int y) {
        boolean flashOn = GameFlow.isWaiting();
        TileAnimator.drawBlinkTile(101, 721, 722, x, y, 4, !TutorialPointer.isActive() && flashOn);
    }

    // Eases both rows toward their resting positions.
    private void slideIn() {
        // The speed is set to 5 just before the test, so each call eases the top row toward y 35
        // and the bottom row toward 692.
        this.slideSpeed = 5;

        if (this.slideSpeed == 5) {
            slideY += GameHelper.clampStep(slideY, 35, 5);
            bottomY += GameHelper.clampStep(bottomY, 692, 5);
        } else {
            slideY += GameHelper.clampStep(slideY, -65, 5);
            bottomY += GameHelper.clampStep(bottomY, 792, 5);
        }
    }

    // Top row for mode 2: score counter and score widget.
    private void drawOpen() {
        Engine.graphics.drawImage(159, 240, slideY, 4);
        shiftScore();
        Engine.graphics.drawImage(209, 70, slideY - 13, 4);
        GameHelper.drawNumber(Board2.displayScore, 70, slideY + 13, 13, 1, 5, SpriteTable.digits, 4);
        game.scoreWidget.setOrigin(panelX, slideY);
        game.scoreWidget.render();
        if (Board2.goal != null)
            Board2.goal.draw(368, slideY, 4);
    }

    // Moves one step of the pending score into the displayed score.
    private static void shiftScore() {
        // Score is moved, not added: displayScore gains exactly what pendingScore loses, so their
        // sum stays the same.
        int bonusJump = GameHelper.scoreIncrement(0, Board2.pendingScore);
        Board2.displayScore += bonusJump;
        Board2.pendingScore -= bonusJump;
    }

    // Bottom row for mode 2: level number, the moves or time widget for the
    // current limit type, the blinking sprite and the status widget.
    private void drawDetails() {
        Engine.graphics.drawImage(210, 50, bottomY + 15, 4);
        int x = 90;
        // Level reads as chapter and stage, both shown one-based, with the separator sprite
        // digits[11] between them.
        GameHelper.drawNumber(GameState.worldIndex + 1, x, bottomY + 15, 13, 1, 5, SpriteTable.digits, 4);
        x += 13;
        Engine.graphics.drawImage(SpriteTable.digits[11], x, bottomY + 15, 4);
        x += 20;
        GameHelper.drawNumber(GameState.currentLevel + 1, x, bottomY + 15, 13, 2, 5, SpriteTable.digits, 4);
        // Limit type 1 shows the moves counter and 2 shows the countdown. Any other value draws
        // neither.
        if (Board2.limitMode == 1) {
            MovesCounter.setPosition(panelX, bottomY);
            MovesCounter.update();
        }
        if (Board2.limitMode == 2) {
            CountdownTimer.setPosition(panelX, bottomY);
            CountdownTimer.update();
        }

        x = 445;
        drawBlink(x, bottomY + 5);
        drawStatus();
        drawFooter();
    }

    private void drawFooter() {}

    // Draws the status widget at the bottom row.
    private void drawStatus() {
        game.statusWidget.setOrigin(panelX, bottomY);
        game.statusWidget.update();
    }

    // Top row for the other modes: level number on the left, score on the
    // right.
    private void drawClosed() {
        int x = 159; // Left end
        int y = slideY;

        Engine.graphics.drawImage(159, x + 81, y, 4);
        Engine.graphics.drawImage(210, x - 74, y - 13, 4);
        // The level number starts at x 67, 92 left of the panel's left end.
        x -= 92;
        GameHelper.drawNumber(GameState.worldIndex + 1, x, y + 13, 13, 1, 5, SpriteTable.digits, 4);
        x += 13;
        Engine.graphics.drawImage(SpriteTable.digits[11], x, y + 13, 4);
        x += 20;
        GameHelper.drawNumber(GameState.currentLevel + 1, x, y + 13, 13, 2, 5, SpriteTable.digits, 4);

        x = 220; // Right align
        // Only one of drawOpen and drawClosed runs per update, so the score advances one step per
        // frame in either mode.
        shiftScore();
        Engine.graphics.drawImage(209, x, y - 13, 4);
        GameHelper.drawNumber(Board2.displayScore, x, y + 13, 13, 1, 5, SpriteTable.digits, 4);

        if (Board2.goal != null)
            Board2.goal.draw(368, slideY, 4);
    }

    // Bottom row for the other modes: time limit, blinking sprite and status
    // widget.
    private void drawStatusClosed() {
        TimeLimit.setPosY(panelX, bottomY);
        TimeLimit.updateAndDraw();
        drawBlink(445, bottomY);
        drawStatus();
        drawFooter();
    }

    public void reset() {

    }

    public void update() {
        this.slideIn();

        // Mode 2 uses the open layout; every other mode uses the closed one.
        if (GameState.gameMode == 2) {
            drawOpen();
            drawDetails();
        } else {
            drawClosed();
            drawStatusClosed();
        }
    }
}
