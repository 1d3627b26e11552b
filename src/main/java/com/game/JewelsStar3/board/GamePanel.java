/*
 * Drives one sliding panel, held entirely in static fields, that shows the in-game goal box, a
 * menu, stage results, bonus results, round results and a button list. Each draw method first
 * calls update with the current slide keyframe, shifts its coordinates by slideX, then draws
 * images and numbers. setState moves the panel through closed (0), sliding in (1), open and
 * touchable (2) and sliding out (3). Sliding out ends by passing the stored action to onEvent and
 * resetting the panel. The prepare and start methods reset the shared timer and counters and save
 * the level result, so one of them should run before a draw method's timed sequence begins.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.SpriteTable;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.InputQueue;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.input.TileAnimator;
import com.rabbit.gbd.Engine;

public class GamePanel {
	/**
	 * Derived from phase in advancePhase and always between 0 and 0.5; drawBonusStar scales the
	 * newest matched star by 1 + pulse.
	 */
	private static float pulse;
	/**
	 * state follows setState (0 closed, 1 sliding in, 2 open, 3 sliding out); stageIndex picks the
	 * slideTargets/slideSpeeds keyframe; pendingAction is the id handed to onEvent after sliding
	 * out, and -1 matches no case there.
	 */
	private static int state, slideX, slideY, stageIndex, pendingAction, timer, step, finishedCount, pendingBonus;
	/**
	 * pendingScore and pendingBonus are amounts still counting down into totalBonus; targetCount
	 * is the star position allowed to light next and matchCount how many stars have lit.
	 */
	private static int pendingScore, totalBonus, targetCount, matchCount, starsDrawn;
	private static boolean touchEnabled, nextLevelOpen;
	/**
	 * Climbs toward 1.5 in advancePhase; drawBonusStar sets it back to 0.5 whenever a star lights,
	 * which restarts the pulse.
	 */
	private static float phase;
	/**
	 * Row y offsets, indexed by Board2.collectTargetCount - 1, so it must be 1 to 3.
	 */
	public static final int[][] rowOffsets = new int[][] { { -70, 0, 0 }, { -80, -35, 0 }, { -95, -50, -5 } };
	/**
	 * Slide-in keyframes: slideTargets are the successive targets (40, -20, 10, 0) and slideSpeeds the
	 * matching speeds. The panel settles once the target-0 entry at index 3 is reached.
	 */
	private static final int[] slideTargets = { 40, -20, 10, 0, 0, 0 }, slideSpeeds = { 30, 10, 5, 2, 0, 0 };
	/**
	 * Same layout as rowOffsets, also indexed by collectTargetCount - 1, but used by
	 * drawRoundResults, where rows show progress as well.
	 */
	private static final int[][] rowOffsetsShifted = new int[][] { { -60, 0, 0 }, { -70, -20, 0 }, { -80, -40, 0 } };
	/**
	 * Frames between targetCount steps in drawRoundResults, and the first wait set by prepareBonus
	 * and prepareRound.
	 */
	private static int defaultTimer = 32;
	/**
	 * labelIds is indexed by row position 0 to 2, iconIds by row kind (1, 2, 4, 5 use 0 to 3), and
	 * flashIds by the 0 or 1 star index passed to drawBonusStar.
	 */
	public static final int[] labelIds = { 436, 437, 438 }, iconIds = { 439, 440, 441, 442 }, flashIds = { 550, 551 };
	/**
	 * Indexed by SpawnRule.slotCount - 1 and then by slot, so slotCount must be 1 to 3; three
	 * slots sit at x - 90, x and x + 90.
	 */
	private static final int[][] columnOffsets = { { 0 }, { -60, 60 }, { -90, 0, 90 } };

	/**
	 * Parks the panel at -480 on the first keyframe with no pending action; in state 0 update
	 * leaves slideX alone.
	 */
	public static void reset() {
		state = 0;
		slideX = -480;
		slideY = 0;
		stageIndex = 0;
		pendingAction = -1;
		touchEnabled = false;
	}

	/**
	 * Action 108 advances currentLevel before switching to screen 1; 106 switches to screen 1 only
	 * when addProgress(1) returns true, else it sets level 4. Ids 100 and 102 both lead to screen
	 * 6, and any other id does nothing.
	 */
	private static void onEvent(int event) {
		switch (event) {
		case 5:
			GameHelper.setCurrentLevel(5);
			break;
		case 106:
			if (!GameHelper.addProgress(1))
				GameHelper.setCurrentLevel(4);
			else
				GameHelper.setScreen(1);
			break;
		case 108:
			GameState.currentLevel++;
			GameHelper.setScreen(1);
			break;
		case 100:
			GameHelper.setScreen(6);
			break;
		case 102:
			GameHelper.setScreen(6);
			break;
		case 103:
			GameHelper.setScreen(1);
			break;
		}
	}

	// Slides the panel in (state 1) or out (state 3); sliding out runs the pending action
	public static void update(int target, int speed) {
		switch (state) {
		case 1:
			// slideX moves on to the next keyframe only when it lands exactly on target. Targets
			// go 40, -20, 10, then 0, and reaching the 0 entry opens the panel instead of raising
			// stageIndex, so stageIndex stays at or below 3.
			slideX += GameHelper.clampStep(slideX, target, speed);
			if (slideX == target) {
				if (target == 0)
					setState(2, -1);
				else
					++stageIndex;
			}
			break;
		case 3:
			// A fixed 30 per frame to the right; from the settled position 0 it passes 480 after
			// 16 frames.
			slideX += 30;
			if (slideX >= 480) {
				// onEvent must run before reset, because reset sets pendingAction back to -1.
				onEvent(pendingAction);
				reset();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * starsDrawn counts the stars drawn so far in this frame; drawRoundResults zeroes it each
	 * frame. A star counts as matched only when it is the one targetCount points at and every
	 * earlier star is already matched, so stars light up strictly in order.
	 */
	private static void drawBonusStar(int index, int x, int y, int layer) {
		++starsDrawn;
		// Example: with targetCount 2 and matchCount 1, the second star drawn this frame lights
		// and matchCount becomes 2; the first star is skipped because starsDrawn is still 1 there.
		if (targetCount == starsDrawn && targetCount == matchCount + 1) {
			++matchCount;
			if (index == 0)
				SoundManager.markPlayed(20);
			if (index == 1)
				SoundManager.markPlayed(21);
			// At phase 0.5, pulse is |0.5 - 0.5| = 0, so the new star starts at normal size, grows
			// to 1.5 at phase 1.0 and shrinks back by 1.5.
			phase = 0.5F;
		}
		Engine.graphics.drawImage(552, x, y, layer);
		// Stars lit earlier keep a plain flash image; only the most recently lit one, where
		// matchCount equals starsDrawn, gets the pulsing scale.
		if (matchCount >= starsDrawn) {
			if (matchCount == starsDrawn) {
				Engine.graphics.drawImageTransformed(flashIds[index], x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, pulse + 1.0F,
						pulse + 1.0F, 0.0F, false, false);
			} else
				Engine.graphics.drawImage(flashIds[index], x, y, layer);
		}
	}

	// Draws one goal row; with showDelta the progress is shown together with a star mark
	public static void drawRow(int index, int kind, int x, int y, boolean showDelta) {
		// Reused: first the star index (1 once the goal is met), later a sprite id or a count,
		// depending on kind.
		int animInt = 0;
		switch (kind) {
		case 1:
			int[] font = SpriteTable.smallDigits;
			// A kind 1 goal counts as met once currentScore reaches currentGoal.
			if (Board2.currentScore >= Board2.currentGoal) {
				animInt = 1;
			}
			Engine.graphics.drawImage(labelIds[index], x-135, y, 6);

			Engine.graphics.drawImage(iconIds[0], x + 40, y, 6);
			if (showDelta) {
				// With showDelta the goal is drawn plainly and followed by the star; without it
				// the goal goes through drawScaledNumber.
				GameHelper.drawNumber(Board2.currentGoal, x - 30, y, 15, 2, 5, font, 6);
				drawBonusStar(animInt, x + 120, y, 6);
			} else
				GameHelper.drawScaledNumber(Board2.currentGoal, x - 30, y, 15, 2, 5, font, 6, 1.0F, 1.2F, 1.0F);
			break;
		case 2:
			font = SpriteTable.digits;
			if (Board2.levelDone) {
				animInt = 1;
			}
			int posX = 0, posY = 0;

			posX += x;
			posY += y + 60;
			Engine.graphics.drawImage(labelIds[index], x-135, y, 6);
			Engine.graphics.drawImage(iconIds[1], x + 40, y, 6);
			if (!showDelta) {
				Engine.graphics.drawImage(157, posX - 30, posY, 6);

				Engine.graphics.drawImage(font[10], posX, posY, 6);
				GameHelper.drawScaledNumber(CellCountRule.total, posX + 30, posY, 13, 1, 5, font, 6, 1.0F, 1.2F,
						1.0F);
			} else {
				// Once levelDone is set, the progress digits switch to the digitsAlt font.
				if (animInt == 1)
					font = SpriteTable.digitsAlt;
				Engine.graphics.drawImage(157, posX - 40, posY, 6);
				drawBonusStar(animInt, posX + 90, posY, 6);
				// Shows done over total, where done is total minus remaining; e.g. total 20 and
				// remaining 5 shows 15, font[11], 20.
				animInt = CellCountRule.total - CellCountRule.remaining;
				int total = CellCountRule.total;
				GameHelper.drawScaledNumber(animInt, posX - 5, posY, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
				Engine.graphics.drawImage(font[11], posX + 20, posY, 6);
				GameHelper.drawScaledNumber(total, posX + 45, posY, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
			}
			break;
		case 4:
			font = SpriteTable.digits;
			Engine.graphics.drawImage(labelIds[index], x-135, y, 6);
			Engine.graphics.drawImage(iconIds[2], x + 40, y, 6);

			posX = x;
			posY = y + 80;
			// An empty slot is skipped but keeps its column, since the x offset comes from the
			// slot index and slotCount rather than from a count of drawn slots.
			for (int slot = 0; slot < SpawnRule.slotCount; ++slot) {
				if (SpawnRule.slots[slot] != null) {
					int slotX = columnOffsets[SpawnRule.slotCount - 1][slot] + posX;
					animInt = Tile.effectIds[SpawnRule.slots[slot].type];
					int current = SpawnRule.slots[slot].count;
					int target = SpawnRule.slots[slot].max;
					int starIndex;
					// The star index becomes 1 once a slot's count reaches its max.
					if (current < target) {
						starIndex = 0;
					} else
						starIndex = 1;

					Engine.graphics.drawImageTransformed(animInt, slotX, posY - 6, 6, 1.0F, 1.0F, 1.0F, 1.0F, 0.8F, 0.8F,
							0.0F, false, false);
					if (!showDelta) {
						Engine.graphics.drawImage(font[10], slotX - 9, posY + 28, 6);

						GameHelper.drawScaledNumber(target, slotX + 9, posY + 28, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
					} else {
						// font is picked again for every slot, so one finished slot does not turn
						// later slots to digitsAlt.
						font = starIndex == 1 ? SpriteTable.digitsAlt : SpriteTable.digits;
						GameHelper.drawScaledNumber(current, slotX - 13, posY + 28, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
						GameHelper.drawScaledNumber(target, slotX + 13, posY + 28, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
						Engine.graphics.drawImage(font[11], slotX, posY + 28, 6);
						drawBonusStar(starIndex, slotX + 35, posY + 10, 6);
					}
				}
			}
			break;
		case 5:
			font = SpriteTable.digits;
			Engine.graphics.drawImage(labelIds[index], x-135, y, 6);
			Engine.graphics.drawImage(iconIds[3], x + 40, y, 6);

			posX = x;
			int fy = y + 94;

			FreezeShape.drawShape(posX - 35, fy - 40, 24, 0.44F, 6);
			animInt = FreezeShape.comboCount;
			int goal = FreezeShape.comboGoal;
			int comboStar;
			// A kind 5 goal counts as met once FreezeShape.comboCount reaches comboGoal.
			if (animInt < goal) {
				comboStar = 0;
			} else
				comboStar = 1;
			if (!showDelta) {
				Engine.graphics.drawImage(font[10], posX + 50, fy - 16, 6);
				GameHelper.drawScaledNumber(goal, posX + 70, fy - 16, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);

			} else {
				GameHelper.drawScaledNumber(animInt, posX + 45, fy - 16, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
				Engine.graphics.drawImage(font[11], posX + 60, fy - 16, 6);

				GameHelper.drawScaledNumber(goal, posX + 75, fy - 16, 13, 1, 5, font, 6, 1.0F, 1.2F, 1.0F);
				drawBonusStar(comboStar, posX + 100, fy - 16, 6);
			}
			break;
		default:
			// Any other kind draws nothing and also skips advancePhase.
			return;
		}
		// Called once per drawn row, so with three valid rows phase moves three steps per frame.
		advancePhase();
	}

	public static int getSlideX() {
		return slideX;
	}

	public static void setState(int newState, int action) {
		// Values other than 0 to 3 change nothing; only state 3 stores action, and states 1 and 3
		// play sound 2.
		switch (newState) {
		case 0:
			reset();
			break;
		case 1:
			reset();
			state = newState;
			touchEnabled = false;
			SoundManager.markPlayed(2);
			break;
		case 2:
			state = newState;
			touchEnabled = true;
			break;
		case 3:
			state = newState;
			touchEnabled = false;
			pendingAction = action;
			SoundManager.markPlayed(2);
			break;
		}
	}

	public static void resetTimer() {
		timer = 112;
	}

	public static void drawMain(int x, int y) {
		// update runs inside each draw method, so the slide advances once for every frame in which
		// the panel is drawn.
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		x += slideX;
		y += slideY;
		int seconds;
		// While the panel is open, a true InputQueue.getDirtySnap() starts the slide-out with
		// action 102, which onEvent maps to screen 6.
		if (state == 2 && InputQueue.getDirtySnap()) {
			setState(3, 102);
		}
		Engine.graphics.drawImage(433, x, y, 6);
		Engine.graphics.drawImage(434, x, y, 6);
		Engine.graphics.drawImage(435, x, y - 130, 6);

		if (Board2.limitMode == 1) {
			Engine.graphics.drawImage(444, x + 5, y + 135, 6);
			GameHelper.drawNumber(MovesCounter.getMoves(), x + 60, y + 135, 16, 2, 5, SpriteTable.timeDigits, 6);
		}
		if (Board2.limitMode == 2) {
			// The cast binds before the division, so e.g. 12999 ms becomes 12999 / 1000 = 12
			// seconds.
			seconds = (int) CountdownTimer.getRemainingMs() / 1000;
			Engine.graphics.drawImage(443, x + 5, y + 135, 6);
			GameHelper.drawNumber(seconds, x + 53, y + 135, 16, 2, 5, SpriteTable.timeDigits, 6);
		}
		y += 20;
		// All three rows are drawn; a row whose kind is not 1, 2, 4 or 5 draws nothing.
		drawRow(0, Board2.collectTargets[0], x, rowOffsets[Board2.collectTargetCount - 1][0] + y, false);
		drawRow(1, Board2.collectTargets[1], x, rowOffsets[Board2.collectTargetCount - 1][1] + y, false);
		drawRow(2, Board2.collectTargets[2], x, rowOffsets[Board2.collectTargetCount - 1][2] + y, false);
		Board2.goal.draw(x, y, 6);

	}

	public static void drawMenu(int x, int y) {
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		x += slideX;
		y += slideY;
		Engine.graphics.drawImage(727, x, y - 30, 6);
		// The first argument of each tile is the action id it triggers (102, 103, 5, all handled
		// by onEvent); tiles and toggles react only while touchEnabled.
		TileAnimator.drawBlinkTile(102, 723, 726, x, y - 110 + 0, 6, touchEnabled);
		TileAnimator.drawBlinkTile(103, 724, 726, x, y - 110 + 80, 6, touchEnabled);
		TileAnimator.drawBlinkTile(5, 725, 726, x, y - 110 + 160, 6, touchEnabled);
		GameHelper.drawMusicToggle(x - 60, y - 110 + 240, 6, touchEnabled);
		GameHelper.drawSoundToggle(x + 60, y - 110 + 240, 6, touchEnabled);
	}

	public static void startLevel() {
		timer = 0;
		step = 0;
		finishedCount = 0;
		// Saves the current score and starCount as this level's result before the stage sequence
		// starts from step 0.
		GameProgress.setResult(GameState.currentLevel, Board2.currentScore, Board2.starCount);
		GameProgress.saveAll();
		ProgressTracker.reset();
		ProgressTracker.refresh();
	}

	public static void prepareLevel() {
		timer = 0;
		step = 0;
		finishedCount = 0;
		// In game mode 1 a time bonus is added. Example, default world: progress 0.5 gives 15000,
		// and score 12000 plus 15000 gives 27000 / 10000 = 2 stars. In world 1: 13500, and 25500 /
		// 9000 = 2.
		if (GameState.gameMode == 1) {
			pendingBonus = 0;
			pendingScore = Board2.currentScore;
			totalBonus = 0;
			switch (GameState.worldIndex) {
			default:
				pendingBonus = (int) (30000.0F * TimeLimit.getProgress());
				Board2.starCount = (pendingScore + pendingBonus) / 10000;
				break;
			case 1:
				pendingBonus = (int) (27000.0F * TimeLimit.getProgress());
				Board2.starCount = (pendingScore + pendingBonus) / 9000;
			}
			// Clamps starCount to 1 to 3, so even a zero score keeps one star.
			if (Board2.starCount >= 1) {
				if (Board2.starCount > 3)
					Board2.starCount = 3;
			} else {
				Board2.starCount = 1;
			}
		}
		// The saved score is pendingScore plus pendingBonus, and these same fields feed the
		// count-down in drawBonusResults.
		GameProgress.setResult(GameState.currentLevel, pendingBonus + pendingScore, Board2.starCount);
		GameProgress.saveAll();
		ProgressTracker.reset();
		ProgressTracker.refresh();
	}

	public static void drawStageResults(int x, int y) {
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		x += slideX;
		y += slideY;

		// Step 0 waits 16 frames. Steps 1 to 3 each queue star event 9 at x - 100, x or x + 100 if
		// starCount reaches that star, then wait 32. No case handles step 4, so the sequence ends
		// there.
		if (state == 2) {
			if (timer > 0)
				timer -= GameHelper.scaledFrames(1);
			if (timer <= 0) {
				switch (step) {
				case 0:
					timer = 16;
					++step;
					break;
				case 1:
					timer = 32;
					++step;
					if (Board2.starCount >= 1) {
						// y + 90 equals the star images' row below (y - 120 + 90 + 120).
						EventQueue.events.add(9, 0, 0, 0, x - 100, y + 90);
						++finishedCount;
					}
					break;
				case 2:
					timer = 32;
					++step;
					if (Board2.starCount >= 2) {
						EventQueue.events.add(9, 0, 0, 0, x + 0 , y + 90);
						++finishedCount;
					}
					break;
				case 3:
					timer = 32;
					++step;
					if (Board2.starCount >= 3) {
						EventQueue.events.add(9, 0, 0, 0, x + 100, y + 90);
						++finishedCount;
					}
					break;
				}
			}
		}

		// Once as many star events as starCount have been queued, progress 48 is added on every
		// frame that follows.
		if (finishedCount >= Board2.starCount)
			ProgressTracker.addProgress(48);
		int worldNumber = GameState.worldIndex + 1;
		Engine.graphics.drawImage(433, x, y, 6);
		y -= 120;
		Engine.graphics.drawImage(502, x+ 10, y + 10, 6);
		// worldNumber indexes levelDigits directly, next to entry 10 drawn beside it.
		Engine.graphics.drawImage(SpriteTable.levelDigits[worldNumber], x + 40, y - 14, 6);
		Engine.graphics.drawImage(SpriteTable.levelDigits[10], x + 58, y - 14, 6);
		GameHelper.drawNumber(GameState.currentLevel + 1, x + 80, y - 14, 22, 2, 1, SpriteTable.levelDigits, 6);

		y += 90;
		Engine.graphics.drawImage(526, x - 60, y + 0, 6);
		GameHelper.drawNumber(Board2.currentGoal, x + 30, y + 0, 14, 1, 1, SpriteTable.bestDigits, 6);
		Engine.graphics.drawImage(538, x - 60, y + 45, 6);
		GameHelper.drawNumber(Board2.currentScore, x + 30, y + 45, 18, 1, 1, SpriteTable.scoreDigits, 6);

		// Draw stars
		y += 120;
		Engine.graphics.drawImage(465, x -100, y , 6);
		Engine.graphics.drawImage(465, x + 0 , y , 6);
		Engine.graphics.drawImage(465, x + 100, y , 6);
		
		y += 70;
		TileAnimator.drawGlowTile(106, 468, 467, x + 0, y + 65, 6,touchEnabled);
		TileAnimator.drawGlowTile(103, 469, 467, x - 100, y + 140, 6,touchEnabled);
		TileAnimator.drawGlowTile(5, 470, 467, x + 100, y + 140, 6,touchEnabled);
	}

	public static void prepareBonus() {
		// Clears the star counters read by drawBonusStar; nextLevelOpen is read once here rather
		// than every frame.
		timer = defaultTimer;
		targetCount = 0;
		matchCount = 0;
		starsDrawn = 0;
		nextLevelOpen = GameProgress.isLevelOpen(GameState.worldIndex, GameState.currentLevel + 1);
		ProgressTracker.reset();
		ProgressTracker.refresh();
	}

	public static void drawBonusResults(int x, int y) {
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		x += slideX;
		y += slideY;

		if (state == 2) {
			if (timer > 0) {
				timer -= GameHelper.scaledFrames(1);
			}
			if (timer <= 0) {
				switch (step) {
				case 0:
					timer = 16;
					++step;
					break;
				case 1:
					int increment;
					// When getDirtySnap is true, all remaining score and bonus move into
					// totalBonus at once.
					if (InputQueue.getDirtySnap()) {
						totalBonus += pendingScore;
						totalBonus += pendingBonus;
						pendingScore = 0;
						pendingBonus = 0;
					}

					// Otherwise each pass moves one scoreIncrement step of the bonus and then of
					// the score into totalBonus.
					increment = GameHelper.scoreIncrement(0, pendingBonus);
					totalBonus += increment;
					pendingBonus -= increment;
					increment = GameHelper.scoreIncrement(0, pendingScore);
					totalBonus += increment;
					pendingScore -= increment;
					// The timer is still at or below 0 here, so each count step waits 3 frames and
					// plays sound 34.
					if (timer <= 0) {
						timer = 3;
						SoundManager.markPlayed(34);
					}
					// The star reveals start only after both amounts reach zero; after step 4 no
					// case matches and the sequence stops.
					if (pendingScore <= 0 && pendingBonus <= 0)
						++step;
					break;
				case 2:
					timer = 32;
					++step;
					if (Board2.starCount >= 1) {
						// y + 115 equals y1 below (y - 120 + 90 + 145), so each event lands on its
						// star image.
						EventQueue.events.add(9, 0, 0, 0, x - 100, y + 115);
						++finishedCount;
					}
					break;
				case 3:
					timer = 32;
					++step;
					if (Board2.starCount >= 2) {
						EventQueue.events.add(9, 0, 0, 0, x + 0, y + 115);
						++finishedCount;
					}
					break;
				case 4:
					timer = 32;
					++step;
					if (Board2.starCount >= 3) {
						EventQueue.events.add(9, 0, 0, 0, x + 100, y + 115);
						++finishedCount;
					}
					break;
				}
			}

		}
		if (finishedCount >= Board2.starCount) {
			ProgressTracker.addProgress(48);
		}
		int worldNumber = GameState.worldIndex + 1;
		Engine.graphics.drawImage(433, x, y, 6);
		y -= 120;
		Engine.graphics.drawImage(502, x + 10, y + 10, 6);
		Engine.graphics.drawImage(SpriteTable.levelDigits[worldNumber], x + 40, y - 14, 6);
		Engine.graphics.drawImage(SpriteTable.levelDigits[10], x + 58, y - 14, 6);

		GameHelper.drawNumber(GameState.currentLevel + 1, x + 80, y - 14, 22, 2, 1, SpriteTable.levelDigits, 6);

		y += 90;
		Engine.graphics.drawImage(575, x - 60, y + 0, 6);
		GameHelper.drawNumber(pendingBonus, x + 50, y + 0, 18, 1, 1, SpriteTable.pointDigits, 6);
		Engine.graphics.drawImage(576, x - 60, y + 40, 6);
		GameHelper.drawNumber(pendingScore, x + 50, y + 40, 18, 1, 1, SpriteTable.pointDigits, 6);
		Engine.graphics.drawImage(577, x - 60, y + 80, 6);
		GameHelper.drawNumber(totalBonus, x + 50, y + 80, 20, 1, 1, SpriteTable.starDigits, 6);
		
		// Draw stars
		int y1 = y + 145;
		Engine.graphics.drawImage(465, x - 100, y1, 6);
		Engine.graphics.drawImage(465, x + 0, y1, 6);
		Engine.graphics.drawImage(465, x + 100, y1, 6);

		y += 190;
		TileAnimator.drawGlowTile(106, 468, 467, x + 0, y + 65, 6,touchEnabled);
		TileAnimator.drawGlowTile(103, 469, 467, x - 100, y + 140, 6,touchEnabled);
		TileAnimator.drawGlowTile(5, 470, 467, x + 100, y + 140, 6,touchEnabled);
	}

	public static void prepareRound() {
		timer = defaultTimer;
		// nextLevelOpen decides whether drawRoundResults shows the extra tile with action 108,
		// which advances currentLevel.
		nextLevelOpen = GameProgress.isLevelOpen(GameState.worldIndex, GameState.currentLevel + 1);
		ProgressTracker.reset();
		ProgressTracker.refresh();
	}

	public static void drawRoundResults(int x, int y) {
		// This test runs before starsDrawn is zeroed, so it sees the stars counted by drawRow in
		// the previous frame.
		if (starsDrawn != 0 && matchCount >= starsDrawn) {
			ProgressTracker.addProgress(32);
		}
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		// Shake offsets are added on top of the slide so the whole panel shakes together.
		x += slideX + GameState.shakeOffsetX;
		y += slideY + GameState.shakeOffsetY;
		starsDrawn = 0;
		int worldNumber = GameState.worldIndex + 1;
		Engine.graphics.drawImage(433, x, y, 6);
		y -= 120;
		Engine.graphics.drawImage(503, x + 10, y + 10, 6);
		Engine.graphics.drawImage(SpriteTable.goalDigits[worldNumber], x + 40, y - 14, 6);
		Engine.graphics.drawImage(SpriteTable.goalDigits[10], x + 58, y - 14, 6);

		GameHelper.drawNumber(GameState.currentLevel + 1, x + 80, y - 14, 22, 2, 1, SpriteTable.goalDigits, 6);

		y += 170;
		// Rows pass showDelta true, so each row draws its star through drawBonusStar after
		// starsDrawn has been cleared.
		drawRow(0, Board2.collectTargets[0], x, rowOffsetsShifted[Board2.collectTargetCount - 1][0] + y, true);
		drawRow(1, Board2.collectTargets[1], x, rowOffsetsShifted[Board2.collectTargetCount - 1][1] + y, true);
		drawRow(2, Board2.collectTargets[2], x, y + rowOffsetsShifted[Board2.collectTargetCount - 1][2], true);

		Board2.goal.draw(x, y - 50, 6);
		
		y += 110;
		// The open layout has three tiles, including 108; otherwise only 103 and 5 are shown.
		if (nextLevelOpen) {
			TileAnimator.drawBlinkTile(103, 469, 467, x + 0, y + 65, 6,touchEnabled);
			TileAnimator.drawBlinkTile(108, 471, 467, x - 100, y + 140, 6,touchEnabled);
			TileAnimator.drawBlinkTile(5, 470, 467, x + 100, y + 140, 6,touchEnabled);
		} else {
			TileAnimator.drawBlinkTile(103, 474, 472, x - 90, y + 70, 6,touchEnabled);
			TileAnimator.drawBlinkTile(5, 475, 472, x + 90, y + 70, 6,touchEnabled);
		}

		// Each time the timer runs out, targetCount rises by one, letting the next star light
		// about every 32 frames; counting stops once targetCount reaches 11.
		if (state == 2 && targetCount <= 10) {
			if (timer > 0) {
				timer -= GameHelper.scaledFrames(1);
			}
			 else {
				++targetCount;
				timer = defaultTimer;
			}
		}
	}

	public static void advancePhase() {
		// phase climbs toward 1.5 and stays there; pulse = |phase mod 1 - 0.5|, which is 0.5 at
		// phase 0 or 1.0 and 0 at 0.5 or 1.5.
		phase += GameHelper.clampStep(phase, 1.5, GameHelper.scaleTime(0.04F));
		pulse = Math.abs(phase % 1.0F - 0.5F);
	}

	public static void drawButtons(int x, int y) {
		if (touchEnabled) {
			// Progress 32 is added on every frame while the panel is open and touchable.
			ProgressTracker.addProgress(32);
		}
		update(slideTargets[stageIndex], slideSpeeds[stageIndex]);
		x += slideX + GameState.shakeOffsetX;
		y += slideY + GameState.shakeOffsetY;
		y += 60;
		Engine.graphics.drawImage(553, x, y, 6);
		Engine.graphics.drawImage(554, x, y - 130, 6);
		nextLevelOpen = false;
		if (nextLevelOpen) {
			y -= 40;
			TileAnimator.drawBlinkTile(103, 469, 467, x, y + 0, 6,touchEnabled);
			TileAnimator.drawBlinkTile(108, 471, 467, x, y + 80, 6,touchEnabled);
			TileAnimator.drawBlinkTile(5, 470, 467, x, y + 160, 6,touchEnabled);
		} else {
			// The two-tile layout places tiles 103 and 5 at y + 0 and y + 95 after a 10-pixel
			// lift.
			y -= 10;
			TileAnimator.drawBlinkTile(103, 469, 467, x, y + 0, 6,touchEnabled);
			TileAnimator.drawBlinkTile(5, 470, 467, x, y + 95, 6,touchEnabled);
		}
	}
}
