/*
 * Marks runs of matching tiles in the shared Board2.tiles grid and draws a score bar that awards
 * stars. chainMatch stamps a cell and, through tryMarkGem, up to two same-type neighbours in each
 * direction. render is called each frame after setOrigin; it eases progress toward the score ratio
 * and raises Board2.starCount as each goal marker is passed.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.rabbit.gbd.Engine;

public class ComboEffect {
	private float progress;
	private float scale;
	private int originX;
	private int originY;
	
	Board2 board;
	

	public ComboEffect(Board2 board) {
		this.board=board;
	}

	/**
	 * Opacity is only ever raised here, so a lower strength keeps the old value, while zoom is
	 * always overwritten; off-board or empty cells are ignored.
	 */
	public static void setGemState(int x, int y, int strength, int state) {
		if (x >= 0 && x < Board2.rowCount && y >= 0 && y < Board2.colCount && Board2.tiles[x][y] != null) {
			if (strength > Board2.tiles[x][y].opacity) {
				Board2.tiles[x][y].opacity = strength;
			}
			Board2.tiles[x][y].zoom = state;
		}
	}

	/**
	 * The boolean result lets chainMatch stop a run at the first cell that is off the board,
	 * empty, of another type or fails maskMatches.
	 */
	public static boolean tryMarkGem(int type, int life, int mask, int x, int y) {
		boolean result = false;
		if (x >= 0 && x < Board2.rowCount && y >= 0 && y < Board2.colCount && Board2.tiles[x][y] != null
				&& Board2.tiles[x][y].type == type && GameHelper.maskMatches(Board2.tiles[x][y].matchFlags, mask)) {
			Board2.tiles[x][y].opacity = 30;
			Board2.tiles[x][y].zoom = life;
			result = true;
		}
		return result;
	}

	/**
	 * The cell two away is tried only if the adjacent one matched, so a gap ends the run. Mask 4
	 * is used for left/right and mask 2 for up/down, and the cell passed in must hold a tile.
	 */
	public static void chainMatch(int x, int y) {
		Board2.tiles[x][y].opacity = 30;
		int gemType = Board2.tiles[x][y].type;
		int gemLife = Board2.tiles[x][y].zoom;

		if (tryMarkGem(gemType, gemLife, 4, x - 1, y)) {
			tryMarkGem(gemType, gemLife, 4, x - 2, y);
		}
		if (tryMarkGem(gemType, gemLife, 4, x + 1, y)) {
			tryMarkGem(gemType, gemLife, 4, x + 2, y);
		}
		if (tryMarkGem(gemType, gemLife, 2, x, y - 1)) {
			tryMarkGem(gemType, gemLife, 2, x, y - 2);
		}
		if (tryMarkGem(gemType, gemLife, 2, x, y + 1)) {
			tryMarkGem(gemType, gemLife, 2, x, y + 2);
		}
	}

	public void reset() {
		originX = 0;
		originY = 0;
		progress = 0;
		scale = 0;
	}

	public void setOrigin(int originX, int originY) {
		this.originX = originX;
		this.originY = originY;
	}

	public void render() {
		// The bar spans goalValues[2]*1.1, so the last marker sits at 1/1.1 of its 138 px. Goals
		// 1000, 2000 and 3000 give maxTime 3300 and marker offsets 41, 83 and 125 px.
		float maxTime = Board2.goalValues[2] * 1.1F;
		float targetScale = Board2.currentScore / maxTime;
		float time0 = Board2.goalValues[0] / maxTime;
		float time1 = Board2.goalValues[1] / maxTime;
		float time2 = Board2.goalValues[2] / maxTime;
		int slot0X = originX + 130 + (int) (138.0f * time0);
		int slot1X = originX + 130 + (int) (138.0f * time1);
		int slot2X = originX + 130 + (int) (138.0f * time2);
		scale = targetScale;
		if (scale > 1.0f) {
			scale = 1.0f;
		}

		// progress changes by what clampStep returns for progress, the capped ratio and 0.01,
		// rather than being set to the ratio.
		progress = (float) (progress + GameHelper.clampStep(progress, scale, 0.01f));

		Engine.graphics.drawImage(160, originX + 130, originY - 10, 5);
		GameHelper.drawClippedSprite(161, originX + 130, originY - 10, 5, progress);

		int slotIconY = originY - 10;
		Engine.graphics.drawImage(162, slot0X, slotIconY, 5);
		Engine.graphics.drawImage(162, slot1X, slotIconY, 5);
		Engine.graphics.drawImage(162, slot2X, slotIconY, 5);

		int targetIconY = slotIconY + 21;
		Engine.graphics.drawImage(164, slot0X, targetIconY, 5);
		Engine.graphics.drawImage(164, slot1X, targetIconY, 5);
		Engine.graphics.drawImage(164, slot2X, targetIconY, 5);

		// Cases fall through on purpose: 3 stars fill all three markers and 2 fill the first two.
		switch (Board2.starCount) {
		case 3:
			Engine.graphics.drawImage(163, slot2X, targetIconY, 5);
		case 2:
			Engine.graphics.drawImage(163, slot1X, targetIconY, 5);
		case 1:
			Engine.graphics.drawImage(163, slot0X, targetIconY, 5);
		}

		// The checks run in sequence and each updates starCount before the next, so one frame can
		// award several stars with one event each. The filled icon drawn above only shows up on
		// the following frame.
		if (progress >= time0 && Board2.starCount == 0) {
			Board2.starCount = 1;
			EventQueue.events.add(10, 0, 0, 0, slot0X, targetIconY);
		}
		if (progress >= time1 && Board2.starCount == 1) {
			Board2.starCount = 2;
			EventQueue.events.add(10, 0, 0, 0, slot1X, targetIconY);
		}
		if (progress >= time2 && Board2.starCount == 2) {
			Board2.starCount = 3;
			EventQueue.events.add(10, 0, 0, 0, slot2X, targetIconY);
		}
	}
}
