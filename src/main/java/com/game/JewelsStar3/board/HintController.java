/*
 * Searches the board for a swap that would complete a line of three and rocks the two tiles
 * involved. update runs once per frame. validateTarget clears the hint and the timer whenever the
 * board is busy or the player has a selection, so the timer counts only idle time. After minWait,
 * showHintMessage searches each frame until a target is found, and queues event 61 if nothing is
 * found in GameState 6. The neighbour fields are scratch values that each tryHintMove call
 * overwrites.
 */
package com.game.JewelsStar3.board;

import com.game.JewelsStar3.EventQueue;
import com.game.JewelsStar3.input.GameHelper;
import com.game.JewelsStar3.levels.GameState;

/**
 * Finds one swap that would form a line and stores its two cells. Once the timer reaches maxTimer,
 * it rocks both tiles' rotation.
 */
public class HintController {
	private boolean active;
	private int fromX;
	private int fromY;
	private int toX;
	private int toY;
	private int timer;
	private float phase;
	private float pulse;
	private final int minWait = 60;
	private final int maxTimer = 300;
	private final float pulseRange = 32;
	private final float pulseSpeed = 1.2F;

	private boolean upPassable;
	private boolean downPassable;
	private boolean leftPassable;
	private boolean rightPassable;
	private boolean upMatch;
	private boolean downMatch;
	private boolean leftMatch;
	private boolean rightMatch;
	private int upType;
	private int downType;
	private int leftType;
	private int rightType;
	private int up2Type;
	private int down2Type;
	private int left2Type;
	private int right2Type;
	Board2 board;

	public HintController(Board2 board)
	{
		this.board=board;
	}
	/**
	 * Returns true and sets a target on the first pattern found. A neighbour counts as swappable
	 * only when isPassable is false, which means it is on the board and Board.isCycling reports
	 * false for it.
	 */
	private boolean tryHintMove(int x, int y) {
		boolean candidate = false;
		int type = Board2.typeAt(x, y, true, true);
		if (type != -1 && !Tile.isBlocker(type)) {
			boolean matchable = isSwappable(x, y);
			upPassable = isPassable(x, y - 1);
			downPassable = isPassable(x, y + 1);
			leftPassable = isPassable(x - 1, y);
			rightPassable = isPassable(x + 1, y);
			upType = gemTypeAt(x, y - 1);
			downType = gemTypeAt(x, y + 1);
			leftType = gemTypeAt(x - 1, y);
			rightType = gemTypeAt(x + 1, y);
			up2Type = gemTypeAt(x, y - 2);
			down2Type = gemTypeAt(x, y + 2);
			left2Type = gemTypeAt(x - 2, y);
			right2Type = gemTypeAt(x + 2, y);
			// A type-8 tile takes the first usable neighbour in up, down, left, right order,
			// whatever that neighbour's type.
			if (type == 8) {
				if (upType != -1 && !upPassable) {
					setTarget(x, y, x, y - 1);
					return true;
				} else if (downType != -1 && !downPassable) {
					setTarget(x, y, x, y + 1);
					return true;
				} else if (leftType != -1 && !leftPassable) {
					setTarget(x, y, x - 1, y);
					return true;
				} else if (rightType != -1 && !rightPassable) {
					setTarget(x, y, x + 1, y);
					return true;
				}
			}
			// When both this tile's effect and a neighbour's pass isNormalType, the swap is
			// offered regardless of type.
			if (matchable) {
				upMatch = isSwappable(x, y - 1);
				downMatch = isSwappable(x, y + 1);
				leftMatch = isSwappable(x - 1, y);
				rightMatch = isSwappable(x + 1, y);
				if (upType != -1 && !upPassable && upMatch) {
					setTarget(x, y, x, y - 1);
					return true;
				} else if (downType != -1 && !downPassable && downMatch) {
					setTarget(x, y, x, y + 1);
					return true;
				} else if (leftType != -1 && !leftPassable && leftMatch) {
					setTarget(x, y, x - 1, y);
					return true;
				} else if (rightType != -1 && !rightPassable && rightMatch) {
					setTarget(x, y, x + 1, y);
					return true;
				}
			}
			// The cell sits between three same-type neighbours. For example, if up, down and left
			// are all type 2, swapping with left moves a 2 into the centre and forms a vertical
			// up-centre-down line.
			if (upType != -1 && upType == downType && upType == leftType && !leftPassable) {
				setTarget(x, y, x - 1, y);
				candidate = true;
			} else if (upType != -1 && upType == downType && upType == rightType && !rightPassable) {
				setTarget(x, y, x + 1, y);
				candidate = true;
			} else if (leftType != -1 && leftType == rightType && leftType == upType && !upPassable) {
				setTarget(x, y, x, y - 1);
				candidate = true;
			} else if (leftType != -1 && leftType == rightType && leftType == downType && !downPassable) {
				setTarget(x, y, x, y + 1);
				candidate = true;
			} else {
				// These branches cover a pair on one side, such as up and up2. A same-type gem
				// beside the cell is swapped in to make three in a row.
				if (upType == up2Type && upType != -1) {
					if (upType == downType && !downPassable) {
						setTarget(x, y, x, y + 1);
						return true;
					} else if (upType == leftType && !leftPassable) {
						setTarget(x, y, x - 1, y);
						return true;
					} else if (upType == rightType && !rightPassable) {
						setTarget(x, y, x + 1, y);
						return true;
					}
				}
				if (downType == down2Type && downType != -1) {
					if (downType == upType && !upPassable) {
						setTarget(x, y, x, y - 1);
						return true;
					} else if (downType == leftType && !leftPassable) {
						setTarget(x, y, x - 1, y);
						return true;
					} else if (downType == rightType && !rightPassable) {
						setTarget(x, y, x + 1, y);
						return true;
					}
				}
				if (leftType == left2Type && leftType != -1) {
					if (leftType == rightType && !rightPassable) {
						setTarget(x, y, x + 1, y);
						return true;
					} else if (leftType == upType && !upPassable) {
						setTarget(x, y, x, y - 1);
						return true;
					} else if (leftType == downType && !downPassable) {
						setTarget(x, y, x, y + 1);
						return true;
					}
				}
				if (rightType == right2Type && rightType != -1) {
					if (rightType == leftType && !leftPassable) {
						setTarget(x, y, x - 1, y);
						candidate = true;
					} else if (rightType == upType && !upPassable) {
						setTarget(x, y, x, y - 1);
						candidate = true;
					} else if (rightType == downType && !downPassable) {
						setTarget(x, y, x, y + 1);
						candidate = true;
					}
				}
			}
		}
		return candidate;
	}

