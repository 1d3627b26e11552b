/*
 * Keeps the player's settings, coins and per-stage scores in static fields and persists them as
 * fixed-size little-endian byte buffers in three files. A shared cursor (activeBuffer plus
 * bufferOffset) is pointed at one buffer by each read or write routine, so a file write must
 * directly follow the routine that filled its buffer. initialize resets everything to defaults,
 * loads each file from SaveFile storage or falls back to StorageHelper, may open one promotional
 * link, then writes all three files back to both stores. Game mode 2 selects the 40-stage tables
 * and every other mode selects the 60-stage tables.
 */
package com.game.JewelsStar3.levels;

import android.app.Activity;

import com.game.JewelsStar3.SaveFile;
import com.games.MoreGames.API.PromoClient;
import com.games.MoreGames.API.ServerConfig;
import com.game.JewelsStar3.input.HintOverlay;
import com.rabbit.gbd.Engine;

public class GameProgress {
	/**
	 * Read back from Config.ini; saveAll writes nothing unless this still equals 1001 after
	 * loading.
	 */
	public static int saveVersion = 1001;
	
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean vibrationEnabled = true;
	
	/**
	 * Bit set read and written as part of the config; bits 16 and 17 are set by initAds through
	 * showFlagNotice.
	 */
	public static int unlockFlags = 0;
	
	public static int coins = 0;
	public static int hintCount = 0;
	public static int extraMoves = 0;
	public static int timeBonus = 0;
	
	public static final int[] bitValues = {1, 2, 4, 8, 16, 32};
	public static final int[] thresholds = {20, 40, 70, 100, 120, 160};
	public static String[] reportPaths = {"/w/BasCount/cust1?pd=", "/w/BasCount/cust2?pd=", "/w/BasCount/cust3?pd=", "/w/BasCount/cust4?pd=", "/w/BasCount/cust5?pd=", "/w/BasCount/cust6?pd="};

	public static int[] scores0 = new int[40];
	public static int[] bestScores0 = new int[40];
	public static int[] bestTime0 = new int[40];

	public static int[] scores1 = new int[40];
	public static int[] bestScores1 = new int[40];
	public static int[] bestTime1 = new int[40];

	public static int[] scores2 = new int[40];
	public static int[] bestScores2 = new int[40];
	public static int[] bestTime2 = new int[40];

	public static int[] scores3 = new int[40];
	public static int[] bestScores3 = new int[40];
	public static int[] bestTime3 = new int[40];

	public static int[] scores4 = new int[40];
	public static int[] bestScores4 = new int[40];
	public static int[] bestTime4 = new int[40];

	public static int[] bigScores0 = new int[60];
	public static int[] bigBestScores0 = new int[60];
	public static int[] bigBestTime0 = new int[60];

	public static int[] bigScores1 = new int[60];
	public static int[] bigBestScores1 = new int[60];
	public static int[] bigBestTime1 = new int[60];

	public static int[] bigScores2 = new int[60];
	public static int[] bigBestScores2 = new int[60];
	public static int[] bigBestTime2 = new int[60];

	public static int[] bigScores3 = new int[60];
	public static int[] bigBestScores3 = new int[60];
	public static int[] bigBestTime3 = new int[60];

	public static int[] bigScores4 = new int[60];
	public static int[] bigBestScores4 = new int[60];
	public static int[] bigBestTime4 = new int[60];
	
	/**
	 * Sized to the config layout: six ints and three one-byte booleans, 6*4 + 3 = 27 bytes.
	 */
	private static byte[] configBuffer = new byte[27];
	/**
	 * 40 stages times 5 worlds times 3 ints times 4 bytes = 2400 bytes.
	 */
	private static byte[] levelBuffer = new byte[2400];
	/**
	 * 60 stages times 5 worlds times 3 ints times 4 bytes = 3600 bytes.
	 */
	private static byte[] stageBuffer = new byte[3600];
	
