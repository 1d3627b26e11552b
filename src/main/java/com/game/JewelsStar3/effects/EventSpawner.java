/*
 * Turns queued game events into visual effects on the board. spawnEvents walks the static
 * EventQueue.events list and switches on each event's type. For most types it asks the
 * EffectManager for a slot, then fills that Piece's frame sets, motion and display fields from the
 * event's arguments, random tables or fixed numbers. Some types also mark a sound as played, add
 * to Board2.currentScore or start an AnimationPhase, and these side effects happen before the
 * spawn, so they still occur when no slot is free. Cells given by row and column become pixel
 * positions through Board2.rowToY and colToX, and the queue is emptied once every event has been
 * handled.
 */
package com.game.JewelsStar3.effects;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.Event;
import com.game.JewelsStar3.board.AnimationPhase;
import com.game.JewelsStar3.board.Board2;
import com.game.JewelsStar3.board.Tile;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.input.SoundManager;
import com.game.JewelsStar3.levels.GameState;

// Reads the pending events and spawns visual effects on the board.
public class EventSpawner {

    /**
     * Horizontal speeds for scattered pieces; none of the eight entries is zero, so every
     * randomized piece moves sideways, left or right with equal odds.
     */
    private static final float[] JITTER_X = {-2.0f,  -1.5f, -1.0f, -0.5f,  0.5f, 1.0f, 1.5f, 2.0f};
    /**
     * Starting vertical speeds, all negative, while every GRAVITY_Y entry is positive, so each
     * randomized piece gets a vertical velocity and an acceleration of opposite sign.
     */
    private static final float[] JITTER_Y = {-3.5f,  -3.75f, -4.0f, -4.25f, -4.5f, -4.75f, -5.0f, -5.25f};
    private static final float[] GRAVITY_Y = {0.12f, 0.125f, 0.13f, 0.135f, 0.14f, 0.145f, 0.15f, 0.155f};
    /**
     * Spin step values stored into Piece.amplitude, symmetric around zero with no zero entry.
     */
    private static final float[] SPIN_STEPS = {-8.0f, -6.0f, -4.0f, -2.0f, 2.0f, 4.0f, 6.0f, 8.0f};
    /**
     * Shared effect manager: each spawn call returns an index into its effects array, and every
     * case below writes to the Piece at that index.
     */
    EffectManager board;

    /**
     * Keeps the given manager for all later spawns; no effects are created until spawnEvents runs.
     */
    public EventSpawner(final EffectManager board) {
        this.board = board;
    }


	/**
	 * Gives a piece independent random picks from the four eight-entry tables. Each randomBelow(8)
	 * result is used as an index directly, so it must stay within 0..7. With eight choices per
	 * table, a piece can get any of 8^4 = 4096 combinations.
	 */
	private void randomizeMotion(final Piece piece) 
	{
		piece.motion.velX  = JITTER_X[GameHelper.randomBelow(8)];
		piece.motion.velY  = JITTER_Y[GameHelper.randomBelow(8)];
		piece.motion.accelY = GRAVITY_Y[GameHelper.randomBelow(8)];
		piece.amplitude    = SPIN_STEPS[GameHelper.randomBelow(8)];
	}



