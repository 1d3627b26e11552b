/*
 * Runs a fixed pool of on-screen effect pieces: each frame the EventSpawner first adds new pieces
 * through spawn, then every live piece is advanced and drawn, except while GameState.state is 7.
 * updateAll dispatches on each piece's type number to a per-type routine that moves, scales, fades
 * or draws it and sets finished when it is done. Finished pieces are dropped from their slot
 * before drawing, and the rest are drawn through their motion. The Piece fields kind, count,
 * amplitude, phase, drift and timer mean different things per type, such as board row and column,
 * target coordinates or heading, and several routines also change board tiles, post events, switch
 * screens or play sounds.
 */
package com.game.JewelsStar3.effects;

import static com.game.JewelsStar3.input.GameHelper.angleDifference;
import static com.game.JewelsStar3.input.GameHelper.clampStep;
import static com.game.JewelsStar3.input.GameHelper.drawScaledNumber;
import static com.game.JewelsStar3.input.GameHelper.markRedraw;
import static com.game.JewelsStar3.input.GameHelper.rotateToward;
import static com.game.JewelsStar3.input.GameHelper.scaleTime;
import static com.game.JewelsStar3.input.GameHelper.scaledFrames;
import static com.game.JewelsStar3.input.GameHelper.setScreen;
import static com.game.JewelsStar3.input.GameHelper.toDegrees;
import static com.game.JewelsStar3.input.GameHelper.toRadians;
import static com.game.JewelsStar3.input.SoundManager.markPlayed;

import com.game.JewelsStar3.levels.GameState;
import com.game.JewelsStar3.levels.SpriteTable;
import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.board.Board;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.ComboCounter;
import com.game.JewelsStar3.board.CountdownTimer;
import com.game.JewelsStar3.board.FreezeShape;
import com.game.JewelsStar3.board.GameFlow;
import com.game.JewelsStar3.board.GamePanel;
import com.game.JewelsStar3.board.SelectionController;
import com.game.JewelsStar3.board.SpawnRule;
import com.game.JewelsStar3.board.TargetSelector;
import com.game.JewelsStar3.board.TimeLimit;
import com.game.JewelsStar3.input.TimeBonus;
import com.rabbit.gbd.Engine;

/**
 * Fixed pool of 100 effect slots. A slot is freed, and becomes reusable by spawn, once its piece
 * is finished.
 */
public class EffectManager {

	/**
	 * Receives this manager at construction and is asked to spawn queued pieces at the start of
	 * every update.
	 */
	EventSpawner registry;
	/**
	 * Slot array of 100 entries; a null entry is free, and spawn always fills the lowest free slot
	 * in its allowed range.
	 */
	Piece[] effects;

	/**
	 * Loop counter shared by spawn, clear and updateAll, so none of them may run while another's
	 * loop over the slots is still in progress.
	 */
	private int index;
	/**
	 * Total speed in units per step for homing stars; it is split once into per-axis magnitudes in
	 * updateHomingStar.
	 */
	private final float baseSpeed = 7.0f;
	/**
	 * The drop routines end a piece 130 units below this, at y 850.
	 */
	private final float screenHeight = 720.0f;

	public EffectManager() {
		this.registry = new EventSpawner(this);
		this.effects = new Piece[100];
	}

	/**
	 * Type 20: spins 8 degrees a frame while the scale pulses up to 1.5 and back to 0, then
	 * finishes; the steps are not time-scaled. From scale 1.0 the rise takes about 10 frames and
	 * the fall from 1.5 about 31.
	 */
	private void updateScalePulse(Piece effect) {
		effect.motion.rotation += 8.0f;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.scaleX += 0.05F;
				effect.motion.scaleY += 0.05F;
				if (effect.motion.scaleX >= 1.5F || effect.motion.scaleY >= 1.5F) {
					effect.motion.scaleX = 1.5F;
					effect.motion.scaleY = 1.5F;
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				effect.motion.scaleX -= 0.05F;
				effect.motion.scaleY -= 0.05F;
				if (effect.motion.scaleX < 0.0F || effect.motion.scaleY < 0.0F) {
					effect.motion.scaleX = 0.0F;
					effect.motion.scaleY = 0.0F;
					effect.finished = true;
				}
		}
	}

	/**
	 * Type 21: nothing here moves y; the piece only spins by amplitude each frame and ends once y
	 * is pushed past 850. Its frame is taken from row 0 of the animation table at kind + 1, so
	 * kind 0 shows entry 1.
	 */
	private void updateDrop(Piece effect) {
		effect.motion.currentFrame = effect.motion.animSequences[0][effect.kind + 1];
		effect.motion.rotation += effect.amplitude;
		if (effect.motion.y > 850.0F) {
			effect.finished = true;
		}
	}