	/**
	 * Cursor target shared by readInt, readBool, writeInt and writeBool; each read or write
	 * routine reassigns it together with bufferOffset.
	 */
	private static byte[] activeBuffer;
	
	private static Activity activity;
	
	private static int bufferOffset;
	
	private static SaveFile saveStorage;
	
	/**
	 * Outputs of distributeScore, consumed right after by initAds.
	 */
	private static int levelIndex;
	private static int levelRemainder;
	
	public static void initialize() {
		saveStorage = new SaveFile();
		activity = (Activity) Engine.context;
		
		StorageHelper.init(Engine.context, "game//JewelsStar3");
		
		// Sets defaults and encodes them into all three buffers, so every buffer holds valid
		// default bytes before any file is read into it.
		resetAll();
		
		// SaveFile storage is tried first; the StorageHelper copy is read only when that fails or
		// throws.
		if(!loadConfig()) {
			if (StorageHelper.openRead("Config.ini")) {
				StorageHelper.read(configBuffer);
				readConfig();
				StorageHelper.closeRead();
			}
		}
		
		if(!loadLevels()) {
			if (StorageHelper.openRead("Level.ini")) {
				StorageHelper.read(levelBuffer);
				readLevels();
				StorageHelper.closeRead();
			}
		}
		
		if(!loadStages()) {
			if (StorageHelper.openRead("JewelStar.ini")) {
				StorageHelper.read(stageBuffer);
				readStages();
				StorageHelper.closeRead();
			}
		}
		
		// initAds may force gameMode to 1 for its 60-stage lookups, so the caller's mode is kept
		// here and restored afterward.
		int gameMode = GameState.gameMode;
		
		initAds();

		GameState.gameMode = gameMode;
		
		// Writes the merged state, including any flag bit set by initAds, to both stores.
		saveAll();
	}
		
	private static void resetAll() {
		saveVersion = 1001;
		
		soundEnabled = true;
		musicEnabled = true;
		vibrationEnabled = true;
		
		unlockFlags = 0;
		
		coins = 0;
		hintCount = 0;
		extraMoves = 0;
		timeBonus = 0;
		
		writeConfig();
		
		for(int i = 0; i < 40; i++) {
			scores0[i] = 0;
			bestScores0[i] = 0;
			bestTime0[i] = 0;
			
			scores1[i] = 0;
			bestScores1[i] = 0;
			bestTime1[i] = 0;
			
			scores2[i] = 0;
			bestScores2[i] = 0;
			bestTime2[i] = 0;
			
			scores3[i] = 0;
			bestScores3[i] = 0;
			bestTime3[i] = 0;
			
			scores4[i] = 0;
			bestScores4[i] = 0;
			bestTime4[i] = 0;
		}
		
		writeLevels();
		
		for(int i = 0; i < 60; i++) {
			bigScores0[i] = 0;
			bigBestScores0[i] = 0;
			bigBestTime0[i] = 0;
			
			bigScores1[i] = 0;
			bigBestScores1[i] = 0;
			bigBestTime1[i] = 0;
			
			bigScores2[i] = 0;
			bigBestScores2[i] = 0;
			bigBestTime2[i] = 0;
			
			bigScores3[i] = 0;
			bigBestScores3[i] = 0;
			bigBestTime3[i] = 0;
			
			bigScores4[i] = 0;
			bigBestScores4[i] = 0;
			bigBestTime4[i] = 0;
		}
		
		writeStages();
	}
	
	public static void setCoins(int coins) {
		GameProgress.coins = coins;
	}
	