	private boolean isSwappable(int x, int y) {
		return x >= 0 && x < Board2.rowCount && y >= 0 && y < Board2.colCount && Board2.tiles[x][y] != null
				&& Tile.isNormalType(Board2.tiles[x][y].effect);
	}

	private int gemTypeAt(int x, int y) {
		int type = Board2.typeAt(x, y, true, false);
		// Yields -1 unless typeAt gives a type, the tile's state is 3, and the type is neither
		// special nor a blocker. This keeps such cells out of every equality test.
		return type != -1 && Board2.tiles[x][y].state == 3 && !Tile.isSpecial(type) && !Tile.isBlocker(type) ? type : -1;
	}

	private void validateTarget() {
		// This reset also runs when no hint is active, and it clears the timer.
		if (!Board2.isSettled() || !Board2.isIdle() || AnimationPhase.phase != 1 || GameFlow.replayOpen
				|| GameFlow.overlayOpen || board.selection.active) {
			reset();
		}
		if (active) {
			// Only checks the stored coordinates while active, since reset leaves them at -1.
			if (Board2.tiles[fromX][fromY] == null) {
				reset();
			} else if (Board2.tiles[toX][toY] == null) {
				reset();
			} else if (!Board.isReachable(fromX, fromY)) {
				reset();
			} else if (!Board.isReachable(toX, toY)) {
				reset();
			}
		}
	}

	private void showHintMessage() {
		if (!active && timer >= minWait && !searchHint() && GameState.state == 6) {
			EventQueue.events.add(61, 0, 0);
		}
	}

	/**
	 * Every cell of the window is tried once. With baseX 7, dx 5 gives column (12)%10 = 2, counted
	 * from rowStart.
	 */
	private boolean searchHint() {
		boolean found = false;
		// 从随机位置开始扫描 10x8 区域
		int baseX = GameHelper.randomBelow(10);
		int baseY = GameHelper.randomBelow(8);
		for (int dx = 0; dx < 10; dx++) {
			for (int dy = 0; dy < 8; dy++) {
				if (tryHintMove((baseX + dx) % 10 + Board2.rowStart,
						(baseY + dy) % 8 + Board2.colStart)) {
					return true;
				}
			}
		}
		return found;
	}

	private void updatePulse() {
		if (active && timer >= maxTimer) {
			advancePhase();
			Board2.tiles[fromX][fromY].sprite.rotation = pulse;
			Board2.tiles[toX][toY].sprite.rotation = pulse;
		}
	}

	// 三角波：pulse 在 -16 到 16 之间往返
	private void advancePhase() {
		// pulse is computed before phase advances. After reset, phase is 16, so |16 % 64 - 32| -
		// 16 = 0 and the rocking starts from zero rotation.
		pulse = Math.abs(phase % (pulseRange * 2) - pulseRange) - pulseRange / 2;
		phase += GameHelper.scaleTime(pulseSpeed);
	}

	/**
	 * The -1 coordinates mark that no target is set. The rotation restore skips them so stale
	 * cells are not touched.
	 */
	public void reset() {
		if (fromX != -1 && fromY != -1 && Board2.tiles[fromX][fromY] != null) {
			Board2.tiles[fromX][fromY].sprite.rotation = 0;
		}
		if (toX != -1 && toY != -1 && Board2.tiles[toX][toY] != null) {
			Board2.tiles[toX][toY].sprite.rotation = 0;
		}
		active = false;
		timer = 0;
		phase = pulseRange / 2;
		fromX = -1;
		fromY = -1;
		toX = -1;
		toY = -1;
	}

	public void setTarget(int fromX, int fromY, int toX, int toY) {
		active = true;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	/**
	 * Off-board cells count as passable, which is why the matching code can reject them by testing
	 * !passable.
	 */
	public boolean isPassable(int x, int y) {
		return x < 0 || x >= Board2.rowCount || y < 0 || y >= Board2.colCount || Board.isCycling(x, y);
	}

	public void update() {
		validateTarget();
		showHintMessage();
		updatePulse();
		if (timer < maxTimer) {
			timer += GameHelper.scaledFrames(1);
		}
	}

	/**
	 * timer ends at maxTimer, so the tiles rock on the next update without waiting.
	 */
	public void start(int fromX, int fromY, int toX, int toY) {
		active = true;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
		timer = minWait;
		timer = maxTimer;
	}

	/**
	 * Searches only when no target is held, so an existing hint is kept and just starts rocking
	 * immediately.
	 */
	public void beginHint() {
		timer = minWait;
		timer = maxTimer;
		if (!active) {
			searchHint();
		}
	}
}