	/**
	 * Types 61 to 64 and 67 to 71 use kind as a stage counter: 0 stretches scaleY up to 1.3, 1
	 * settles back to 1.0, 2 holds until count passes 48, and 3 fades alpha out and finishes. The
	 * piece drifts up 0.4 per scaled step the whole time.
	 */
	private void updateGrowShrink(Piece effect) {
		effect.motion.y -= scaleTime(0.4F);
		switch (effect.kind) {
			case 0:
				effect.motion.scaleY += scaleTime(0.02F);
				if (effect.motion.scaleY > 1.3F) {
					effect.motion.scaleY = 1.3F;
					effect.kind = 1;
				}
				break;
			case 1:
				effect.motion.scaleY -= scaleTime(0.02F);
				if (effect.motion.scaleY < 1.0F) {
					effect.motion.scaleY = 1.0F;
					effect.kind = 2;
				}
				break;
			case 2:
				++effect.count;
				if (effect.count > 48) {
					effect.kind = 3;
				}
				break;
			case 3:
				effect.motion.colorA -= scaleTime(0.03F);
				if (effect.motion.colorA < 0.0F) {
					effect.motion.colorA = 0.0F;
					effect.finished = true;
				}
		}

		// Copying scaleY keeps the stretch uniform on both axes.
		effect.motion.scaleX = effect.motion.scaleY;
	}