	/**
	 * Level values other than 1 to 4 fall to the world-0 table, but stage is not range-checked and
	 * must be below getLevelCount for the current mode.
	 */
	public static int getScore(int level, int stage) {
		if(GameState.gameMode == 2) {
			switch (level) {
			case 1:
				return scores1[stage];
			case 2:
				return scores2[stage];
			case 3:
				return scores3[stage];
			case 4:
				return scores4[stage];
			default:
				return scores0[stage];
			}
		}
		
		switch (level) {
		case 1:
			return bigScores1[stage];
		case 2:
			return bigScores2[stage];
		case 3:
			return bigScores3[stage];
		case 4:
			return bigScores4[stage];
		default:
			return bigScores0[stage];
		}
	}
	
	/**
	 * A stage with any nonzero score stays open. Example: with only stages 0 and 1 scored, stage 5
	 * has four zero scores at 2 to 5 and is open, while stage 6 has five and is closed.
	 */
	public static boolean isLevelOpen(int level, int stage) {
		// Guards getScore against indexing past the table for this mode.
		if (stage >= getLevelCount(level))
			return false;
		
		if(getScore(level, stage) != 0)
			return true;
			
		if(stage < getLevelCount(level)) {
			// a stage is open while at most 4 stages up to it are still unplayed
			int counter = 0;
			for(int i = 0; i <= stage; i++)  {
				if(getScore(level, i) == 0)
					counter ++;
			}
			
			return counter <= 4;
		}
		
		return false;
	}
	
	/**
	 * Picks the level from GameState.worldIndex, not from a parameter, unlike getScore.
	 */
	public static int getBestTime(int stage) {
		if(GameState.gameMode == 2) {
			switch (GameState.worldIndex) {
			case 1:
				return bestTime1[stage];
			case 2:
				return bestTime2[stage];
			case 3:
				return bestTime3[stage];
			case 4:
				return bestTime4[stage];
			default:
				return bestTime0[stage];
			}	
		}
		
		switch (GameState.worldIndex) {
		case 1:
			return bigBestTime1[stage];
		case 2:
			return bigBestTime2[stage];
		case 3:
			return bigBestTime3[stage];
		case 4:
			return bigBestTime4[stage];
		default:
			return bigBestTime0[stage];
		}
	}
	
	/**
	 * Like getBestTime, the world comes from GameState.worldIndex.
	 */
	public static int getBestScore(int stage) {
		if(GameState.gameMode == 2) {
			switch (GameState.worldIndex) {
			case 1:
				return bestScores1[stage];
			case 2:
				return bestScores2[stage];
			case 3:
				return bestScores3[stage];
			case 4:
				return bestScores4[stage];
			default:
				return bestScores0[stage];
			}
		}
		
		switch (GameState.worldIndex) {
		case 1:
			return bigBestScores1[stage];
		case 2:
			return bigBestScores2[stage];
		case 3:
			return bigBestScores3[stage];
		case 4:
			return bigBestScores4[stage];
		default:
			return bigBestScores0[stage];
		}
	}
	
	/**
	 * Counts stages with a nonzero current score in one world's table; a level outside 0 to 4
	 * matches no case and yields 0.
	 */
	public static int countCompleted(int level) {
		int result = 0;
		if(GameState.gameMode == 2) {
			switch (level) {
			case 0:
				for(int i = 0; i < 40; i++) {
					if(scores0[i] != 0)
						result++;
				}
				break;
			case 1:
				for(int i = 0; i < 40; i++) {
					if(scores1[i] != 0)
						result++;
				}
				break;
			case 2:
				for(int i = 0; i < 40; i++) {
					if(scores2[i] != 0)
						result++;
				}
				break;
			case 3:
				for(int i = 0; i < 40; i++) {
					if(scores3[i] != 0)
						result++;
				}
				break;
			case 4:
				for(int i = 0; i < 40; i++) {
					if(scores4[i] != 0)
						result++;
				}
				break;
			}
		} else  {
			switch (level) {
			case 0:
				for(int i = 0; i < 60; i++) {
					if(bigScores0[i] != 0)
						result++;
				}
				break;
			case 1:
				for(int i = 0; i < 60; i++) {
					if(bigScores1[i] != 0)
						result++;
				}
				break;
			case 2:
				for(int i = 0; i < 60; i++) {
					if(bigScores2[i] != 0)
						result++;
				}
				break;
			case 3:
				for(int i = 0; i < 60; i++) {
					if(bigScores3[i] != 0)
						result++;
				}
				break;
			case 4:
				for(int i = 0; i < 60; i++) {
					if(bigScores4[i] != 0)
						result++;
				}
				break;
			}

		}
		
		return result;
	}
	