    /**
     * Handles every queued event in order, then clears the whole list, so an event is never seen
     * twice. Event types with no case here, such as 14 or 26, are dropped at that clear with no
     * effect.
     */
    public void spawnEvents()
    {
        int count = EventQueue.events.size();
        // The size is read again after each event, so events added to the list while the loop runs
        // are also handled before the clear.
        for (int i = 0; i < count; i++, count = EventQueue.events.size()) {
            Event ev = EventQueue.events.get(i);
            int  evType   = ev.type();
            int  arg1 = ev.arg1();
            int  arg2   = ev.arg2();
            int  value  = ev.value();
            int  x    = ev.x();    // pixel X
            int  y    = ev.y();    // pixel Y

            switch (evType) {


                case 1: {
                    // A return of -1 means no slot was given, and the rest of the event's setup is
                    // skipped. This same check follows every spawn below.
                    int _s1 = board.spawn(evType, x, y);
                    if (_s1 != -1) {
                        board.effects[_s1].motion.setSequences(SpriteData.frameSets48);
                        // kind is picked from EffectManager.directions, and it decides the
                        // starting x below when arg1 is not 5.
                        board.effects[_s1].kind      = EffectManager.directions[GameHelper.randomBelow(2)];
                        board.effects[_s1].count       = GameHelper.randomBelow(2);
                        board.effects[_s1].amplitude        = EffectManager.scaleSteps[GameHelper.randomBelow(5)];
                        board.effects[_s1].motion.scaleX      = EffectManager.scales[GameHelper.randomBelow(5)];
                        // Y scale copies X scale, so the piece is scaled evenly.
                        board.effects[_s1].motion.scaleY      = board.effects[_s1].motion.scaleX;
                        // The spawn position is replaced: y becomes randomBelow(600) + 50, so
                        // 50..649 when randomBelow returns 0..599.
                        board.effects[_s1].motion.y    = GameHelper.randomBelow(600) + 50;
                        // Example: with arg1 5 the piece starts at a random x; otherwise kind 1
                        // places it at x 680 and any other kind at x -200.
                        if (arg1 == 5) {
                            board.effects[_s1].motion.x = GameHelper.randomBelow(480);
                        } else if (board.effects[_s1].kind == 1) {
                            board.effects[_s1].motion.x = 680.0f;
                        } else {
                            board.effects[_s1].motion.x = -200.0f;
                        }
                    }
                    break;
                }

                case 2: {
                    // Uses a fixed start point and ignores the event's x and y.
                    int _s2 = board.spawn(evType, -64, 360);
                    if (_s2 != -1) {
                        board.effects[_s2].motion.setSequences(SpriteData.frameSets50);
                    }
                    break;
                }

                case 3: {
                    SoundManager.markPlayed(8);
                    int _s3 = board.spawn(evType, x, y);
                    if (_s3 != -1) {
                        board.effects[_s3].motion.setSequences(SpriteData.frameSets52);
                        board.effects[_s3].kind      = arg1;
                        board.effects[_s3].amplitude    = EffectManager.animSpeeds[GameHelper.randomBelow(5)];
                        board.effects[_s3].motion.velX = EffectManager.growthRates[GameHelper.randomBelow(5)];
                        board.effects[_s3].motion.velY = EffectManager.fallSpeeds[GameHelper.randomBelow(5)];
                        board.effects[_s3].motion.accelY = EffectManager.driftSpeeds[GameHelper.randomBelow(5)];
                        // Flips the horizontal speed for half of the pieces, so with a table speed
                        // of 2 the piece moves at 2 or -2.
                        if (GameHelper.randomBelow(2) == 1) {
                            board.effects[_s3].motion.velX = -board.effects[_s3].motion.velX;
                        }
                    }
                    break;
                }

                case 4: {
                    SoundManager.markPlayed(7);
                    // In this case arg1 is the row and arg2 the column, and the same pair indexes
                    // Board2.tiles below.
                    int px = Board2.colToX(arg2);
                    int py = Board2.rowToY(arg1);
                    int _s4 = board.spawn(evType, px, py);
                    if (_s4 != -1) {
                        board.effects[_s4].motion.setSequences(SpriteData.frameSets54);
                        // Stores a reference to the board's tile at that cell, not a copy of its
                        // fields.
                        board.effects[_s4].appearance = Board2.tiles[arg1][arg2];
                    }
                    break;
                }

                case 5: {
                    SoundManager.markPlayed(14);
                    GameHelper.resetShake();
                    int _s5 = board.spawn(evType, x, y);
                    if (_s5 != -1) {
                        board.effects[_s5].motion.setSequences(SpriteData.frameSets70);
                    }
                    break;
                }

                // ===== Score popup =====
                case 6: {
                    // Outside game state 6 a score event gives neither points nor a popup.
                    if (GameState.state != 6) break;
                    // A zero value takes position, kind and value from the board tile
                    int popVal;
                    // A nonzero value is used as given, with arg1 as the popup's kind and the
                    // event's own x and y.
                    if (value == 0) {
                        // An empty cell ends the event with no score and no popup.
                        if (Board2.tiles[arg1][arg2] == null) break;
                        y  = Board2.rowToY(arg1);
                        x  = Board2.colToX(arg2);
                        popVal = Board2.tiles[arg1][arg2].type;
                        int bonus;
                        // Example: outside mode 2 a tile with zoom 2 is worth 2 * 5 + 5 = 15
                        // points; in mode 2 the tile's opacity is the points.
                        if (GameState.gameMode == 2) {
                            bonus = Board2.tiles[arg1][arg2].opacity;
                        } else {
                            bonus = Board2.tiles[arg1][arg2].zoom * 5 + 5;
                        }
                        // Tile type 8 takes its popup kind from the tile's extra sprite index
                        // instead of its type.
                        if (popVal == 8) {
                            popVal = Board2.tiles[arg1][arg2].extraSprite.index;
                        }
                        value = bonus;
                    } else {
                        popVal = arg1;
                    }
                    // Points are added before the spawn, so the score rises even when no popup
                    // slot is free.
                    Board2.currentScore += value;
                    int _s6 = board.spawn(evType, x, y);
                    if (_s6 != -1) {
                        board.effects[_s6].motion.setSequences(SpriteData.frameSets72);
                        board.effects[_s6].kind   = popVal;
                        // The popup's count holds the same points just added to the score.
                        board.effects[_s6].count   = value;
                    }
                    break;
                }

                case 7: {
                    int _s7 = board.spawn(evType, x, y);
                    if (_s7 != -1) {
                        board.effects[_s7].motion.setSequences(SpriteData.frameSets74);
                        board.effects[_s7].kind      = arg1;
                        board.effects[_s7].count       = arg2;
                        board.effects[_s7].phase     = value;
                    }
                    break;
                }

                case 8: {
                    int _s8 = board.spawn(evType, x, y);
                    if (_s8 != -1) {
                        board.effects[_s8].motion.setSequences(SpriteData.frameSets76);
                        board.effects[_s8].kind       = arg1;
                        board.effects[_s8].count      = arg2;
                        // Starts at 1.4 times normal size on both axes.
                        board.effects[_s8].motion.scaleX = 1.4f;
                        board.effects[_s8].motion.scaleY = 1.4f;
                    }
                    break;
                }

                case 9: {
                    int _s9 = board.spawn(evType, x, y);
                    if (_s9 != -1) {
                        board.effects[_s9].motion.setSequences(SpriteData.frameSets80);
                        // Raises paletteIndex by 2 from whatever value spawn left on the new
                        // piece.
                        board.effects[_s9].motion.paletteIndex += 2;
                    }
                    break;
                }

                case 10: {
                    SoundManager.markPlayed(10);
                    int _s10 = board.spawn(evType, x, y);
                    if (_s10 != -1) {
                        board.effects[_s10].motion.setSequences(SpriteData.frameSets82);
                        board.effects[_s10].motion.paletteIndex += 2;
                    }
                    break;
                }

                case 11: {
                    int _s11 = board.spawn(evType, x, y);
                    if (_s11 != -1) {
                        board.effects[_s11].motion.setSequences(SpriteData.frameSets84);
                        board.effects[_s11].kind      = arg1;
                        board.effects[_s11].count       = arg2;
                        board.effects[_s11].phase     = value;
                        // Gives amplitude a random whole value of 10..189 when randomBelow(180)
                        // returns 0..179.
                        board.effects[_s11].amplitude      = GameHelper.randomBelow(180) + 10;
                    }
                    break;
                }

                case 12: {
                    int _s12 = board.spawn(evType, x, y);
                    if (_s12 != -1) {
                        board.effects[_s12].motion.setSequences(SpriteData.frameSets86);
                        board.effects[_s12].kind  = arg1;
                        board.effects[_s12].count  = arg2;
                    }
                    break;
                }

                case 13: {
                    SoundManager.markPlayed(19);
                    int _s13 = board.spawn(evType, x, y);
                    if (_s13 != -1) {
                        board.effects[_s13].motion.setSequences(SpriteData.frameSets88);
                    }
                    break;
                }

                case 15: {
                    SoundManager.markPlayed(14);
                    int _s15 = board.spawn(evType, x, y);
                    if (_s15 != -1) {
                        board.effects[_s15].motion.setSequences(SpriteData.frameSets90);
                        board.effects[_s15].motion.scaleX = 1.3f;
                        board.effects[_s15].motion.scaleY = 1.3f;
                    }
                    break;
                }

                case 16: {
                    int _s16 = board.spawn(evType, x, y);
                    if (_s16 != -1) {
                        board.effects[_s16].motion.setSequences(SpriteData.frameSets92);
                        // The piece starts with colorA at zero.
                        board.effects[_s16].motion.colorA = 0.0f;
                    }
                    break;
                }

                case 17: {
                    int _s17 = board.spawn(evType, x, y);
                    if (_s17 != -1) {
                        board.effects[_s17].motion.setSequences(SpriteData.frameSets94);
                        // Velocity of length 8 toward a fixed target point
                        double ang;
                        // The target point depends on the game mode: (240, 700) in mode 2, else
                        // (250, 685).
                        if (GameState.gameMode == 2) {
                            ang = Math.atan2(700.0f - board.effects[_s17].motion.y, 240.0f - board.effects[_s17].motion.x);
                        } else {
                            ang = Math.atan2(685.0f - board.effects[_s17].motion.y, 250.0f - board.effects[_s17].motion.x);
                        }
                        // Both parts are cut toward zero by the int casts, so the speed is at most
                        // 8. Example: a piece at (240, 300) in mode 2 gets angle atan2(400, 0) =
                        // pi/2, so velX = 0 and velY = 8.
                        board.effects[_s17].motion.velX = (int)(Math.cos(ang) * 8.0);
                        board.effects[_s17].motion.velY = (int)(Math.sin(ang) * 8.0);
                    }
                    break;
                }

                case 18: {
                    int _s18 = board.spawn(evType, x, y);
                    if (_s18 != -1) {
                        // The frame sets come from the tile type carried in value, and arg1
                        // becomes the piece's kind.
                        board.effects[_s18].motion.setSequences(Tile.framesFor(value));
                        board.effects[_s18].kind      = arg1;
                        board.effects[_s18].motion.setAnimation(7);
                        // Starts moving up at 10 with a downward pull of 0.5, sideways at 1.5
                        // flipped to -1.5 half the time.
                        board.effects[_s18].motion.velX = 1.5f;
                        board.effects[_s18].motion.velY = -10.0f;
                        board.effects[_s18].motion.accelY = 0.5f;
                        board.effects[_s18].motion.paletteIndex++;
                        if (GameHelper.randomBelow(2) == 1) {
                            board.effects[_s18].motion.velX = -1.5f;
                        }
                    }
                    break;
                }

                case 19: {
                    int _s19 = board.spawn(evType, x, y);
                    if (_s19 != -1) {
                        // Here arg1, not value, chooses the tile frames, and animation 6 is picked
                        // from them.
                        board.effects[_s19].motion.setSequences(Tile.framesFor(arg1));
                        board.effects[_s19].motion.setAnimation(6);
                    }
                    break;
                }

                case 20: {
                    // Position comes from the cell at row arg1, column arg2, and the event's own x
                    // and y are ignored.
                    int py = Board2.rowToY(arg1);
                    int px = Board2.colToX(arg2);
                    SoundManager.markPlayed(7);
                    int _s20 = board.spawn(evType, px, py);
                    if (_s20 != -1) {
                        board.effects[_s20].motion.setSequences(SpriteData.frameSets97);
                    }
                    break;
                }

                case 21: {
                    int py = Board2.rowToY(arg1);
                    int px = Board2.colToX(arg2);
                    // The loop runs randomBelow(3) + 1 times, so one to three pieces start at the
                    // same cell, each with its own kind 0..2 and its own random motion.
                    for (int _i = GameHelper.randomBelow(3); _i >= 0; _i--) {
                        int idx = board.spawn(evType, px, py);
                        if (idx != -1) {
                            board.effects[idx].motion.setSequences(SpriteData.frameSets99);
                            board.effects[idx].kind = GameHelper.randomBelow(3);
                            randomizeMotion(board.effects[idx]);
                        }
                    }
                    break;
                }

                case 22: {
                    SoundManager.markPlayed(28);
                    int _s22 = board.spawn(evType, x, y);
                    if (_s22 != -1) {
                        board.effects[_s22].motion.setSequences(SpriteData.frameSets56);
                        board.effects[_s22].motion.paletteIndex += 2;
                        board.effects[_s22].kind   = arg1;
                        board.effects[_s22].count   = arg2;
                        // paletteIndex ends at 6 whatever its value before.
                        board.effects[_s22].motion.paletteIndex = 6;
                    }
                    break;
                }

                case 23: {
                    SoundManager.markPlayed(28);
                    int _s23 = board.spawn(evType, x, y);
                    if (_s23 != -1) {
                        board.effects[_s23].motion.setSequences(SpriteData.frameSets58);
                        board.effects[_s23].motion.paletteIndex += 2;
                        board.effects[_s23].kind   = arg1;
                        board.effects[_s23].count   = arg2;
                        // paletteIndex ends at 6 whatever its value before.
                        board.effects[_s23].motion.paletteIndex = 6;
                    }
                    break;
                }

                case 24: {
                    SoundManager.markPlayed(29);
                    int py = Board2.rowToY(arg1);
                    int px = Board2.colToX(arg2);
                    // The effect is spawned with evType 24.
                    int _s24 = board.spawn(evType, px, py);
                    if (_s24 != -1) {
                        board.effects[_s24].motion.setSequences(SpriteData.frameSets66);
                        board.effects[_s24].motion.paletteIndex++;
                    }
                    // falls through: the type 25 effect is spawned as well
                }

                // Reached by a type 24 event as well as by type 25. In the fall-through case the
                // spawn below still passes evType 24, so that event yields two type 24 pieces at
                // the same cell with different frame sets.
                case 25: {
                    int py = Board2.rowToY(arg1);
                    int px = Board2.colToX(arg2);
                    int _s25 = board.spawn(evType, px, py);
                    if (_s25 != -1) {
                        board.effects[_s25].motion.setSequences(SpriteData.frameSets68);
                        board.effects[_s25].motion.paletteIndex--;
                    }
                    break;
                }

                case 27: {
                    SoundManager.markPlayed(30);
                    // Fixed position (240, 400) with a tenfold starting scale; the event's x and y
                    // are not used.
                    int _s27 = board.spawn(evType, 240, 400);
                    if (_s27 != -1) {
                        board.effects[_s27].motion.setSequences(SpriteData.frameSets135);
                        board.effects[_s27].kind      = arg1;
                        board.effects[_s27].count       = arg2;
                        board.effects[_s27].motion.scaleX = 10.0f;
                        board.effects[_s27].motion.scaleY = 10.0f;
                        board.effects[_s27].motion.paletteIndex += 2;
                    }
                    break;
                }

                case 28: {
                    SoundManager.markPlayed(31);
                    // Unlike cases 4, 20, 24 and 25, here arg1 is the column and arg2 the row.
                    int px = Board2.colToX(arg1);
                    int py = Board2.rowToY(arg2);
                    int _s28 = board.spawn(evType, px, py);
                    if (_s28 != -1) {
                        board.effects[_s28].motion.setSequences(SpriteData.frameSets137);
                        board.effects[_s28].motion.paletteIndex += 2;
                    }
                    break;
                }

                case 29: {
                    if (GameState.state != 6) break;
                    // Example: arg1 3 adds 3 * 25 = 75 points. As with score popups, nothing
                    // happens outside game state 6.
                    Board2.currentScore += arg1 * 25;
                    SoundManager.markPlayed(33);
                    int _s29 = board.spawn(evType, 240, 400);
                    if (_s29 != -1) {
                        board.effects[_s29].motion.setSequences(SpriteData.frameSets139);
                        board.effects[_s29].motion.paletteIndex += 2;
                        board.effects[_s29].kind = arg1;
                    }
                    break;
                }

                case 61: {
                    // Only the first such event starts the phase: after running is set, later type
                    // 61 events do nothing until other code sets running back to false.
                    if (GameState.state != 6) break;
                    if (AnimationPhase.running) break;  // already set
                    AnimationPhase.running = true;
                    // The phase is set before the spawn, so it starts even when no slot is free.
                    AnimationPhase.phase = 2;
                    SoundManager.markPlayed(6);
                    int _s61 = board.spawn(evType, 240, 400);
                    if (_s61 != -1) {
                        board.effects[_s61].motion.setSequences(SpriteData.frameSets101);
                        board.effects[_s61].motion.paletteIndex++;
                        board.effects[_s61].kind = arg1;
                    }
                    break;
                }

                case 62: {
                    SoundManager.markPlayed(11);
                    // Cases 62 to 71 share one pattern: a sound, one piece at a fixed point, frame
                    // sets picked by type, paletteIndex raised by one and kind set from arg1.
                    int _s62 = board.spawn(evType, 240, 400);
                    if (_s62 != -1) {
                        board.effects[_s62].motion.setSequences(SpriteData.frameSets103);
                        board.effects[_s62].motion.paletteIndex++;
                        board.effects[_s62].kind = arg1;
                    }
                    break;
                }
                case 63: {
                    SoundManager.markPlayed(11);
                    int _s63 = board.spawn(evType, 240, 400);
                    if (_s63 != -1) {
                        board.effects[_s63].motion.setSequences(SpriteData.frameSets105);
                        board.effects[_s63].motion.paletteIndex++;
                        board.effects[_s63].kind = arg1;
                    }
                    break;
                }
                case 64: {
                    SoundManager.markPlayed(11);
                    int _s64 = board.spawn(evType, 240, 400);
                    if (_s64 != -1) {
                        board.effects[_s64].motion.setSequences(SpriteData.frameSets107);
                        board.effects[_s64].motion.paletteIndex++;
                        board.effects[_s64].kind = arg1;
                    }
                    break;
                }
                case 65: {
                    SoundManager.markPlayed(25);
                    // These two types start at (0, 350) rather than (240, 400).
                    int _s65 = board.spawn(evType, 0, 350);
                    if (_s65 != -1) {
                        board.effects[_s65].motion.setSequences(SpriteData.frameSets109);
                        board.effects[_s65].motion.paletteIndex++;
                        board.effects[_s65].kind = arg1;
                    }
                    break;
                }
                case 66: {
                    SoundManager.markPlayed(24);
                    int _s66 = board.spawn(evType, 0, 350);
                    if (_s66 != -1) {
                        board.effects[_s66].motion.setSequences(SpriteData.frameSets111);
                        board.effects[_s66].motion.paletteIndex++;
                        board.effects[_s66].kind = arg1;
                    }
                    break;
                }
                case 67: {
                    SoundManager.markPlayed(12);
                    int _s67 = board.spawn(evType, 240, 400);
                    if (_s67 != -1) {
                        board.effects[_s67].motion.setSequences(SpriteData.frameSets113);
                        board.effects[_s67].motion.paletteIndex++;
                        board.effects[_s67].kind = arg1;
                    }
                    break;
                }
                case 68: {
                    SoundManager.markPlayed(12);
                    int _s68 = board.spawn(evType, 240, 400);
                    if (_s68 != -1) {
                        board.effects[_s68].motion.setSequences(SpriteData.frameSets115);
                        board.effects[_s68].motion.paletteIndex++;
                        board.effects[_s68].kind = arg1;
                    }
                    break;
                }
                case 69: {
                    SoundManager.markPlayed(12);
                    int _s69 = board.spawn(evType, 240, 400);
                    if (_s69 != -1) {
                        board.effects[_s69].motion.setSequences(SpriteData.frameSets117);
                        board.effects[_s69].motion.paletteIndex++;
                        board.effects[_s69].kind = arg1;
                    }
                    break;
                }
                case 70: {
                    SoundManager.markPlayed(12);
                    int _s70 = board.spawn(evType, 240, 400);
                    if (_s70 != -1) {
                        board.effects[_s70].motion.setSequences(SpriteData.frameSets119);
                        board.effects[_s70].motion.paletteIndex++;
                        board.effects[_s70].kind = arg1;
                    }
                    break;
                }
                case 71: {
                    SoundManager.markPlayed(12);
                    int _s71 = board.spawn(evType, 240, 400);
                    if (_s71 != -1) {
                        board.effects[_s71].motion.setSequences(SpriteData.frameSets121);
                        board.effects[_s71].motion.paletteIndex++;
                        board.effects[_s71].kind = arg1;
                    }
                    break;
                }

                case 81: {
                    SoundManager.markPlayed(16);
                    int _s81 = board.spawn(evType, x, y);
                    if (_s81 != -1) {
                        board.effects[_s81].motion.setSequences(SpriteData.frameSets123);
                        board.effects[_s81].kind  = arg1;
                        randomizeMotion(board.effects[_s81]);
                    }
                    // This check does not depend on the first spawn, so with arg1 1 the kind 0
                    // piece may appear even when the first piece got no slot.
                    if (arg1 == 1) {
                        // Also spawn a second piece with kind 0
                        int _s81b = board.spawn(evType, x, y);
                        if (_s81b != -1) {
                            board.effects[_s81b].motion.setSequences(SpriteData.frameSets123);
                            board.effects[_s81b].kind  = 0;
                            randomizeMotion(board.effects[_s81b]);
                        }
                    }
                    break;
                }

                case 82: {
                    SoundManager.markPlayed(15);
                    int _s82 = board.spawn(evType, x, y);
                    if (_s82 != -1) {
                        board.effects[_s82].motion.setSequences(SpriteData.frameSets125);
                    }
                    // Spawn a random number of type 83 pieces
                    for (int _i = GameHelper.randomBelow(3); _i >= 0; _i--) {
                        // Extra pieces use type 83 rather than evType. There are one to three of
                        // them, each with kind 0..3 and random motion, and they spawn even if the
                        // main piece above got no slot.
                        int idx = board.spawn(83, x, y);
                        if (idx != -1) {
                            board.effects[idx].motion.setSequences(SpriteData.frameSets127);
                            board.effects[idx].kind = GameHelper.randomBelow(4);
                            randomizeMotion(board.effects[idx]);
                        }
                    }
                    break;
                }

                case 84: {
                    SoundManager.markPlayed(17);
                    int _s84 = board.spawn(evType, x, y);
                    if (_s84 != -1) {
                        board.effects[_s84].motion.setSequences(SpriteData.frameSets129);
                    }
                    break;
                }

                case 85: {
                    SoundManager.markPlayed(17);
                    int _s85 = board.spawn(evType, x, y);
                    if (_s85 != -1) {
                        board.effects[_s85].motion.setSequences(SpriteData.frameSets131);
                    }
                    // Spawn a random number of type 86 pieces
                    for (int _i = GameHelper.randomBelow(3); _i >= 0; _i--) {
                        // Same pattern as case 82: one to three type 86 pieces at the event's
                        // point, each with a random kind 0..3 and random motion.
                        int idx = board.spawn(86, x, y);
                        if (idx != -1) {
                            board.effects[idx].motion.setSequences(SpriteData.frameSets133);
                            board.effects[idx].kind = GameHelper.randomBelow(4);
                            randomizeMotion(board.effects[idx]);
                        }
                    }
                    break;
                }
            }
        }

        // Clear the event queue after processing
        EventQueue.events.clear();
    }
}