	/**
	 * Types 65 and 66 slide right 20 scaled units a step; in stage 0 they stop at x 240 until the
	 * motion's animation ends, then stage 1 lets them run on until x passes 580.
	 */
	private void updateSlide(Piece effect) {
		effect.motion.x += scaledFrames(20);
		switch (effect.motion.animIndex) {
			case 0:
				if (effect.motion.x > 240.0F) {
					effect.motion.x = 240.0F;
				}

				if (effect.motion.finished) {
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				if (effect.motion.x > 580.0F) {
					effect.finished = true;
				}
		}

	}

	/**
	 * Type 81 works like updateDrop, and its limit of 720 + 130 is the same y 850.
	 */
	private void updateDropAlt(Piece effect) {
		effect.motion.currentFrame = effect.motion.animSequences[0][effect.kind + 1];
		effect.motion.rotation += effect.amplitude;
		if (effect.motion.y > this.screenHeight + 130.0F) {
			effect.finished = true;
		}

	}

	/**
	 * Types 82, 84, 85, 24, 25, 5, 13, 26, 15 and 19 use methods shaped like this one: the piece
	 * lives exactly as long as its motion's animation.
	 */
	private void awaitCompletion(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void updateDropB(Piece effect) {
		effect.motion.currentFrame = effect.motion.animSequences[0][effect.kind + 1];
		effect.motion.rotation += effect.amplitude;
		if (effect.motion.y > this.screenHeight + 130.0F) {
			effect.finished = true;
		}

	}

	private void awaitCompletionB(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void awaitCompletionC(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void updateDropC(Piece effect) {
		effect.motion.currentFrame = effect.motion.animSequences[0][effect.kind + 1];
		effect.motion.rotation += effect.amplitude;
		if (effect.motion.y > this.screenHeight + 130.0F) {
			effect.finished = true;
		}

	}

	/**
	 * Type 1 streak: sets flag bit 16384 on its motion every frame and shows frame count + 1 of
	 * row 0. kind 1 moves it left by amplitude per scaled step until x is below -200; any other
	 * kind moves it right until x passes 680.
	 */
	private void updateStreak(Piece effect) {
		effect.motion.flags |= 16384;
		effect.motion.currentFrame = effect.motion.animSequences[0][effect.count + 1];
		if (effect.kind == 1) {
			effect.motion.x -= scaleTime(effect.amplitude);
			if (effect.motion.x < -200.0F) {
				effect.finished = true;
			}
		} else {
			effect.motion.x += scaleTime(effect.amplitude);
			if (effect.motion.x > 680.0F) {
				effect.finished = true;
			}
		}

	}

	/**
	 * Types listed here may only use slots 0 to 69 in spawn, so the other 30 slots stay open for
	 * the remaining types. A listed case sets the flag and falls through into default, which
	 * returns it.
	 */
	private boolean isLimitedKind(int kind) {
		boolean limited = false;
		switch (kind) {
			case 3:
			case 4:
			case 6:
			case 8:
			case 18:
			case 19:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
				limited = true;
			default:
				return limited;
		}
	}

	/**
	 * Type 2 slides in to x 190, waits for its animation to end, slides back out and, once x drops
	 * below -80, switches to screen 6 and finishes. It draws the round number itself, mirrored so
	 * that the digits sit at 480 - x.
	 */
	private void drawCounter(Piece effect) {
		int tensDigit = 0;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.x += scaledFrames(18);
				if (effect.motion.x > 190.0F) {
					effect.motion.x = 190.0F;
				}

				if (effect.motion.finished) {
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				effect.motion.x -= scaledFrames(18);
				if (effect.motion.x < -80.0F) {
					setScreen(6);
					effect.finished = true;
				}
		}

		// Two digits are always drawn: round 7 gives tens 0 and shows 07, round 12 shows 12, and
		// round 123 gives 123 / 10 % 10 = 2 and shows 23.
		int roundNumber = GameState.currentLevel + 1;
		int tens = roundNumber / 10 % 10;
		int ones = roundNumber % 10;
		if (roundNumber >= 10) {
			tensDigit = tens;
		}

		// With x held at 190, the tens digit is drawn at x 290 and the ones digit 40 units to its
		// right at 330.
		Engine.graphics.drawImage(SpriteTable.digitIds[tensDigit], 480.0F - effect.motion.x, effect.motion.y,
				effect.motion.paletteIndex);
		Engine.graphics.drawImage(SpriteTable.digitIds[ones], 480.0F - effect.motion.x + 40.0F,
				effect.motion.y, effect.motion.paletteIndex);
	}

	/**
	 * Each frame every occupied slot gets motion.update() first, then its type routine, then
	 * removal or drawing, so a routine sees this frame's motion state, such as the finished flag
	 * of its animation.
	 */
	private void updateAll() {
		// While state is 7, pieces are neither advanced nor drawn; they stay in their slots and
		// resume afterwards.
		if (GameState.state != 7) {
			for (this.index = 0; this.index < 100; ++this.index) {
				if (this.effects[this.index] != null) {
					this.effects[this.index].motion.update();
					switch (this.effects[this.index].type) {
						case 1:
							updateStreak(this.effects[this.index]);
							break;
						case 2:
							drawCounter(this.effects[this.index]);
							break;
						case 3:
							updateRise(this.effects[this.index]);
							break;
						case 4:
							updateFollowOwner(this.effects[this.index]);
							break;
						case 5:
							awaitCompletionF(this.effects[this.index]);
							break;
						case 6:
							updateScorePopup(this.effects[this.index]);
							break;
						case 7:
							updateHomingStar(this.effects[this.index]);
							break;
						case 8:
							updateFade(this.effects[this.index]);
							break;
						case 9:
							updateZoomIn(this.effects[this.index]);
							break;
						case 10:
							updateGrow(this.effects[this.index]);
							break;
						case 11:
							updateHoming(this.effects[this.index]);
							break;
						case 12:
							updateSeek(this.effects[this.index]);
							break;
						case 13:
							awaitA(this.effects[this.index]);
							break;
						// Type 14 and any type number not listed here are finished on their first
						// update and never drawn.
						case 14:
						default:
							this.effects[this.index].finished = true;
							break;
						case 15:
							awaitC(this.effects[this.index]);
							break;
						case 16:
							updateSparkle(this.effects[this.index]);
							break;
						case 17:
							updateWave(this.effects[this.index]);
							break;
						case 18:
							updateMark(this.effects[this.index]);
							break;
						case 19:
							awaitD(this.effects[this.index]);
							break;
						case 20:
							updateScalePulse(this.effects[this.index]);
							break;
						case 21:
							updateDrop(this.effects[this.index]);
							break;
						case 22:
							drawRowLeft(this.effects[this.index]);
							break;
						case 23:
							drawRowTop(this.effects[this.index]);
							break;
						case 24:
							awaitCompletionD(this.effects[this.index]);
							break;
						case 25:
							awaitCompletionE(this.effects[this.index]);
							break;
						case 26:
							awaitB(this.effects[this.index]);
							break;
						case 27:
							updateBurst(this.effects[this.index]);
							break;
						case 28:
							updateBeam(this.effects[this.index]);
							break;
						case 29:
							updateBonusPopup(this.effects[this.index]);
							break;
						case 61:
						case 62:
						case 63:
						case 64:
						case 67:
						case 68:
						case 69:
						case 70:
						case 71:
							updateGrowShrink(this.effects[this.index]);
							break;
						case 65:
						case 66:
							updateSlide(this.effects[this.index]);
							break;
						case 81:
							updateDropAlt(this.effects[this.index]);
							break;
						case 82:
							awaitCompletion(this.effects[this.index]);
							break;
						case 83:
							updateDropB(this.effects[this.index]);
							break;
						case 84:
							awaitCompletionB(this.effects[this.index]);
							break;
						case 85:
							awaitCompletionC(this.effects[this.index]);
							break;
						case 86:
							updateDropC(this.effects[this.index]);
					}

					// A piece that finished this frame is freed before drawing, so its last frame
					// is not drawn by motion.draw, although a routine may already have drawn part
					// of it itself.
					if (this.effects[this.index].finished) {
						this.effects[this.index] = null;
					} else {
						this.effects[this.index].motion.draw();
					}
				}
			}
		}

	}

	/**
	 * Type 3 shows frame kind directly, spins by amplitude per scaled step and ends past y 850.
	 */
	private void updateRise(Piece effect) {
		effect.motion.currentFrame = effect.kind;
		effect.motion.rotation += scaleTime(effect.amplitude);
		if (effect.motion.y > this.screenHeight + 130.0F) {
			effect.finished = true;
		}

	}

	/**
	 * Same pulse as updateScalePulse, but while appearance is set the piece is pinned to the
	 * position of its tile sprite each frame.
	 */
	private void updateFollowOwner(Piece effect) {
		if (effect.appearance != null) {
			effect.motion.x = effect.appearance.sprite.x;
			effect.motion.y = effect.appearance.sprite.y;
		}

		effect.motion.rotation += 8.0f;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.scaleX += 0.05F;
				effect.motion.scaleY += 0.05F;
				if (effect.motion.scaleX >= 1.5F || effect.motion.scaleY >= 1.5F) {
					effect.motion.scaleX = 1.5F;
					effect.motion.scaleY = 1.5F;
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				effect.motion.scaleX -= 0.05F;
				effect.motion.scaleY -= 0.05F;
				if (effect.motion.scaleX < 0.0F || effect.motion.scaleY < 0.0F) {
					effect.motion.scaleX = 0.0F;
					effect.motion.scaleY = 0.0F;
					effect.finished = true;
				}
		}

	}

	/**
	 * Type 22 draws flower sprites for positions kind through count inclusive, all at x 239 on the
	 * piece's y, with the row chosen by frameIndex % 4 for a four-frame cycle. kind must be at
	 * least 0 and count at most 7; if kind is above count, nothing is drawn.
	 */
	private void drawRowLeft(Piece effect) {
		markRedraw();

		for (int pos = effect.kind; pos <= effect.count; ++pos) {
			// markRedraw above is called every frame the row is shown, before the sprites are
			// drawn.
			Engine.graphics.drawImage(flowerSprites[effect.motion.frameIndex % 4][pos], 239.0F,
					effect.motion.y, effect.motion.paletteIndex);
		}

		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	/**
	 * Type 23 is the same loop over numberSprites, drawn at the piece's x and a fixed y of 354, so
	 * count may go up to 9.
	 */
	private void drawRowTop(Piece effect) {
		markRedraw();
		for (int pos = effect.kind; pos <= effect.count; ++pos) {
			Engine.graphics.drawImage(numberSprites[effect.motion.frameIndex % 4][pos],
					effect.motion.x, 354.0F, effect.motion.paletteIndex);
		}

		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void awaitCompletionD(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void awaitCompletionE(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void awaitCompletionF(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	/**
	 * Type 6 score popup: stage 0 grows scaleY to 1 with alpha held at 1, stage 1 waits for the
	 * animation to end, and stage 2 fades out and finishes. Throughout, it rises 0.5 per scaled
	 * step and draws count as a number whose height is 14 × scaleY, so it is 7 at half scale.
	 */
	private void updateScorePopup(Piece effect) {
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.scaleY += scaleTime(0.05F);
				if (effect.motion.scaleY >= 1.0F) {
					effect.motion.scaleY = 1.0F;
					effect.motion.setAnimation(1);
				}

				effect.motion.colorA = 1.0F;
				break;
			case 1:
				if (effect.motion.finished) {
					effect.motion.setAnimation(2);
				}
				break;
			case 2:
				effect.motion.colorA -= scaleTime(0.05F);
				if (effect.motion.colorA <= 0.0F) {
					effect.motion.colorA = 0.0F;
					effect.finished = true;
				}
		}

		effect.motion.scaleX = effect.motion.scaleY;
		effect.motion.y -= scaleTime(0.5F);
		// kind picks the digit set starting at 1: kind 1 uses set 0. Because Java's % keeps the
		// sign, kind must be 1 or more to stay in range.
		int frameSet = (effect.kind - 1) % SpriteTable.frameSets.length;
		drawScaledNumber(effect.count, effect.motion.x, effect.motion.y, (int) (14.0F * effect.motion.scaleY), 1, 5,
				SpriteTable.frameSets[frameSet], effect.motion.paletteIndex,
				effect.motion.colorA, effect.motion.scaleY, 1.0F);
	}

	/**
	 * Type 7: flies to the tile at row kind and column count. If that tile disappears before the
	 * piece is updated it ends at once; if it disappears in flight, the piece switches to its
	 * burst stage. Every frame the tile exists, Board2.tickCount is raised.
	 */
	private void updateHomingStar(Piece effect) {
		if (Board2.tiles[effect.kind][effect.count] == null) {
			effect.finished = true;
		} else {
			++Board2.tickCount;
			effect.motion.currentFrame = effect.motion.animSequences[effect.motion.animIndex][1];
			switch (effect.motion.animIndex) {
				case 0:
					int targetY = Board2.rowToY(effect.kind);
					int targetX = Board2.colToX(effect.count);
					float speed;
					// Zero amplitude and drift mean the speeds are not set yet; they are computed
					// once from the direction to the target. For a target 30 right and 40 down,
					// the angle has cos 0.6 and sin 0.8, so amplitude = 7 × 0.6 = 4.2 and drift =
					// 5.6.
					if (effect.amplitude == 0.0F && effect.drift == 0.0F) {
						double angle = Math.atan2(targetY - effect.motion.y, targetX - effect.motion.x);
						speed = this.baseSpeed;
						effect.amplitude = Math.abs((float) (Math.cos(angle) * (double) speed));
						effect.drift = Math.abs((float) (Math.sin(angle) * (double) speed));
					}

					effect.motion.x = (float) ((double) effect.motion.x
							+ clampStep(effect.motion.x, targetX, scaleTime(effect.amplitude)));
					effect.motion.y = (float) ((double) effect.motion.y
							+ clampStep(effect.motion.y, targetY, scaleTime(effect.drift)));
					if (Board2.tiles[effect.kind][effect.count] == null) {
						effect.motion.setAnimation(1);
					} else if (targetX == (int) effect.motion.x && targetY == (int) effect.motion.y) {
						effect.motion.setAnimation(1);
						if (effect.phase == 0) {
							Board2.tiles[effect.kind][effect.count].shakeTimer = 0;
							Board2.tiles[effect.kind][effect.count].matchFlags |= 512;
						} else if (GameFlow.isWaiting()) {
							// While the flow waits, the tile's shake is delayed by 80 plus 24 per
							// id from TargetSelector.nextId, for example 128 for id 2. Otherwise
							// the tile is set to state 3 at once, and event 6 is also posted with
							// the tile's type and the target position.
							Board2.tiles[effect.kind][effect.count].shakeTimer = 24 * TargetSelector.nextId() + 80;
							Board2.tiles[effect.kind][effect.count].effect = effect.phase;
							EventQueue.events.add(4, effect.kind, effect.count);
						} else {
							Board2.tiles[effect.kind][effect.count].shakeTimer = 0;
							Board2.tiles[effect.kind][effect.count].effect = effect.phase;
							Board2.tiles[effect.kind][effect.count].setState(3);
							EventQueue.events.add(4, effect.kind, effect.count);
							EventQueue.events.add(6, Board2.tiles[effect.kind][effect.count].type, 0,
									600, targetX, targetY);
						}
					} else {
						// Trail puffs are posted every Nth frame. N is 2 below combo 5, 3 for
						// combo 5 to 9, 4 for 10 to 29 and 5 from 30.
						byte trailInterval = 2;
						if (ComboCounter.getComboCount() < 5) {
							trailInterval = 2;
						}

						if (ComboCounter.getComboCount() >= 5 && ComboCounter.getComboCount() < 10) {
							trailInterval = 3;
						}

						if (ComboCounter.getComboCount() >= 10 && ComboCounter.getComboCount() < 30) {
							trailInterval = 4;
						}

						if (ComboCounter.getComboCount() >= 30) {
							trailInterval = 5;
						}

						++effect.timer;
						// timer is raised before the test, so with interval 3 trail puffs are
						// posted at timer 3, 6, 9 and so on.
						if (effect.timer % (float) trailInterval == 0.0F) {
							EventQueue.events.add(8, effect.kind, effect.count, 0, (int) effect.motion.x,
									(int) effect.motion.y);
						}
					}
					break;
				// Burst stage: the piece grows 0.5 and fades 0.1 per scaled step, so it is gone
				// after about 10 steps from full alpha.
				case 1:
					effect.motion.scaleX += scaleTime(0.5F);
					effect.motion.scaleY += scaleTime(0.5F);
					effect.motion.colorA -= scaleTime(0.1F);
					if (effect.motion.colorA <= 0.0F) {
						effect.motion.colorA = 0.0F;
						effect.finished = true;
					}
			}
		}

	}

	/**
	 * Type 8 shrinks and fades by 0.05 per scaled step, so about 20 steps from full size. It ends
	 * as soon as any of scaleX, scaleY or alpha reaches 0, or when the tile at row kind and column
	 * count is gone.
	 */
	private void updateFade(Piece effect) {
		if (Board2.tiles[effect.kind][effect.count] == null) {
			effect.finished = true;
		} else {
			effect.motion.currentFrame = effect.motion.animSequences[effect.motion.animIndex][1];
			effect.motion.colorA -= scaleTime(0.05F);
			effect.motion.scaleX -= scaleTime(0.05F);
			effect.motion.scaleY -= scaleTime(0.05F);
			if (effect.motion.scaleX <= 0.0F || effect.motion.scaleY <= 0.0F || effect.motion.colorA <= 0.0F) {
				effect.motion.scaleX = 0.0F;
				effect.motion.scaleY = 0.0F;
				effect.motion.colorA = 0.0F;
				effect.finished = true;
			}

		}
	}

	/**
	 * Type 9 draws image 466 scaled by amplitude, shifted by the panel's slide offset and using
	 * the next palette. The scale shrinks from 7 by 0.4 per scaled step until it falls below 1,
	 * which takes about 15 steps, then snaps to 1 and plays sound 9 once.
	 */
	private void updateZoomIn(Piece effect) {
		switch (effect.motion.animIndex) {
			case 0:
				// Zero marks a piece that has not started, so the first update only sets the start
				// scale of 7.
				if (effect.amplitude == 0.0F) {
					effect.amplitude = 7.0F;
				} else {
					effect.amplitude -= scaleTime(0.4F);
					if (effect.amplitude < 1.0F) {
						effect.amplitude = 1.0F;
						effect.motion.setAnimation(1);
						markPlayed(9);
					}
				}
				break;
			case 1:
				if (effect.motion.finished) {
					effect.motion.setAnimation(2);
				}
		}

		// The image is drawn here every frame, in addition to the motion's own draw in updateAll.
		float slideX = GamePanel.getSlideX();
		Engine.graphics.drawImageTransformed(466, slideX + effect.motion.x, effect.motion.y,
				effect.motion.paletteIndex + 1, 1.0F, 1.0F, 1.0F, 1.0F, effect.amplitude, effect.amplitude, 0.0F,
				false, false);
	}

	/**
	 * Type 10: at scale 1.5, rotation is moved toward 720 in steps of 12 degrees, 60 frames when
	 * starting from 0. The stage only changes once rotation equals 720 exactly; after that the
	 * piece grows 0.15 and fades 0.03 per frame, about 34 frames.
	 */
	private void updateGrow(Piece effect) {
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.scaleX = 1.5F;
				effect.motion.scaleY = 1.5F;
				effect.motion.rotation = (float) ((double) effect.motion.rotation
						+ clampStep(effect.motion.rotation, 720.0D, 12.0D));
				if (effect.motion.rotation == 720.0F) {
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				effect.motion.scaleX += 0.15F;
				effect.motion.scaleY += 0.15F;
				effect.motion.colorA -= 0.03F;
				if (effect.motion.colorA <= 0.0F) {
					effect.motion.colorA = 0.0F;
					effect.finished = true;
				}
		}

	}

	/**
	 * Type 11 steers toward the point x = count, y = phase, using amplitude as its heading in
	 * degrees, and moves 10 units per scaled step along that heading while spinning 12 degrees a
	 * frame. It clears Board2.inputLocked on every frame.
	 */
	private void updateHoming(Piece effect) {
		Board2.inputLocked = false;
		effect.motion.currentFrame = effect.kind;
		effect.motion.rotation += 12.0F;
		switch (effect.motion.animIndex) {
			case 0:
				double angle = toDegrees(Math.atan2(effect.phase - effect.motion.y, effect.count - effect.motion.x));
				// The turn is a tenth of the remaining angle, clamped to 1 through 8 degrees: 50
				// degrees off gives 5, 120 gives 8, and 4 gives 1.
				double turnStep = angleDifference(effect.amplitude, angle) / 10.0D;
				byte maxStep = 8;
				if (turnStep > (double) maxStep) {
					turnStep = (double) maxStep;
				}

				// Any value below 1, including a negative one, becomes 1.
				turnStep = turnStep < 1.0D ? 1.0D : turnStep;
				effect.amplitude = (float) (effect.amplitude + rotateToward(effect.amplitude, angle, turnStep));
				angle = toRadians(effect.amplitude);
				float stepX = (float) (Math.cos(angle) * 10.0D);
				float stepY = (float) (Math.sin(angle) * 10.0D);
				effect.motion.x += scaleTime(stepX);
				effect.motion.y += scaleTime(stepY);
				// Arrival needs y at or above the target row on screen and x within 5 units; the
				// piece then snaps onto the target, plays sound 10 and, in level type 3, reports
				// its frame, which is kind, to SpawnRule.
				if (effect.motion.y <= effect.phase && Math.abs(effect.motion.x - effect.count) < 5.0F) {
					effect.motion.x = effect.count;
					effect.motion.y = effect.phase;
					effect.motion.setAnimation(1);
					markPlayed(10);
					if (Board2.levelType == 3) {
						SpawnRule.onPowerUp(effect.motion.currentFrame);
					}
				}
				break;
			case 1:
				if (effect.motion.finished) {
					effect.motion.setAnimation(2);
				}
				break;
			case 2:
				effect.motion.scaleX += 0.05F;
				effect.motion.scaleY += 0.05F;
				effect.motion.colorA -= 0.05F;
				if (effect.motion.colorA <= 0.0F) {
					effect.motion.colorA = 0.0F;
					effect.finished = true;
				}
		}

	}

	/**
	 * Type 12 falls 8 units a frame until it is 50 below y = count, then heads back toward x =
	 * kind, y = count at speed 6. It also clears Board2.inputLocked on every frame.
	 */
	private void updateSeek(Piece effect) {
		Board2.inputLocked = false;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.y += 8.0F;
				// count is the target y, so a target at 400 turns the piece around once y passes
				// 450.
				if (effect.motion.y > effect.count + 50) {
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				float dx = effect.kind - effect.motion.x;
				float dy = effect.count - effect.motion.y;
				float speed = 6.0F;
				double angle = Math.atan2(dy, dx);
				float stepX = (float) (Math.cos(angle) * (double) speed);
				float stepY = (float) (Math.sin(angle) * (double) speed);
				effect.motion.x = (float) ((double) effect.motion.x
						+ clampStep(effect.motion.x, effect.kind, scaleTime(Math.abs(stepX))));
				effect.motion.y = (float) ((double) effect.motion.y
						+ clampStep(effect.motion.y, effect.count, scaleTime(Math.abs(stepY))));
				// The piece only ends, and only then resets the freeze cooldown and ticks its
				// combo, when x and y equal the target exactly.
				if (effect.kind == effect.motion.x && effect.count == effect.motion.y) {
					FreezeShape.resetCooldown();
					FreezeShape.tickCombo();
					effect.finished = true;
				}
		}

	}

	private void awaitA(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	private void awaitB(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	/**
	 * The gem spawns once, on the frame the shrinking scale reaches 1. Note that spawnGem takes
	 * (count, kind), while colToX and rowToY use kind for x and count for y.
	 */
	private void updateBurst(Piece effect) {
		int targetX;
		int targetY;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.rotation += scaledFrames(4);
				effect.motion.scaleX -= scaleTime(0.1F);
				if (effect.motion.scaleX < 1.0F) {
					effect.motion.scaleX = 1.0F;
					SelectionController.spawnGem(effect.count, effect.kind);
					effect.motion.setAnimation(1);
				}

				effect.motion.scaleY = effect.motion.scaleX;
				targetX = Board2.colToX(effect.kind);
				targetY = Board2.rowToY(effect.count);
				effect.motion.x = (float) ((double) effect.motion.x
						+ clampStep(effect.motion.x, targetX, scaledFrames(5)));
				effect.motion.y = (float) ((double) effect.motion.y
						+ clampStep(effect.motion.y, targetY, scaledFrames(5)));
				break;
			case 1:
				if (effect.motion.finished) {
					effect.finished = true;
				}
		}

	}

	/**
	 * Type 28 spins and grows its scale by 0.1 per scaled step up to 8 (70 steps from scale 1)
	 * while moving toward (240, 400). It then keeps spinning and growing while alpha fades by
	 * 0.021 per step, which reaches 0 after about 48 steps.
	 */
	private void updateBeam(Piece effect) {
		int centerX;
		switch (effect.motion.animIndex) {
			case 0:
				centerX = 240;
				int centerY = 400;
				effect.motion.rotation += scaledFrames(4);
				effect.motion.scaleX += scaleTime(0.1F);
				if (effect.motion.scaleX > 8.0F) {
					effect.motion.scaleX = 8.0F;
					effect.motion.setAnimation(1);
				}

				effect.motion.x = (float) ((double) effect.motion.x
						+ clampStep(effect.motion.x, (double) centerX, scaledFrames(5)));
				effect.motion.y = (float) ((double) effect.motion.y
						+ clampStep(effect.motion.y, (double) centerY, scaledFrames(5)));
				break;
			case 1:
				effect.motion.rotation += scaledFrames(2);
				effect.motion.scaleX += scaleTime(0.05F);
				effect.motion.colorA -= scaleTime(0.021F);
				if (effect.motion.colorA < 0.0F) {
					effect.motion.colorA = 0.0F;
				}

				// Ending is tied to the animation's end rather than the fade: the screen goes to
				// 15 if TimeBonus.checkBonus() is true, otherwise to 12.
				if (effect.motion.finished) {
					if (TimeBonus.checkBonus()) {
						setScreen(15);
					} else {
						setScreen(12);
					}

					effect.finished = true;
				}
		}

		effect.motion.scaleY = effect.motion.scaleX;
	}

	/**
	 * Type 29 rises 0.8 per scaled step, pops scaleY up to 1.5, settles back to 1 and then fades
	 * by 0.02, about 50 steps, before finishing.
	 */
	private void updateBonusPopup(Piece effect) {
		effect.motion.y -= scaleTime(0.8F);
		float rowWidth;
		float rowScale;
		switch (effect.motion.animIndex) {
			case 0:
				effect.motion.scaleY += scaleTime(0.04F);
				if (effect.motion.scaleY > 1.5F) {
					effect.motion.scaleY = 1.5F;
					effect.motion.setAnimation(1);
				}
				break;
			case 1:
				effect.motion.scaleY -= scaleTime(0.04F);
				if (effect.motion.scaleY < 1.0F) {
					effect.motion.scaleY = 1.0F;
					effect.motion.setAnimation(2);
				}
				break;
			case 2:
				effect.motion.colorA -= scaleTime(0.02F);
				if (effect.motion.colorA < 0.0F) {
					effect.motion.colorA = 0.0F;
					effect.finished = true;
					// Returning here skips drawing on the frame the piece finishes.
					return;
				}
		}

		effect.motion.scaleX = effect.motion.scaleY;
		// The first row is centred on x for a width of 140 × scale. At scale 1 and x 240,
		// halfWidth is 70, so image 1006 sits at 170, image 1007 at 260 and the number kind + 2 at
		// 280.
		rowWidth = 140.0F;
		rowScale = effect.motion.scaleY;
		float halfWidth = rowWidth * rowScale / 2.0F;
		float rowY = effect.motion.y;
		float drawX = effect.motion.x - halfWidth;
		Engine.graphics.drawImageTransformed(1006, drawX, rowY, effect.motion.paletteIndex, 1.0F, 1.0F,
				1.0F, effect.motion.colorA, effect.motion.scaleX, effect.motion.scaleY, 0.0F, false, false);
		drawX = effect.motion.x + 90.0F * effect.motion.scaleX - halfWidth;
		Engine.graphics.drawImageTransformed(1007, drawX, rowY, effect.motion.paletteIndex, 1.0F, 1.0F,
				1.0F, effect.motion.colorA, effect.motion.scaleX, effect.motion.scaleY, 0.0F, false, false);
		drawX = effect.motion.x + 110.0F * effect.motion.scaleX - halfWidth;
		drawScaledNumber(effect.kind + 2, drawX, rowY, 20, 1, 1,
				SpriteTable.scoreDigits, effect.motion.paletteIndex, effect.motion.colorA,
				effect.motion.scaleY, 1.0F);
		// The second row is 80 wide and sits 25 × scale lower; it shows image 1008 and the number
		// kind × 25, so kind 4 shows 6 above and 100 below.
		rowWidth = 80.0F;
		rowScale = effect.motion.scaleY;
		halfWidth = rowWidth * rowScale / 2.0F;
		rowY = effect.motion.y + 25.0F * effect.motion.scaleY;
		drawX = effect.motion.x - halfWidth;
		Engine.graphics.drawImageTransformed(1008, drawX, rowY, effect.motion.paletteIndex, 1.0F, 1.0F,
				1.0F, effect.motion.colorA, effect.motion.scaleX, effect.motion.scaleY, 0.0F, false, false);
		drawX = effect.motion.x + 20.0F * effect.motion.scaleX - halfWidth;
		drawScaledNumber(effect.kind * 25, drawX, rowY, 20, 1, 1,
				SpriteTable.scoreDigits, effect.motion.paletteIndex, effect.motion.colorA,
				effect.motion.scaleY, 1.0F);
	}

	private void awaitC(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	/**
	 * Type 16 fades in by 0.015 per frame, about 67 frames. On the frame alpha reaches 1, it draws
	 * image 589 once, sets flag 524288 on the board cell under its position and finishes.
	 */
	private void updateSparkle(Piece effect) {
		effect.motion.colorA += 0.015F;
		if (effect.motion.colorA >= 1.0F) {
			effect.motion.colorA = 1.0F;
			Engine.graphics.drawImage(589, effect.motion.x, effect.motion.y, effect.motion.paletteIndex);

			// The cell is looked up from the piece's screen position truncated to int, with y
			// giving the row and x the column.
			Board.setFlags(Board2.rowAt((int) effect.motion.y),
					Board2.columnAt((int) effect.motion.x), 524288);
			effect.finished = true;
		}

	}

	/**
	 * Type 17 spins by 8 per scaled step and is drawn as three stacked images. Once y passes the
	 * floor, 685 or 700 in game mode 2, its velocity is zeroed and it fades by 0.02 per frame.
	 */
	private void updateWave(Piece effect) {
		effect.motion.rotation += scaleTime(8.0F);
		float floorY = 685.0F;
		if (GameState.gameMode == 2) {
			floorY = 700.0F;
		}

		if (effect.motion.y > floorY) {
			effect.motion.velX = 0.0F;
			effect.motion.velY = 0.0F;
			// The bonus is only granted while alpha is still exactly 1.0, which holds on the first
			// frame past the floor; the fade below then ensures it is granted only once. A piece
			// that arrives with alpha other than 1.0 gives no bonus.
			if (effect.motion.colorA == 1.0F) {
				if (GameState.gameMode == 2) {
					CountdownTimer.addBonusTime();
				} else {
					TimeLimit.grantBonus();
				}
			}

			effect.motion.colorA -= 0.02F;
			if (effect.motion.colorA < 0.0F) {
				effect.motion.colorA = 0.0F;
				effect.finished = true;
			}
		}

		Engine.graphics.drawImageTransformed(901, effect.motion.x, effect.motion.y, effect.motion.paletteIndex, 1.0F,
				1.0F, 1.0F, effect.motion.colorA, 1.0F, 1.0F, effect.motion.rotation, false, false);
		Engine.graphics.drawImageTransformed(902, effect.motion.x, effect.motion.y, effect.motion.paletteIndex, 1.0F,
				1.0F, 1.0F, effect.motion.colorA, 1.0F, 1.0F, effect.motion.rotation, false, false);
		Engine.graphics.drawImageTransformed(903, effect.motion.x, effect.motion.y, effect.motion.paletteIndex, 1.0F,
				1.0F, 1.0F, effect.motion.colorA, 1.0F, 1.0F, effect.motion.rotation, false, false);
	}

	/**
	 * Type 18 shows frame kind and ends once y passes 800; nothing here moves it.
	 */
	private void updateMark(Piece effect) {
		effect.motion.currentFrame = effect.kind;
		if (effect.motion.y > 800.0F) {
			effect.finished = true;
		}

	}

	private void awaitD(Piece effect) {
		if (effect.motion.finished) {
			effect.finished = true;
		}

	}

	/**
	 * Returns the slot index of the new piece, or -1 when every slot in the allowed range is
	 * taken. The new piece gets its type, position and palette 4; its other fields are left as
	 * Piece's constructor sets them.
	 */
	public int spawn(int type, int x, int y) {
		byte limit = 100;
		// Types that isLimitedKind accepts are held to the first 70 slots.
		if (this.isLimitedKind(type)) {
			limit = 70;
		}

		for (this.index = 0; this.index < limit; ++this.index) {
			if (this.effects[this.index] == null) {
				this.effects[this.index] = new Piece(this);
				Piece piece = this.effects[this.index];
				piece.type = type;
				piece.motion.x = x;
				piece.motion.y = y;
				piece.motion.paletteIndex = 4;
				return this.index;
			}
		}

		return -1;
	}

	/**
	 * Drops every piece at once, without running any piece's finishing logic.
	 */
	public void clear() {
		for (this.index = 0; this.index < 100; ++this.index) {
			this.effects[this.index] = null;
		}

	}

	/**
	 * Spawning runs first, so pieces created from this frame's events are updated and drawn in the
	 * same frame.
	 */
	public void update() {
		this.registry.spawnEvents();
		this.updateAll();
	}

	public static final int[] directions = new int[] { 2, 1 };
	public static final float[] scales = new float[] { 0.6F, 0.7F, 0.8F, 0.9F,
			1.0F };
	public static final float[] scaleSteps = new float[] { 0.05F, 0.1F, 0.15F,
			0.2F, 0.25F };
	public static final float[] growthRates = new float[] { 1.0F, 1.2F, 1.4F,
			1.6F, 1.8F };
	public static final float[] fallSpeeds = new float[] { -4.5F, -4.75F,
			-5.0F, -5.25F, -5.5F };
	public static final float[] driftSpeeds = new float[] { 0.15F, 0.2F, 0.25F,
			0.3F, 0.35F };
	public static final float[] animSpeeds = new float[] { 5.0F, 6.0F, 7.0F,
			8.0F, 9.0F };
	/**
	 * Rows are the four animation frames picked by frameIndex % 4; columns are the positions 0 to
	 * 7 used by drawRowLeft.
	 */
	public static final int[][] flowerSprites = new int[][] {
			{ 303, 307, 311, 315, 319, 323, 327, 331 },
			{ 304, 308, 312, 316, 320, 324, 328, 332 },
			{ 305, 309, 313, 317, 321, 325, 329, 333 },
			{ 306, 310, 314, 318, 322, 326, 330, 334 } };
	/**
	 * Same layout as flowerSprites with positions 0 to 9, used by drawRowTop.
	 */
	public static final int[][] numberSprites = new int[][] {
			{ 259, 260, 261, 262, 263, 264, 265, 266, 267, 268 },
			{ 269, 270, 271, 272, 273, 274, 275, 276, 277, 278 },
			{ 279, 280, 281, 282, 283, 284, 285, 286, 287, 288 },
			{ 289, 290, 291, 292, 293, 294, 295, 296, 297, 298 } };

}