	/**
	 * Adds up every stored best time of one world; a level outside 0 to 4 yields 0.
	 */
	public static int sumBestTime(int level) {
		int result = 0;
		if(GameState.gameMode == 2) {
			switch (level) {
			case 0:
				for(int i = 0; i < 40; i++)
					result = bestTime0[i] + result;
				break;
			case 1:
				for(int i = 0; i < 40; i++)
					result = bestTime1[i] + result;
				break;
			case 2:
				for(int i = 0; i < 40; i++)
					result = bestTime2[i] + result;
				break;
			case 3:
				for(int i = 0; i < 40; i++)
					result = bestTime3[i] + result;
				break;
			case 4:
				for(int i = 0; i < 40; i++)
					result = bestTime4[i] + result;
				break;
			}
		} else {
			switch (level) {
			case 0:
				for(int i = 0; i < 60; i++)
					result = bigBestTime0[i] + result;
				break;
			case 1:
				for(int i = 0; i < 60; i++)
					result = bigBestTime1[i] + result;
				break;
			case 2:
				for(int i = 0; i < 60; i++)
					result = bigBestTime2[i] + result;
				break;
			case 3:
				for(int i = 0; i < 60; i++)
					result = bigBestTime3[i] + result;
				break;
			case 4:
				for(int i = 0; i < 60; i++)
					result = bigBestTime4[i] + result;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * The current score is always overwritten, while best score and best time only grow, each
	 * keeping the larger of the stored and new values. A worldIndex outside 0 to 4 stores nothing.
	 */
	public static void setResult(int stage, int score, int time) {
		if(GameState.gameMode == 2) {
			switch (GameState.worldIndex) {
			case 0:
				scores0[stage] = score;
				
				if(bestScores0[stage] < score)
					bestScores0[stage] = score;
				
				if(bestTime0[stage] < time)
					bestTime0[stage] = time;
				
				break;
			case 1:
				scores1[stage] = score;
				
				if(bestScores1[stage] < score)
					bestScores1[stage] = score;
				
				if(bestTime1[stage] < time)
					bestTime1[stage] = time;
				
				break;
			case 2:
				scores2[stage] = score;
				
				if(bestScores2[stage] < score)
					bestScores2[stage] = score;
				
				if(bestTime2[stage] < time)
					bestTime2[stage] = time;
				
				break;
			case 3:
				scores3[stage] = score;
				
				if(bestScores3[stage] < score)
					bestScores3[stage] = score;
				
				if(bestTime3[stage] < time)
					bestTime3[stage] = time;
				
				break;
			case 4:
				scores4[stage] = score;
				
				if(bestScores4[stage] < score)
					bestScores4[stage] = score;
				
				if(bestTime4[stage] < time)
					bestTime4[stage] = time;
				
				break;
			}
		} else {
			switch (GameState.worldIndex) {
			case 0:
				bigScores0[stage] = score;
				
				if(bigBestScores0[stage] < score)
					bigBestScores0[stage] = score;
				
				if(bigBestTime0[stage] < time)
					bigBestTime0[stage] = time;
				
				break;
			case 1:
				bigScores1[stage] = score;
				
				if(bigBestScores1[stage] < score)
					bigBestScores1[stage] = score;
				
				if(bigBestTime1[stage] < time)
					bigBestTime1[stage] = time;
				
				break;
			case 2:
				bigScores2[stage] = score;
				
				if(bigBestScores2[stage] < score)
					bigBestScores2[stage] = score;
				
				if(bigBestTime2[stage] < time)
					bigBestTime2[stage] = time;
				
				break;
			case 3:
				bigScores3[stage] = score;
				
				if(bigBestScores3[stage] < score)
					bigBestScores3[stage] = score;
				
				if(bigBestTime3[stage] < time)
					bigBestTime3[stage] = time;
				
				break;
			case 4:
				bigScores4[stage] = score;
				
				if(bigBestScores4[stage] < score)
					bigBestScores4[stage] = score;
				
				if(bigBestTime4[stage] < time)
					bigBestTime4[stage] = time;
				
				break;
			}
		}
	}
	
	/**
	 * The count depends only on the mode: 40 in mode 2 and 60 in every other mode, whatever the
	 * level.
	 */
	public static int getLevelCount(int level) {
		int result = 40;
		if(GameState.gameMode == 2) {
			switch (level) {
			default:
				return result;
			}
		}
		
		switch (level) {
		case 1:
			return 60;
		case 2:
			return 60;
		case 3:
			return 60;
		case 4:
			return 60;
		default:
			return 60;
		}	
	}
	
	/**
	 * Turns a flat stage number into levelIndex and levelRemainder by subtracting per-level
	 * counts. In a 60-stage mode, 115 gives level 1, stage 55; in mode 2, 55 gives level 1, stage
	 * 15. A negative score leaves level 0 with a negative remainder.
	 */
	public static void distributeScore(int score) {
		levelRemainder = score;
		levelIndex = 0;
		
		while(true) {
			int count = GameProgress.getLevelCount(levelIndex);
			if(levelRemainder < count)
				break;
			
			levelRemainder -= count;
			levelIndex++;
		}
	}
	
	/**
	 * Returns true only if SaveFile opened the file; any exception is printed and reported as
	 * false so initialize falls back to StorageHelper.
	 */
	public static boolean loadConfig() {
		try {
			if (saveStorage.openRead(activity, "Config.ini")) {
				saveStorage.read(configBuffer);
				readConfig();
				saveStorage.closeRead();
				
				return true;
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean loadLevels() {
		try {
			if (saveStorage.openRead(activity, "Level.ini")) {
				saveStorage.read(levelBuffer);
				readLevels();
				saveStorage.closeRead();
				
				return true;
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean loadStages() {
		try {
			if (saveStorage.openRead(activity, "JewelStar.ini")) {
				saveStorage.read(stageBuffer);
				readStages();
				saveStorage.closeRead();
				
				return true;
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Each write routine refills its buffer and repoints activeBuffer, so every pair of file
	 * writes must follow its own routine. Moving a write earlier would save another file's bytes
	 * under this name.
	 */
	public static void saveAll() {
		if(saveVersion == 1001) {
			writeConfig();
			
			if (saveStorage.openWrite(activity, "Config.ini")) {
				saveStorage.write(activeBuffer);
				saveStorage.closeWrite();
			}
			
			if (StorageHelper.openWrite("Config.ini")) {
				StorageHelper.write(activeBuffer);
				StorageHelper.closeWrite();
			}
			
			writeLevels();
			
			if (saveStorage.openWrite(activity, "Level.ini")) {
				saveStorage.write(activeBuffer);
				saveStorage.closeWrite();
			}
			
			if (StorageHelper.openWrite("Level.ini")) {
				StorageHelper.write(activeBuffer);
				StorageHelper.closeWrite();
			}
			
			writeStages();
			
			if (saveStorage.openWrite(activity, "JewelStar.ini")) {
				saveStorage.write(activeBuffer);
				saveStorage.closeWrite();
			}
			
			if (StorageHelper.openWrite("JewelStar.ini")) {
				StorageHelper.write(activeBuffer);
				StorageHelper.closeWrite();
			}
		}
	}

	/**
	 * Field order must match writeConfig byte for byte, since the layout has no tags or lengths.
	 */
	private static void readConfig() {		
		bufferOffset = 0;
		activeBuffer = configBuffer;
		
		saveVersion = readInt();
		
		soundEnabled = readBool();
		musicEnabled = readBool();
		vibrationEnabled = readBool();
		
		unlockFlags = readInt();
		
		coins = readInt();
		
		hintCount = readInt();
		extraMoves = readInt();
		timeBonus = readInt();
		
		// Only sound and music are pushed to the audio engine here; vibrationEnabled is just
		// stored.
		Engine.audio.setSoundEnabled(GameProgress.soundEnabled);
		Engine.audio.setMusicEnabled(GameProgress.musicEnabled);
	}
	
	private static void writeConfig() {
		bufferOffset = 0;
		activeBuffer = configBuffer;
		
		writeInt(saveVersion);
		
		writeBool(soundEnabled);
		writeBool(musicEnabled);
		writeBool(vibrationEnabled);
		
		writeInt(unlockFlags);
		
		writeInt(coins);
		
		writeInt(hintCount);
		writeInt(extraMoves);
		writeInt(timeBonus);
	}
	
	/**
	 * Reads 15 ints per stage, interleaved world by world in the same order writeLevels writes
	 * them.
	 */
	private static void readLevels() {		
		bufferOffset = 0;
		activeBuffer = levelBuffer;
		
		for (int i = 0; i < 40; i++) {
			scores0[i] = readInt();
			bestScores0[i] = readInt();
			bestTime0[i] = readInt();
			
			scores1[i] = readInt();
			bestScores1[i] = readInt();
			bestTime1[i] = readInt();
			
			scores2[i] = readInt();
			bestScores2[i] = readInt();
			bestTime2[i] = readInt();
			
			scores3[i] = readInt();
			bestScores3[i] = readInt();
			bestTime3[i] = readInt();
			
			scores4[i] = readInt();
			bestScores4[i] = readInt();
			bestTime4[i] = readInt();
		}
	}
	
	private static void writeLevels() {
		bufferOffset = 0;
		activeBuffer = levelBuffer;
		
		for (int i = 0; i < 40; i++) {
			writeInt(scores0[i]);
			writeInt(bestScores0[i]);
			writeInt(bestTime0[i]);
			
			writeInt(scores1[i]);
			writeInt(bestScores1[i]);
			writeInt(bestTime1[i]);
			
			writeInt(scores2[i]);
			writeInt(bestScores2[i]);
			writeInt(bestTime2[i]);
			
			writeInt(scores3[i]);
			writeInt(bestScores3[i]);
			writeInt(bestTime3[i]);
			
			writeInt(scores4[i]);
			writeInt(bestScores4[i]);
			writeInt(bestTime4[i]);
		}
	}
	
	/**
	 * Same interleaved layout as readLevels but over 60 stages and the big tables, matching
	 * writeStages.
	 */
	private static void readStages() {		
		bufferOffset = 0;
		activeBuffer = stageBuffer;
		
		for (int i = 0; i < 60; i++) {
			bigScores0[i] = readInt();
			bigBestScores0[i] = readInt();
			bigBestTime0[i] = readInt();
			
			bigScores1[i] = readInt();
			bigBestScores1[i] = readInt();
			bigBestTime1[i] = readInt();
			
			bigScores2[i] = readInt();
			bigBestScores2[i] = readInt();
			bigBestTime2[i] = readInt();
			
			bigScores3[i] = readInt();
			bigBestScores3[i] = readInt();
			bigBestTime3[i] = readInt();
			
			bigScores4[i] = readInt();
			bigBestScores4[i] = readInt();
			bigBestTime4[i] = readInt();
		}
	}
	
	private static void writeStages() {
		bufferOffset = 0;
		activeBuffer = stageBuffer;
		
		for (int i = 0; i < 60; i++) {
			writeInt(bigScores0[i]);
			writeInt(bigBestScores0[i]);
			writeInt(bigBestTime0[i]);
			
			writeInt(bigScores1[i]);
			writeInt(bigBestScores1[i]);
			writeInt(bigBestTime1[i]);
			
			writeInt(bigScores2[i]);
			writeInt(bigBestScores2[i]);
			writeInt(bigBestTime2[i]);
			
			writeInt(bigScores3[i]);
			writeInt(bigBestScores3[i]);
			writeInt(bigBestTime3[i]);
			
			writeInt(bigScores4[i]);
			writeInt(bigBestScores4[i]);
			writeInt(bigBestTime4[i]);
		}
	}
	
	// little-endian 32-bit int
	private static int readInt() {
		// Lowest byte first. Example: bytes E9 03 00 00 give 0x3E9 = 1001; each masked byte is
		// widened without sign before shifting.
		return
				((activeBuffer[bufferOffset++] & 0xFF) |
				((activeBuffer[bufferOffset++] & 0xFF) << 8) |
				((activeBuffer[bufferOffset++] & 0xFF) << 16)|
				((activeBuffer[bufferOffset++] & 0xFF) << 24));
	}
	
	private static boolean readBool() {
		// Only the byte 0x01 reads as true; any other value reads as false.
		return activeBuffer[bufferOffset++] == 0x01;
	}
	
	/**
	 * Stores the lowest byte first; masking after the arithmetic shift keeps negative values
	 * intact. Example: 1001 is written as E9 03 00 00.
	 */
	private static void writeInt(int value) {
		activeBuffer[bufferOffset++] = (byte)(value & 0xFF);
		activeBuffer[bufferOffset++] = (byte)((value >> 8) & 0xFF);
		activeBuffer[bufferOffset++] = (byte)((value >> 16) & 0xFF);
		activeBuffer[bufferOffset++] = (byte)((value >> 24) & 0xFF);
	}
	
	private static void writeBool(boolean value) {
		if (value)
			activeBuffer[bufferOffset++] = 0x01;
		else 
			activeBuffer[bufferOffset++] = 0x00;
	}

	// opens a report link once per flag when the matching stage is already open
	private static void initAds() {
		// The overlay flag is left true only when PromoClient reports availability for this
		// activity.
		HintOverlay.highlighted = true;
		if (!PromoClient.isAvailable((Activity) Engine.context)) {
			HintOverlay.highlighted = false;
			return;
		}
		
		// Forces the 60-stage tables so the lookups below use them; initialize restores the
		// previous mode afterward.
		GameState.gameMode = 1;
		
		// 55 maps to level 0, stage 55.
		GameProgress.distributeScore(55);
				
		// At most one link is opened per call, because a successful notice returns before the
		// second check.
		if (isLevelOpen(levelIndex, levelRemainder) && showFlagNotice(1 << 16, ServerConfig.baseUrl + "/w/BasCount/cust1?pd=")){
			return;
		}
		
		// 115 maps to level 1, stage 55 (115 - 60 = 55).
		GameProgress.distributeScore(115);
				
		if (isLevelOpen(levelIndex, levelRemainder) && showFlagNotice(1 << 17, ServerConfig.baseUrl + "/w/BasCount/cust2?pd=")){
			return;
		}
	}
	
	/**
	 * Opens the link only while the flag bit is clear, setting the bit first; once saveAll stores
	 * the config with the bit set, later sessions skip it.
	 */
	public static boolean showFlagNotice(int flag, String linkurl){
		if((unlockFlags & flag) != flag){
			GameProgress.unlockFlags |= flag;
			
			Activity mactivity = (Activity)Engine.context;
			// The app's package name is appended to the given link before it is opened.
			PromoClient.openUrl(mactivity, linkurl + mactivity.getPackageName());
			
			return true;
		}
		
		return false;
	}
}
