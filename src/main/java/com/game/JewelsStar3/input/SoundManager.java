/*
 * Queues sound effects by slot and plays them in a batch, and switches between two looping
 * background tracks on channel 0. markPlayed flags a slot; playQueued later plays each flagged
 * slot with the sound id, volume and channel from the parallel tables, then clears every flag. As
 * a result, several requests for one slot before a playQueued play once. Sounds without a fixed
 * channel rotate over channels 2 to 7.
 */
package com.game.JewelsStar3.input;

import com.game.JewelsStar3.levels.GameProgress;
import com.game.JewelsStar3.levels.GameState;
import com.rabbit.gbd.Engine;

public class SoundManager {
    public static final int MAX_PENDING = 40;
    private static int sequenceIndex = 0;
    private static boolean[] queued = new boolean[MAX_PENDING];
    /**
     * Maps a markPlayed slot to the engine sound id; volumes and channels are read at the same
     * index.
     */
    private static final int[] soundIds = new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
            20, 21, 23, 22, 25, 26, 27, 28, 30, 29,
            31, 32, 24, 33, 34
    };
    private static final float[] volumes = new float[]{
            1.0F, 2.0F, 1.0F, 0.8F, 1.0F, 1.0F, 1.0F, 1.0F, 1.5F, 1.0F,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
            1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.0F, 1.0F, 1.0F, 1.0F, 1.0F,
            1.0F, 1.0F, 1.0F, 1.0F, 1.0F
    };
    // fixed channel per sound, -1 uses the next rotating channel
    private static final int[] channels = new int[]{
            -1, -1, -1, 0, 1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1
    };
    private static int currentBgm = -1;

    public static void loadConfig() {
        Engine.audio.loadSounds("audio/sound.cfg", 1);
    }

    private static void advanceChannel() {
        ++sequenceIndex;
        sequenceIndex %= 6;
    }

    public static void markPlayed(int id) {
        queued[id] = true;
    }

    /**
     * Screen 6 gets the game track at volume 0.6, every other screen the menu track at 0.8.
     * currentBgm (1 or 2) keeps a call from restarting the track already chosen unless force is
     * set.
     */
    public static void playBgm(boolean force) {
        if (GameState.screenId == 6) {
            if (currentBgm != 1 || force) {
                Engine.audio.stopChannel(0);
                Engine.audio.playMusic(0, "audio/bgm_game.mp3", true);
                Engine.audio.setVolume(0, 0.6F);
            }
            currentBgm = 1;
        } else {
            if (currentBgm != 2 || force) {
                Engine.audio.stopChannel(0);
                Engine.audio.playMusic(0, "audio/bgm_menu.mp3", true);
                Engine.audio.setVolume(0, 0.8F);
            }
            currentBgm = 2;
        }
    }

    public static void clearPlayed() {
        for (int i = 0; i < MAX_PENDING; ++i) {
            queued[i] = false;
        }
    }

    /**
     * Pushes the saved GameProgress flags back into the engine.
     */
    public static void resumeSounds() {
        Engine.audio.setSoundEnabled(GameProgress.soundEnabled);
        Engine.audio.setMusicEnabled(GameProgress.musicEnabled);
    }

    public static void playQueued() {
        for (int i = 0; i < MAX_PENDING; ++i) {
            if (queued[i]) {
                // The rotation advances for every played sound, fixed-channel ones included.
                advanceChannel();
                int targetChannel = channels[i];
                if (targetChannel != -1) {
                    Engine.audio.playSound(targetChannel, soundIds[i], false, 1.0F, volumes[i]);
                } else {
                    Engine.audio.playSound(sequenceIndex + 2, soundIds[i], false, 1.0F, volumes[i]);
                }
            }
        }
        clearPlayed();
    }
}
