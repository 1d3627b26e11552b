package com.game.JewelsStar3.effects;

import com.game.JewelsStar3.board.Tile;

/**
 * One pooled effect slot on the board.
 */
public class Piece
{
	final EffectManager board;	// owning effect manager
	int type;			// effect type, -1 while unassigned
	int kind;
	int count;
	int phase;
	float amplitude;
	float drift;
	float timer;
	boolean finished;
	Tile appearance;	// board tile whose sprite some effects reuse
	AnimPlayer motion;    // animation player

	public Piece(final EffectManager board) {
		this.board = board;
		this.type = -1;
		this.kind = 0;
		this.count = 0;
		this.phase = 0;
		this.amplitude = 0.0f;
		this.drift = 0.0f;
		this.timer = 0.0f;
		this.finished = false;
		this.appearance = null;
		// The player is created here, so motion is never null, even before the piece is first
		// spawned.
		this.motion = new AnimPlayer();
	}
}
