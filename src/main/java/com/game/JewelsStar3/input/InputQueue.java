/*
 * Holds the latest position for three separate input channels and hands a per-frame copy to
 * readers. enqueueFirst, enqueueSecond and enqueueThird write the live arrays. snapshot copies the
 * live state into the snap fields and then clears the live state. The getSnap getters read only
 * the copy, so they return what was enqueued before the last snapshot.
 */
package com.game.JewelsStar3.input;

public class InputQueue {
	private static final int ARRAY_SIZE = 1;

	/**
	 * ARRAY_SIZE is 1, so every index wraps straight back to 0 and each channel keeps only its
	 * latest write.
	 */
	private static int firstIndex = 0;
	private static int secondIndex = 0;
	private static int thirdIndex = 0;
	// 第i个事件是否有效
	private static boolean[] firstFlag = new boolean[ARRAY_SIZE];
	// 第i个事件观测信息x
	private static int[] firstX = new int[ARRAY_SIZE];
	// 第i个事件观测信息y
	private static int[] firstY = new int[ARRAY_SIZE];

	private static boolean[] secondFlag = new boolean[ARRAY_SIZE];
	private static int[] secondX = new int[ARRAY_SIZE];
	private static int[] secondY = new int[ARRAY_SIZE];

	private static boolean[] thirdFlag = new boolean[ARRAY_SIZE];
	private static int[] thirdX = new int[ARRAY_SIZE];
	private static int[] thirdY = new int[ARRAY_SIZE];

	private static boolean holding = false;

	/**
	 * Set by enqueueFirst and enqueueSecond, cleared only by enqueueThird. reset leaves it alone,
	 * so it carries across snapshots.
	 */
	private static boolean dirty = false;

	private static int snapFirstIndex = 0;

	private static int snapSecondIndex = 0;

	private static int snapThirdIndex = 0;

	private static boolean holdingSnap = false;

	private static boolean dirtySnap = false;
	private static boolean[] snapFirstFlag = new boolean[1];
	private static int[] snapFirstX = new int[1];
	private static int[] snapFirstY = new int[1];

	private static boolean[] snapSecondFlag = new boolean[1];
	private static int[] snapSecondX = new int[1];
	private static int[] snapSecondY = new int[1];

	private static boolean[] snapThirdFlag = new boolean[1];
	private static int[] snapThirdX = new int[1];
	private static int[] snapThirdY = new int[1];

	/**
	 * Clears positions, flags, indexes and holding, but not dirty or the snap copies.
	 */
	public static void reset() {
		for (int i = 0; i < ARRAY_SIZE; i++) {
			firstFlag[i] = false;
			firstX[i] = 0;
			firstY[i] = 0;

			secondFlag[i] = false;
			secondX[i] = 0;
			secondY[i] = 0;

			thirdFlag[i] = false;
			thirdX[i] = 0;
			thirdY[i] = 0;
		}
		firstIndex = 0;
		secondIndex = 0;
		thirdIndex = 0;

		holding = false;
	}

	public static void enqueueFirst(int x, int y) {
		dirty = true;

		firstFlag[firstIndex] = true;
		firstX[firstIndex] = x;
		firstY[firstIndex] = y;
		firstIndex++;
		if (firstIndex >= ARRAY_SIZE) {
			firstIndex = 0;
		}
	}

	public static void setHolding(boolean isHolding) {
		holding = isHolding;
	}

	/**
	 * Copies index+1 entries per array, which requires the one-element snap arrays to be that
	 * long. With each index at 0, one entry is copied. The live state is then cleared, so a
	 * channel not written before the next snapshot reads false.
	 */
	public static void snapshot() {
		snapFirstIndex = firstIndex;
		snapSecondIndex = secondIndex;
		snapThirdIndex = thirdIndex;

		holdingSnap = holding;
		dirtySnap = dirty;
		System.arraycopy(firstFlag, 0, snapFirstFlag, 0, firstIndex + 1);
		System.arraycopy(firstX, 0, snapFirstX, 0, firstIndex + 1);
		System.arraycopy(firstY, 0, snapFirstY, 0, firstIndex + 1);

		System.arraycopy(secondFlag, 0, snapSecondFlag, 0, secondIndex + 1);
		System.arraycopy(secondX, 0, snapSecondX, 0, secondIndex + 1);
		System.arraycopy(secondY, 0, snapSecondY, 0, secondIndex + 1);

		System.arraycopy(thirdFlag, 0, snapThirdFlag, 0, thirdIndex + 1);
		System.arraycopy(thirdX, 0, snapThirdX, 0, thirdIndex + 1);
		System.arraycopy(thirdY, 0, snapThirdY, 0, thirdIndex + 1);

		reset();
	}

	public static void enqueueSecond(int x, int y) {
		dirty = true;

		secondFlag[secondIndex] = true;
		secondX[secondIndex] = x;
		secondY[secondIndex] = y;

		secondIndex++;
		if (secondIndex >= ARRAY_SIZE) {
			secondIndex = 0;
		}
	}

	public static void enqueueThird(int x, int y) {
		// Unlike the other two enqueue methods, this one sets dirty to false.
		dirty = false;

		thirdFlag[thirdIndex] = true;
		thirdX[thirdIndex] = x;
		thirdY[thirdIndex] = y;
		thirdIndex++;
		if (thirdIndex >= ARRAY_SIZE) {
			thirdIndex = 0;
		}
	}

	/**
	 * Reads at the index saved by snapshot, which is 0 here, so these getters return the single
	 * copied entry.
	 */
	public static boolean getSnapFirstFlag() {
		return snapFirstFlag[snapFirstIndex];
	}

	public static int getSnapFirstX() {
		return snapFirstX[snapFirstIndex];
	}

	public static int getSnapFirstY() {
		return snapFirstY[snapFirstIndex];
	}

	public static boolean getSnapSecondFlag() {
		return snapSecondFlag[snapSecondIndex];
	}

	public static int getSnapSecondX() {
		return snapSecondX[snapSecondIndex];
	}

	public static int getSnapSecondY() {
		return snapSecondY[snapSecondIndex];
	}

	public static boolean getSnapThirdFlag() {
		return snapThirdFlag[snapThirdIndex];
	}

	public static int getSnapThirdX() {
		return snapThirdX[snapThirdIndex];
	}

	public static int getSnapThirdY() {
		return snapThirdY[snapThirdIndex];
	}

	public static boolean getHoldingSnap() {
		return holdingSnap;
	}

	public static boolean getDirtySnap() {
		return dirtySnap;
	}
}
